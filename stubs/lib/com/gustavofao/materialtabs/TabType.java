// Stand-in for MaterialTabs' TabType (not served by any registry).
package com.gustavofao.materialtabs;

public enum TabType {
    ICON_ONLY
}
