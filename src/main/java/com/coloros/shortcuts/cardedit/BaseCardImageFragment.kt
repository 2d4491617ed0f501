/*
 * Shows a live preview of one card on an edit page. onCreateView registers the card code with the
 * injected CardController, and its callback places the rendered view into the container; initData
 * reads this page's position from the arguments. After the view is created, the card at that
 * position in the activity view model is observed. Each emitted card triggers a content-provider
 * call off the main thread, and the returned bytes go to the controller for the view in the
 * container. Subclasses supply the card code, name view, container and extra bundle keys.
 */
package com.coloros.shortcuts.cardedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import app.getActivityOrNull
import app.support.CardController
import app.card.util.CardBundleBuilder
import com.coloros.shortcuts.base.utils.CardDataProvider
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

abstract class BaseCardImageFragment<T : BaseCardEditViewModel, S : ViewDataBinding> :
    BaseViewModelFragment<T, S>() {

    companion object {
        private const val TAG = "BaseCardImageFragment"
    }

    /**
     * Index into the activity view model's cardLiveDataList; set from the "fragment_position"
     * argument in initData, and 0 when there are no arguments.
     */
    private var position: Int = 0

    private val controller: CardController by inject()

    abstract fun getCardCode(): String

    abstract fun getCardNameView(): TextView

    abstract val container: ViewGroup

    abstract fun generateSpecialCardBundle(baseCardOption: CardOption, bundle: Bundle)

    /**
     * Callback from showCard. When the delivered view differs from the container's first child,
     * the old child goes to bindView, the container is emptied, the new view is added and
     * onVisible is called. Clicks are disabled over the whole view tree in either case, and this
     * page's position is recorded on the activity view model.
     */
    private fun handleCardCall(view: View?, code: Int, cardName: String) {
        LogUtils2.logDebug(TAG, "cardOnCall: position:$position code:$code  cardName:$cardName")
        container.visibility = View.VISIBLE
        val lastChild = container.getChildAt(0)
        if (view != lastChild) {
            controller.bindView(lastChild)
            container.removeAllViews()
            container.addView(view)
            controller.onVisible(view)
        }
        (view as? ViewGroup)?.let {
            it.isClickable = false
            disableClicks(it)
        }
        val activityViewModel = getActivityViewModel(BaseCardEditViewModel::class.java)
        activityViewModel.fragmentPosition = position
    }

    /**
     * Without a cardOption the bundle stays empty. Otherwise the option extras, cardId and the
     * subclass keys are put in that order, so a subclass key with the same name replaces an
     * earlier value.
     */
    private fun generateCardBundle(card: BaseCard): Bundle {
        LogUtils2.logDebug(TAG, "generateCardBundle: position:$position")
        val cardBundle = Bundle()
        val cardOption = card.cardOption
        cardOption?.let {
            CardBundleBuilder.putCardOptionExtras(it, cardBundle)
            cardBundle.putInt("cardId", card.cardId)
            generateSpecialCardBundle(it, cardBundle)
        }
        return cardBundle
    }

    private fun bindCardName(card: BaseCard) {
        getCardNameView().text = card.title
    }

    private fun initObserve() {
        LogUtils2.logDebug(TAG, "initObserve position:$position")
        val activityViewModel = getActivityViewModel(BaseCardEditViewModel::class.java)
        // getOrNull yields null when position is outside the list, so observeLiveData then
        // receives null.
        val targetLiveData = activityViewModel.cardLiveDataList.getOrNull(position)
        // Every emitted card reloads the preview through the provider, then updates the shown name
        // and the text color hook.
        observeLiveData(targetLiveData) { card ->
            LogUtils2.logDebug(TAG, "initObserve: card id:${card.cardId} position:$position")
            loadByProvider("callCardShow", generateCardBundle(card))
            bindCardName(card)
            changeTextCardColor(card.cardOption?.templateType, position)
        }
        getActivityOrNull()?.window?.let { window ->
            activityViewModel.addPreviewView(container, window)
        }
    }

    /**
     * Recurses depth-first, so every descendant stops taking clicks, not only the direct children.
     */
    private fun disableClicks(view: ViewGroup) {
        val childCount = view.childCount
        for (index in 0 until childCount) {
            val child = view.getChildAt(index)
            child.isClickable = false
            (child as? ViewGroup)?.let {
                disableClicks(it)
            }
        }
    }

    /**
     * Open hook; this base version only logs.
     */
    open fun changeTextCardColor(templateType: Int?, position: Int) {
        LogUtils2.logDebug(TAG, "changeTextCardColorView templateType: $templateType ,position: $position")
    }

    fun loadByProvider(methodName: String, extras: Bundle) {
        LogUtils2.logDebug(TAG, "loadByProvider: position:$position")
        // Runs on the IO dispatcher in the activity view model's scope, which is tied to the
        // activity rather than to this fragment's view. Any exception is logged and dropped.
        getActivityViewModel(BaseCardEditViewModel::class.java).viewModelScope.launch(Dispatchers.IO) {
            try {
                val callProviderByAuthority = CardDataProvider.callProviderByAuthority(
                    this@BaseCardImageFragment.getActivityOrNull(), getCardCode(), methodName, null, extras
                )
                val data = callProviderByAuthority?.getByteArray("data")
                // A null result or a missing "data" byte array loads nothing.
                if (data != null) {
                    // Targets the container's first child, the view placed by handleCardCall;
                    // getChildAt returns null if nothing has been placed yet.
                    controller.loadCard(getCardCode(), container.getChildAt(0), data)
                }
            } catch (e: Exception) {
                LogUtils2.logInfo(TAG, "loadCard error position:$position ", e)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The controller is released before showCard registers this card code and its callback,
        // and both happen before the superclass inflates the view.
        controller.release()
        controller.showCard(getCardCode()) { view, code, cardName ->
            handleCardCall(view, code, cardName)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Preview views are cleared before the superclass tears down the view; afterwards the card
        // code is removed and the container is passed to bindView.
        getActivityViewModel(BaseCardEditViewModel::class.java).clearPreviewViews()
        super.onDestroyView()
        controller.removeCard(getCardCode())
        controller.bindView(container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserve()
    }

    override fun initData() {
        super.initData()
        position = arguments?.getInt("fragment_position") ?: 0
    }
}
