package app.res;

/**
 * Holds one styleable attribute id, kept as an array so it can be passed where a styleable list is
 * expected.
 */
public final class ThemeAttrs {
    // styleable attribute ids
    public static final int[] attrIds = {2130969351};
}
