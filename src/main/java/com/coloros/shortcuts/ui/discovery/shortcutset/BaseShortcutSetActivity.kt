/*
 * Shows the detail page for a shortcut set or a card set in an over-scrolling recycler whose
 * toolbar fades in as the list scrolls. onCreate reads a ShortcutSetModel or an Int id from the
 * "extra_bundle" extra and, after the recycler's layout pass, hands it to the view model. It then
 * builds the adapter, title and listeners, and observes the list. Scroll distance is kept in
 * scrollOffset and turned into an alpha from 0 to 1. That alpha drives the toolbar color, divider,
 * title, nav icon tint, status bar font and the first item's corners.
 */
package com.coloros.shortcuts.ui.discovery.shortcutset

import app.discovery.adapter.DiscoveryViewHolderFactory
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R.integer as IntegerRes
import app.binding.OverScrollBaseBinding
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.SysUtils
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.framework.model.ShortcutSetModel
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.widget.RoundConnerView
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.google.android.material.appbar.AppBarLayout
import com.oplus.systembarlib.SystemBarHelper
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import permission.UseRegisterServiceController
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * Subclasses must implement initLayoutManagerAndItemDecoration, which initView calls before it
 * attaches the scroll listener and the adapter.
 */
abstract class BaseShortcutSetActivity<T> : BasePanelActivity<T, OverScrollBaseBinding>(), DiscoveryViewHolderFactory.ShortcutActionListener where T : ShortcutSetDetailViewModel {

  protected var adapter: MultiTypeAdapter? = null

  companion object {
    private const val TAG = "BaseShortcutSetActivity"
    private const val KEY_SCROLL_Y = "scrollY"
  }

  private var titleText = ""

  /**
   * The RGB parts of the themed background are cached so applyHeaderAlpha can rebuild the toolbar
   * color at any alpha without reading the theme again.
   */
  private var redComponent = 0
  private var greenComponent = 0
  private var blueComponent = 0
  private var titleView: TextView? = null

  /**
   * Accumulated vertical scroll in pixels, clamped at 0 and saved under KEY_SCROLL_Y across
   * recreation.
   */
  private var scrollOffset = 0
  /**
   * Zero means not yet computed; it is filled on the first scroll because the app bar's measured
   * height is only known after layout.
   */
  private var scrollRange = 0
  /**
   * Holds the loaded model and is used only to choose the title text.
   */
  private var viewType: BaseAdapterViewType? = null

  protected var gridLayoutManager: OffsetGridLayoutManager? = null

