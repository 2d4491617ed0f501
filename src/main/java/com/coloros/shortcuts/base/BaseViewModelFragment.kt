/*
 * A base fragment that ties a view model and a data-binding layout into the fragment lifecycle.
 * onAttach stores the context, and onCreate uses it to build the responsive UI config. onCreate
 * then fetches view models of the subclass's class from the fragment's store and, when the
 * fragment has an activity, from the activity's store, and resets both. onCreateView inflates the
 * subclass layout and calls initViews, then observeUiStatus. Each responsive UI status change then
 * flows through onLayoutChanged into onLayoutChangedInternal. playLoadingAnimation picks a day or
 * night loading asset.
 */
package com.coloros.shortcuts.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.R
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.responsiveui.config.ResponsiveUIConfig
import com.garberex.responsiveui.config.UIConfig
import com.oplus.anim.EffectiveAnimationView

/**
 * T is the class returned by getViewModelClass and is used for both view model scopes; S is the
 * binding type produced by inflating getLayoutId.
 */
abstract class BaseViewModelFragment<T : BaseViewModel, S : ViewDataBinding> : Fragment() {
    /**
     * Set in onAttach, which runs before onCreate reads it.
     */
    protected lateinit var mContext: Context

    protected lateinit var mViewModel: T
    /**
     * Stays null if there is no activity at onCreate. Otherwise, the activity's store hands every
     * fragment that asks for the same class the same instance.
     */
    protected var activityViewModel: T? = null

    protected lateinit var mDataBinding: S

    protected lateinit var mResponsiveUIConfig: ResponsiveUIConfig

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mResponsiveUIConfig = ResponsiveUIConfig.getDefault(mContext)
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false for attachToParent means the container only supplies layout params, and
        // the fragment manager adds the root view itself.
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        initViews()
        // Views are set up first, so observer callbacks find them in place.
        observeUiStatus()
        return mDataBinding.root
    }

    private fun initViewModels() {
        mViewModel = ViewModelProvider(this).get(getViewModelClass())
        activity?.let {
            activityViewModel = ViewModelProvider(it).get(getViewModelClass())
        }
        // Runs on every onCreate, even when a provider returns an instance that outlived an
        // earlier fragment.
        mViewModel.onReset()
        activityViewModel?.onReset()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getViewModelClass(): Class<T>

    protected open fun initViews() {
    }

    protected open fun observeUiStatus() {
        // The emitted status value is ignored; any emission counts as a layout change.
        observeLiveData(mResponsiveUIConfig.uiStatus, Observer<UIConfig.Status> { onLayoutChanged() })
    }

    protected fun <X> observeLiveData(liveData: LiveData<X>, observer: Observer<in X>?) {
        // Bound to viewLifecycleOwner, so this may only be called while the view exists, and
        // observers are dropped when the view is destroyed.
        liveData.observe(viewLifecycleOwner, observer!!)
    }

    open fun onVisible() {
    }

    /**
     * An overridable entry point that, by default, forwards to the internal hook.
     */
    protected open fun onLayoutChanged() {
        onLayoutChangedInternal()
    }

    protected open fun onLayoutChangedInternal() {
    }

    protected fun playLoadingAnimation(animationView: EffectiveAnimationView) {
        animationView.clearAnimation()
        animationView.visibility = View.VISIBLE
        // Night mode is read from the application context, and the asset name comes from a string
        // resource.
        if (COUIDarkModeUtil.isNightMode(BaseApplication.getContext())) {
            // The asset is set inside post, so it is applied on a later pass of the view's message
            // queue.
            animationView.post {
                animationView.setAnimation(getString(R.string.loading_night_json))
                animationView.r()
            }
        } else {
            animationView.post {
                animationView.setAnimation(getString(R.string.loading_json))
                animationView.r()
            }
        }
    }
}
