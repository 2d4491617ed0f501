/*
 * Trampoline activity that reads card extras from its intent and sends the user to card editing,
 * the main screen, a favorite-card panel or the second sort page. If preload is done and data is
 * cleared with a card id, it opens the editor; otherwise, when preload is done, it asks the view
 * model whether a favorite of that card type exists. If preload is not done, it either warns that
 * data was cleared or opens MainActivity. The result observer chooses between the favorite panel
 * and the sort page. Every route that leaves starts its target with NEW_TASK and CLEAR_TASK, then
 * finishes this page asynchronously.
 */
package com.coloros.shortcuts.ui.prechoice

import android.content.Intent
import android.os.Bundle
import com.coloros.shortcuts.R
import com.coloros.shortcuts.databinding.ActivityPreChoiceCardBinding
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.AppContext
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.utils.ToastUtils

/**
 * PreChoiceCardActivity 根据传入的卡片信息跳转到卡片编辑页、主界面或卡片分类页。
 */
class PreChoiceCardActivity : BasePanelActivity<PreChoiceCardViewModel, ActivityPreChoiceCardBinding>() {

    /**
     * These defaults stay when an extra is missing: card type 0, and -1 for card id and template
     * type.
     */
    private var cardType = 0
    private var widgetCode: String? = null
    private var cardId = -1
    private var templateType = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_pre_choice_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardType = intent.getIntExtra(PARAM_CARD_TYPE, 0)
        widgetCode = intent.getStringExtra(PARAM_WIDGET_CODE)
        cardId = intent.getIntExtra(PARAM_CARD_ID, -1)
        templateType = intent.getIntExtra(PARAM_TEMPLATE_TYPE, -1)
        // With preload done, isClearData true and cardId 5, the editor opens; with cardId -1 the
        // favorite check runs instead.
        if (PreloadUtils.isPreloadDone) {
            if (PreloadUtils.isClearData() && cardId != -1) {
                startCardEdit()
            } else {
                // 检查是否【有】或【无】对应卡片类型的收藏卡
                viewModel.checkFavorite(cardType)
            }
        } else {
            // 非预获取状态：带有 cardId 时提示数据已清除，否则启动主界面
            if (cardId != -1 && !PreloadUtils.isClearData()) {
                showClearDataAndExit()
            } else {
                // Runs when cardId is -1 or data is cleared. All four extras are passed on so
                // MainActivity gets the original request.
                startMainActivity()
            }
        }
        // This is registered on every path. checkFavorite reports through postValue, which reaches
        // the main thread only after this onCreate returns, so the result is not missed.
        observeResult()
    }

    private fun startCardEdit() {
        LogUtils.log(TAG, "PreloadUtils.isClearData = false")
        // Type 3 opens the clock editor and 4 opens the photo editor; any other value, including
        // the default 0, opens the text editor.
        val intentAction = when (cardType) {
            3 -> ACTION_CARD_CLOCK_EDIT
            4 -> ACTION_CARD_PHOTO_EDIT
            else -> ACTION_CARD_TEXT_EDIT
        }
        val intent = Intent().apply {
            // Limits the implicit action intent to this app's own package.
            setPackage(AppContext.context.packageName)
            action = intentAction
            // CLEAR_TASK with NEW_TASK clears the existing task, so the started page becomes its
            // root.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(PARAM_TEMPLATE_TYPE, templateType)
            putExtra(PARAM_WIDGET_CODE, widgetCode)
            putExtra(PARAM_CARD_ID, cardId)
        }
        startActivity(intent)
        finishAsync()
    }

    private fun startMainActivity() {
        Intent(this, MainActivity::class.java).apply {
            // Uses the same extra key that PreChoiceCardToMainContact fills from its input string.
            putExtra("pageStatementIntercept", TAG)
            putExtra(PARAM_CARD_TYPE, cardType)
            putExtra(PARAM_WIDGET_CODE, widgetCode)
            putExtra(PARAM_CARD_ID, cardId)
            putExtra(PARAM_TEMPLATE_TYPE, templateType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
        }
        finishAsync()
    }

    private fun observeResult() {
        // True means a favorite of this card type exists and the panel opens inside this
        // still-running activity. False opens the second sort page and finishes here.
        viewModel.resultLiveData.observe(this) {
            if (it) {
                val bundle = Bundle().apply {
                    putInt(PARAM_CARD_TYPE, cardType)
                    putString(PARAM_WIDGET_CODE, widgetCode)
                }
                showChoiceMyFavoriteCardPanel(bundle)
            } else {
                Intent().apply {
                    setPackage(AppContext.context.packageName)
                    action = ACTION_SECOND_SORT
                    putExtra(PARAM_CARD_TYPE, cardType)
                    putExtra(PARAM_WIDGET_CODE, widgetCode)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(this)
                }
                finishAsync()
            }
        }
    }

    override fun getViewModelClass(): Class<PreChoiceCardViewModel> {
        return PreChoiceCardViewModel::class.java
    }

    private fun showClearDataAndExit() {
        LogUtils.log(TAG, "PreloadUtils.isClearData = true")
        ToastUtils.show(getString(R.string.data_clear))
        Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
        }
        finishAsync()
    }

    // 在主线程上异步结束当前页面
    private fun finishAsync() {
        // Dispatchers.Main queues finish() behind the current main-thread work, so callers inside
        // onCreate return before the activity finishes.
        ShortcutsScope.launch(Dispatchers.Main) {
            finish()
        }
    }

    companion object {
        private const val TAG = "PreChoiceCardActivity"
        /**
         * These keys name both the incoming extras and the extras and bundle passed on.
         */
        private const val PARAM_CARD_TYPE = "cardType"
        private const val PARAM_WIDGET_CODE = "widgetCode"
        private const val PARAM_CARD_ID = "cardId"
        private const val PARAM_TEMPLATE_TYPE = "templateType"
        private const val ACTION_CARD_TEXT_EDIT = "shortcuts.intent.action.starttextcardedit"
        private const val ACTION_CARD_PHOTO_EDIT = "shortcuts.intent.action.startphotocardedit"
        private const val ACTION_CARD_CLOCK_EDIT = "shortcuts.intent.action.startclockcardedit"
        private const val ACTION_SECOND_SORT = "com.colors.shortcuts.action.SecondSortCardActivity"
    }
}