  override fun getLayoutId(): Int = LayoutResources.activity_base_shortcut_set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let { scrollOffset = it.getInt(KEY_SCROLL_Y) }
    intent.getBundleExtra("extra_bundle")?.let { bundle ->
      when (val serializable = bundle.getSerializable("shortcut_set")) {
        is ShortcutSetModel -> {
          serializable.let<ShortcutSetModel, Unit> { shortcut ->
            dataBinding.overScrollRecycler.post {
              onShortcutSetLoaded(shortcut)
            }
          }
        }

        is Int -> {
          // A bundle value of any other type is ignored and nothing is loaded.
          dataBinding.overScrollRecycler.post {
            onCardSetIdLoaded(serializable)
          }
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt(KEY_SCROLL_Y, scrollOffset)
  }

  private fun observeList() {
    LogUtils.d(TAG, "initEvent")
    viewModel.listLiveData.observe(this) { list ->
      updateList(list)
    }
  }

  private fun onShortcutSetLoaded(shortcutSetModel: ShortcutSetModel) {
    viewModel.initShortcutSetData(shortcutSetModel)
    // Must be read after initShortcutSetData, because initView takes the title from it.
    viewType = viewModel.shortcutSetModel
    initView()
    observeList()
  }

  private fun onCardSetIdLoaded(id: Serializable) {
    // Inside the coroutine, the view setup runs only after initCardSetData returns, so
    // viewModel.content is read after that call.
    ShortcutsScope.launch(Dispatchers.Main) {
      viewModel.initCardSetData((id as Number).toInt())
      viewType = viewModel.content
      initView()
      observeList()
    }
  }

  private fun updateList(list: List<BaseAdapterViewType>?) {
    adapter?.setDataList(list)
  }

  /**
   * Matches toolbar children by text against titleText, so it must run after initAppBarLayout has
   * set that title.
   */
  private fun findTitleView() {
    val toolbar = dataBinding.includedToolbar.toolbar
    if (titleView == null) {
      val count = toolbar.childCount
      for (i in 0..count) {
        val child = toolbar.getChildAt(i)
        if (child is TextView && child.text == titleText) {
          titleView = child
          break
        }
      }
    }
  }

  private fun initColors() {
    // 用来计算标题栏alpha与色值
    val background: Int = ResourceUtil.getThemeColor(this, CouiColorAttrs.couiColorBackgroundWithCard, 0)
    redComponent = Color.red(background)
    greenComponent = Color.green(background)
    blueComponent = Color.blue(background)
  }

  private fun initView() {
    LogUtils.d(TAG, "initView")
    val factory = DiscoveryViewHolderFactory().apply {
      editMode = false
      shortcutActionListener = this@BaseShortcutSetActivity
      pageType = 5
      // Card size depends on the recycler width and twice the span_count_ratio integer.
      cardSize = CardSizeEntity.getCardSize(baseContext, computeCardWidth(), computeSpanCount().toFloat())
    }
    adapter = MultiTypeAdapter(this, factory, 11)
    viewType?.let { viewType ->
      titleText = when (viewType) {
        is ShortcutSetModel -> viewType.title ?: ""
        is Content -> viewType.title ?: ""
        else -> ""
      }
    }
    initAppBarLayout(dataBinding.overScrollRecycler, titleText)

    // set toolbar color, and keep the same with the header initial
    dataBinding.includedToolbar.toolbar.setBackgroundColor(ResourceUtil.getThemeColor(this, CouiColorAttrs.couiColorBackgroundWithCard, 0))
    initColors()
    initLayoutManagerAndItemDecoration()

    findTitleView()
    dataBinding.overScrollRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (val layoutManager = recyclerView.layoutManager) {
          is OffsetGridLayoutManager -> {
            // Example: a 300 px head, a 40 px round rect and a 100 px app bar give a range of 160,
            // so a scrollOffset of 80 yields alpha 0.5.
            if (scrollRange == 0) {
              val maxTitleHeight = dataBinding.includedToolbar.appBarLayout.measuredHeight

              val topViewHeight = resources.getDimensionPixelSize(Dimens.shortcut_set_head_height)
              val roundRectViewHeight = resources.getDimensionPixelOffset(Dimens.head_round_rect_view_height)
              scrollRange = topViewHeight - roundRectViewHeight - maxTitleHeight
            }

            // Offsets are summed from dy deltas and not read from the layout manager, so an upward
            // overshoot is clamped back to 0.
            scrollOffset += dy
            if (scrollOffset < 0) {
              scrollOffset = 0
            }

            val alpha = min(1f, abs(scrollOffset.toFloat()) / scrollRange)
            applyHeaderAlpha(alpha)
            // The corner fraction is twice the alpha, so it reaches 1.0 when the header is half
            // opaque.
            updateRoundCorner(layoutManager, alpha)
          }
        }
      }
    })

    dataBinding.overScrollRecycler.setOverScrollListener { deltaX, deltaY, isOverScrollX, isOverScrollY ->
      onOverScroll(deltaX, deltaY, isOverScrollX, isOverScrollY)
    }

    dataBinding.overScrollRecycler.adapter = adapter

