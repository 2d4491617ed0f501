/*
 * Builds a panel's inner layout in code on top of ConstraintLayout: a drag handle pinned to the
 * top, an optional content view below it, and an optional button bar pinned to the bottom with a
 * one-pixel divider above it. A single ConstraintSet, cloned from this layout at construction,
 * collects constraints as each piece is added. It is applied at the end of initView, in
 * addContentView, and in addBottomButtonBarLayout when a content view exists. Button texts and
 * listeners are stored by the setters and only reach real buttons once the bar has been inflated.
 */
package com.garberex.appcompat.widget;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import a.a.a.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.garberex.appcompat.util.COUIContextUtil;
import com.garberex.appcompat.util.COUIDarkModeUtil;
import com.garberex.appcompat.util.COUIPanelMultiWindowUtils;

/**
 * Inner layout of a panel: drag view on top, content view, divider and bottom button bar.
 */
public class COUIPanelConstraintLayout extends ConstraintLayout {

    /**
     * Passed straight to constrainHeight as pixels, so the divider is one pixel tall at any
     * density.
     */
    private static final int HORIZONTAL_DIVIDER_HEIGHT = 1;
    private COUIButtonBarLayout mBtnBarLayout;
    private View mContentView;
    /**
     * Written by layoutAtMaxHeight and setLayoutAtMaxHeight, and only read back through
     * getLayoutAtMaxHeight.
     */
    private boolean mIsLayoutAtMaxHeight;
    private View mDivider;
    private Button mLeftBtn;
    private Button mCenterBtn;
    private Button mRightBtn;
    /**
     * A null or empty text hides its button, and when all three are empty addBottomButtonBarLayout
     * creates no bar at all.
     */
    private String mLeftButtonText;
    private String mCenterButtonText;
    private String mRightButtonText;
    private View.OnClickListener mLeftButtonClickListener;
    private View.OnClickListener mCenterButtonClickListener;
    private View.OnClickListener mRightButtonClickListener;
    /**
     * Each add method writes into this set, and nothing it holds reaches the children until
     * applyTo runs.
     */
    private ConstraintSet mConstraintSet;
    /**
     * initView fills only one of this and mBtnColor, chosen by SDK level, and initButton reads the
     * matching one.
     */
    private ColorStateList mBtnColorList;
    private int mBtnColor;
    private ImageView mAnimDragView;
    private Drawable mDragViewDrawable;
    /**
     * Remembers the last tint so setDragViewDrawableTintColor can skip repeated values.
     */
    private int mDragViewDrawableTintColor;
    private static final String BOTTOM_BUTTON_TYPE_FACE = "sans-serif-medium";
    /**
     * Decides only whether the divider gets a background; the divider keeps its one-pixel slot
     * either way.
     */
    private boolean mDividerVisibility = true;

    public COUIPanelConstraintLayout(Context context) {
        this(context, null);
    }

    public COUIPanelConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIPanelConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        mConstraintSet = new ConstraintSet();
        // Cloning first captures whatever constraints the layout already has, so the later applyTo
        // does not reset them.
        mConstraintSet.clone(this);
        addTopDragView();

        // Without this apply, the drag view's size and top pinning would stay only in the set.
        mConstraintSet.applyTo(this);

