package app.res;

/**
 * Dimension ids as int constants, one per name, pinned to these values in res/values/public.xml.
 */
public final class DimenRes {
    public static final int paleta_elevation = 2131099744;
    public static final int paleta_radius = 2131099745;
    public static final int sizeView_radius = 2131099746;
}
