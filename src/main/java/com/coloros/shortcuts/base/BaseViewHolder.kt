/*
 * Base RecyclerView holder offering data-binding inflation and activity-scoped ViewModel lookup;
 * the bind and lifecycle hooks do nothing here.
 */
package com.coloros.shortcuts.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {

        /**
         * Inflates without attaching, because the RecyclerView attaches the holder's view itself;
         * the binding type is whatever T the caller expects.
         */
        fun <T : ViewDataBinding> inflate(
            parent: ViewGroup,
            @LayoutRes layoutId: Int
        ): T = DataBindingUtil.inflate(LayoutInflater.from(parent.context), layoutId, parent, false)

    }

    /**
     * The context must be a FragmentActivity or the cast throws; the ViewModel returned belongs to
     * that activity and is shared with everything else that asks the same activity for it.
     */
    protected fun <M : ViewModel> createViewModel(
        activity: Context,
        modelClass: Class<M>
    ): M =
        ViewModelProvider(activity as FragmentActivity).get(modelClass)

    open fun bindModel(model: BaseAdapterViewType, position: Int) {

    }

    fun bindModel(model: BaseAdapterViewType, position: Int, payload: String?) {

    }

    fun attachToParent(parent: ViewGroup, position: Int) {

    }

    open fun onViewAttached() {

    }

    open fun onViewDetached() {

    }

    fun onViewRecycled() {

    }

}
