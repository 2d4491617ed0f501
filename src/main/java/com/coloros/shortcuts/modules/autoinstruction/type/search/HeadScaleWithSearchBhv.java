/*
 * Drives a collapsing search header from the list's scroll position. The first accepted vertical
 * nested-scroll start from the view tagged "data_recycler_view" looks up the app bar's views,
 * caches their sizes and derives screen-y thresholds from the bar's measured height. That setup
 * also registers a scroll-change listener that calls onListScroll while mScaleEnabled is true.
 * onListScroll maps the top of the first visible list child to the search box height and padding,
 * the hint and icon alpha, the large title's offset and alpha, and the toolbar title colour.
 * ScrollSpringListener scrolls the list by each change in mSpring's current value.
 */
package com.coloros.shortcuts.modules.autoinstruction.type.search;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ColorRecyclerView;

import color.support.design.widget.ColorAppBarLayout;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.util.ColorDarkModeUtil;
import com.calvofen.support.widget.ColorSearchViewAnimate;
import com.coloros.shortcuts.R;
import com.coloros.shortcuts.utils.DeviceUtils;
import com.coloros.shortcuts.utils.LogUtils;

import d.c.a.g;
import d.c.a.i;

/**
 * 随列表滚动缩放搜索框和标题的 AppBar 行为
 */

public class HeadScaleWithSearchBhv extends CoordinatorLayout.Behavior<ColorAppBarLayout> {
    ColorRecyclerView mScrollView;
    int mStandardScrollHeight;
    /**
     * Screen y the first list child is compared against; it stays zero until setup runs, and the
     * zero is one of the conditions that lets setup run.
     */
    int mListFirstChildInitY;
    /**
     * Reused for two distances: first the search-box offset, then the title offset, which later
     * blocks keep reading.
     */
    private int mCurrentOffset;
    private float mScaleProgress;
    private View mChild;
    private int mToolbarOffset = 0;
    private int mSearchPaddingThreshold;
    private int mToolbarThreshold;
    private int mPaddingRange;
    private int mSearchPaddingStart;
    private float mToolbarTitleAlpha;
    private int mTitleOffsetEnd;
    int mTitleThreshold;
    private float mHintAlpha;
    private int mToolbarTitleStart;
    private int mToolbarTitleRange;
    private int mTitlePaddingTop;
    private int mTitleColor;
    private int mHintColor;
    private int mFadeStart = 0;
    private int mScaleRange;
    private int mDp30Offset;
    private int mTitleOffsetRange;
    private int mTransparentColor;
    private int mHintFadeStart;
    private int mDp50Offset;
    /**
     * Zero until setup; while it is non-positive, setup is allowed to run again.
     */
    private int mTotalScaleRange = 0;
    private Context mContext;
    private Resources mResources;
    private Drawable mHintBackground;
    private float mTitleOffsetRatio;
    private Toolbar mToolbar;
    private float mIconAlpha;
    private int mDensityPx;

    private ColorSearchViewAnimate mSearchView;
    private LinearLayout.LayoutParams mSearchLayoutParams;
    private ViewGroup.LayoutParams mHintLayoutParams;
    private int mSearchViewHeight;

    private ViewGroup mHintLayout;
    private ViewGroup.LayoutParams mTitleLayoutParams;
    private TextView mTextView;

    private TextView mHintView;
    private int mHintHeight;
    private ImageView mSearchIcon;

    /**
     * Integer value of the spring at the previous update, used to turn absolute spring values into
     * scroll deltas.
     */
    int mLastSpringPosition;

    private ColorAppBarLayout mAppBarLayout;

    int[] mLocation = new int[2];
    private d.c.a.n mSpringSystem = d.c.a.n.create();
    i mSpring = mSpringSystem.cf();
    private ScrollSpringListener mSpringListener;

    /**
     * Checked on every scroll-change event, so toggling it needs no listener re-registration.
     */
    boolean mScaleEnabled = true;

