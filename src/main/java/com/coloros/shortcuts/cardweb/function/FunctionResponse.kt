package com.coloros.shortcuts.cardweb.function

import com.google.gson.annotations.SerializedName

/**
 * FunctionResponse base data
 */
data class FunctionResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("traceId") val traceId: String? = "",
    @SerializedName("data") val data: ApiResponseFunctionData? = null
)
