/*
 * Holds the views of a guide screen: a title and an app name, a ViewPager2 with its
 * COUIPageIndicator, a privacy text block inside a max-height scroll view, and a bottom
 * FrameLayout with a COUIButton. A subclass resolves the views and hands them to the constructor,
 * which only stores them in final fields for callers to read.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.statement.COUIMaxHeightScrollView;

public abstract class GuideBinding extends androidx.databinding.ViewDataBinding {

    /**
     * GuideBindingImpl casts its bindings array in this parameter order, so the two classes must
     * be changed together if the order changes.
     */
    protected GuideBinding(
            @NonNull Object bindingComponent,
            @NonNull View root,
            int localFieldCount,
            @NonNull TextView appTitle,
            @NonNull COUIButton btnOpenGuide,
            @NonNull COUIPageIndicator indicator,
            @NonNull FrameLayout fLBottom,
            @NonNull TextView guideTitle,
            @NonNull TextView privacyContent,
            @NonNull TextView privacyUrl,
            @NonNull COUIMaxHeightScrollView scrollView,
            @NonNull LinearLayout container,
            @NonNull ViewPager2 pager) {
        super(bindingComponent, root, localFieldCount);
        // Several fields take a different name from their parameter. For example, fLBottom becomes
        // bottomButtonContainer and container becomes contentContainer.
        this.appNameTitle = appTitle;
        this.button = btnOpenGuide;
        this.pageIndicator = indicator;
        this.bottomButtonContainer = fLBottom;
        this.guideTitle = guideTitle;
        this.privacyContentDesc = privacyContent;
        this.privacyDetailUrl = privacyUrl;
        this.privacyScrollView = scrollView;
        this.contentContainer = container;
        this.viewPager = pager;
    }

    // views
    @NonNull
    public final TextView appNameTitle;
    @NonNull
    public final COUIButton button;
    @NonNull
    public final COUIPageIndicator pageIndicator;
    @NonNull
    public final FrameLayout bottomButtonContainer;
    @NonNull
    public final TextView guideTitle;
    @NonNull
    public final TextView privacyContentDesc;
    @NonNull
    public final TextView privacyDetailUrl;
    @NonNull
    public final COUIMaxHeightScrollView privacyScrollView;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final ViewPager2 viewPager;
}
