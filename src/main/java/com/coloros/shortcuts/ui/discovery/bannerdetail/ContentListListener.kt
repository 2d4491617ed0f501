/*
 * Callback that receives the current content list, possibly null, whenever it changes.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import com.coloros.shortcuts.carddata.entities.Content

/**
 * tab切换的监听器
 *
 */
interface ContentListListener {
    fun onContentListChanged(contentList: List<Content>?)
}
