/*
 * Holds the integer layout resource IDs for the popup window, the article body, the complete state
 * and the application-info preference.
 */
package app.res;

public final class LayoutRes {
    public static int coui_component_popup_window_layout = 2131492976;
    public static int coui_component_opensource_statement_article_body = 2131492975;
    public static int coui_component_complete_state = 2131492970;
    public static int coui_component_preference_application_info = 2131492977;
}
