// Stand-in for PRDownloader's Progress (not served by any registry), at its shrunk name e.g.g.
package e.g;

public class g {
    /** currentBytes */
    public long a_4;
    /** totalBytes (-1 when the server sends no length) */
    public long b;

    public g(long currentBytes, long totalBytes) {
        this.a_4 = currentBytes;
        this.b = totalBytes;
    }
}
