/*
 * Runs the photo-card edit screen. The base card-edit activity handles the shared editing flow,
 * while this subclass binds the photo and caption views, registers the photo picker and keeps the
 * caption editor in step with the keyboard. resetEditPanel and the picker result write into the
 * view model, and the observers set in initObserver render its text and photo through showText and
 * showPhoto. The first tap on the photo row asks for consent in a dialog stored through
 * PreloadUtils before the picker opens. A decor-view insets listener swaps between the shown
 * caption and an edit field placed above the keyboard.
 */
package com.coloros.shortcuts.cardedit.photocard

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ShortcutConstants as Dimensions
import app.cardedit.LimitInputTextAnimator
import app.cardedit.PhotoCardEditViewModel
import app.cardedit.binding.CardEditBinding
import app.ui.ContextUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.basecard.BaseCardResources
import com.coloros.shortcuts.baseui.BaseUiAnimResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.privacydialog.CenterDialogBuilder
import com.coloros.shortcuts.carddata.CardStringResources
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardedit.BaseCardEditActivity
import com.coloros.shortcuts.cardedit.DrawableIds
import com.coloros.shortcuts.cardedit.ImagePickContract
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.ViewIds
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.coloros.shortcuts.R.style as StyleRes

class PhotoCardEditActivity : BaseCardEditActivity<PhotoCardEditViewModel, CardEditBinding>() {
    companion object {
        private const val TAG = "PhotoCardEditActivity"
    }

    /**
     * Set in onCreate by registerPhotoPicker and unregistered in onDestroy. While it is null, the
     * ?. launches do nothing.
     */
    private var photoPickerLauncher: ActivityResultLauncher<String>? = null
    private var textLimitHelper: LimitInputTextAnimator? = null
    /**
     * Last keyboard state seen by the insets listener. Together with imeBottom, it lets repeated
     * insets with the same visibility and height pass through untouched.
     */
    private var imeVisible = false
    private var imeBottom = 0

