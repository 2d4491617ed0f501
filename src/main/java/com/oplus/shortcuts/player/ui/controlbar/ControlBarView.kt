/*
 * Shows a playback bar that mirrors the shared PlayStation player. create2 inflates it, sets its
 * side padding from the window width, looks up its child views and wires their clicks, in that
 * order. Once attached, it collects the station's play-state and playlist flows in the view tree's
 * lifecycle scope and redraws the cover, title and buttons. The flags isPlaying, isPaused,
 * isRunning and isLastItem are written by those handlers and read by both the drawing code and the
 * click actions, so a tap pauses, plays, skips or stops according to the last state received. The
 * bar fades in while playback is in range with a current item, and fades out otherwise.
 */
package com.oplus.shortcuts.player.ui.controlbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.garberex.appcompat.imageview.COUIRoundImageView
import com.garberex.appcompat.textview.COUITextView
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import com.oplus.shortcuts.player.common.PlayState
import com.oplus.shortcuts.player.data.PlayItem
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.impl.PlayStateData
import com.oplus.shortcuts.player.impl.PlayIdGenerator
import com.oplus.shortcuts.player.impl.PlayStation

import app.content.ImageUtils

import com.coloros.shortcuts.R

import logging.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControlBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var controllerCard: FrameLayout
    private lateinit var controller: ConstraintLayout
    private lateinit var ivCover: COUIRoundImageView
    private lateinit var tvTitle: COUITextView
    private lateinit var btnPlayList: ImageView
    private lateinit var btnPlayPause: ImageView
    private lateinit var btnNext: ImageView
    /**
     * Holds the fade currently running so the next show or hide can cancel it; each fade's end
     * action clears it back to null.
     */
    private var animator: ViewPropertyAnimator? = null

    /**
     * Kept so that re-subscription and detach can cancel these collectors.
     */
    private var playStateJob: Job? = null
    private var availableJob: Job? = null
    private var playListJob: Job? = null
    /**
     * Cancelled before every cover change, so a late generated avatar cannot replace a newer
     * cover.
     */
    private var avatarJob: Job? = null
    /**
     * Set only while running with a current item; any state other than playing or pause leaves
     * both flags false.
     */
    private var isPlaying: Boolean = false
    private var isPaused: Boolean = false
    private var isRunning: Boolean = false  // in play range
    private var isLastItem: Boolean = false // is last play item

    /**
     * Per-instance key sent with every foreground report in onWindowVisibilityChanged.
     */
    private val entryId = System.identityHashCode(this)
    /**
     * lazy defers reading PlayStation.instance until the first member that needs the station.
     */
    private val playStationDelegate = lazy { PlayStation.instance }

    private val playStation: PlayStation
        get() = playStationDelegate.value


    companion object {
        private const val TAG = "ControlBarView"

        /**
         * initView must run before bindClickListeners, because the listeners are set on the views
         * it looks up; the layout's root must be a ControlBarView or the cast throws.
         */
        fun create2(context: Context, parent: ViewGroup): ControlBarView {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_control_bar,
                parent,
                false
            ) as ControlBarView
            view.applyLayoutPadding()
            view.initView()
            view.bindClickListeners()
            return view
        }
    }

    private fun initView() {
        controllerCard = findViewById(R.id.controllerCard)
        controller = findViewById(R.id.controller)
        ivCover = findViewById(R.id.controller_iv)
        tvTitle = findViewById(R.id.controller_title)
        btnPlayList = findViewById(R.id.controller_playlist)
        btnPlayPause = findViewById(R.id.controller_play)
        btnNext = findViewById(R.id.controller_next)

        // Resets to the default art and an empty title and starts GONE; the playlist button stays
        // hidden until availableJob reports the page is available.
        ivCover.setImageResource(R.drawable.ai_news_icon_art_default)
        tvTitle.text = ""
        visibility = View.GONE
        btnPlayList.visibility = View.GONE
        Logger.d(TAG, "initView: visibility = $visibility")
    }

    /**
     * 根据屏幕宽度计算左右内边距
     */
    private fun applyLayoutPadding() {
        // size is the usable window width in dp. Compact screens (configuration width under 640dp)
        // get 16dp; wider ones get (size - 48) / 6 with integer division, e.g. 840dp gives 132dp
        // on each side.
        val screenWidth = getScreenWidth(context).toFloat()
        val size = screenWidth / context.resources.displayMetrics.density
        Logger.d(TAG, "setLayoutPadding size : $size")
        val margin = 16
        val padding: Int =
            if (isCompactScreen(context)) margin else (size.toInt() - margin * 3) / (6)
        Logger.d(TAG, "setLayoutPadding padding : $padding")
        // Only left and right change; dpToPx truncates, so 132dp at density 2.75 gives 363px.
        setPadding(dpToPx(padding), paddingTop, dpToPx(padding), paddingBottom)
    }

    private fun bindClickListeners() {
        controllerCard.setOnClickListener { onControllerCardClick(it) }
        ivCover.setOnClickListener {
            onCoverClick(it)
        }
        tvTitle.setOnClickListener {
            onTitleClick(it)
        }
        btnPlayList.setOnClickListener {
            onPlaylistClick(it)
        }
        btnPlayPause.setOnClickListener {
            onPlayPauseClick(it)
        }
        btnNext.setOnClickListener {
            onNextClick(it)
        }
    }

    /**
     * attach 时订阅 playStation 状态
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow")
        // Detach cancels this job, so every reattach subscribes again; an attach while the
        // collector is still active adds no second set of collectors.
        if (playStateJob?.isActive == true) {
            return
        }
        subscribePlayStation()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Padding and resource-based colors are applied again so they follow the new width and
        // theme, such as a night-mode switch.
        applyLayoutPadding()
        updateTheme()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow")
        playStateJob?.cancel()
        availableJob?.cancel()
        playListJob?.cancel()
        // A cancelled ViewPropertyAnimator skips its withEndAction, so a hide cut short here
        // leaves visibility unchanged.
        animator?.cancel()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val isVisible = visibility == VISIBLE
        Logger.d(TAG, "onWindowVisibilityChanged: visible=$isVisible, entryId=$entryId")
        // Only VISIBLE counts as foreground; INVISIBLE and GONE are both reported as not visible.
        PlayStation.instance.setForeground(isVisible, entryId)
    }

    private fun updateTheme() {
        updatePlayPauseButton()
        updateNextButton()
        // The playlist button is always drawn enabled.
        applyButtonState(btnPlayList, true)
        tvTitle.setTextColor(context.getColor(theme.R.color.coui_color_label_primary))
        controller.background = AppCompatResources.getDrawable(context, R.drawable.bg_play_ctrl)
    }

    /**
     * 订阅 playStation 状态
     * 需要 LifecycleOwner
     */
    private fun subscribePlayStation() {
        // Cancelling first means repeated calls never leave two collectors updating the same
        // views.
        playStateJob?.cancel()
        availableJob?.cancel()
        playListJob?.cancel()

        // Nothing is subscribed in this case; since playStateJob stays inactive, the next
        // onAttachedToWindow tries again.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: run {
            Logger.w(TAG, "LifecycleOwner not found, will retry on attach")
            return
        }

        // 查询 playList 是否可用
        availableJob = lifecycleOwner.lifecycleScope.launch {
            val avail = withContext(Dispatchers.IO) {
                playStation.isPlayListPageAvailable(context)
            }
            btnPlayList.visibility = if (avail) VISIBLE else GONE
            Logger.d(TAG, "playListPage available: $avail")
        }

        // 订阅播放状态
        playStateJob = lifecycleOwner.lifecycleScope.launch {
            // Each emission re-reads the current item and play range from the station; the emitted
            // value supplies only the state.
            playStation.playStateFlowShared.collect { play: PlayStateData ->
                withContext(Dispatchers.Main) {
                    Logger.d(TAG, "Play state changed: state=${play.state}")
                    handlePlayStateChanged(play.state)
                }
            }
        }

        // Playlist changes refresh only the last-item flag and the Next button; title and cover
        // wait for the next play state.
        playListJob = lifecycleOwner.lifecycleScope.launch {
            playStation.playlistShared.collect { play: PlayList? ->
                withContext(Dispatchers.Main) {
                    Logger.d(
                        TAG, "curPlayList size=${play?.size}"
                    )
                    updateLastItemState()
                }
            }
        }
    }

    /**
     * The bar is shown only when the station is in play range and has a current item. Otherwise
     * any pending avatar is cancelled, the cover and title are reset and the bar is hidden, and
     * isPlaying and isPaused keep their earlier values.
     */
    private fun handlePlayStateChanged(state: PlayState) {
        val curPlayItem = playStation.getCurrentPlayItem()
        isRunning = playStation.isInPlayRange()
        Logger.d(
            TAG,
            "handlePlayStateChanged: state=$state, isRunning=$isRunning, currentItem=${curPlayItem}"
        )

        if (isRunning && curPlayItem != null) {
            isPlaying = state == PlayState.PLAY_STATE_PLAYING
            isPaused = state == PlayState.PLAY_STATE_PAUSE
            updatePlayingUI(curPlayItem)
            showPlaying()
        } else {
            avatarJob?.cancel()
            ivCover.setImageResource(R.drawable.ai_news_icon_art_default)
            tvTitle.text = ""
            hideAll()
        }
    }

    private fun updatePlayingUI(playingItem: PlayItem) {
        avatarJob?.cancel()
        val playList = playStation.getPlaylist()
        // A missing playlist is looked up as id 0. For type 34 the item title is appended, e.g.
        // listTitle "A" and title "B" give "A B".
        val title = if (34 == PlayIdGenerator.getTypeOf(playList?.playId ?: 0)) {
            playingItem.listTitle + " " + playingItem.title
        } else {
            playingItem.listTitle
        }
        tvTitle.text = title
        val imgUrl = playingItem.poster
        Logger.d(TAG, "playing.listTitle: ${playingItem.listTitle}, coverUrl: $imgUrl")
        // Cover order: the poster URL if there is one, else an avatar generated from listTitle,
        // else the default art when listTitle is empty.
        if (imgUrl.isNullOrEmpty()) {
            if (playingItem.listTitle.isEmpty()) {
                ivCover.setImageResource(R.drawable.ai_news_icon_art_default)
            } else {
                // Runs in CommonCoroutine.multiScope rather than the lifecycle scope, so only
                // cancelling avatarJob stops it.
                avatarJob = CommonCoroutine.multiScope.launch {
                    val avatar = ImageUtils.createAvatarBitmap(24, playingItem.listTitle)
                    withContext(Dispatchers.Main) {
                        ivCover.setImageBitmap(avatar)
                    }
                }
            }
        } else {
            ImageUtils.setImage(context, imgUrl, ivCover, R.drawable.ai_news_icon_art_default)
        }

        updatePlayPauseButton()
        updateLastItemState()
    }

    /**
     * 更新下一个按钮状态
     */
    private fun updateLastItemState() {
        val curIndex = playStation.getCurrentIndex()
        val size = playStation.getPlaylist()?.size ?: 0
        // E.g. size 5 and index 4 give 4 >= 4, so it is the last item; a missing playlist counts
        // as size 0, so any index of -1 or more counts as last.
        isLastItem = curIndex >= (size - 1)
        updateNextButton()
    }

    /**
     * 更新播放/暂停按钮状态（播放中始终可用）
     */
    private fun updatePlayPauseButton() {
        // Shows the play icon when paused or out of range and the pause icon otherwise; the button
        // is always enabled.
        val icon = if (isPaused || !isRunning) R.drawable.icon_play else R.drawable.icon_pause
        btnPlayPause.setImageResource(icon)
        applyButtonState(btnPlayPause, true)
    }

    /**
     * 更新下一个按钮状态
     */
    private fun updateNextButton() {
        // When paused or out of range this becomes an always-enabled close button. While running
        // it skips and is disabled on the last item. onNextOrClose tests the same condition, so
        // the icon matches the action.
        if (isPaused || !isRunning) {
            btnNext.setImageResource(R.drawable.icon_close)
            applyButtonState(btnNext, true)
        } else {
            btnNext.setImageResource(R.drawable.icon_next)
            applyButtonState(btnNext, !isLastItem)
        }
    }

    /**
     * 统一处理按钮主题颜色和可用状态
     */
    private fun applyButtonState(btn: ImageView, enabled: Boolean) {
        // Enabled buttons use the theme-aware color resource; disabled buttons use a fixed literal
        // color.
        btn.imageTintList =
            ColorStateList.valueOf(if (enabled) context.getColor(R.color.black_with_night) else Color.parseColor(
                "#686868"
            ))
        btn.isEnabled = enabled
    }

    /**
     * If the bar is already shown it snaps to full alpha and moves above its siblings; otherwise
     * it fades from 0 to 1 over 320 ms. Cancelling first stops a half-finished hide from later
     * setting GONE.
     */
    private fun showPlaying() {
        Logger.d(TAG, "showPlaying, isShown:${isShown}, alpha:$alpha")
        visibility = VISIBLE
        animator?.cancel()
        if (isShown) {
            alpha = 1f
            bringToFront()
        } else {
            alpha = 0f
            animator = animate().alpha(1f).setDuration(320).withEndAction {
                animator = null
                Logger.d(TAG, "showPlaying, anim end:${isShown}")
            }
            animator?.start()
        }
    }

    /**
     * When shown, the bar fades out and becomes GONE only in the end action. When not shown, it
     * becomes GONE with alpha 0 at once, so a later showPlaying fades it in.
     */
    private fun hideAll() {
        Logger.d(TAG, "hideAll, isShown:${isShown}, alpha$alpha")
        animator?.cancel()
        if (isShown) {
            animator = animate().alpha(0f).setDuration(320).withEndAction {
                animator = null
                visibility = GONE
                Logger.d(TAG, "hideAll, anim end:${isShown}")
            }
            animator?.start()
        } else {
            visibility = GONE
            alpha = 0f
        }
    }

    private fun onControllerCardClick(v: View) {
        Logger.d(TAG, "controllerCard clicked")
    }


    private fun onCoverClick(v: View) {
        Logger.d(TAG, "ivCover clicked")
        // 比较应用包名，判断是否为语音助手
        val isFromVoiceAssistant = context.packageName.contains("com.oplus.pantanal.ums")
        // Cover and title taps run the same call; the package-name check only decides withList.
        PlayStation.instance
            .startNewsDetailsView2(context, TAG, withList = isFromVoiceAssistant)

    }

    private fun onTitleClick(v: View) {
        Logger.d(TAG, "tvTitle clicked")
        // 比较应用包名，判断是否为语音助手
        val isFromVoiceAssistant = context.packageName.contains("com.oplus.pantanal.ums")
        PlayStation.instance
            .startNewsDetailsView2(context, TAG, withList = isFromVoiceAssistant)
    }

    private fun onPlaylistClick(v: View) {
        Logger.d(TAG, "Playlist Button clicked")
        PlayStation.instance.startPlayListPage(context)
    }

    private fun onPlayPauseClick(v: View) {
        Logger.d(TAG, "Play/Pause button clicked, isPlaying=$isPlaying")
        togglePlayPause()
    }

    private fun onNextClick(v: View) {
        Logger.d(TAG, "Next/Close button clicked")
        onNextOrClose()
    }

    private fun onNextOrClose() {
        // Called before each command, so both actions carry this view's TAG.
        playStation.setFrom(TAG)
        if (isPaused || !isRunning) {
            playStation.stop()
        } else {
            playStation.playNext()
        }
    }

    private fun togglePlayPause() {
        playStation.setFrom(TAG)
        // Decided by the last received state: any state other than playing leads to play().
        if (isPlaying) {
            playStation.pause()
        } else {
            playStation.play()
        }
    }


    private fun dpToPx(dp: Int): Int {
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Current window bounds in pixels minus the left and right system-bar insets, which are
     * counted even when the bars are hidden.
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager =
            context.getSystemService(WindowManager::class.java)
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.systemBars()
        )
        val width = windowMetrics.bounds.width() - insets.left - insets.right
        Logger.d(TAG, "getScreenWidth: $width")
        return width
    }

    fun isCompactScreen(context: Context): Boolean {
        val config = context.resources.configuration
        val screenWidthDp = config.screenWidthDp
        // Uses the configuration width in dp, e.g. 600 is compact and 640 is not.
        return screenWidthDp < 640
    }

}
