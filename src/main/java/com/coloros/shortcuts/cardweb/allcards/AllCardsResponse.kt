/*
 * Gson-mapped envelope for the cards endpoint whose defaults give an empty trace id and null data.
 */
package com.coloros.shortcuts.cardweb.allcards

import com.coloros.shortcuts.baseweb.CommonResponse
import com.google.gson.annotations.SerializedName

data class AllCardsResponse constructor(
    @SerializedName("traceId") val traceId: String? = "",
    @SerializedName("data") val data: AllCardsResponseData? = null,
) : CommonResponse()
