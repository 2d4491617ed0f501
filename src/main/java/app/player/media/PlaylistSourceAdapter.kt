/*
 * Turns a PlayList into media3 MediaSources with a transition sound from an app resource placed
 * around content items, and maps content positions to positions in that list.
 * buildInterleavedSources puts transitions only between items. buildAppendSources puts one before
 * each appended item, so the join with the list already playing also gets one. Subclasses keep the
 * stored playList through the protected accessors, and every source comes from the single injected
 * MediaSource.Factory.
 */
package app.player.media

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import com.oplus.shortcuts.player.data.PlayList
import com.oplus.shortcuts.player.exo.MediaSourceBuilder
import logging.Logger

/**
 * 播放列表源适配器基类
 * 
 * 提供播放列表到MediaSource的转换功能，包括：
 * - 索引映射计算
 * - 构建交织的MediaSource序列
 * 
 * 交织序列结构：[媒体1, 过渡音, 媒体2, 过渡音, 媒体3, ...]
 */
abstract class PlaylistSourceAdapter(
    private val context: Context,
    private val mediaSourceFactory: MediaSource.Factory,
    private val transitionResId: Int
) : MediaSourceBuilder {
    
    /**
     * Null until a subclass stores one through setPlayList.
     */
    private var playList: PlayList? = null

    /**
     * The MediaItem is built once on first use and shared; each caller still wraps it in a new
     * MediaSource.
     */
    private val transitionItem: MediaItem by lazy {
        createTransitionMediaItem(this)
    }
    
    /**
     * 计算PlayItem在MediaSource序列中的索引
     * 每个PlayItem占2个位置（PlayItem + 过渡音）
     * 
     * @param playItemIndex PlayItem的索引（从0开始）
     * @return MediaSource 索引
     */
    override fun getStartIndex(playItemIndex: Int):Int{
        // Negative indexes map to the first position instead of a negative one.
        if (playItemIndex < 0) return 0
        // Each earlier item takes a content slot and a transition slot. Example: for [c0, t, c1,
        // t, c2, t, c3], item 3 maps to 3 × 2 = 6, which is c3.
        val mediaSourceIndex = playItemIndex * 2
        Logger.debug(TAG, "getMediaSourceIndex: playItemIndex=$playItemIndex -> mediaSourceIndex=$mediaSourceIndex")
        return mediaSourceIndex
    }
    
    /**
     * 构建追加的MediaSource列表
     * 每个媒体前插入一个过渡音：[过渡音, 媒体1, 过渡音, 媒体2, ...]
     * 
     * @param playList 新增的播放列表
     * @param startIndex 起始索引
     * @return 追加的MediaSource列表
     */
    fun buildAppendSources(
        playList: PlayList,
        startIndex: Int
    ): List<MediaSource> {
        val mediaSources = mutableListOf<MediaSource>()
        // Media ids continue from startIndex. Example: startIndex 5 with two new items gives ids
        // "5" and "6".
        playList.playBeans.forEachIndexed { index, playItem ->
            val globalIndex = startIndex + index
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(playItem.playUrl))
                .setMediaId(globalIndex.toString())
                .build()
            val contentSource = mediaSourceFactory.createMediaSource(mediaItem)
            // A fresh transition source is created per item, since one MediaSource instance is not
            // reused at several positions here.
            val transitionSource = mediaSourceFactory.createMediaSource(getTransitionMediaItem())

            // Transition first, then content, so the appended block joins the end of the existing
            // list with a transition.
            mediaSources.add(transitionSource)
            mediaSources.add(contentSource)

            Logger.debug(TAG, "Added content $globalIndex: ${playItem.playUrl}")
        }
        return mediaSources
    }
    
    /**
     * 构建交织的 MediaSource 列表
     * 默认实现：[媒体1, 过渡音, 媒体2, 过渡音, 媒体3, ...]
     * 
     * @param playList 播放列表
     * @return MediaSource 列表
     */
    protected open fun buildInterleavedSources(playList: PlayList): List<MediaSource> {
        val mediaSources = mutableListOf<MediaSource>()
        // Media ids here restart at 0 for the list being built.
        playList.playBeans.forEachIndexed { index, playItem ->
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(playItem.playUrl))
                .setMediaId(index.toString())
                .build()

            val contentSource = mediaSourceFactory.createMediaSource(mediaItem)

            mediaSources.add(contentSource)

            Logger.debug(TAG, "Added content $index: ${playItem.playUrl}")

            // No transition after the last item, so n items yield 2n − 1 sources, for example 3
            // items yield 5.
            if (index < playList.size - 1) {
                val transitionSource = mediaSourceFactory.createMediaSource(getTransitionMediaItem())
                mediaSources.add(transitionSource)
                Logger.debug(TAG, "Added transition sound after content $index")
            }
        }
        return mediaSources
    }

    /**
     * 获取过渡音源
     * 子类可以使用此方法构建自定义的MediaSource序列
     *
     * @return 过渡音MediaSource
     */
    protected fun getTransitionMediaSource(): MediaSource {
        // Returns a new MediaSource on each call, so subclasses can place it at several positions.
        return mediaSourceFactory.createMediaSource(getTransitionMediaItem())
    }

    /**
     * 获取当前保存的播放列表
     * 子类可以使用此方法访问保存的播放列表
     *
     * @return 保存的播放列表
     */
    protected fun getPlayList(): PlayList? {
        return playList
    }

    /**
     * 获取MediaSourceFactory
     * 子类可以使用此方法构建自定义的MediaSource
     *
     * @return MediaSourceFactory
     */
    protected fun getMediaSourceFactory(): MediaSource.Factory {
        return mediaSourceFactory
    }

    /**
     * 设置播放列表
     * 子类可以使用此方法设置播放列表
     *
     * @param newPlayList 要设置的播放列表
     */
    protected fun setPlayList(newPlayList: PlayList?) {
        this.playList = newPlayList
    }
    
    /**
     * 获取过渡媒体项
     * 
     * @return 过渡音媒体项
     */
    private fun getTransitionMediaItem(): MediaItem {
        return transitionItem
    }

    private fun createTransitionMediaItem(adapter: PlaylistSourceAdapter): MediaItem {
        // An android.resource URI built from the package name and resource id, so the transition
        // plays from the app's own resources.
        return MediaItem.fromUri(
            Uri.parse("android.resource://${adapter.context.packageName}/${adapter.transitionResId}")
        )
    }

    companion object {
        private const val TAG = "EmptyTransitionAdapter"
    }
}
