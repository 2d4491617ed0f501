/*
 * Binds one ShortcutModel to an add card in a MultiTypeAdapter list, showing its name,
 * description, a trigger icon and either one action icon in secondImage or thirdImage when there
 * are several actions. Pressing the add view hands the model and a per-bind ActionCallback to the
 * ShortcutActionListener set from outside. After the add view's animation, that callback shows a
 * toast on failure, or on success a snackbar linking to the new shortcut, while add statistics are
 * reported in the background. Tapping the card opens the detail panel through the hosting
 * BasePanelActivity. The card gets a fixed size from cardSizeEntity at construction, or is made
 * square after layout when no size is given.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import android.content.Intent
import android.view.View
import app.binding.ShortcutAddCardBinding as ShortcutCardBinding
import app.content.PressFeedbackHelper
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutActionListener
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.shortcut.callback.ActionCallback
import app.ui.ContextUtils
import app.ui.SnackBarUtils
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.baseui.R as BaseUiR
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.utils.IconLayoutUtils
import com.coloros.shortcuts.widget.ShortcutAddView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.LinkedHashMap

class AllAutoShortcutsViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: ShortcutCardBinding,
    private val activity: MainActivity?,
    private val cardSizeEntity: CardSizeEntity?
) :
    BaseViewHolder(dataBinding.root) {

    /**
     * Set after construction through setListener; while it is null, add clicks are ignored.
     */
    private var listener: ShortcutActionListener? = null

    init {
        PressFeedbackHelper(itemView)
        // Mutates the existing layout params in place, so the size applies from the first layout;
        // without an entity, onBindView fixes the size later through updateCardSize.
        cardSizeEntity?.let { cardSizeEntity ->
            dataBinding.cardView.layoutParams.apply {
                width = cardSizeEntity.width
                height = cardSizeEntity.height
                LogUtils.logDebug(
                    TAG,
                    "mCardSizeEntity height = $height".plus(", width = $width")
                )
            }
        }
    }

    fun setListener(listener: ShortcutActionListener?) {
        this.listener = listener
    }

    override fun onBindView(viewType: BaseAdapterViewType, position: Int) {
        super.onBindView(viewType, position)
        // Precondition: only ShortcutModel items are bound here. The cast throws
        // ClassCastException for anything else, and it smart-casts viewType for the rest of the
        // method.
        viewType as ShortcutModel
        val name = viewType.name

        // initialize callback
        val actionCallback: ActionCallback = object : ActionCallback {
            // Failure path: plays the add view's animation with false, then picks the toast by the
            // flag, showing the failure message when the network is available and the no-network
            // message otherwise.
            override fun onResult(isNetworkAvailable: Boolean) {
                LogUtils.logDebug(TAG, "onFailure")
                dataBinding.addView.dispatchAnimation(false, object : ShortcutAddView.CallBack {
                    override fun onAnimationEnd() {
                        if (isNetworkAvailable) {
                            ToastUtils.showToastResource(R.string.add_shortcut_failure)
                        } else {
                            ToastUtils.showToastResource(R.string.no_network)
                        }
                    }
                })
            }

            // Success path: reports statistics first, then plays the animation with true. Once the
            // animation ends it shows a snackbar whose action opens MainActivity, with shortcutId
            // and tableId 2 passed through EncryptionUtil.putEncryptExtra.
            override fun onProgress(shortcutId: Int) {
                reportShortcutAddInfos(name, viewType)
                dataBinding.addView.dispatchAnimation(true, object : ShortcutAddView.CallBack {
                    override fun onAnimationEnd() {
                        try {
                            // Anchors to the activity's coordinator layout, or to the card root
                            // when activity is null or that call returns null.
                            val anchorView = activity?.getCoordinatorLayout() ?: dataBinding.root
                            SnackBarUtils.showSnackBar(
                                anchorView,
                                R.string.had_add_auto_shortcut,
                                BaseUiStringResources.check,
                                { view: View? ->
                                val intent = Intent(
                                    adapter.context,
                                    MainActivity::class.java
                                )
                                EncryptionUtil.putEncryptExtra(
                                    intent,
                                    tableId = 2,
                                    shortcutId = shortcutId
                                )
                                ContextUtils.startActivityWithModal(
                                    adapter.context,
                                    intent,
                                    false
                                )
                            })
                        } catch (t: Throwable) {
                            // Any error while showing the snackbar is logged and dropped, so the
                            // animation callback does not throw.
                            LogUtils.logError(TAG, "onBindView onAnimationEnd error ${t.message}")
                        }
                    }
                })
                LogUtils.logDebug(TAG, "onSuccess")
            }

            override fun onCancel() {
                LogUtils.logDebug(TAG, "onCancel")
            }
        }
        with(dataBinding) {
            descriptionText.text = name
            labelText.text = viewType.desc
            IconLayoutUtils.adjustIconLayout(iconImage, secondImage, thirdImage)
            // Every trigger icon id is loaded into the same iconImage, with the default shortcut
            // drawable as both the placeholder and the error image.
            viewType.getTriggerResIds().forEach { resId: Int ->
                ImageUtils.loadImage(
                    adapter.context,
                    resId,
                    iconImage,
                    R.drawable.shortcut_default_src,
                    R.drawable.shortcut_default_src
                )
            }

            viewType.getResIds().apply {
                // With more than one action id, secondImage is hidden, thirdImage is shown and
                // nothing is loaded here. With exactly one id, that id is loaded into secondImage.
                // With none, secondImage is shown and nothing is loaded.
                if (size > 1) {
                    secondImage.visibility = View.GONE
                    thirdImage.visibility = View.VISIBLE
                } else {
                    secondImage.visibility = View.VISIBLE
                    thirdImage.visibility = View.GONE
                    forEach { resId: Int ->
                        ImageUtils.loadImage(
                            adapter.context,
                            resId,
                            secondImage,
                            R.drawable.shortcut_default_src,
                            R.drawable.shortcut_default_src
                        )
                    }
                }
            }

            // Listeners are replaced on each bind, so a recycled holder acts on the model bound
            // last.
            addView.setOnClickListener { v: View ->
                onAddClick(viewType, actionCallback, v)
            }

            cardView.setOnClickListener { v: View ->
                onCardClick(viewType, v)
            }
        }
        // Runs only when no cardSizeEntity was given; post defers updateCardSize so it reads the
        // card's laid-out size rather than zero.
        cardSizeEntity ?: dataBinding.cardView.post {
            updateCardSize()
        }
    }

    private fun updateCardSize() {
        val originalHeight = dataBinding.cardView.height
        val originalWidth = dataBinding.cardView.width
        LogUtils.logDebug(TAG, "height = $originalHeight".plus(" width = $originalWidth"))
        // Makes the card square using its width; for example, a card 300 wide and 280 high gets
        // both sides set to 300. Nothing changes when the sides are already equal, or when either
        // side is 0 as before layout.
        if (originalHeight != originalWidth) {
            if (originalWidth != 0 && originalHeight != 0) {
                dataBinding.cardView.layoutParams = dataBinding.cardView.layoutParams?.apply {
                    height = originalWidth
                    width = originalWidth
                    LogUtils.logDebug(
                        TAG,
                        "it height = $originalWidth".plus(" it width = $originalWidth")
                    )
                }
            }
        }
    }

    private fun onAddClick(shortcut: ShortcutModel, actionCallback: ActionCallback, v: View) {
        // ClickUtils.isFastClick filters repeated taps; with no listener set, a tap does nothing.
        if (ClickUtils.isFastClick(v).not()) {
            listener?.onShortcutAction(shortcut, actionCallback)
        }
    }

    /**
     * Requires the adapter's context to be a BasePanelActivity, since the cast throws otherwise;
     * fast repeated taps return before the panel opens or anything is reported.
     */
    private fun onCardClick(viewType: ShortcutModel, v: View) {
        if (ClickUtils.isFastClick(v)) return
        (adapter.context as BasePanelActivity<*, *>).showShortcutDetailPanel(viewType)
        val map: MutableMap<String, String> = HashMap()
        // Only non-null fields are put in the map, so missing values are left out of the report
        // rather than sent as empty strings.
        viewType.name?.let { map["name"] = it }
        viewType.fromType?.let { map["from_type"] = it }
        viewType.fromTitle?.let { map["from_title"] = it }
        StatisticsUtils.reportCommon("event_storeshortcut_click", map)
    }

    private fun reportShortcutAddInfos(shortcutName: String?, shortcutModel: ShortcutModel) {
        // Runs on Dispatchers.Default in ShortcutsScope, off the UI thread, and does the shortcut
        // building and trigger and action reports there; the caller in onProgress does not wait
        // for it.
        ShortcutsScope.launch(Dispatchers.Default) {
            // LinkedHashMap keeps insertion order, so the joined param lists the values in the
            // order they are put here.
            val map: MutableMap<String, String> = LinkedHashMap()
            map["from_type"] = StatisticsUtils.nullToEmpty(shortcutModel.fromType)
            map["from_title"] = StatisticsUtils.nullToEmpty(shortcutModel.fromTitle)
            map["type"] = "" + shortcutModel.type
            // buildShortcut may return null; the trigger and action entries then become empty
            // strings through nullToEmpty.
            val shortcut = AddShortcutHelper.buildShortcut(shortcutModel)
            map["triggers"] = StatisticsUtils.nullToEmpty(shortcut?.triggersInfoReport())
            map["actions"] = StatisticsUtils.nullToEmpty(shortcut?.tasksInfoReport())
            map["desc"] = ""
            map["preset"] = "1"
            map["operation"] = "0"
            // Unlike the other entries, this one is not passed through nullToEmpty: when shortcut
            // is null, "" + null yields the text "null".
            map["id_from_server"] = "" + (shortcut?.idFromServer)
            map["add_to"] = ""
            map["add_to_launcher_result"] = ""
            map["name"] = StatisticsUtils.nullToEmpty(shortcutName)
            val paramMap: MutableMap<String, String> = HashMap()
            // All entries are joined into one value under the single key param, with $$ passed to
            // joinValues as the separator.
            paramMap["param"] = StatisticsUtils.joinValues(map, "$\$")
            StatisticsUtils.reportCommon("event_storeshortcut_add_infos", paramMap)
        }
    }

    companion object {
        private const val TAG = "AllAutoShortcutsViewHolder"
    }
}
