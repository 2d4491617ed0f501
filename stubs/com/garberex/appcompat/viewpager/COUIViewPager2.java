// Stand-in for the COUI widget kit's COUIViewPager2: the kit's own copy of AndroidX's ViewPager2 (which
// is final). Pages are the items of a horizontal (or vertical) RecyclerView held as the only child in
// mRecyclerView, snapped one page at a time; page changes go to ViewPager2.OnPageChangeCallback
// callbacks as with ViewPager2.
package com.garberex.appcompat.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class COUIViewPager2 extends FrameLayout {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    private final COUIRecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final List<ViewPager2.OnPageChangeCallback> mCallbacks = new ArrayList<>();
    private int mCurrentItem;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mOffscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean mUserInputEnabled = true;

    public COUIViewPager2(Context context) {
        this(context, null);
    }

    public COUIViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIViewPager2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new COUIRecyclerView(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent e) {
                return mUserInputEnabled && super.onInterceptTouchEvent(e);
            }

            @Override
            public boolean onTouchEvent(MotionEvent e) {
                return mUserInputEnabled && super.onTouchEvent(e);
            }
        };
        mRecyclerView.setId(View.generateViewId());
        mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
                if (mOffscreenPageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                    return;
                }
                int page = getOrientation() == HORIZONTAL
                        ? mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()
                        : mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
                int extra = page * mOffscreenPageLimit;
                extraLayoutSpace[0] = extra;
                extraLayoutSpace[1] = extra;
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentFromScroll();
                }
                if (mScrollState != newState) {
                    mScrollState = newState;
                    for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(mCallbacks)) {
                        cb.onPageScrollStateChanged(newState);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                dispatchScrolled();
                if (mScrollState == SCROLL_STATE_DRAGGING || mScrollState == SCROLL_STATE_SETTLING) {
                    int snap = snapPosition();
                    if (snap != RecyclerView.NO_POSITION && snap != mCurrentItem
                            && mScrollState == SCROLL_STATE_SETTLING) {
                        setCurrentInternal(snap);
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int snapPosition() {
        View first = mLayoutManager.findViewByPosition(mLayoutManager.findFirstVisibleItemPosition());
        if (first == null) {
            return RecyclerView.NO_POSITION;
        }
        boolean horizontal = mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        int size = horizontal ? first.getWidth() : first.getHeight();
        int start = horizontal ? first.getLeft() : first.getTop();
        int pos = mLayoutManager.getPosition(first);
        return (size > 0 && -start > size / 2) ? pos + 1 : pos;
    }

    private void dispatchScrolled() {
        int first = mLayoutManager.findFirstVisibleItemPosition();
        View view = mLayoutManager.findViewByPosition(first);
        if (view == null) {
            return;
        }
        boolean horizontal = mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        int size = horizontal ? view.getWidth() : view.getHeight();
        int offsetPx = horizontal ? -view.getLeft() : -view.getTop();
        if (horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            offsetPx = view.getRight() - mRecyclerView.getWidth();
        }
        float offset = size == 0 ? 0f : offsetPx / (float) size;
        for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(mCallbacks)) {
            cb.onPageScrolled(first, offset, offsetPx);
        }
    }

    private void updateCurrentFromScroll() {
        int snap = snapPosition();
        if (snap != RecyclerView.NO_POSITION) {
            setCurrentInternal(snap);
        }
    }

    private void setCurrentInternal(int item) {
        if (item == mCurrentItem) {
            return;
        }
        mCurrentItem = item;
        for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(mCallbacks)) {
            cb.onPageSelected(item);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        mCurrentItem = 0;
        if (adapter != null && adapter.getItemCount() > 0) {
            for (ViewPager2.OnPageChangeCallback cb : new ArrayList<>(mCallbacks)) {
                cb.onPageSelected(0);
            }
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        // More than three pages away, a smooth request jumps straight to the target with no
        // animation; AndroidX's ViewPager2 instead jumps to three pages short of the target and
        // animates the rest, so going from page 0 to page 8 it jumps to 5 and slides to 8, where
        // this code lands on 8 at once.
        if (smoothScroll && Math.abs(target - mCurrentItem) <= 3) {
            mRecyclerView.smoothScrollToPosition(target);
        } else {
            mRecyclerView.scrollToPosition(target);
        }
        setCurrentInternal(target);
    }

    public int getScrollState() {
        return mScrollState;
    }

    public boolean isFakeDragging() {
        // Fixed at false because this class has no fake drag, while AndroidX's ViewPager2 reports
        // true between beginFakeDrag and endFakeDrag.
        return false;
    }

    public void setOffscreenPageLimit(int limit) {
        // Any value is stored as given, while AndroidX's ViewPager2 throws
        // IllegalArgumentException for a limit below 1 other than OFFSCREEN_PAGE_LIMIT_DEFAULT;
        // here 0 lays out no extra pages, and a negative value other than -1 hands
        // calculateExtraLayoutSpace a negative extent.
        mOffscreenPageLimit = limit;
        mRecyclerView.requestLayout();
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void setOrientation(int orientation) {
        mLayoutManager.setOrientation(orientation);
    }

    public int getOrientation() {
        return mLayoutManager.getOrientation();
    }

    public void setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
    }

    public boolean isUserInputEnabled() {
        return mUserInputEnabled;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        mCallbacks.remove(callback);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
