/*
 * Drives a paged card editor: it loads one card per page, fills in default text, background and
 * photo time, and publishes each card through LiveData so the pages and the edit panel can draw
 * it. fragmentPosition is the shared index into the cards list, the registered preview views and
 * windows, and cardLiveDataList, so all of these must stay in page order. initViewModule has to
 * run first. After that, onPageSelected, the colour setters, initJumpToPreviewParam and saveToMy
 * all act on the card of the current page. Snapshots are taken from the preview view registered
 * for that page and passed to CardRepo together with the card.
 */
package com.coloros.shortcuts.cardedit

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.disk.CacheRegistry
import app.card.util.CardStatistics
import app.card.util.CardTypeMapper
import com.coloros.shortcuts.base.utils.BitmapUtils
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.carddata.repo.SourceCardRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.coloros.shortcuts.cardedit.StringIds
import java.util.Date

/**
 * Base for card editors of one kind; the subclass supplies the fallback template id, the card name
 * and the option used when a loaded card has none.
 */
abstract class BaseCardEditViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "BaseCardEditViewModel"
        private const val TAG_SNAPSHOT = "preview_card"
        private const val OPTION_MODIFY = 10086
        private const val DEFAULT_PHOTO_TEXT_TIME_PATTERN = "yyyy:MM:dd HH:mm:ss"
    }

    /**
     * Stays null until initJumpToPreviewParam finds a card at the current position.
     */
    var jumpToPreviewParam: JumpToCardPreviewParam? = null
        private set

    //这一页的位置
    var fragmentPosition = 0
    var previewName: String? = null
    /**
     * Built by initJumpToPreviewParam as a new Card that shares the current page's cardOption
     * object, so changes to its option also change the page's card.
     */
    var currentCard: Card? = null
        private set

    /**
     * initViewModule sizes this to the number of card ids plus one, so every loaded page index has
     * an entry.
     */
    val cardLiveDataList: MutableList<MutableLiveData<BaseCard>> = mutableListOf()

    //每一页的整个页面内容
    private val viewGroups: MutableList<ViewGroup> = mutableListOf()

    //每一页的window
    private val windows: MutableList<Window> = mutableListOf()

    //当前页的背景色
    val backgroundColorLiveData: MutableLiveData<GradientColor> = MutableLiveData()

    //当前页的字体色
    val textColorLiveData: MutableLiveData<String?> = MutableLiveData()

    //底部按钮可用状态
    val bottomButtonEnabledLiveData: MutableLiveData<Boolean> = MutableLiveData()

    val cardOptionLiveData: MutableLiveData<CardOption> = MutableLiveData()

    /**
     * Filled on the main thread in load order, so the index of a card here equals its page index.
     */
    protected val cards: MutableList<BaseCard> = mutableListOf()

    /**
     * Used when the template list has no entry for a page index.
     */
    abstract fun getDefaultTemplateId(): Int

    abstract fun getCardName(): String

    /**
     * Called only for cards whose cardOption is null after loading.
     */
    abstract fun createDefaultOption(): CardOption

    /**
     * Returns null when no view group or child is registered for the current page, or when no
     * window is registered for it; otherwise returns the rendered view with rounded corners.
     */
    private suspend fun getSnapshotFromView(): Bitmap? {
        val viewGroup = viewGroups.getOrNull(fragmentPosition)
        val view = viewGroup?.getChildAt(0)
        if (view == null) {
            return null
        }
        val window = windows.getOrNull(fragmentPosition)
        val bitmap = window?.let { BitmapUtils.getBitmapFromView(view, it) }
        return bitmap?.run { BitmapUtils.roundBitmapCorners(this) }
    }

    /**
     * Puts the placeholder string into empty text of photo and timed photo options so that a saved
     * or previewed card never carries blank text; other option types are left unchanged.
     */
    private fun saveEmptyCardInputContent(baseCard: BaseCard) {
        when (baseCard.cardOption) {
            is CardOption.PhotoCard -> {
                LogUtils2.logDebug(TAG, "saveEmptyCardInputContent PersonalPhotoOption:${(baseCard.cardOption as CardOption.PhotoCard).text}")
                val text = (baseCard.cardOption as CardOption.PhotoCard).text
                (baseCard.cardOption as CardOption.PhotoCard).text = text.ifEmpty { ResourceUtil.getStringFromAny(R.string.input_card_text_empty_content) }
            }
            is CardOption.TimedPhotoCard -> {
                LogUtils2.logDebug(TAG, "saveEmptyCardInputContent PersonalTextOption:${(baseCard.cardOption as CardOption.TimedPhotoCard).text}")
                val text = (baseCard.cardOption as CardOption.TimedPhotoCard).text
                (baseCard.cardOption as CardOption.TimedPhotoCard).text = text.ifEmpty { ResourceUtil.getStringFromAny(R.string.input_card_text_empty_content) }
            }
        }
    }

    /**
     * Rewrites http/https background sources to their cached file path. The cache key is the card
     * type name followed by the template type. Timed photo cards are rewritten only for template
     * 50001. Their hint is then set to backgroundSrc in every case, and getBitmapFromView later
     * reads the hint as the background image path.
     */
    private fun setDefaultCardBg(baseCard: BaseCard) {
        when (baseCard.cardOption) {
            is CardOption.PhotoCard -> {
                val isImageSrcUrl = FileUtils.isHttpUrl((baseCard.cardOption as CardOption.PhotoCard).imageSrc)
                LogUtils2.logDebug(TAG, "setDefaultCardBg PersonalPhotoOption:$isImageSrcUrl")
                // 如果imageSrc是http/https，则换成缓存中的图片路径
                if (isImageSrcUrl) {
                    (baseCard.cardOption as CardOption.PhotoCard).imageSrc = FileUtils.getImageCachePathByUrl(
                        CardTypeMapper.getCardTypeName(baseCard.cardOption!!.cardType) + baseCard.cardOption!!.templateType,
                        (baseCard.cardOption as CardOption.PhotoCard).imageSrc,
                        CacheRegistry.cardCache
                    )
                }
            }
            is CardOption.TimedPhotoCard -> {
                val isImageSrcUrl = FileUtils.isHttpUrl((baseCard.cardOption as CardOption.TimedPhotoCard).backgroundSrc)
                LogUtils2.logDebug(TAG, "setDefaultCardBg PersonalTextOption:$isImageSrcUrl")
                // 如果backgroundSrc是http/https，则换成缓存中的图片路径
                if (baseCard.cardOption!!.templateType == 50001 && isImageSrcUrl) {
                    (baseCard.cardOption as CardOption.TimedPhotoCard).backgroundSrc = FileUtils.getImageCachePathByUrl(
                        CardTypeMapper.getCardTypeName(baseCard.cardOption!!.cardType) + baseCard.cardOption!!.templateType,
                        (baseCard.cardOption as CardOption.TimedPhotoCard).backgroundSrc,
                        CacheRegistry.cardCache
                    )
                }
                (baseCard.cardOption as CardOption.TimedPhotoCard).hint = (baseCard.cardOption as CardOption.TimedPhotoCard).backgroundSrc
            }
        }
        // Runs for every option type and copies background into highlightBackground and textColor
        // into footer.
        baseCard.cardOption?.let {
            it.highlightBackground = it.background
            it.footer = it.textColor
        }
    }

    /**
     * Fills empty text with a per-template default: 40002 and 40003 for photo cards, 50001 to
     * 50003 for timed photo cards. Any other template keeps an empty string.
     */
    private fun setDefaultCardInputContent(baseCard: BaseCard) {
        when (baseCard.cardOption) {
            is CardOption.PhotoCard -> {
                LogUtils2.logDebug(TAG, "setDefaultCardInputContent PersonalPhotoOption:${(baseCard.cardOption as CardOption.PhotoCard).text}")
                val text = (baseCard.cardOption as CardOption.PhotoCard).text
                // 文案为空时加载默认文案
                (baseCard.cardOption as CardOption.PhotoCard).text = if (text.isNotEmpty()) {
                    text
                } else {
                    when (baseCard.cardOption?.templateType) {
                        40002 -> ResourceUtil.getStringFromAny(R.string.photo_card_default_text1)
                        40003 -> ResourceUtil.getStringFromAny(R.string.photo_card_default_text2)
                        else -> {
                            ""
                        }
                    }
                }
            }

            is CardOption.TimedPhotoCard -> {
                LogUtils2.logDebug(TAG, "setDefaultCardInputContent PersonalTextOption:${(baseCard.cardOption as CardOption.TimedPhotoCard).text}")
                val text = (baseCard.cardOption as CardOption.TimedPhotoCard).text
                // 文案为空时加载默认文案
                (baseCard.cardOption as CardOption.TimedPhotoCard).text = if (text.isNotEmpty()) {
                    text
                } else {
                    when (baseCard.cardOption?.templateType) {
                        50001 -> ResourceUtil.getStringFromAny(R.string.card_text1_hint)
                        50002 -> ResourceUtil.getStringFromAny(R.string.card_text2_hint)
                        50003 -> ResourceUtil.getStringFromAny(R.string.card_text3_hint)
                        else -> {
                            ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills an empty photoTime with the current time in the colon-separated
     * DEFAULT_PHOTO_TEXT_TIME_PATTERN; a photoTime that is already set is kept.
     */
    private fun setDefaultPhotoTime(baseCard: BaseCard) {
        when (baseCard.cardOption) {
            is CardOption.PhotoCard -> {
                LogUtils2.logDebug(TAG, "setDefaultPhotoTime PersonalPhotoOption:${(baseCard.cardOption as CardOption.PhotoCard).photoTime}")
                if (TextUtils.isEmpty((baseCard.cardOption as CardOption.PhotoCard).photoTime)) {
                    (baseCard.cardOption as CardOption.PhotoCard).photoTime =
                        TimeUtils.formatDate(Date(System.currentTimeMillis()), DEFAULT_PHOTO_TEXT_TIME_PATTERN)
                }
            }
            is CardOption.TimedPhotoCard -> {
                LogUtils2.logDebug(TAG, "setDefaultPhotoTime PersonalPhotoOption:${(baseCard.cardOption as CardOption.TimedPhotoCard).photoTime}")
                if (TextUtils.isEmpty((baseCard.cardOption as CardOption.TimedPhotoCard).photoTime)) {
                    (baseCard.cardOption as CardOption.TimedPhotoCard).photoTime =
                        TimeUtils.formatDate(Date(System.currentTimeMillis()), DEFAULT_PHOTO_TEXT_TIME_PATTERN)
                }
            }
        }
    }

    /**
     * 准备跳小工具预览卡
     */
    suspend fun initJumpToPreviewParam() {
        // Does nothing, and leaves jumpToPreviewParam as it was, when no card is loaded at the
        // current page.
        val baseCard = cards.getOrNull(fragmentPosition) ?: return
        val card = Card()
        card.cardOption = baseCard.cardOption
        card.scid = baseCard.cardId
        currentCard = card

        // The placeholder is written into the shared option before the snapshot is taken, so it
        // also reaches the page's card.
        saveEmptyCardInputContent(card)

        // The snapshot, which may be null, is handed to the repo, and the repo records its path on
        // the card; that path is then read back as snapshotFilePath.
        getSnapshotFromView().run {
            CardRepo.getInstance().setCardSnapshotPath(this, card, TAG_SNAPSHOT, OPTION_MODIFY)
        }

        // A null option falls back to card type 1.
        jumpToPreviewParam =
            JumpToCardPreviewParam(previewName, card.cardOption?.cardType ?: 1, card.snapshotFilePath)
    }

    /**
     * Does nothing unless both lists are non-empty and of equal length; each card id is paired
     * with the template at the same index.
     */
    fun initViewModule(cardIdList: List<Int>, templateList: List<Int>, isSourceCard: Boolean) {
        LogUtils2.logDebug(TAG, "initViewModule: cardIdList:$cardIdList  templateList:$templateList isSourceCard:$isSourceCard")
        // A second call, for example after the screen is rebuilt, returns early once cards or
        // LiveData slots exist, so the pages are not loaded twice.
        if (cardIdList.isNotEmpty() && cardIdList.size == templateList.size) {
            // 防止cards重复载入
            if (hasCards() || cardLiveDataList.isNotEmpty()) return
            // One more slot than cards is created; for three ids the list holds four LiveData
            // entries.
            repeat(cardIdList.size + 1) {
                cardLiveDataList.add(MutableLiveData<BaseCard>())
            }
            // The loop runs in one IO coroutine and suspends on each main-thread add, so cards are
            // appended strictly in index order.
            viewModelScope.launch(Dispatchers.IO) {
                cardIdList.forEachIndexed { index, cardId ->
                    LogUtils2.logDebug(TAG, "initViewModule:$index id:$cardId")
                    // Source cards are looked up by id in SourceCardRepo and saved cards by cid in
                    // CardRepo; when nothing is found, an empty card holding that id is used.
                    var baseCard = if (isSourceCard) {
                        SourceCardRepo.getInstance().findById(cardId) ?: SourceCard().apply {
                            LogUtils2.logDebug(TAG, "initViewModule:$index default source card")
                            this.scid = cardId
                        }
                    } else {
                        // 通过cid在本地卡片表中查找
                        CardRepo.getInstance().findCardById(cardId) ?: Card().apply {
                            LogUtils2.logDebug(TAG, "initViewModule:$index default card")
                            this.cid = cardId
                        }
                    }
                    // Only cards without an option get the default one, with its template taken
                    // from templateList at the same index.
                    if (baseCard.cardOption == null) {
                        LogUtils2.logDebug(TAG, "initViewModule:$index create default card option")
                        baseCard.cardOption = createDefaultOption().apply {
                            this.templateType = templateList.getOrNull(index) ?: getDefaultTemplateId()
                        }
                    }
                    // Text is defaulted first; then setDefaultCardBg copies background and text
                    // colour into highlightBackground and footer; then photo time is filled.
                    setDefaultCardInputContent(baseCard) //给文案card input content设默认文案
                    setDefaultCardBg(baseCard) // 为card option设置默认背景图
                    setDefaultPhotoTime(baseCard) // 为card option设置默认拍摄时间
                    // The list is changed only on the main thread, where hasCards and
                    // onPageSelected read it.
                    withContext(Dispatchers.Main) { cards.add(baseCard) }
                    // postValue is used because this runs on the IO dispatcher.
                    cardLiveDataList[index].postValue(baseCard)
                }

                // 为编辑面板初始化其请求的CardOption
                cards.getOrNull(fragmentPosition)?.let {
                    // Once every card is loaded, the edit panel gets the option of whichever page
                    // is current by then, which may already have been changed by onPageSelected.
                    it.cardOption?.let { cardOption ->
                        LogUtils2.logDebug(TAG, "initViewModule: init card edit panel fragmentPosition：$fragmentPosition")
                        cardOptionLiveData.postValue(cardOption)
                    }
                }
            }
        }
    }

    /**
     * 防止卡片重复载入
     * @return 是否已载入卡片
     */
    fun hasCards(): Boolean {
        // Only loaded cards count here; empty LiveData slots do not.
        return cards.isNotEmpty()
    }

    /**
     * Always moves fragmentPosition, but posts only when a card with an option is already loaded
     * at that page; otherwise initViewModule posts the option when loading ends.
     */
    fun onPageSelected(position: Int) {
        LogUtils2.logDebug(TAG, "onPageSelected: $position")
        fragmentPosition = position
        // 跳页时，通知卡片编辑面板切换请求的CardOption
        cards.getOrNull(fragmentPosition)?.let {
            it.cardOption?.let { cardOption ->
                cardLiveDataList[fragmentPosition].postValue(it)
                cardOptionLiveData.postValue(cardOption)
            }
        }
    }

    /**
     * 保存当前页的卡片
     * @param key 用于查找已保存卡片的key
     */
    suspend fun saveToMy(key: String? = null): Card? {
        // Returns null when no card is loaded at the current page or when the card is neither a
        // Card nor a SourceCard.
        LogUtils2.logDebug(TAG, "save position: $fragmentPosition")
        val baseCard = cards.getOrNull(fragmentPosition) ?: return null
        // A Card is saved as it is. A SourceCard is wrapped in a new Card, which takes the cid and
        // widget codes of the card already bound to the widget code key, if one is found.
        val card = when (baseCard) {
            is Card -> baseCard
            is SourceCard -> {
                val newCard = Card()
                newCard.cardOption = baseCard.cardOption
                newCard.scid = baseCard.cardId
                CardRepo.getInstance().findCardByWidgetCode(key)?.let { existing ->
                    newCard.cid = existing.cid
                    newCard.widgetCodeSet = existing.widgetCodeSet
                }
                newCard
            }
            else -> {
                // Any other BaseCard subtype is not saved.
                LogUtils2.logDebug(TAG, "save: error")
                null
            }
        } ?: return null
        // Empty text is replaced by the placeholder before the statistics event and the save, so
        // both see the final text.
        saveEmptyCardInputContent(card)
        CardStatistics.uploadCardEvent("event_card_edit_page_card_save", card)
        val repo = CardRepo.getInstance()
        // Returns the rounded snapshot and the background image of the current page, either of
        // which may be null.
        val bitmaps = getBitmapFromView(card)
        repo.saveCard(card, bitmaps)
        return card
    }

    /**
     * @param bgColor:background option里的background
     */
    fun setBackgroundColor(bgColor: GradientColor) {
        LogUtils2.logDebug(TAG, "setBackgroundColor: fragment$fragmentPosition $bgColor")
        val baseCard = cards.getOrNull(fragmentPosition) ?: return
        val cardOption = baseCard.cardOption ?: return
        if (cardOption.background == bgColor) {
            // 值一样不用再设置
            return
        }
        LogUtils2.logDebug(TAG, "setBackgroundColor:fragment$fragmentPosition new")
        cardOption.background = bgColor
        cardLiveDataList[fragmentPosition].postValue(baseCard)
        backgroundColorLiveData.postValue(bgColor)
    }

    /**
     * @param txtColor:textColor option里的textColor
     */
    fun setTextColor(txtColor: String) {
        LogUtils2.logDebug(TAG, "setTextColor: fragment$fragmentPosition  $txtColor")
        val baseCard = cards.getOrNull(fragmentPosition) ?: return
        val cardOption = baseCard.cardOption ?: return
        if (cardOption.textColor == txtColor) {
            // 值一样不用再设置
            return
        }
        LogUtils2.logDebug(TAG, "setTextColor:fragment$fragmentPosition new")
        cardOption.textColor = txtColor
        cardLiveDataList[fragmentPosition].postValue(baseCard)
        textColorLiveData.postValue(txtColor)
    }

    /**
     * 同步改变保存到我的圆圈按钮状态
     */
    fun updateBottomButtonState(position: Int) {
        LogUtils2.logDebug(TAG, "updateBottomButtonState position:$position fragmentPosition:$fragmentPosition")
        bottomButtonEnabledLiveData.postValue(true)
    }

    /**
     * The view group and the window are appended together, so the nth call becomes page n; pages
     * must register in page order for fragmentPosition to find the right view.
     */
    fun addPreviewView(viewGroup: ViewGroup, window: Window) {
        viewGroups.add(viewGroup)
        windows.add(window)
    }

    /**
     * Both lists are cleared together so they stay the same length; new preview views have to be
     * added again before snapshots can be taken.
     */
    fun clearPreviewViews() {
        viewGroups.clear()
        windows.clear()
    }

    /**
     * Returns [snapshot, background]; both are null when no view or window is registered for the
     * current page.
     */
    suspend fun getBitmapFromView(baseCard: BaseCard): Array<Bitmap?> {
        var bitmap: Bitmap? = null
        var backgroundBitmap: Bitmap? = null
        val viewGroup = viewGroups.getOrNull(fragmentPosition)
        val view = viewGroup?.getChildAt(0)
        val window = windows.getOrNull(fragmentPosition)
        if (view != null && window != null) {
            // Photo cards load imageSrc as the background, sampled to the view's width and height.
            // Timed photo cards load the hint path only for template 50001 when the hint is
            // non-empty; every other case leaves the background null.
            when (baseCard.cardOption) {
                is CardOption.PhotoCard -> {
                    backgroundBitmap =
                        BitmapUtils.loadSampledBitmap((baseCard.cardOption as CardOption.PhotoCard).imageSrc, view.width, view.height)
                }

                is CardOption.TimedPhotoCard -> {
                    if (baseCard.cardOption!!.templateType == 50001 && (baseCard.cardOption as CardOption.TimedPhotoCard).hint.isNotEmpty()) {
                        backgroundBitmap =
                            BitmapUtils.loadSampledBitmap((baseCard.cardOption as CardOption.TimedPhotoCard).hint, view.width, view.height)
                    }
                }
            }
            // The view snapshot is taken after the background is loaded, and its corners are
            // rounded only when a bitmap came back.
            bitmap = BitmapUtils.getBitmapFromView(view, window)
            bitmap = bitmap?.run { BitmapUtils.roundBitmapCorners(this) }
        }
        return arrayOf(bitmap, backgroundBitmap)
    }

}
