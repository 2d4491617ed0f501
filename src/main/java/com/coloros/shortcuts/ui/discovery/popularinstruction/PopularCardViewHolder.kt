/*
 * Binds one ranked popular-instruction card and wires its two click targets. bind casts the model
 * to InstructionCardModel and fills in the title, description and rank. It then sets two
 * listeners. The add view calls ShortcutAdder.addShortcut, and the callback plays the add-result
 * animation; on success it also logs an add event and shows a snackbar whose action opens
 * MainActivity on the matching tab. The card itself opens the detail panel and logs a click event.
 * Both listeners are set again on every bind, so a recycled holder acts on the model it was last
 * bound to.
 */
package com.coloros.shortcuts.ui.discovery.popularinstruction

import android.content.Intent
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemPopularBinding
import com.coloros.shortcuts.framework.model.DiscoveryModel
import com.coloros.shortcuts.framework.model.InstructionCardModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.ShortcutAdder
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.ActivityUtils
import com.coloros.shortcuts.utils.EventTracker
import logging.Logger
import com.coloros.shortcuts.utils.callback.AddShortcutCallback
import com.coloros.shortcuts.widget.CardViewHelper
import com.coloros.shortcuts.widget.ShortcutAddView
import com.garberex.appcompat.widget.COUISnackBar

