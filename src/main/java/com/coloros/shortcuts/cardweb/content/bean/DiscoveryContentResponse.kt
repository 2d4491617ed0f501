/*
 * Common response carrying the discovery payload, or null, and a trace id.
 */
package com.coloros.shortcuts.cardweb.content.bean

import com.coloros.shortcuts.baseweb.CommonResponse

data class DiscoveryContentResponse(
    var data: DiscoveryContentEntity? = null, //主要数据结构
    var traceId: String? = "",
) : CommonResponse()
