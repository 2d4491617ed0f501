/*
 * Re-exports the gradient loading view's styleable attribute array and the indexes of three of its
 * attributes.
 */
package app.resources;

import com.coloros.shortcuts.R;

/**
 * Styleable ids of the AI news views.
 */
public final class StyleIds {
    /**
     * The array passed to obtainStyledAttributes; each index field below selects one attribute's
     * slot in the resulting TypedArray.
     */
    public static int[] PelbeTixGradientLoadingView = R.styleable.PelbeTixGradientLoadingView;
    public static int PelbeTixGradientLoadingView_ai_news_gradientColors = R.styleable.PelbeTixGradientLoadingView_ai_news_gradientColors;
    public static int PelbeTixGradientLoadingView_ai_news_message = R.styleable.PelbeTixGradientLoadingView_ai_news_message;
    public static int PelbeTixGradientLoadingView_ai_news_title = R.styleable.PelbeTixGradientLoadingView_ai_news_title;
}
