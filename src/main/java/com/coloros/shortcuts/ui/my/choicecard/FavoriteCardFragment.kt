/*
 * Shows the user's favorite cards as a single-choice list inside a page of ChoiceCardFragment.
 * initData creates a ChoiceCardAdapter whose clicks report the position to
 * viewModel.setCardPosition, observes the card list, and then initialises the view model from the
 * arguments set by newInstance. Each list emission updates the loading view, replaces the
 * adapter's cards using the widget code, and redraws the whole list. The parent calls refreshCards
 * on save and restoreCheckedState on a tab switch, and the adapter calls notifyParentSaveEnabled
 * back up.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.os.Bundle
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentChoiceMyFavoriteCardBinding
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.SafeRunner
import com.coloros.shortcuts.baseui.BaseViewModelFragment

class FavoriteCardFragment :
    BaseViewModelFragment<ChoiceMyFavoriteCardViewModel, FragmentChoiceMyFavoriteCardBinding>() {

    override fun getLayoutId(): Int = LayoutResources.fragment_choice_my_favorite_card
    override fun getViewModelClass(): Class<ChoiceMyFavoriteCardViewModel> = ChoiceMyFavoriteCardViewModel::class.java

    /**
     * Read from the arguments in initData and later passed to the adapter on every list emission.
     */
    private var widgetCode = ""

    companion object {
        private const val TAG = "ChoiceMyFavoriteCardFragment"
        private const val KEY_CARD_TYPE = "cardType"
        private const val KEY_WIDGET_CODE = "widgetCode"

        /**
         * The key names match those read in initData.
         */
        fun newInstance(cardType: Int, widgetCode: String) = FavoriteCardFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_CARD_TYPE, cardType)
                putString(KEY_WIDGET_CODE, widgetCode)
            }
        }
    }

    private var adapter: ChoiceCardAdapter? = null

    override fun initData() {
        super.initData()
        // The adapter is created before the observer, so the adapter?.setCards call in the
        // observer always has a target.
        setupRecyclerView()
        observeCardList()

        SafeRunner.runSafely(TAG, "onViewCreated error") {
            arguments?.let {
                val cardType = it.getInt(KEY_CARD_TYPE, 0)
                widgetCode = it.getString(KEY_WIDGET_CODE) ?: ""
                viewModel.init(cardType, widgetCode)
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = ChoiceCardAdapter(this)
        adapter?.run {
            setOnItemClickListener(onItemClickListener = ChoiceCardAdapter.OnItemClickListener {
                viewModel.setCardPosition(it)
            })
            dataBinding.recyclerView.adapter = adapter
        }
        dataBinding.recyclerView.layoutManager =
            COUILinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    private fun observeCardList() {
        activity?.let {
            // The activity, not this fragment, is the lifecycle owner of the observer.
            viewModel.getCardList().observe(it) { cards ->
                LogUtils2.logDebug(TAG, "observer cardList size ${cards.size}")
                dataBinding.loadingView.setState(2)
                adapter?.setCards(cards, widgetCode)
                // A full refresh is needed because setCards does not notify the adapter itself.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    fun refreshCards() {
        viewModel.bindWidgetAndCard()
    }

    fun restoreCheckedState() {
        adapter?.restoreCheckedState()
    }

    /**
     * Only enables saving, and only when the parent is a ChoiceCardFragment.
     */
    fun notifyParentSaveEnabled() {
        (parentFragment as? ChoiceCardFragment)?.setSaveIconEnabled(true)
    }
}