    public HeadScaleWithSearchBhv(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reads only resources here; views are looked up later in onStartNestedScroll, once the app
     * bar exists.
     */
    private void init(Context context) {
        mResources = context.getResources();
        mContext = context;
        mDp50Offset = mResources.getDimensionPixelOffset(R.dimen.dp_50);
        mDp30Offset = mResources.getDimensionPixelOffset(R.dimen.dp_30);
        mStandardScrollHeight = mResources.getDimensionPixelOffset(R.dimen.standard_scroll_height);

        mTransparentColor = context.getResources().getColor(R.color.oppo_transparence);
        mTitleColor = context.getResources().getColor(R.color.color_toolbar_title_text_color);
        mHintColor = context.getResources().getColor(R.color.color_search_view_normal_hint_color);

        final float ONE_DP = 1.0f;
        // One dp in pixels, truncated: a density of 2.75 gives 2. It is the smallest height the
        // search box and hint shrink to.
        mDensityPx = (int) (ONE_DP * mResources.getDisplayMetrics().density);

        mSpringListener = new ScrollSpringListener();
    }

    public HeadScaleWithSearchBhv() {
        LogUtils.d("HeadScaleWithSearchBhv", "HeadScaleWithSearchBhv: do nothing");
    }

    public void setScaleEnable(boolean openScroll) {
        mScaleEnabled = openScroll;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull ColorAppBarLayout abl,
                                       @NonNull View child,
                                       View target,
                                       int axes,
                                       int type) {
        if (!"data_recycler_view".equals(target.getTag())) {
            return false;
        }

        // Accepts only vertical scrolls, an app bar that reports scaleable children, and a child
        // that fills the space below the bar.
        boolean handled = (axes & View.SCROLL_AXIS_VERTICAL) != 0 && abl.hasScaleableChildren()
                && coordinatorLayout.getHeight() - child.getHeight() <= abl.getHeight();

        // Setup runs while either value is still non-positive; once both are positive, later
        // starts skip it.
        if (handled && (mListFirstChildInitY <= 0 || mTotalScaleRange <= 0)) {
            mTotalScaleRange = abl.getTotalScaleRange();
            mContext = coordinatorLayout.getContext();
            mAppBarLayout = abl;
            mToolbar = mAppBarLayout.findViewById(R.id.toolbar_options);
            mSearchView = mAppBarLayout.findViewById(R.id.searchView);
            mSearchPaddingStart = mSearchView.getPaddingStart();
            mSearchLayoutParams = (LinearLayout.LayoutParams) mSearchView.getLayoutParams();

            // These heights are read now and used as full-size references, so the views must
            // already be laid out.
            mSearchViewHeight = mSearchView.getHeight();

            mHintLayout = mSearchView.findViewById(R.id.animated_hint_layout);
            mHintLayoutParams = mHintLayout.getLayoutParams();
            mHintView = mSearchView.findViewById(R.id.animated_hint);
            mHintBackground = mHintView.getBackground();

            mHintHeight = mHintView.getHeight();

            mSearchIcon = mSearchView.findViewById(R.id.animated_search_icon);
            mScrollView = (ColorRecyclerView) target;

            // 获取scrollView 中第一个children的坐标， 有标题的添加相应的偏移量 +10dp
            mListFirstChildInitY = mAppBarLayout.getMeasuredHeight() + mResources.getDimensionPixelOffset(R.dimen.dp_10);

            // 标题滑动开始进行缩放的位移距离
            mToolbarOffset = mListFirstChildInitY - mStandardScrollHeight;
            // 列表scroll多大为准，作为编辑框padding开始变化的依据
            mSearchPaddingThreshold = mListFirstChildInitY - (mStandardScrollHeight / 2);

            // mPaddingRange works out to dp_75 minus half the standard scroll height.
            mToolbarThreshold = mListFirstChildInitY - mResources.getDimensionPixelOffset(R.dimen.dp_75);
            mPaddingRange = mSearchPaddingThreshold - mToolbarThreshold;
            // scrolling behavior of title
            mTitleOffsetEnd = mListFirstChildInitY - mStandardScrollHeight / 2;
            mTitleThreshold = mListFirstChildInitY - mResources.getDimensionPixelOffset(R.dimen.dp_90);

            // 提示文字和搜索图标开始渐隐的位置
            mHintFadeStart = mListFirstChildInitY - mDp30Offset;

            // Equals dp_90 minus half the standard scroll height; mToolbarTitleRange below equals
            // dp_90 minus dp_75.
            mTitleOffsetRange = mTitleOffsetEnd - mTitleThreshold;
            mToolbarTitleStart = mToolbarOffset + mResources.getDimensionPixelOffset(R.dimen.dp_25);
            mToolbarTitleRange = mToolbarThreshold - mTitleThreshold;

            mFadeStart = mToolbarOffset + mDp50Offset; // 搜索框完全收起时的位置
            // Works out to the standard scroll height minus dp_50.
            mScaleRange = mListFirstChildInitY - mFadeStart; // 搜索框缩放的总距离

            mTextView = mAppBarLayout.findViewById(R.id.toolbar_title);
            mTitlePaddingTop = mTextView.getPaddingTop();
            mTitleLayoutParams = mTextView.getLayoutParams();

            mSpring.a(mSpringListener);

            // The lambda ignores the scroll arguments and recomputes everything from the
            // children's screen positions.
            mScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (mScaleEnabled) {
                    onListScroll();
                }
            });

            mScrollView.addOnScrollListener(new SearchListScrollListener(this));
        }
        // Always false, so CoordinatorLayout does not route the rest of the nested scroll to this
        // behavior; the call serves only to trigger setup.
        return false;
    }

    private void onListScroll() {
        // 正常情况下，获取的是第一个可见的View
        mChild = null;
        if (mScrollView != null && mScrollView.getChildCount() > 0) {
            // Takes the first VISIBLE child, skipping hidden ones at the top.
            for (int i = 0; i < mScrollView.getChildCount(); i++) {
                if (mScrollView.getChildAt(i).getVisibility() == View.VISIBLE) {
                    mChild = mScrollView.getChildAt(i);
                    break;
                }
            }
        }

        // 没有可见的子View时，直接使用列表本身
        if (mChild == null) {
            mChild = mScrollView;
        }

        // 获取该View在屏幕上的位置
        int[] location = new int[2];
        if (mChild != null) {
            mChild.getLocationOnScreen(location);
        }
        int currentTop = location[1];

        // 低于阈值时取最大缩放距离，高于初始位置时取0，否则取mListFirstChildInitY - location[1]代表移动的距离
        if (currentTop < mFadeStart) {
            mCurrentOffset = mScaleRange;
        } else if (currentTop > mListFirstChildInitY) {
            mCurrentOffset = 0;
        } else {
            mCurrentOffset = mListFirstChildInitY - currentTop;
        }
        mCurrentOffset = Math.abs(mCurrentOffset);

        if (currentTop >= mFadeStart) {
            // Gives 0 to 1 across the scale range; with the example above, 25 / 50 is 0.5.
            mScaleProgress = (float) mCurrentOffset / mScaleRange;
        } else {
            mScaleProgress = 1.0f;
        }

        if (DeviceUtils.isSimpleAnimationMode()) {
            // Fades the whole search view instead of resizing it. Alpha reaches 0 at progress 0.5
            // and goes negative past it.
            mSearchView.setAlpha(1.0f - (mScaleProgress * 2.0f));
        } else {
            updateHintBackground();
            updateSearchLayout();
        }

        if (currentTop >= mHintFadeStart) {
            // Inside this branch the offset is at most dp_30, so the ratio stays between 0 and 1
            // and reaches 1 when the top is dp_30 above its initial position.
            mIconAlpha = (float) mCurrentOffset / mDp30Offset;
            updateHintTextAndIcon();
        } else {
            mIconAlpha = 1.0f;
            updateHintTextAndIcon();
        }

        // 低于阈值时取最大偏移，高于mTitleOffsetEnd时取0，否则取mTitleOffsetEnd - location[1]代表移动的距离
        if (currentTop < mTitleThreshold) {
            mCurrentOffset = mTitleOffsetRange;
        } else if (currentTop > mTitleOffsetEnd) {
            mCurrentOffset = 0;
        } else {
            mCurrentOffset = mTitleOffsetEnd - currentTop;
        }
        mCurrentOffset = Math.abs(mCurrentOffset);

        // 0 ~ 1
        if (currentTop >= mTitleThreshold) {
            mTitleOffsetRatio = (float) mCurrentOffset / mTitleOffsetRange;
            if (DeviceUtils.isSimpleAnimationMode()) {
                mTextView.setPadding(mTextView.getPaddingLeft(), (int) (mTitlePaddingTop * (1 - mTitleOffsetRatio)),
                        mTextView.getPaddingRight(), mTextView.getPaddingBottom());
            } else {
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTitleLayoutParams;
                // A negative top margin slides the title up by ratio times its height. The params
                // object is changed in place.
                titleLayoutParams.topMargin = (int) (-mTextView.getHeight() * mTitleOffsetRatio);
            }
        } else {
            mTitleOffsetRatio = 1.0f;
            if (DeviceUtils.isSimpleAnimationMode()) {
                mTextView.setPadding(mTextView.getPaddingLeft(), 0,
                        mTextView.getPaddingRight(), mTextView.getPaddingBottom());
            } else {
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTitleLayoutParams;
                titleLayoutParams.topMargin = (int) (-mTextView.getHeight() * mTitleOffsetRatio);
            }
        }

        // 去掉padding
        if (currentTop > mSearchPaddingThreshold) {
            mHintAlpha = 0.0f;

            mTextView.setAlpha(1f);
            mSearchView.setPaddingRelative(mSearchPaddingStart, mSearchView.getPaddingTop(),
                    mSearchPaddingStart, mSearchView.getPaddingBottom());
        } else {
            mHintAlpha = (float) Math.min(mCurrentOffset, mPaddingRange) / (mSearchPaddingThreshold - mToolbarThreshold);
            mTextView.setAlpha(1f - mHintAlpha);
            mSearchView.setPaddingRelative((int) (mSearchPaddingStart * (1 - mHintAlpha)), mSearchView.getPaddingTop(),
                    (int) (mSearchPaddingStart * (1 - mHintAlpha)), mSearchView.getPaddingBottom());
        }

        // 渐变显示toolbar的title，渐变透明度从0 - 1两个值
        if (currentTop > mToolbarTitleStart) {
            mToolbarTitleAlpha = 0f;
            mToolbar.setTitleTextColor(mTransparentColor);
        } else {
            // Subtracts dp_25, which is mToolbarTitleStart minus mToolbarOffset, so the fade is
            // measured from the toolbar-title start point.
            mCurrentOffset -= (mToolbarTitleStart - mToolbarOffset);
            mToolbarTitleAlpha = (float) mCurrentOffset / mToolbarTitleRange;
            // Capped at 1, so the toolbar title never exceeds full opacity.
            mToolbarTitleAlpha = Math.min(mToolbarTitleAlpha, 1f);
            mToolbar.setTitleTextColor(Color.argb(
                    (int) (mToolbarTitleAlpha * 255.0f),
                    Color.red(mTitleColor),
                    Color.green(mTitleColor),
                    Color.blue(mTitleColor)));
        }
    }

    private void updateHintTextAndIcon() {
        // Hint text alpha peaks at 0.3 × 255 at mIconAlpha 0; at 0.5 it is (int)(0.5 × 0.3 × 255),
        // which is 38.
        mHintView.setTextColor(Color.argb((int) ((1.0f - mIconAlpha) * 0.3f * 255f),
                Color.red(mHintColor), Color.green(mHintColor), Color.blue(mHintColor)));
        mSearchIcon.setAlpha((1.0f - mIconAlpha));
    }

    private void updateSearchLayout() {
        LinearLayout.LayoutParams mLayoutParams = mSearchLayoutParams;
        // Linear interpolation from full height down to one dp. Example: height 120 and mDensityPx
        // 3 at progress 0.5 give 3 + 117 × 0.5, truncated to 61.
        mLayoutParams.height = (int) (mDensityPx + ((mSearchViewHeight - mDensityPx) * (1.0f - (mScaleProgress))));
        // The hint params are changed in place and are not passed to setLayoutParams themselves.
        mHintLayoutParams.height =
                (int) (mDensityPx + ((mHintHeight - mDensityPx) * (1.0f - (mScaleProgress))));
        mSearchView.setLayoutParams(mLayoutParams);
    }

    private void updateHintBackground() {
        // Changes only a GradientDrawable in night mode: white alpha goes from 38 at progress 0 to
        // 51 at progress 1.
        if (ColorDarkModeUtil.isNightMode(mContext)) {
            if (mHintBackground instanceof GradientDrawable) {
                ((GradientDrawable) mHintBackground)
                        .setColor(Color.argb((int) (38 + (13 * (mScaleProgress))), 255, 255, 255));
            }
        }
    }

    private class ScrollSpringListener extends g {

        @Override
        public void onSpringUpdate(i spring) {
            // While the last position differs from the end value, the list scrolls by the
            // difference between the current value and the last one, so the list follows the
            // spring step by step.
            if (mLastSpringPosition != (int) mSpring.getEndValue()) {
                mScrollView.scrollBy(0, (int) (spring.getCurrentValue() - mLastSpringPosition));
            } else {
                // Once the last position matches the end value, the spring is set at rest and no
                // further scrolling happens.
                mSpring.setAtRest();
            }
            // Records the truncated value so the next update's delta starts from here.
            mLastSpringPosition = (int) spring.getCurrentValue();
        }
    }
}