open class PopularCardViewHolder(
    adapter: MultiTypeAdapter,
    binding: ItemPopularBinding
) : BaseViewHolder<ItemPopularBinding>(adapter, binding) {

    init {
        // Runs once per holder, not once per bind. The helper is given the card view, and the
        // returned object is not kept.
        CardViewHelper(mDataBinding.card)
    }

    override fun bind(model: DiscoveryModel, rank: Int) {
        super.bind(model, rank)

        //当前模型
        (model as InstructionCardModel).let { cardModel ->
            //标题
            val title = cardModel.name
            mDataBinding.tvTitle.text = title

            //描述
            mDataBinding.tvDes.text = cardModel.description

            //设置排名数字
            mDataBinding.rankText.text = rank.toString()

            Logger.d("PopularCardViewHolder", "${this.hashCode()} $rank")

            // Ranks up to 3 show a medal image instead of the number. For example, rank 2 hides
            // rankText, loads rank_two and shows rankIcon, while rank 7 hides the icon and shows
            // the text "7".
            if (rank <= 3) {
                mDataBinding.rankText.visibility = View.GONE
                when(rank){
                    1 -> mDataBinding.rankIcon.setImageResource(R.drawable.rank_one)
                    2 -> mDataBinding.rankIcon.setImageResource(R.drawable.rank_two)
                    3 -> mDataBinding.rankIcon.setImageResource(R.drawable.rank_three)
                }
                mDataBinding.rankIcon.visibility = View.VISIBLE
            } else {
                // Each branch sets both visibilities because a recycled holder may still show
                // whichever view its previous rank used.
                mDataBinding.rankIcon.visibility = View.GONE
                mDataBinding.rankText.visibility = View.VISIBLE
            }

            //点击收藏
            mDataBinding.shortcutAddView.setOnClickListener {
                // The adapter's context is used here. The callback decides which result the add
                // view animates and which message follows.
                ShortcutAdder.addShortcut(mAdapter.context, cardModel, object : AddShortcutCallback {

                    override fun onSuccess() {
                        // Only non-null fields go into the event map, so missing values are left
                        // out rather than stored as keys.
                        val map = HashMap<String, String>()
                        title?.let { map["name"] = it }
                        cardModel.fromType?.let { map["from_type"] = it }
                        cardModel.fromTitle?.let { map["from_title"] = it }
                        EventTracker.track("event_storeshortcut_add", map)

                        //成功回调
                        mDataBinding.shortcutAddView.showAddResult(true,
                            object : ShortcutAddView.AnimationEndListener {
                                // Runs after the success animation finishes, so the snackbar
                                // appears only once the animation is over.
                                override fun onAnimationEnd() {
                                    // Any exception thrown while building or showing the snackbar
                                    // is logged as a warning and does not leave this callback.
                                    try {
                                        // The snackbar is anchored to this item's root view. The
                                        // text passed here is set again per type below.
                                        val snackbar = COUISnackBar.make(
                                            mDataBinding.root,
                                            mAdapter.context.getString(R.string.had_add_snackbar),
                                            SNACKBAR_DURATION,
                                        )
                                        // Only the two known types get an action. Any other type
                                        // still shows the snackbar, with the default text and no
                                        // action.
                                        when (cardModel.type) {
                                            //场景
                                            INSTRUCTION_CARD_TYPE_SCENE -> {
                                                snackbar.let {
                                                    it.contentText = mAdapter.context.getString(R.string.had_add_snackbar)
                                                    it.setOnAction(
                                                        R.string.go_view
                                                    ) {
                                                        val intent = Intent(
                                                            mAdapter.context,
                                                            MainActivity::class.java
                                                        ).apply {
                                                            // This extra tells MainActivity which tab to open;
                                                            // scene cards use TAB_INDEX_SCENE.
                                                            this.putExtra(DISCOVER_TAB_LABEL_KEY, TAB_INDEX_SCENE)
                                                        }
                                                        ActivityUtils.startActivity(mAdapter.context, intent, false)
                                                    }
                                                }
                                            }
                                            //自动化
                                            INSTRUCTION_CARD_TYPE_AUTO -> {
                                                snackbar.let {
                                                    it.contentText = mAdapter.context.getString(R.string.had_add_auto_snackbar)
                                                    it.setOnAction(
                                                        R.string.go_view
                                                    ) {
                                                        val intent = Intent(
                                                            mAdapter.context,
                                                            MainActivity::class.java
                                                        ).apply {
                                                            // Same as the scene action, but it targets
                                                            // TAB_INDEX_AUTO.
                                                            this.putExtra(DISCOVER_TAB_LABEL_KEY, TAB_INDEX_AUTO)
                                                        }
                                                        ActivityUtils.startActivity(mAdapter.context, intent, false)
                                                    }
                                                }
                                            }
                                        }

                                        snackbar.show()
                                    } catch (e: Exception) {
                                        Logger.w("PopularCardViewHolder", "addShortcut onAnimationEnd error ${e.message}")
                                    }
                                }
                            }
                        )
                        Logger.d("PopularCardViewHolder", "onSuccess")
                    }

                    // The failure code goes to AddFailureListener, which chooses the toast text
                    // when the failure animation ends.
                    override fun onFailure(code: Int) {

                        Logger.d("PopularCardViewHolder", "onFailure")
                        //失败回调
                        mDataBinding.shortcutAddView.showAddResult(false, AddFailureListener(code))
                    }

                    // Cancelling only logs; the add view plays no result animation.
                    override fun onCancel() {
                        Logger.d("PopularCardViewHolder", "onCancel")
                    }
                })
            }

            //点击详情
            mDataBinding.card.setOnClickListener {
                (mAdapter.context as BasePanelActivity<*, *>).showPanel(cardModel)

                // The line above casts the adapter's context to BasePanelActivity, so this holder
                // needs its adapter to use such an activity. This map has the same optional keys
                // as the add event.
                val map = HashMap<String, String>()
                //快捷指令标题
                cardModel.name?.let { map["name"] = it }
                //快捷指令类型
                cardModel.fromType?.let { map["from_type"] = it }
                //快捷指令来源
                cardModel.fromTitle?.let { map["from_title"] = it }
                EventTracker.track("event_storeshortcut_click", map)
            }
        }
    }

    /**
     * The type values are compared against cardModel.type. The tab indexes go under target_tab_id
     * in the intent to MainActivity.
     */
    companion object {
        private const val SNACKBAR_DURATION = 2000
        private const val INSTRUCTION_CARD_TYPE_SCENE = 1
        private const val INSTRUCTION_CARD_TYPE_AUTO = 2
        private const val DISCOVER_TAB_LABEL_KEY = "target_tab_id"
        private const val TAB_INDEX_SCENE = 0
        private const val TAB_INDEX_AUTO = 1
    }

}
