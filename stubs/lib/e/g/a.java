// Stand-in for PRDownloader's Error (not served by any registry), at its shrunk name e.g.a.
package e.g;

public class a {
    private final String message;

    public a(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
