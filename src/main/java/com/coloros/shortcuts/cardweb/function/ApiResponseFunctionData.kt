package com.coloros.shortcuts.cardweb.function

import com.google.gson.annotations.SerializedName

/**
 * Function data from api response
 */
data class ApiResponseFunctionData(
    @SerializedName("md5") val md5: String = "",
    @SerializedName("services") val functionList: List<WebFunction> = emptyList()
)
