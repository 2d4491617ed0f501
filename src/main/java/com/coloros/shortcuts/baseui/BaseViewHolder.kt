/*
 * Base RecyclerView holder whose bind, attach, detach and recycle hooks only log until a subclass
 * overrides them. Companion helpers inflate a data-binding layout for a holder's view. A payload
 * bind falls back to a full onBindView by default, and createViewModel gives holders a view model
 * scoped to their activity.
 */
package com.coloros.shortcuts.baseui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view), COUIRecyclerView.c_2 {

    companion object {
        private const val TAG = "BaseViewHolder"

        fun <T : ViewDataBinding> createBinding(parent: ViewGroup, layoutId: Int): T {
            // attachToParent is false because RecyclerView adds the holder's view to the parent
            // itself; the other companion functions are aliases of this one.
            val dataBinding = DataBindingUtil.inflate<T>(LayoutInflater.from(parent.context), layoutId,
                parent, false)
            return dataBinding
        }

        fun <T : ViewDataBinding> inflate(parent: ViewGroup, layoutId: Int): T = createBinding(parent, layoutId)

        fun <T : ViewDataBinding> inflateBinding(parent: ViewGroup, layoutId: Int): T = createBinding(parent, layoutId)

        fun <T : ViewDataBinding> bindingInflate(parent: ViewGroup, layoutId: Int): T = createBinding(parent, layoutId)

        fun <T : ViewDataBinding> create(parent: ViewGroup, layoutId: Int): T = createBinding(parent, layoutId)

    }

    open fun onBindView(model: BaseAdapterViewType, position: Int) {
        LogUtils2.d(TAG, "onBindView")
    }

    open fun onBindViewWithPayload(model: BaseAdapterViewType, position: Int, payload: String?) {
        // The payload is ignored here, so partial updates redo the full bind unless a subclass
        // overrides this.
        onBindView(model, position)
    }

    fun onViewRecycled2() {
        LogUtils2.d(TAG, "onViewRecycled")
    }

    fun onCountDownFinish(parent: ViewGroup, position: Int) {
        LogUtils2.d(TAG, "onCountDownFinish")
    }

    open fun onViewAttached() {
        LogUtils2.d(TAG, "onViewAttachedToWindow")
    }

    open fun onViewDetached() {
        LogUtils2.d(TAG, "onViewDetachedFromWindow")
    }

    override fun drawDivider(): Boolean {
        return false
    }

    protected fun <M : ViewModel> createViewModel(activity: Context, modelClass: Class<M>): M {
        // The context must be a FragmentActivity or the cast throws; holders asking for the same
        // class in one activity get the same instance.
        return ViewModelProvider(activity as FragmentActivity)[modelClass]
    }

}

/**
 * The holder base under the name some adapters use for it.
 */
typealias BaseBindingViewHolder = BaseViewHolder