        // Support Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The M-and-later overload resolves the color state list against the current theme.
            mBtnColorList = getContext().getResources().getColorStateList(R.color.coui_bottom_sheet_bottom_btn_text_color,getContext().getTheme());
        } else {
            // Below M, a single attribute color is used, with the resource color passed as the
            // fallback.
            mBtnColor = COUIContextUtil.getAttrColor(getContext(), R.attr.couiTintControlNormal, getContext().getResources().getColor(
                    R.color.couiGreenTintControlNormal));
        }
    }

    /**
     * Adds the drag view at the top of the panel
     */
    private void addTopDragView() {
        // The cast truncates any fractional pixels from the dimension.
        int dragViewWidth = (int) getResources().getDimension(R.dimen.coui_panel_drag_view_width);
        int dragViewHeight = (int) getResources().getDimension(R.dimen.coui_panel_drag_view_height);
        mDragViewDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.coui_panel_drag_view);
        int dragViewDrawableTintColor = getContext().getResources().getColor(R.color.coui_panel_drag_view_color);
        mDragViewDrawableTintColor = dragViewDrawableTintColor;
        // getDrawable may return null; tinting is then skipped and the image view gets no image.
        if (mDragViewDrawable != null) {
            mDragViewDrawable.setTint(dragViewDrawableTintColor);
        }
        mAnimDragView = new ImageView(getContext());
        // A generated id is needed because ConstraintSet keys every constraint by view id.
        mAnimDragView.setId(View.generateViewId());
        mAnimDragView.setImageDrawable(mDragViewDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off force dark keeps the platform's automatic dark mode from recoloring the
            // tinted handle.
            mAnimDragView.setForceDarkAllowed(false);
        }

        this.addView(mAnimDragView);

        mConstraintSet.constrainWidth(mAnimDragView.getId(), dragViewWidth);
        mConstraintSet.constrainHeight(mAnimDragView.getId(), dragViewHeight);
        // Centers the handle between parent start and end and pins its top to the parent's top.
        constrainTopOrBottom(mAnimDragView.getId(), true);
    }

    /**
     * Adds the bottom button bar if any button text is set
     */
    public void addBottomButtonBarLayout() {
        // Proceeds if at least one text is non-empty; for example, with only a right text the left
        // and center buttons are later hidden by initButton.
        if (!(TextUtils.isEmpty(mLeftButtonText)
                && TextUtils.isEmpty(mCenterButtonText)
                && TextUtils.isEmpty(mRightButtonText))) {
            // Inflated once and kept, so repeated calls reuse the same bar and only refresh its
            // buttons.
            if (mBtnBarLayout == null) {
                mBtnBarLayout = (COUIButtonBarLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.coui_alert_dialog_button_panel, null);
            }
            if (mBtnBarLayout != null) {
                mBtnBarLayout.setVerButDividerVerMargin(getContext().getResources().getDimensionPixelOffset(
                        R.dimen.coui_panel_bottom_bar_padding_top));
                mBtnBarLayout.setVerButVerPadding(getContext().getResources().getDimensionPixelOffset(
                        R.dimen.coui_panel_bottom_button_vertical_padding));
                mBtnBarLayout.setVerPaddingBottom(getContext().getResources().getDimensionPixelOffset(
                        R.dimen.coui_panel_bottom_bar_padding_bottom));
                mBtnBarLayout.setVerButPaddingOffset(0);
                // The platform ids map as button2 to left, button3 to center and button1 to right.
                mLeftBtn = (Button) mBtnBarLayout.findViewById(android.R.id.button2);
                mCenterBtn = (Button) mBtnBarLayout.findViewById(android.R.id.button3);
                mRightBtn = (Button) mBtnBarLayout.findViewById(android.R.id.button1);
                initButton(mLeftBtn, mLeftButtonText, mLeftButtonClickListener);
                initButton(mCenterBtn, mCenterButtonText, mCenterButtonClickListener);
                initButton(mRightBtn, mRightButtonText, mRightButtonClickListener);

                // The null-parent check limits adding the bar, its divider and their constraints
                // to the first call.
                if (mBtnBarLayout.getParent() == null) {
                    this.addView(mBtnBarLayout);
                    mConstraintSet.constrainWidth(mBtnBarLayout.getId(), ViewGroup.LayoutParams.MATCH_PARENT);
                    mConstraintSet.constrainHeight(mBtnBarLayout.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // constrainTopOrBottom does nothing when the inflated bar has View.NO_ID.
                    constrainTopOrBottom(mBtnBarLayout.getId(), false);

                    // The divider must come after the bar because its bottom is anchored to the
                    // bar's top.
                    addDivider();

                    // With no content view yet, the bar and divider constraints stay only in the
                    // set until addContentView calls applyTo.
                    if (mConstraintSet != null && mDivider != null && mContentView != null) {
                        // Re-anchors a content view added before the bar, whose bottom was tied to
                        // the parent, so that it now ends at the divider.
                        mConstraintSet.connect(mContentView.getId(), BOTTOM, mDivider.getId(), TOP);
                        mConstraintSet.applyTo(this);

                        // Set after applyTo, which rebuilds these params from the set;
                        // constrainedHeight caps a WRAP_CONTENT view to the space between its
                        // anchors, and verticalBias 0 keeps a shorter view against the top.
                        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
                        layoutParams.constrainedHeight = true;
                        layoutParams.verticalBias = 0f;
                        mContentView.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Adds the divider above the button bar
     */
    private void addDivider() {
        // Requires the bar because the divider's bottom is anchored to the bar's top.
        if (mBtnBarLayout != null) {
            mDivider = new View(getContext());
            COUIDarkModeUtil.setForceDarkAllow(mDivider, false);
            mDivider.setId(View.generateViewId());
            // When visibility is off, the divider is still added, just without a background.
            if (mDividerVisibility) {
                mDivider.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.coui_panel_divider_background_color)));
            }
            this.addView(mDivider);
            mConstraintSet.constrainWidth(mDivider.getId(), ViewGroup.LayoutParams.MATCH_PARENT);
            mConstraintSet.constrainHeight(mDivider.getId(), HORIZONTAL_DIVIDER_HEIGHT);
            mConstraintSet.connect(mDivider.getId(), START, PARENT_ID, START);
            mConstraintSet.connect(mDivider.getId(), END, PARENT_ID, END);
            mConstraintSet.connect(mDivider.getId(), BOTTOM, mBtnBarLayout.getId(), TOP);
        }
    }

    /**
     * Adds the content view below the drag view
     *
     * @param view panel content view
     */
    public void addContentView(View view) {
        // A null view is ignored.
        if (view != null) {
            mContentView = view;
            // Keeps the caller's id and generates one only when it is missing, since the set needs
            // an id.
            if (view.getId() == View.NO_ID) {
                mContentView.setId(View.generateViewId());
            }
            this.addView(mContentView);
            mConstraintSet.constrainWidth(mContentView.getId(), ViewGroup.LayoutParams.MATCH_PARENT);
            mConstraintSet.constrainHeight(mContentView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mConstraintSet.connect(mContentView.getId(), START, PARENT_ID, START);
            mConstraintSet.connect(mContentView.getId(), END, PARENT_ID, END);
            // The drag view always exists here because initView creates it during construction.
            mConstraintSet.connect(mContentView.getId(), TOP, mAnimDragView.getId(),BOTTOM);

            // The bottom anchor is the first of divider, bar or parent that exists; for example,
            // before any bar it is the parent's bottom.
            if (mDivider != null) {
                mConstraintSet.connect(mContentView.getId(), BOTTOM, mDivider.getId(),TOP);
            } else if (mBtnBarLayout != null) {
                mConstraintSet.connect(mContentView.getId(), BOTTOM, mBtnBarLayout.getId(),TOP);
            } else {
                mConstraintSet.connect(mContentView.getId(), BOTTOM, ConstraintSet.PARENT_ID,BOTTOM);
            }
            mConstraintSet.applyTo(this);

            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
            layoutParams.constrainedHeight = true;
            layoutParams.verticalBias = 0f;
            mContentView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Stretches the view between parent start and end and pins either its top or its bottom to the
     * parent; with no set or View.NO_ID it does nothing.
     */
    private void constrainTopOrBottom(int viewResId, boolean isTop) {
        if (mConstraintSet != null && viewResId != View.NO_ID) {
            mConstraintSet.connect(viewResId, START, PARENT_ID, START);
            mConstraintSet.connect(viewResId, END, PARENT_ID, END);

            if (isTop) {
                mConstraintSet.connect(viewResId, TOP, PARENT_ID, TOP);
            } else {
                mConstraintSet.connect(viewResId, BOTTOM, PARENT_ID, BOTTOM);
            }
        }
    }

    /**
     * Button setup
     *
     * @param button   button View
     * @param text     button text
     * @param listener button listener
     */
    private void initButton(Button button, String text, OnClickListener listener) {
        // The button is null until the bar has been inflated, so the setters' values only take
        // effect then.
        if (button != null) {
            if (TextUtils.isEmpty(text)) {
                // GONE rather than INVISIBLE lets the remaining buttons take up the freed space.
                button.setVisibility(GONE);
            } else {
                button.setVisibility(VISIBLE);
                button.setText(text);
                // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being
                // scaled a second time.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.TD07));
                button.setTypeface(Typeface.create(BOTTOM_BUTTON_TYPE_FACE, Typeface.NORMAL));
                // Allows long labels to wrap onto more lines.
                button.setSingleLine(false);
                button.setOnClickListener(listener);
                // Support Android M.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Uses whichever color initView prepared for this SDK level.
                    button.setTextColor(mBtnColorList);
                } else {
                    button.setTextColor(mBtnColor);
                }
                button.setGravity(Gravity.CENTER);
                button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }
    }

    /**
     * dragview drawable
     *
     * @param drawable new drawable, ignored if null
     */
    public void setDragViewDrawable(Drawable drawable) {
        // A null drawable is ignored; a new drawable is not tinted here, and passing the previous
        // tint color afterwards is skipped as unchanged.
        if (drawable != null) {
            this.mDragViewDrawable = drawable;
            mAnimDragView.setImageDrawable(mDragViewDrawable);
        }
    }

    public void setDragViewDrawableTintColor(int tintColor) {
        if (mDragViewDrawable != null) {
            // Equal values are ignored, so no tint or image reset happens for repeats.
            if (mDragViewDrawableTintColor != tintColor) {
                mDragViewDrawableTintColor = tintColor;
                mDragViewDrawable.setTint(tintColor);
                mAnimDragView.setImageDrawable(mDragViewDrawable);
            }
        }
    }

    /**
     * Sets the layout height to the panel max height
     */
    public void layoutAtMaxHeight() {
        // Writes into the existing layout params, so they must already be set, for example by a
        // parent.
        mIsLayoutAtMaxHeight = true;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = getMaxHeight();
        this.setLayoutParams(layoutParams);
    }

    /**
     * @return panel max height in px
     */
    @Override
    public int getMaxHeight() {
        // Computed on every call, not cached.
        return COUIPanelMultiWindowUtils.getPanelMaxHeight(getContext(), null);
    }


    /**
     * Stores the values and refreshes the button if the bar already exists; otherwise
     * addBottomButtonBarLayout applies them later.
     */
    public void setLeftButton(String text, OnClickListener listener){
        this.mLeftButtonText = text;
        this.mLeftButtonClickListener = listener;
        initButton(mLeftBtn, mLeftButtonText, mLeftButtonClickListener);
    }

    public void setCenterButton(String text, OnClickListener listener){
        this.mCenterButtonText = text;
        this.mCenterButtonClickListener = listener;
        initButton(mCenterBtn, mCenterButtonText, mCenterButtonClickListener);
    }

    public void setRightButton(String text, OnClickListener listener){
        this.mRightButtonText = text;
        this.mRightButtonClickListener = listener;
        initButton(mRightBtn, mRightButtonText, mRightButtonClickListener);
    }

    /**
     * Panel
     *
     * @param isLayoutAtMaxHeight default false
     */
    public void setLayoutAtMaxHeight(boolean isLayoutAtMaxHeight) {
        // Only stores the flag and, unlike layoutAtMaxHeight, leaves the height unchanged.
        this.mIsLayoutAtMaxHeight = isLayoutAtMaxHeight;
    }

    public boolean getLayoutAtMaxHeight() {
        return mIsLayoutAtMaxHeight;
    }

    /**
     * divider
     *
     * @param visible whether the divider background is shown
     */
    public void setDividerVisibility(boolean visible) {
        // The flag is kept for a divider created later, and an existing divider gets its
        // background changed immediately.
        mDividerVisibility = visible;
        if (mDivider != null) {
            if (visible) {
                mDivider.setBackground(new ColorDrawable(getContext().getResources().getColor(R.color.coui_panel_divider_background_color)));
            } else {
                mDivider.setBackground(null);
            }
        }
    }

    /**
     * drag view
     */
    public ImageView getDragView() {
        return mAnimDragView;
    }

    /**
     * divider
     */
    public View getDivider() {
        // Null until addBottomButtonBarLayout has added the bar and its divider.
        return mDivider;
    }

    public COUIButtonBarLayout getBtnBarLayout() {
        // Null until addBottomButtonBarLayout runs with at least one non-empty button text.
        return mBtnBarLayout;
    }
}
