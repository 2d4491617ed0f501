/*
 * Fragment base that ties a data-binding layout to a view model and works out responsive grid
 * widths. onAttach stores the context, onCreate fetches and initialises the view models, and
 * onCreateView inflates the binding, builds the responsive model, then runs initData and
 * refreshLayout for subclasses to override. Configuration changes rebuild the model and refresh
 * again, while updateGridSizes derives column and card widths from the rebuilt model and screen
 * width into public fields. It also offers LiveData observation tied to the view lifecycle, a day
 * or night loading animation, and a lazily created service controller resumed with the fragment.
 */
package com.coloros.shortcuts.baseui

import com.coloros.shortcuts.R.integer as IntegerRes
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.getActivityOrNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.coloros.shortcuts.base.utils.LogUtils2
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.component.responsiveui.ResponsiveUIFeature
import com.garberex.component.responsiveui.ResponsiveUIModel
import com.garberex.component.responsiveui.status.FoldingState
import com.garberex.component.responsiveui.window.LayoutGridWindowSize
import com.oplus.anim.EffectiveAnimationView
import kotlin.properties.Delegates
import permission.UseRegisterServiceController

@Suppress("UNCHECKED_CAST")
abstract class BaseViewModelFragment<T : BaseViewModel, S : ViewDataBinding> : Fragment() {

    protected lateinit var viewModel: T
    protected lateinit var dataBinding: S
    protected val mDataBinding: S get() = dataBinding
    protected val mViewModel: T get() = viewModel

    @JvmName("viewModelValue")
    protected fun getViewModel(): T = viewModel

    protected fun getHostActivity(): FragmentActivity? = getActivityOrNull()
    private var activityViewModel: BaseViewModel? = null
    protected lateinit var baseContext: Context

    private lateinit var responsiveUIModel: ResponsiveUIModel
    private var serviceRegistry: UseRegisterServiceController? = null

    /**
     * Each grid value throws IllegalStateException if read before updateGridSizes first assigns
     * it.
     */
    private var margin: Int by Delegates.notNull()
    var gutter: Int by Delegates.notNull()
    private var columnWidth: Int by Delegates.notNull()
    private var columnCount: Int by Delegates.notNull()
    var oneContentWidth: Int by Delegates.notNull()
    var contentMargin: Int by Delegates.notNull()
    var aggregationContentWidth: Int by Delegates.notNull()
    var dorroRiaCardWidth: Int by Delegates.notNull()


    private fun initViewModels() {
        // The store owner decides the sharing scope: the fragment by default, so a subclass
        // returning the activity shares the instance with other fragments.
        viewModel = ViewModelProvider(getViewModelStoreOwner())[getViewModelClass()]
        if (activity is BaseViewModelActivity<*, *>) {
            val activityVM = activity as BaseViewModelActivity<*, *>
            activityViewModel = ViewModelProvider(activityVM)[activityVM.getViewModelClass()]
        }

        // ViewModelProvider returns the cached activity instance, so its onInit runs again for
        // every fragment created in that activity.
        viewModel.onInit()
        if (activityViewModel != null) {
            activityViewModel!!.onInit()
        }
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getViewModelClass(): Class<T>

    protected open fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return this
    }

    protected open fun initResponsiveUIModel() {
        // Subclass overrides must call super, since responsiveUIModel is private and
        // onConfigurationChanged and updateGridSizes both read it.
        responsiveUIModel = ResponsiveUIModel(requireContext(), LayoutGridWindowSize(0, 0))
    }

    protected open fun initData() {
        LogUtils2.d(TAG, "initData")
    }

    protected fun <X> observe(liveData: LiveData<X>?, observer: Observer<in X>) = observeLiveData(liveData, observer)

    protected fun <X> observeLiveData(liveData: LiveData<X>?, observer: Observer<in X>) {
        if (liveData != null) {
            // Bound to viewLifecycleOwner, so this must be called once the view exists, and
            // observers stop with the view; a null LiveData is skipped.
            liveData.observe(viewLifecycleOwner, observer)
        }
    }

    open fun onClickSave() {
        LogUtils2.d(TAG, "onClickSave")
    }