    (dataBinding.includedToolbar.divider.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
      leftMargin = 0
      rightMargin = 0
    }
  }

  /**
   * A negative deltaY resets the header to transparent and zeroes the offset. Otherwise the
   * overscroll distance adds to the current offset, e.g. offset 100 + deltaY 30 over range 160
   * gives alpha 0.8125.
   */
  private fun onOverScroll(deltaX: Int, deltaY: Int, isOverScrollX: Boolean, isOverScrollY: Boolean) {
    if (deltaY < 0) {
      if (scrollOffset > 0) {
        applyHeaderAlpha(0f)
        scrollOffset = 0
      }
    } else {
      val deltaHeight = abs(scrollOffset.toFloat())
      val alpha = min(1f, (deltaY + deltaHeight) / scrollRange)
      applyHeaderAlpha(alpha)
      dataBinding.overScrollRecycler.layoutManager?.let {
        updateRoundCorner(it, alpha)
      }
    }
  }

  abstract fun initLayoutManagerAndItemDecoration()

  private fun applyHeaderAlpha(alpha: Float) {
    // statusBarView is faded together with the toolbar so both read as one bar.
    statusBarView.alpha = alpha
    dataBinding.includedToolbar.divider.alpha = alpha
    // At alpha 0.5 the toolbar color becomes argb(127, r, g, b) of the cached background.
    dataBinding.includedToolbar.toolbar.setBackgroundColor(Color.argb((255 * alpha).toInt(), redComponent, greenComponent, blueComponent))
    titleView?.alpha = alpha
    // In night mode the nav icon tint and the status bar font are left unchanged.
    if (!COUIDarkModeUtil.isNightMode(this)) {
      val iconColor = computeNavIconColor(alpha)
      tintDrawable(dataBinding.includedToolbar.toolbar.navigationIcon, iconColor)
    }
    updateSystemBar(alpha)
  }

  private fun updateRoundCorner(layoutManager: RecyclerView.LayoutManager, alpha: Float) {
    // Position 0 is absent once the header scrolls off, and then the corners are not touched. When
    // it is present, its layout must contain a RoundConnerView with that id, or the cast fails.
    layoutManager.findViewByPosition(0)?.let {
      val roundView: View = it.findViewById(ViewIds.round_conner_view)
      (roundView as RoundConnerView).setCornerFraction(alpha * 2)
    }
  }

  /**
   * 将 appbar 的背景色 #FFFFFF 的透明度调整到0时，
   * 其导航区图标的颜色应调整到#000000。
   */
  private fun computeNavIconColor(alpha: Float): Int {
    val originColor = Color.WHITE
    val distColor = Color.BLACK

    // Interpolates linearly from white to black: at alpha 0.5 each channel is 255 - 255 × 0.5 =
    // 127.5, truncated to 127.
    val red = Color.red(originColor) - (Color.red(originColor) - Color.red(distColor)) * alpha
    val green = Color.green(originColor) - (Color.green(originColor) - Color.green(distColor)) * alpha
    val blue = Color.blue(originColor) - (Color.blue(originColor) - Color.blue(distColor)) * alpha

    return Color.rgb(red.toInt(), green.toInt(), blue.toInt())
  }

  private fun tintDrawable(drawable: Drawable?, color: Int) {
    drawable?.let {
      // mutate gives this drawable its own state, so the color filter does not tint other users of
      // the same resource.
      it.mutate()
      it.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
    }
  }

  /**
   * Change the status bar font color according to whether the background color changes
   */
  private fun updateSystemBar(alpha: Float) {
    if (!COUIDarkModeUtil.isNightMode(this)) {
      // Light status bar text is used while the bar is at most half opaque, and dark text once it
      // is more opaque than that.
      if (alpha <= 0.5) {
        SystemBarHelper(window).setStatusBarDarkFont(false)
      } else {
        SystemBarHelper(window).setStatusBarDarkFont(true)
      }
    }
  }

  /**
   * Returns 0 before the recycler has been laid out.
   */
  fun computeCardWidth() = dataBinding.overScrollRecycler.width

  fun computeSpanCount() = resources.getInteger(IntegerRes.span_count_ratio) * 2

  /**
   * The app bar gets no extra top padding on this page.
   */
  override fun calculateAppBarPaddingTop(appBarLayout: AppBarLayout) = 0

  override fun onShortcutAction(shortcutModel: ShortcutModel, callback: ActionCallback?) {
    // For a whitelisted spec, the add waits for the service listener's result and then runs
    // whether isSuccess is true or false.
    when (shortcutModel.hasWhitelistedSpec()) {
      true -> {
        addServiceListener(object : UseRegisterServiceController.ResultListener {
          override fun onResult(isSuccess: Boolean) {
            AddShortcutHelper.addShortcut(this@BaseShortcutSetActivity, shortcutModel, callback)
          }
        })
      }

      false -> AddShortcutHelper.addShortcut(this, shortcutModel, callback)
    }
  }

  /**
   * On progress it returns the user to the home screen; results and cancel are ignored.
   */
  private val actionCallback = object : ActionCallback {
    override fun onResult(isSuccess: Boolean) {
    }

    override fun onProgress(code: Int) {
      SysUtils.goToHome()
    }

    override fun onCancel() {
    }
  }
}
