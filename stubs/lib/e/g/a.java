// Stand-in for PRDownloader's Error (not served by any registry), at its shrunk name e.g.a: the
// callers read none of it.
package e.g;

public class a {
}
