/*
 * Provides a base for settings screens built as one vertical RecyclerView. The fragment inflates
 * the shared layout and sets a COUI linear layout manager. It gets its view model from the
 * subclass-supplied class and resets it, and only then asks the subclass for an adapter. The
 * nested adapter sizes itself from an array of setting ids, creates a divider or empty holder per
 * view type, and passes each row's id and the activity to the holder's bind.
 */
package com.coloros.shortcuts.ui.setting

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.base.BaseViewModel
import com.coloros.shortcuts.databinding.FragmentBaseSettingBinding
import com.coloros.shortcuts.databinding.ItemDefaultSettingBinding
import com.coloros.shortcuts.databinding.ItemSettingLineBinding

abstract class BaseSettingListFragment<T : BaseViewModel> : Fragment() {
    lateinit var dataBinding: FragmentBaseSettingBinding
    lateinit var viewModel: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_base_setting, container, false)
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.recyclerView.layoutManager = COUILinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // viewModel is lateinit, so it has to be assigned before createAdapter runs, or
        // implementations that read it would throw UninitializedPropertyAccessException.
        initViewModel()
        // activity!! throws if the fragment is not attached to an activity at this point.
        dataBinding.recyclerView.adapter = createAdapter(activity!!)
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, yet onReset still runs
        // every time the view is recreated.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        viewModel.onReset()
    }

    protected abstract fun getViewModelClass(): Class<T>
    abstract fun createAdapter(activity: Activity): BaseSettingAdapter

    abstract class BaseSettingAdapter(
            val viewModel: BaseViewModel,
            private val activity: Activity
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds while holders come from createSettingViewHolder, whose branches only
            // return BaseSettingViewHolder types.
            bindViewHolder(holder as BaseSettingViewHolder<*>, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createSettingViewHolder(parent, viewType)
        }

        /**
         * The base adapter does not override getItemViewType, so unless a subclass does, every row
         * gets type 0 and the empty layout.
         */
        open fun createSettingViewHolder(parent: ViewGroup, viewType: Int): BaseSettingViewHolder<*> {
            return when (viewType) {
                ViewHolderType.TYPE_LINE -> ItemLineViewHolder(BaseViewHolder.inflate(parent, R.layout.item_setting_line))
                else -> BaseSettingViewHolder<ViewDataBinding>(BaseViewHolder.inflate(parent, R.layout.item_empty_layout))
            }
        }

        open fun bindViewHolder(holder: BaseSettingViewHolder<*>, position: Int) {
            // Each position maps to the setting id at the same index, e.g. ids [5, 2] give
            // position 1 the id 2.
            holder.bind(getSettingIds()[position], activity)
        }

        override fun getItemCount(): Int {
            return getSettingIds().size
        }

        abstract fun getSettingIds(): IntArray

        companion object {
            object ViewHolderType {
                const val TYPE_LINE = 2
            }
        }
    }

    open class BaseSettingViewHolder<T : ViewDataBinding>(binding: ViewDataBinding) : BaseViewHolder(binding.root) {
        /**
         * Does nothing by default; subclasses override it to fill the row for the given setting
         * id.
         */
        open fun bind(type: Int, mActivity: Activity) {
        }
    }

    //默认设置项的布局
    abstract class ItemDefaultViewHolder(binding: ViewDataBinding) : BaseSettingViewHolder<ItemDefaultSettingBinding>(binding) {
    }

    //分隔线的布局
    class ItemLineViewHolder(binding: ViewDataBinding) : BaseSettingViewHolder<ItemSettingLineBinding>(binding) {
    }

}
