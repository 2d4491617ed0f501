/*
 * Gson-mapped snapshot of privacy agreement and onboarding flags. Each property is bound to a JSON
 * key from the companion constants, so renaming a Kotlin property leaves the stored format
 * unchanged, while changing a constant stops earlier JSON from being read into that property.
 * Every parameter has a default, so the class also gets a no-argument constructor, and Gson leaves
 * keys absent from the JSON at these defaults.
 */
package com.coloros.shortcuts.base.backup

import com.google.gson.annotations.SerializedName

/**
 * The defaults mean nothing is agreed, the first guide is still pending (needFirstGuide true),
 * appVersionLong is -1 and the dialog timestamp is 0.
 */
data class PrivacyAgreementBackup(
    @SerializedName(value = JSON_AGREE_STATEMENT)
    val agreeStatement: Boolean = false,
    @SerializedName(value = JSON_AGREE_UPDATE_STATEMENT_AI_NEWS)
    val agreeUpdateStatementPelbeTix: Boolean = false,
    @SerializedName(value = JSON_PERSONALIZED_RECOMMEND_AGREEMENT)
    val personalizedRecommendAgreement: Boolean = false,
    @SerializedName(value = JSON_AGREE_FUNCTION)
    val agreeFunction: Int = 0,
    @SerializedName(value = JSON_AGREE_ALL_FUNCTION)
    val agreeAllFunction: Boolean = false,
    @SerializedName(value = JSON_AGREE_BASIC_FUNCTION)
    val agreeBasicFunction: Boolean = false,
    @SerializedName(value = JSON_AGREE_USE_REGISTER_SERVICE)
    val agreeUseRegisterService: Boolean = false,
    @SerializedName(value = JSON_CLEAR_ALL_PRIVACY)
    val clearAllPrivacy: Boolean = false,
    @SerializedName(value = JSON_IS_HAS_DATA)
    val isHasData: Boolean = false,
    @SerializedName(value = JSON_INTERNET_GRANTED)
    val internetGranted: Boolean = false,
    @SerializedName(value = JSON_NEED_FIRST_GUIDE)
    val needFirstGuide: Boolean = true,
    @SerializedName(value = JSON_APP_VERSION_LONG)
    val appVersionLong: Long = -1,
    @SerializedName(value = JSON_OS_VERSION)
    val osVersion: Int = 0,
    @SerializedName(value = JSON_IS_UPGRADE)
    val isUpgrade: Boolean = false,
    @SerializedName(value = JSON_IS_UPDATE_TO_NEW_PRIVACY)
    val isUpdateToNewPrivacy: Boolean = false,
    @SerializedName(value = JSON_PRIVACY_UPDATE_DIALOG_V2_TIMESTAMP)
    val privacyUpdateDialogV2Timestamp: Long = 0L,
    @SerializedName(value = JSON_PERSONAL_RECOMMEND_OPEN)
    val personalRecommendOpen: Boolean = false
) {
    companion object {
        /**
         * Each value is the serialized key and equals its property's name.
         */
        const val JSON_AGREE_STATEMENT = "agreeStatement"
        const val JSON_PERSONALIZED_RECOMMEND_AGREEMENT = "personalizedRecommendAgreement"
        const val JSON_AGREE_FUNCTION = "agreeFunction"
        const val JSON_AGREE_ALL_FUNCTION = "agreeAllFunction"
        const val JSON_AGREE_BASIC_FUNCTION = "agreeBasicFunction"
        /**
         * The key matches the property name agreeUpdateStatementPelbeTix, not this constant's
         * name.
         */
        const val JSON_AGREE_UPDATE_STATEMENT_AI_NEWS = "agreeUpdateStatementPelbeTix"
        const val JSON_AGREE_USE_REGISTER_SERVICE = "agreeUseRegisterService"
        const val JSON_CLEAR_ALL_PRIVACY = "clearAllPrivacy"
        const val JSON_IS_HAS_DATA = "isHasData"
        const val JSON_INTERNET_GRANTED = "internetGranted"
        const val JSON_NEED_FIRST_GUIDE = "needFirstGuide"
        const val JSON_APP_VERSION_LONG = "appVersionLong"
        const val JSON_OS_VERSION = "osVersion"
        const val JSON_IS_UPGRADE = "isUpgrade"
        const val JSON_IS_UPDATE_TO_NEW_PRIVACY = "isUpdateToNewPrivacy"
        const val JSON_PRIVACY_UPDATE_DIALOG_V2_TIMESTAMP = "privacyUpdateDialogV2Timestamp"
        const val JSON_PERSONAL_RECOMMEND_OPEN = "personalRecommendOpen"
    }
}
