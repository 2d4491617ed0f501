package app.resource;

import com.coloros.shortcuts.R;

/**
 * Text appearance style ids of the brief's markdown.
 */
public final class StyleIds {
    public static int contentText = R.style.contentText;
    public static int firstTitle = R.style.firstTitle;
    public static int secondTitle = R.style.secondTitle;
}
