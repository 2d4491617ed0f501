package app.player.media

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import com.oplus.shortcuts.player.data.PlayList
import logging.Logger

/**
 * 带Intro/Outro的播放列表适配器
 * 
 * 在交织适配器的基础上，添加起始音和结束音：
 * [起始音, 过渡音, 媒体1, 过渡音, 媒体2, 过渡音, 媒体3, 过渡音, 结束音]
 */
class IntroOutroAdapter(
    context: Context,
    mediaSourceFactory: MediaSource.Factory,
    transitionResId: Int
) : PlaylistSourceAdapter(
    context = context,
    mediaSourceFactory = mediaSourceFactory,
    transitionResId = transitionResId
) {


    // 标记是否有intro和outro
    private var hasPrologue = false
    private var hasEpilogue = false

    // 标记是否有content（PlayItem）
    private var hasContent = false

    /**
     * 计算 mediaSources 的 intro 偏移量
     * - 有 intro 且有 PlayItem: introOffset = 2 (intro + transition)
     * - 只有 intro: introOffset = 1 (仅 intro)
     * - 没有 intro: introOffset = 0
     */
    private fun getIntroOutroOffset(): Int {
        // These flags come from the last full build; appends leave them untouched, so the offset
        // still applies to items appended later.
        return when {
            (hasPrologue && hasContent) -> 2  // intro + transition
            hasPrologue -> 1                    // 只有 intro（没有 PlayItem）
            else -> 0                               // 没有 intro（outro 在最后，不影响 intro 偏移）
        }
    }

    /**
     * 计算PlayItem在交织序列中的起始索引
     * 
     * 交织序列结构：[Intro?] [Transition?] [PlayItem1, Transition1?] [PlayItem2, Transition2?] ... [PlayItemN] [Transition?] [Outro?]
     * 
     * 索引计算：
     * - 如果只有Intro没有PlayItem: offset = 1
     * - 如果有Intro且有PlayItem: offset = 2 (Intro + Transition)
     * - 每个PlayItem项占2个位置（PlayItem + Transition）
     * 
     * 例如：3个PlayItem，有Intro
     * - Intro: index 0
     * - PlayItem1: index 2 (0 + offset=2)
     * - PlayItem2: index 4 (0 + offset=2 + 2)
     * - PlayItem3: index 6 (0 + offset=2 + 4)
     * 
     * @param playItemIndex PlayItem的索引（从0开始）
     * @return 该PlayItem在交织序列中的起始索引
     */
    override fun getStartIndex(playItemIndex: Int): Int {
        // Negative indices return 0 without the intro offset. With intro and content, item 1 maps
        // to 2 + 2 = 4.
        if (playItemIndex < 0) return 0
        val introOffset = getIntroOutroOffset()
        val mediaSourceIndex = super.getStartIndex(playItemIndex) + introOffset
        Logger.debug(TAG, "getMediaSourceIndex: playItemIndex=$playItemIndex -> mediaSourceIndex=$mediaSourceIndex (introOffset=$introOffset)")
        return mediaSourceIndex
    }
    
    /**
     * 构建带Intro/Outro的MediaSource列表
     * 
     * @param playList 播放列表
     * @param startIndex 起始索引（用于追加操作）
     * @param isAppend 是否是追加操作
     * @return MediaSource 列表
     */
    override fun buildMediaSources(
        playList: PlayList,
        startIndex: Int,
        isAppend: Boolean
    ): List<MediaSource> {

        Logger.debug(TAG,"isAppend :$isAppend")

        // Appending only adds sources for the new items and skips intro, outro and the flag
        // updates.
        if (isAppend) {
            // 追加时保存原本播放的载荷并追加
            val existingPlayItems = getPlayList()
            // With no stored list the safe call yields null, and null is stored again.
            val mergedPlayItems = existingPlayItems?.appendPlayList(playList)
            setPlayList(mergedPlayItems)
            return buildAppendSources(playList, startIndex)
        }

        // An empty or null URL counts as absent, so no source is created for it.
        hasPrologue = !playList.prologueTtsUrl.isNullOrEmpty()
        hasEpilogue = !playList.conclusionTtsUrl.isNullOrEmpty()
        // hasContent decides the transitions next to intro and outro; with no items, intro and
        // outro sit side by side with nothing between them.
        hasContent = playList.isNotEmpty

        val mediaSources = mutableListOf<MediaSource>()

        // 1. 添加Intro
        if (hasPrologue) {
            val introItem = MediaItem.fromUri(Uri.parse(playList.prologueTtsUrl))
            val introSource = getMediaSourceFactory().createMediaSource(introItem)
            mediaSources.add(introSource)
            Logger.debug(TAG, "Added intro: ${playList.prologueTtsUrl}")

            // 如果有PlayItem，添加intro和第一个PlayItem之间的Transition
            if (hasContent) {
                // 使用PlaylistSourceAdapter提供的getter方法获取过渡MediaSource
                mediaSources.add(getTransitionMediaSource())
                Logger.debug(TAG, "Added transition after intro")
            }
        }

        // 2. 添加交织的PlayItem序列
        mediaSources.addAll(buildInterleavedSources(playList))

        // 3. 添加Outro
        if (hasEpilogue) {
            // 如果有PlayItem，添加最后一个PlayItem和outro之间的Transition
             if (hasContent) {
                 // 使用PlaylistSourceAdapter提供的getter方法获取过渡MediaSource
                 mediaSources.add(getTransitionMediaSource())
                 Logger.debug(TAG, "Added transition before outro")
             }
            val outroItem = MediaItem.fromUri(Uri.parse(playList.conclusionTtsUrl))
            val outroSource = getMediaSourceFactory().createMediaSource(outroItem)
            mediaSources.add(outroSource)
            Logger.debug(TAG, "Added outro: ${playList.conclusionTtsUrl}")
        }

        // With intro, outro and 3 items the total is 1 + 1 + 5 + 1 + 1 = 9.
        Logger.debug(
            TAG,
            "Total mediaSources: ${mediaSources.size}, " +
                    "hasIntro=$hasPrologue, hasOutro=$hasEpilogue, " +
                    "hasContent=$hasContent, contentCount=${playList.size}"
        )

        return mediaSources
    }

    companion object {
        private const val TAG = "IntroOutroAdapter"
    }
}
