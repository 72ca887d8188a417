// Stand-in for MaterialTabs' TabType (not served by any registry), at its shrunk name e.k.a.c.
package e.k.a;

public enum c {
    ICON_ONLY
}
