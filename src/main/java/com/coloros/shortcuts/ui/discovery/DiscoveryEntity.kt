/*
 * Holds the discovery screen's state as one mutable data class: the processed shortcut list
 * response, an error card response, and the content card list.
 */
package com.coloros.shortcuts.ui.discovery

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseweb.ApiResponse
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.cardweb.content.bean.DiscoveryContentResponse

data class DiscoveryEntity(var shortcutData: ApiResponse<List<BaseAdapterViewType>>? = null,
                           val errorCardData: DiscoveryContentResponse? = null,
                           var cardData: List<Content>? = null)