    override fun refreshWindowLayout() {
        // Android V 适配window inset
        if (ShortcutVersionUtils.isAndroidVOrLater() && baseContext.applicationInfo.targetSdkVersion >= 35) {
            LogUtils.logDebug(TAG, "PhotoCardEditActivity is sdk 35")
            ViewCompat.setOnApplyWindowInsetsListener(requireNotNull(dataBinding.bottomAddButton).rootLayout) { view, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(0, 0, 0, systemBars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun getLayoutId(): Int = LayoutIds.activity_photo_card_edit

    override fun createViewHolder(): ViewHolder {
        val buttons = requireNotNull(dataBinding.bottomAddButton)
        return ViewHolder(
            rootLayout = dataBinding.containerLayout,
            scrollView = dataBinding.scrollView,
            textColorView = dataBinding.csvTextColor,
            bgColorView = dataBinding.csvBgColor,
            viewPager = dataBinding.photoCardImageCv,
            addToLauncherButton = buttons.addToDesktopButton,
            addToMineButton = buttons.addToMineButton,
            saveCard = buttons.saveCardButton,
            bottomAddParent = buttons.bottomAddParent,
        )
    }

    override fun resetEditPanel(cardOption: CardOption) {
        super.resetEditPanel(cardOption)
        LogUtils.logDebug(TAG, "resetEditPanel")
        // Only photo-card options change this panel; any other option stops after the base reset.
        if (cardOption !is CardOption.PhotoCard) return
        when (cardOption.templateType) {
            // Template 40001 collapses the caption if it is showing, while 40002 and 40003 reveal
            // it; any other value leaves its visibility as it is.
            40001 -> {
                // 当前显示了文字编辑, 需要收起动画
                if (dataBinding.ltiTextShow.visibility == View.VISIBLE) {
                    textLimitHelper?.startCollapse()
                }
            }
            40002, 40003 -> {
                //  当前已经收起文字编辑, 需要展开动画
                if (dataBinding.ltiTextShow.visibility == View.GONE) {
                    dataBinding.ltiTextShow.visibility = View.VISIBLE
                    textLimitHelper?.startExpandOnLayout()
                }
            }
        }
        // The option's image and text are handed to the view model; initObserver's observers
        // render those LiveData values through showPhoto and showText.
        viewModel.setPhotoUri(cardOption.imageSrc)
        viewModel.setText(cardOption.text)
    }

    override fun getViewModelClass(): Class<PhotoCardEditViewModel> =
        PhotoCardEditViewModel::class.java

    override fun getPageName(): String = getString(CardStringResources.photo_series)

    override fun initObserver() {
        super.initObserver()

        observeLiveData(viewModel.textLiveData) {
            LogUtils.logDebug(TAG, "observe currentText:${it.isEmpty()}")
            showText(it)
        }

        observeLiveData(viewModel.photoUriLiveData) {
            LogUtils.logDebug(TAG, "observe currentPhotoPath:${it.isEmpty()}")
            showPhoto(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Changes reported by the shown caption's afterChangeListener are passed to the view model
        // through changeText.
        dataBinding.ltiTextShow.afterChangeListener = { text ->
            viewModel.changeText(text)
        }
        textLimitHelper = LimitInputTextAnimator(dataBinding.ltiTextShow)

        // Picker registration happens here in onCreate because registerForActivityResult must be
        // called before the activity is started.
        setupInsetsListener()
        setupPhotoCard()
    }

    /**
     * 隐私弹框
     */
    private fun createPrivacyDialog(): COUIAlertDialogBuilder {
        return CenterDialogBuilder(this, StyleRes.DefaultBottomSheetDialog)
            .setTitle(getString(BaseUiStringResources.agree_function_title))
            .setContent(getString(BaseUiStringResources.agree_function_content_picture))
            .setDetail(ContextUtils.createPolicyText(this))
            .setPositiveButton(getString(BaseUiStringResources.short_cut_privacy_dialog_positive)) { _, _ ->
                LogUtils.logInfo(
                    TAG,
                    "getDialog: agree to grant media data permission"
                )
                // Consent is stored first, so later taps on the photo row skip this dialog and
                // launch the picker directly.
                PreloadUtils.setAgreeFunction64(true)
                // Launches the picker with the same push-up enter animation used when consent was
                // already given.
                photoPickerLauncher?.launch("")
                overridePendingTransition(
                    BaseUiAnimResources.push_up_activity_enter_animation, BaseUiAnimResources.not_move_animation
                )
            }
            .setNegativeButton(getString(BaseUiStringResources.statement_disagree)) { _, _ ->
                LogUtils.logInfo(
                    TAG,
                    "getDialog: refuse grant media data permission!"
                )
            }
            .build()
    }

    /**
     * 设置照片卡片
     */
    private fun setupPhotoCard() {
        // 注册photo picker
        registerPhotoPicker()

        // 设置照片选择布局的卡片背景
        COUICardListHelper.setItemCardBackground(dataBinding.photoCardSelectLayout, 4)

        // 设置照片选择布局的点击事件
        dataBinding.photoCardSelectLayout.setOnClickListener {
            // Without stored consent, the dialog is shown instead of the picker. Refusing only
            // logs, so the next tap asks again.
            if (!PreloadUtils.isAgreeFunction64()) {
                LogUtils.logDebug(TAG, "show mediaGrantDialog FunctionDialog")
                createPrivacyDialog().run {
                    // The dialog cannot be cancelled the default way. The key listener dismisses
                    // it on back-key release and returns false, so the key event is not consumed.
                    setCancelable(false)
                    setOnKeyListener { dialog, keyCode, event ->
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                            LogUtils.logDebug(TAG, "onBack pressed, refuse use media")
                            dialog.dismiss()
                        }
                        false
                    }
                    show()
                }
            } else {
                photoPickerLauncher?.launch("")
                overridePendingTransition(
                    BaseUiAnimResources.push_up_activity_enter_animation, BaseUiAnimResources.not_move_animation
                )
            }
        }
    }

    /**
     * 注册photo picker
     */
    private fun registerPhotoPicker() {
        photoPickerLauncher = registerForActivityResult(ImagePickContract()) { uri ->
            LogUtils.logDebug(TAG, "startToPhoto result:${uri.isNullOrEmpty()}")
            // A null or empty result is ignored; otherwise the URI is passed both to setPhotoUri
            // and, with this activity, to changePhotoPath.
            uri?.takeUnless { it.isEmpty() }?.let {
                viewModel.setPhotoUri(it)
                viewModel.changePhotoPath(it, this)
            }
        }
    }

    private fun showText(text: String) {
        LogUtils.logDebug(TAG, "setText txt:${text.isEmpty()}")
        // The edit field and the shown caption get the same text, so whichever one is visible
        // shows the current value.
        dataBinding.ltiTextEdit.text = text
        dataBinding.ltiTextShow.text = text
    }

    private fun showPhoto(path: String) {
        LogUtils.logDebug(TAG, "setImageBitmap photoPath:${path.isEmpty()}")
        val imageView = dataBinding.photoCardSelectIv
        // Loads the path into photoCardSelectIv with rounded corners, giving
        // default_bg_photo_card1 as the default drawable; an empty path is passed on unchanged.
        ImageUtils.loadRoundedImage(
            this, path, imageView, Dimensions.DimenSizes.size8, 2,
            DrawableIds.default_bg_photo_card1
        )
    }

    private fun setupInsetsListener() {
        window.decorView.setOnApplyWindowInsetsListener { v, insets ->
            val imeVisible = insets.isVisible(WindowInsets.Type.ime())
            val imeHeight = insets.getInsets(WindowInsets.Type.ime()).bottom
            LogUtils.logDebug(TAG, "init insets height ime: $imeHeight")
            // Insets arrive many times. When visibility and height match the last call, the
            // handler only forwards them, so the edit field's text, cursor and layout are not
            // reset while typing.
            if (this.imeVisible == imeVisible && imeHeight == imeBottom) return@setOnApplyWindowInsetsListener v.onApplyWindowInsets(
                insets
            )
            this.imeVisible = imeVisible
            this.imeBottom = imeHeight
            // When the keyboard is shown, the edit container appears with the current caption and
            // the cursor at its end.
            if (imeVisible) {
                dataBinding.clTextEdit.visibility = View.VISIBLE
                dataBinding.clTextEdit.requestFocus()
                dataBinding.ltiTextEdit.setEditState(true)
                dataBinding.ltiTextEdit.text = dataBinding.ltiTextShow.text
                dataBinding.ltiTextEdit
                    .setCustomSelection(dataBinding.ltiTextShow.text.length)
                // New layout params pin the edit field to the bottom of cl_text_edit, with a
                // bottom margin equal to the keyboard height and 16 dp at each side; an 800 px
                // keyboard lifts it 800 px.
                val lp = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.bottomMargin = imeBottom
                lp.marginStart = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
                lp.marginEnd = ResourceUtil.getDimenPixelOffset(BaseCardResources.dp_16)
                lp.bottomToBottom = ViewIds.cl_text_edit
                dataBinding.ltiTextEdit.layoutParams = lp
            } else {
                // When the keyboard is hidden, the container is hidden and the edited text is
                // copied back to the shown caption, with the cursor at the start.
                dataBinding.clTextEdit.visibility = View.GONE
                dataBinding.ltiTextShow.text = dataBinding.ltiTextEdit.text
                dataBinding.ltiTextShow.setCustomSelection(0)
            }
            // Forwarding to the view's default handling keeps normal decor-view inset processing
            // in both branches.
            v.onApplyWindowInsets(insets)
        }
    }

    override fun onDestroy() {
        // Releases the picker registration and stops any running caption animation before the base
        // teardown.
        photoPickerLauncher?.unregister()
        textLimitHelper?.cancelAnimation()
        super.onDestroy()
    }
}
