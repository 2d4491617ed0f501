/*
 * Shows a three-page swipeable introduction in a dialog, with a page indicator that follows the
 * swipes and a button that ends the guide. onViewCreated attaches the inner adapter to a
 * ViewPager2, sizes the indicator from the adapter's count and registers a page callback that
 * mirrors paging events into it. Finishing records the guide as seen in shared preferences. It
 * then either hands control to an enclosing StatementAndGuideDialogFragment or dismisses itself
 * and runs the optional dismiss action. Pressing back finishes the whole hosting activity.
 */
package com.coloros.shortcuts.ui.guide

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.shortcuts.R

import com.coloros.shortcuts.utils.DialogUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.garberex.appcompat.util.COUIChangeTextUtil
import com.garberex.appcompat.util.COUIThemeUtils
import com.garberex.appcompat.widget.COUIButton
import com.garberex.appcompat.widget.COUIPageIndicator

@Suppress("unused")
class MultiplePageGuideDialogFragment : DialogFragment() {

    /**
     * Runs after dismissal only when this fragment is not nested in
     * StatementAndGuideDialogFragment; set it through setDismissAction before the button is
     * pressed.
     */
    private var dismissAction: Runnable? = null
    private var mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multiple_page_guides, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mAdapter = MultiplePageAdapter(context)
        view.findViewById<ViewPager2>(R.id.view_pager)!!.adapter = mAdapter
        view.findViewById<COUIPageIndicator>(R.id.cpi).setDotsCount(mAdapter!!.itemCount)
        // With at most one page the indicator is hidden but keeps its layout space, since a single
        // dot shows no position.
        if (mAdapter!!.itemCount <= 1) {
            view.findViewById<COUIPageIndicator>(R.id.cpi).visibility = View.INVISIBLE
        }
        setPagerCallback(view.findViewById(R.id.cpi))

        view.findViewById<COUIButton>(R.id.button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Storing false under this key marks the first-run guide as done before either
                // exit path runs.
                SpUtils.putValue("shortcut", "first_guide", false)
                // When nested, the parent decides what follows, so this fragment neither dismisses
                // itself nor runs dismissAction.
                if (parentFragment is StatementAndGuideDialogFragment) {
                    LogUtils.d(TAG, "parentFragment is StatementAndGuideDialogFragment")
                    (parentFragment as StatementAndGuideDialogFragment).onGuideFinished()
                } else {
                    LogUtils.d(TAG, "parentFragment is not StatementAndGuideDialogFragment")
                    dismiss()
                    if (dismissAction != null) {
                        dismissAction!!.run()
                    }
                }
            }
        })
        // Tints the button's drawable with the theme's normal control tint colour.
        view.findViewById<COUIButton>(R.id.button).setDrawableColor(COUIThemeUtils.getThemeAttrColor(context, R.attr.couiTintControlNormal))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back does not just close the dialog: it finishes the hosting activity, so leaving the
        // guide this way also leaves that activity.
        val dialog: Dialog = object : AppCompatDialog(requireActivity(), R.style.StatementAndGuideTheme) {
            override fun onBackPressed() {
                activity?.finish()
            }
        }
        val context = context
        if (context != null) {
            DialogUtils.configureDialog(context, dialog)
        }
        return dialog
    }

    fun setDismissAction(action: Runnable?) {
        dismissAction = action
    }

    inner class MultiplePageAdapter(private val mContext: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * titleRes, summaryRes and imageRes are indexed by position, so each must hold at least
         * itemCount entries or binding a page throws.
         */
        private val itemCount: Int = 3
        private val titleRes: IntArray = intArrayOf(R.string.tab_one_instruction, R.string.tab_auto_instruction, R.string.shortcut_center)
        private val summaryRes: IntArray = intArrayOf(R.string.multiple_page_guides_manual, R.string.multiple_page_guides_auto, R.string.multiple_page_guides_description)
        private val imageRes: IntArray = intArrayOf(R.drawable.guide_manual, R.drawable.guide_auto, R.drawable.guide_discovery)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_view_pager_multiple_page_guides, parent, false)
            return PageViewHolder(v)
        }

        override fun getItemCount(): Int = itemCount

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns PageViewHolder. Text
            // comes from the enclosing fragment's getString, while the image is skipped when no
            // context was passed in.
            val pageViewHolder = holder as PageViewHolder
            pageViewHolder.titleView.text = getString(titleRes[position])
            pageViewHolder.summaryView.text = getString(summaryRes[position])
            if (mContext != null) {
                pageViewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, imageRes[position]))
            }
        }
    }

    inner class PageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val titleView: TextView = itemView.findViewById(R.id.page_title)
        val summaryView: TextView = itemView.findViewById<TextView>(R.id.summary).apply {
            COUIChangeTextUtil.adaptFontSize(this, 4)
        }
    }

    private fun setPagerCallback(indicator: COUIPageIndicator) {
        // Needs the fragment's view, so it may only run once that view exists, as it does from
        // onViewCreated. Each paging event is forwarded unchanged, so the dots follow both drag
        // progress and the settled page.
        view!!.findViewById<ViewPager2>(R.id.view_pager)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator.onPageScrollStateChanged(state)
            }
        })
    }

    companion object {
        private const val TAG = "MultiplePageGuideDialogFragment"
    }
}
