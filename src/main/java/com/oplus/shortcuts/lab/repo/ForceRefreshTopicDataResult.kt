/*
 * Carries a forced topic refresh's summary JSON, success flag and error text.
 */
package com.oplus.shortcuts.lab.repo

data class ForceRefreshTopicDataResult(
    val subscriberSumJson: String,
    val isSuccess: Boolean,
    val errorMessage: String?
)
