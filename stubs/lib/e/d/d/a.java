// Stand-in for Fast Android Networking's ANError (not served by any registry), at its shrunk name e.d.d.a.
package e.d.d;

public class a extends Exception {
    public a(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
