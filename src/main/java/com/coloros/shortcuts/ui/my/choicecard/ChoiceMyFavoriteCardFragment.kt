/*
 * Shows a vertical list of favourite cards for one card type and widget code and lets the user
 * pick one. newInstance stores both values in the arguments, and initData builds the adapter and
 * the list observer before it reads them back and hands them to the view model. Each list the view
 * model emits replaces the adapter's cards and redraws every row, and each selection goes back
 * through setCardPosition. reload, releaseAdapter and notifyParentChoice are public entry points;
 * notifyParentChoice acts only when the parent is a ChoiceCardFragment.
 */
package com.coloros.shortcuts.ui.my.choicecard

import android.os.Bundle
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentChoiceMyFavoriteCardBinding
import logging.Logger
import util.SafeRunner

class ChoiceMyFavoriteCardFragment :
    BaseViewModelFragment<ChoiceMyFavoriteCardViewModel, FragmentChoiceMyFavoriteCardBinding>() {
    companion object {
        private const val TAG = "ChoiceMyFavoriteCardFragment"

        /**
         * The keys "cardType" and "widgetCode" must match the ones read in initData; a missing
         * cardType is read back as 0.
         */
        fun newInstance(cardType: Int, widgetCode: String): ChoiceMyFavoriteCardFragment {
            return ChoiceMyFavoriteCardFragment().apply {
                arguments = Bundle().apply {
                    putInt("cardType", cardType)
                    putString("widgetCode", widgetCode)
                }
            }
        }
    }

    private var adapter: ChoiceMyFavoriteCardAdapter? = null

    /**
     * Filled from the arguments in initData and read by the observer on every emitted list.
     */
    private var widgetCode = ""

    override fun getLayoutId(): Int = R.layout.fragment_choice_my_favorite_card

    override fun getViewModelClass(): Class<ChoiceMyFavoriteCardViewModel> {
        return ChoiceMyFavoriteCardViewModel::class.java
    }

    /**
     * The adapter and observer are set up before viewModel.init so the first list has an adapter to
     * land in; otherwise adapter?.updateCards would skip it without notice.
     */
    override fun initData() {
        super.initData()
        setupRecyclerView()
        observeCardList()

        SafeRunner.run(TAG, "onViewCreated error") {
            // When arguments are null, viewModel.init is skipped and the list never gets data.
            arguments?.let {
                val cardType = it.getInt("cardType", 0)
                widgetCode = it.getString("widgetCode") ?: ""
                viewModel.init(cardType, widgetCode)
            }
        }
    }

    fun reload() {
        viewModel.bindWidgetAndCard()
    }

    fun releaseAdapter() {
        adapter?.checkSelect()
    }

    private fun observeCardList() {
        // The observer is bound to the activity's lifecycle, not the fragment's; with no activity,
        // no observer is added and no list is ever shown.
        activity?.let {
            viewModel.getCardList().observe(it) { cardList ->
                Logger.d(TAG, "observer cardList size ${cardList.size}")
                dataBinding.loadingView.setState(2)
                adapter?.updateCards(cardList, widgetCode)
                // The full notify after updateCards rebinds every row for each new list.
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter receives the fragment itself, and each selected value goes straight to
        // viewModel.setCardPosition.
        adapter = ChoiceMyFavoriteCardAdapter(this).apply {
            setOnItemSelectedListener {
                viewModel.setCardPosition(it)
            }
        }

        dataBinding.recyclerView.adapter = adapter
        dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    fun notifyParentChoice() {
        val parentFragment = parentFragment
        // Saving is enabled only for a ChoiceCardFragment parent; any other parent, or none, is
        // ignored.
        if (parentFragment is ChoiceCardFragment) {
            parentFragment.setSaveEnabled(true)
        }
    }
}
