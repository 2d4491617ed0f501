package app.converter

import app.card.util.JsonUtil
import cardmodel.CardInfo
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.options.CardOption

object CardOptionConverter {

    /**
     * convert cardOption entity to JSON with relative paths
     *
     * @param cardOption the card option entity
     * @return JSON string with backgroundSrc/imageSrc converted to relative paths
     */
    @JvmStatic
    fun toJsonWithRelativePaths(cardOption: CardOption?): String? {
        // Changes the caller's object in place: afterwards its path field holds the stripped form,
        // not the absolute one.
        if (cardOption is CardOption.TimedPhotoCard) {
            // 转换为相对路径
            val textCard: CardOption.TimedPhotoCard = cardOption
            textCard.backgroundSrc = FileUtils.stripFilesDirPrefix(textCard.backgroundSrc)
            LogUtils2.logDebug("CardOptionConverter", "convertToRelativePath: convert text card bgSrc")
        } else if (cardOption is CardOption.PhotoCard) {
            // 转换为相对路径
            val photoCard: CardOption.PhotoCard = cardOption
            photoCard.imageSrc = FileUtils.stripFilesDirPrefix(photoCard.imageSrc)
            LogUtils2.logDebug("CardOptionConverter", "convertToRelativePath: convert photo card src")
        }
        // Any other subtype, and null, is serialised unchanged.
        return JsonUtil.toJson(cardOption)
    }

    /**
     * Convert JSON string to CardOption entity
     *
     * @param json the JSON string
     * @return CardOption entity
     */
    @JvmStatic
    fun fromJsonCardOptions(json: String?): CardOption? {
        // Paths come back as stored in the JSON, so relative paths stay relative here.
        return JsonUtil.fromJson(json, CardOption::class.java)
    }

    @JvmStatic
    fun fromJsonCardData(json: String?): CardInfo? {
        return JsonUtil.fromJson(json, CardInfo::class.java)
    }

    @JvmStatic
    fun toJsonCardData(cardInfo: CardInfo?): String? {
        return JsonUtil.toJson(cardInfo)
    }
}
