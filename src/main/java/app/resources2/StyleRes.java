/*
 * Holds three style resource IDs, consecutive in value, as plain static ints.
 */
package app.resources2;

public final class StyleRes {
    public static int Widget_COUI_COUIHintRedDot = 0x7f130515;

    public static int Widget_COUI_COUIHintRedDot_Small = 0x7f130516;

    public static int Widget_COUI_COUIHintRedDot_Stroke = 0x7f130517;
}
