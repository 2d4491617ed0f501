/*
 * Holds the three views of the no-search-result state, an animation, a root and a title, as final
 * fields that a subclass sets once from the mapped views.
 */
package app.news.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.oplus.anim.EffectiveAnimationView;

/**
 * 无搜索结果
 */
public abstract class NoSearchResultBinding extends ViewDataBinding {
    public final EffectiveAnimationView noSearchResultImg;
    public final RelativeLayout noSearchResultRoot;
    public final TextView noSearchResultTitle;

    /**
     * No inflate method is declared here, so instances come only from a subclass constructor.
     */
    protected NoSearchResultBinding(Object holder, View view, int localFieldCount, EffectiveAnimationView noSearchResultImg, RelativeLayout noSearchResultRoot, TextView noSearchResultTitle) {
        super(holder, view, localFieldCount);
        this.noSearchResultImg = noSearchResultImg;
        this.noSearchResultRoot = noSearchResultRoot;
        this.noSearchResultTitle = noSearchResultTitle;
    }
}