    protected fun playLoadingAnimation(animationView: EffectiveAnimationView) {
        // The view is cleared and shown first, and the chosen animation is set in a posted
        // runnable that runs after the view's pending work.
        animationView.clearAnimation()
        animationView.visibility = View.VISIBLE
        if (COUIDarkModeUtil.isNightMode(requireContext())) {
            animationView.post {
                startNightLoadingAnimation(animationView, this)
            }
        } else {
            animationView.post {
                startLoadingAnimation(animationView, this)
            }
        }
    }

    private fun startLoadingAnimation(view: EffectiveAnimationView, fragment: BaseViewModelFragment<*, *>) {
        view.setAnimation(fragment.getString(BaseUiStringResources.loading_json))
        view.s()
    }

    private fun startNightLoadingAnimation(view: EffectiveAnimationView, fragment: BaseViewModelFragment<*, *>) {
        view.setAnimation(fragment.getString(BaseUiStringResources.loading_night_json))
        view.s()
    }

    protected open fun refreshLayout() {
        refreshPadding()
    }

    protected open fun refreshPadding() {
        LogUtils2.d(TAG, "refreshPadding")
    }

    fun getFoldingState(): FoldingState {
        return ResponsiveUIFeature.getFoldingState(requireContext())
    }

    fun getSpanCountRatio(): Int {
        val defaultSpanRatio = 1
        context?.apply {
            // Falls back to 1 when the fragment has no context.
            return resources?.getInteger(IntegerRes.span_count_ratio) ?: defaultSpanRatio
        }
        return defaultSpanRatio
    }

    open fun getWindowSize(): UiSizeEntity {
        return UiSizeEntity.fromSpanCount(getSpanCountRatio())
    }

    val windowSize: UiSizeEntity
        /**
         * JvmName avoids a clash between this property's getter and the getWindowSize function.
         */
        @JvmName("windowSizeValue") get() = getWindowSize()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContext = context
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils2.d(TAG, "onConfigurationChanged")
        // Only the width comes from the new display metrics here; the grid fields keep their old
        // values until updateGridSizes runs.
        responsiveUIModel.rebuild(
            resources.displayMetrics.widthPixels, 0)
        refreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before initData and refreshLayout run, so their overrides can use
        // dataBinding.
        val dataBinding = DataBindingUtil.inflate<S>(inflater, getLayoutId(), container, false)
        this.dataBinding = dataBinding
        initResponsiveUIModel()
        initData()
        refreshLayout()
        return this.dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        serviceRegistry?.onResume()
    }

    protected fun registerServiceListener(useRegisterServiceListener: UseRegisterServiceController.ResultListener) {
        // One controller is created on first registration from the attached context and then
        // reused; onResume forwards to it.
        if (serviceRegistry == null) {
            serviceRegistry = UseRegisterServiceController(baseContext)
        }
        serviceRegistry?.requestSceneService(useRegisterServiceListener)
    }

    fun <M : BaseViewModel> getActivityViewModel(modelClass: Class<M>): M {
        // Returns the activity view model found in initViewModels, cast to the caller's type.
        return activityViewModel as M
    }

    fun updateGridSizes() {
        responsiveUIModel.rebuild(baseContext.resources.displayMetrics.widthPixels,
            baseContext.resources.displayMetrics.heightPixels)
        margin = responsiveUIModel.margin()
        gutter = responsiveUIModel.gutter()
        columnCount = responsiveUIModel.columnCount()
        // Example: width 1080, margin 24, gutter 12 and 4 columns give (1080 - 48 - 36) / 4 = 249,
        // so oneContentWidth is 510 and contentMargin is 285; integer division drops remainders
        // and columnCount must be nonzero.
        columnWidth = (baseContext.resources.displayMetrics.widthPixels - margin * 2 - (this.columnCount - 1) * gutter) / columnCount
        oneContentWidth = columnWidth * 2 + gutter
        contentMargin = margin + columnWidth + gutter
        val dp16 = baseContext.resources.getDimensionPixelSize(BaseUiDimenResources.dp_16)
        // With the example above and dp_16 at 48 px, the card width is (1080 - 570 - 96) / 3 = 138
        // and aggregationContentWidth is 138 * 2 + 48 = 324.
        dorroRiaCardWidth = (baseContext.resources.displayMetrics.widthPixels - contentMargin * 2 - dp16 * 2) / 3
        aggregationContentWidth = dorroRiaCardWidth * 2 + dp16
    }

    companion object {
        private const val TAG = "BaseViewModelFragment"
    }
}
