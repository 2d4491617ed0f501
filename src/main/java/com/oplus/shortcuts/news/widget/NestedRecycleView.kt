package com.oplus.shortcuts.news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.COUIRecyclerView

/**
 * 将高度的测量模式设置为AT_MOST并给出极大的上限，使列表按内容完整测量高度，
 * 从而在外层滑动容器中无需为其单独设置高度
 */
class NestedRecycleView : COUIRecyclerView {
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     */
    constructor(context: Context) : super(context)

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     *
     *
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute. This constructor of View allows subclasses to use their
     * own base style when they are inflating.
     *
     * @param context The Context the view is running in, through which it can
     * access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style
     * will be applied (beyond what is included in the theme). This may
     * either be an attribute resource, whose value will be retrieved from
     * the current theme, or an explicit style resource.
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Both measure modes are replaced on purpose. Whatever height the parent imposes is ignored,
     * so the list reports the full height of all its items, and the outer container has to scroll
     * it.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // MeasureSpec的高2位用于存放模式，尺寸最多只能占用低30位
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        // Only the height is forced; the parent's width spec passes through unchanged.
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}
