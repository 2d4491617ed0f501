/*
 * Gson model for a card's icon, title, description and tag, keyed by the snake_case names in
 * SerializedName; keys absent from the JSON keep the defaults 0 and null.
 */
package cardmodel

import com.google.gson.annotations.SerializedName

class CardInfo {
    /**
     * 卡片图标资源
     */
    @SerializedName("card_icon_res")
    var cardIconRes: Int = 0

    @SerializedName("card_icon_res_name")
    var cardIconResName: String? = null
    @SerializedName("card_icon_string")
    var cardIconString: String? = null
    @SerializedName("light_card_icon_string")
    var lightCardIconString: String? = null
    @SerializedName("card_title")
    var cardTitle: String? = null

    @SerializedName("card_des")
    var cardDes: String? = null

    /**
     * 卡片对应的 tag 标识
     */
    @SerializedName("tag")
    var tag: String? = null

    companion object
}
