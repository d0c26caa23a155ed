/*
 * Holds two integer constants named after widget styles.
 */
package widgetids;

public final class StyleIds {
    public static final int Widget_DiscreteIndicatorTextAppearance = 2131690109;
    public static final int Widget_DiscreteSeekBar = 2131690110;
}
