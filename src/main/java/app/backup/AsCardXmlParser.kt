/*
 * Reads a backup XML string with a pull parser and collects the entities it describes into lists
 * held by the parser instance. parseAsCardXml walks the events once: at each start tag a
 * per-element helper turns the element's attributes into an object, which waits in a local and is
 * appended to its list when the matching end tag arrives. Preference, path and version elements
 * are stored straight away instead. Results are read afterwards through the getters, and nothing
 * is cleared between calls, so a second parse appends to what the first collected.
 */
package app.backup

import app.converter.CardEntityConverter
import app.converter.CardOptionConverter
import app.converter.IntListConverter
import app.converter.StringListConverter
import app.converter.StringSetConverter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.BRSpEntity
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.CardProgress
import com.coloros.shortcuts.carddata.entities.CityCardData
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.coloros.shortcuts.carddata.entities.SourceCard
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * All parse results live in these fields, so one instance accumulates every document passed to
 * parseAsCardXml.
 */
class AsCardXmlParser {
    /**
     * Both stay 0 unless an asCard element carries the matching attribute.
     */
    private var version: Int = 0
    private var shortcutVersionCode: Int = 0
    private val functionCategories = ArrayList<FunctionCategory>()
    private val functionSpecs = ArrayList<FunctionSpec>()
    private val contents = ArrayList<Content>()
    private val sourceCards = ArrayList<SourceCard>()
    private val cards = ArrayList<Card>()
    private val files = ArrayList<String>()
    private val cache = ArrayList<String>()
    private val cities = ArrayList<CityCardData>()
    private val cityCodes = ArrayList<CardProgress>()
    private val spData = ArrayList<BRSpEntity>()

    /**
     * Copies known attributes onto a fresh FunctionCategory and ignores any other names, so an
     * absent attribute leaves whatever the no-arg constructor set. A non-numeric order or id makes
     * toInt throw, which ends the whole parse in the caller's catch.
     */
    private fun parseFunctionCategory(parser: XmlPullParser): FunctionCategory {
        val category = FunctionCategory()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "function_category_order" -> category.order = value.toInt()
                "function_category_title" -> category.title = value
                "function_category_id" -> category.id = value.toInt()
            }
        }
        return category
    }

    /**
     * Uses the same attribute-to-field scheme as parseFunctionCategory. function_spec_download
     * becomes true only for the text "true" in any letter case. function_spec_bg_color falls back
     * to a default GradientColor when the converter yields null. The URL list is decoded from JSON
     * by StringListConverter.
     */
    private fun parseFunctionSpec(parser: XmlPullParser): FunctionSpec {
        val spec = FunctionSpec()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "function_spec_category" -> spec.categoryId = value.toInt()
                "function_spec_icon" -> spec.icon = value
                "function_spec_order" -> spec.order = value.toInt()
                "function_spec_title" -> spec.title = value
                "function_spec_download" -> spec.downloadApp = value.toBoolean()
                "function_spec_text_color" -> spec.textColor = value
                "function_spec_bg_color" -> spec.backgroundColor = CardEntityConverter.fromJson(value) ?: GradientColor()
                "function_spec_from_app" -> spec.fromApp = value
                "function_spec_pkg" -> spec.packageName = value
                "function_spec_url" -> spec.url = StringListConverter.fromJson(value)
                "function_spec_id" -> spec.id = value.toInt()
            }
        }
        return spec
    }

    /**
     * Turns every attribute of the element into one BRSpEntity tagged with the element name and
     * appends it to the given list. For example, <shortcut a="1" b="x"/> adds ("shortcut","a","1")
     * and ("shortcut","b","x"). No attribute is filtered, and an element without attributes adds
     * nothing.
     */
    private fun parseSpData(parser: XmlPullParser, preferenceName:String, spData: MutableList<BRSpEntity>) {
        val attributeCount = parser.attributeCount
        LogUtils2.debug(TAG, "parseSpData preferenceName:$preferenceName attrCount:$attributeCount")
        for (i in 0 until attributeCount) {
            val key = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            spData.add(BRSpEntity(preferenceName, key, value))
        }
    }

    /**
     * Builds a Card from card_* attributes. card_widget_code_set is decoded as a set and copied
     * into a mutable set. card_source_cid, card_cid and card_adapter_view_type must be integer
     * text.
     */
    private fun parseCard(parser: XmlPullParser): Card {
        val card = Card()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "card_source_cid" -> card.scid = value.toInt()
                "card_json_path" -> card.jsonPath = value
                "card_cid" -> card.cid = value.toInt()
                "card_option" -> card.cardOption = CardOptionConverter.fromJsonCardOptions(value)
                "card_widget_code_set" -> card.widgetCodeSet = StringSetConverter.fromJson(value).toMutableSet()
                "card_snapshot_path" -> card.snapshotPath = value
                "card_adapter_view_type" -> card.adapterViewType = value.toInt()
            }
        }
        return card
    }

    /**
     * Maps each city_* attribute onto the CityCardData field named in its when branch, exactly as
     * written. city_transportation and city_id must parse as Int.
     */
    private fun parseCity(parser: XmlPullParser): CityCardData {
        val city = CityCardData()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "city_alipay_icon" -> city.imagePath = value
                "city_name" -> city.cardKey = value
                "city_icon_res_name" -> city.extra = value
                "city_wechat_icon" -> city.darkImagePath = value
                "city_wechat_qrcode_name" -> city.description = value
                "city_transportation" -> city.version = value.toInt()
                "city_alipay_qrcode_name" -> city.title = value
                "city_id" -> city.position = value.toInt()
            }
        }
        return city
    }

    /**
     * Fills a CardProgress from city_code_* attributes: the id goes to total, the code to current
     * and the name to label. Both numbers must parse as Int.
     */
    private fun parseCityCode(parser: XmlPullParser): CardProgress {
        val cityCode = CardProgress()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "city_code_id" -> cityCode.total = value.toInt()
                "city_code_code" -> cityCode.current = value.toInt()
                "city_code_name" -> cityCode.label = value
            }
        }
        return cityCode
    }

    /**
     * Builds a Content from content_* attributes. The card id list arrives as JSON and is decoded
     * by IntListConverter. The five numeric attributes throw on non-integer text.
     */
    private fun parseContent(parser: XmlPullParser): Content {
        val content = Content()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "content_small_icon_url" -> content.smallIconUrl = value
                "content_type_id" -> content.contentTypeId = value.toInt()
                "content_des" -> content.contentDes = value
                "content_order" -> content.order = value.toInt()
                "content_title" -> content.title = value
                "content_id" -> content.contentId = value.toInt()
                "content_adapter_view_type" -> content.adapterViewType = value.toInt()
                "content_type" -> content.type = value.toInt()
                "content_card_id_list" -> content.cardIdList = IntListConverter.fromJson(value)
                "content_big_icon_url" -> content.bigIconUrl = value
            }
        }
        return content
    }

    /**
     * Adds the value of a relative_path attribute to the given list and ignores other attributes.
     * XML forbids repeated attribute names on one element, so each cache or files element adds at
     * most one path.
     */
    private fun parseRelativePaths(parser: XmlPullParser, data: MutableList<String>) {
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            LogUtils2.debug(TAG, "parserRelativePath: name=$name  value=$value")
            if ("relative_path" == name) {
                data.add(value)
            }
        }
    }

    /**
     * Builds a SourceCard the same way. Its card option goes through the same converter that
     * parseCard uses.
     */
    private fun parseSourceCard(parser: XmlPullParser): SourceCard {
        val sourceCard = SourceCard()
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            when (name) {
                "source_card_adapter_view_type" -> sourceCard.adapterViewType = value.toInt()
                "source_card_preview_bg_src" -> sourceCard.previewBgSrc = value
                "source_card_cid" -> sourceCard.scid = value.toInt()
                "source_card_option" -> sourceCard.cardOption = CardOptionConverter.fromJsonCardOptions(value)
                "source_card_json_path" -> sourceCard.jsonPath = value
                "source_card_order" -> sourceCard.order = value.toInt()
            }
        }
        return sourceCard
    }

    /**
     * Reads version and shortcut_version_code from the asCard element into the instance fields. If
     * either one is absent, that field keeps its previous value.
     */
    private fun parseVersion(parser: XmlPullParser) {
        val count = parser.attributeCount
        for (i in 0 until count) {
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            if ("version" == name) {
                version = value.toInt()
            } else if ("shortcut_version_code" == name) {
                this.shortcutVersionCode = value.toInt()
            }
        }
    }

    fun getShortcutVersionCode(): Int {
        return shortcutVersionCode
    }

    /**
     * Each list getter returns the backing list itself, not a copy. A later parse therefore shows
     * up in a list that was already handed out.
     */
    fun getCache(): List<String> {
        return cache
    }

    fun getCards(): List<Card> {
        return cards
    }

    fun getFunctionCategories(): List<FunctionCategory> {
        return functionCategories
    }

    fun getCityCodes(): List<CardProgress> {
        return cityCodes
    }

    fun getCities(): List<CityCardData> {
        return cities
    }

    fun getContents(): List<Content> {
        return contents
    }

    fun getVersion(): Int {
        return version
    }

    fun getFiles(): List<String> {
        return files
    }

    fun getFunctionSpecs(): List<FunctionSpec> {
        return functionSpecs
    }

    fun getSourceCards(): List<SourceCard> {
        return sourceCards
    }

    fun getSpData(): List<BRSpEntity> {
        return spData
    }

    /**
     * Makes one pass over the events and returns functionCategories, the same list
     * getFunctionCategories gives. Any Throwable, such as a malformed document or a failed toInt,
     * is logged and swallowed. The caller then gets whatever was collected before the failure
     * instead of an exception.
     */
    fun parseAsCardXml(xmlString: String): List<FunctionCategory> {
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xmlString))
            // Each local holds the entity of the currently open element. It is built at the start
            // tag because attributes can only be read while the parser points at that tag.
            var category: FunctionCategory? = null
            var content: Content? = null
            var specs: FunctionSpec? = null
            var cityCode: CardProgress? = null
            var sourceCard: SourceCard? = null
            var card: Card? = null
            var city: CityCardData? = null
            // The first event is START_DOCUMENT, which the when below ignores.
            var eventType = parser.eventType
            // Each entity is built at its start tag and collected at its end tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // Element names not listed here are ignored, and so are text events.
                    XmlPullParser.START_TAG -> when (parser.name) {
                        "shortcut", "local_config" -> {
                            parseSpData(parser, parser.name, spData)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse tagName:${parser.name} size=${spData.size}")
                        }
                        "asCard" -> {
                            parseVersion(parser)
                            LogUtils2.debug(TAG, "parse version")
                        }
                        "city_code" -> {
                            cityCode = parseCityCode(parser)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse cityCode:$cityCode")
                        }
                        "function_category" -> {
                            category = parseFunctionCategory(parser)
                            LogUtils2.debug(TAG, "parseFunctionCategoryList parse category: $category")
                        }
                        "source_card" -> {
                            sourceCard = parseSourceCard(parser)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse source card:$sourceCard")
                        }
                        "card" -> {
                            card = parseCard(parser)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse card:$card")
                        }
                        "city" -> {
                            city = parseCity(parser)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse city:$city")
                        }
                        "content" -> {
                            content = parseContent(parser)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse content:$content")
                        }
                        "function_spec" -> {
                            specs = parseFunctionSpec(parser)
                            LogUtils2.debug(TAG, "parseFunctionSpecList: parse function spec:$specs")
                        }
                        "cache" -> {
                            parseRelativePaths(parser, cache)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse cache list size=${cache.size}")
                        }
                        "files" -> {
                            parseRelativePaths(parser, files)
                            LogUtils2.debug(TAG, "parseAsCardXml: parse files list size=${files.size}")
                        }
                    }
                    // Self-closing elements still produce an END_TAG after their START_TAG, so
                    // <card .../> is collected too. The null check skips an end tag that arrives
                    // before any start tag of its kind.
                    XmlPullParser.END_TAG -> when (parser.name) {
                        "function_category" -> {
                            LogUtils2.debug(TAG, "parseFunctionCategoryList: add category")
                            category?.let { functionCategories.add(it) }
                        }
                        "function_spec" -> {
                            LogUtils2.debug(TAG, "parseFunctionCategoryList: add function spec")
                            specs?.let { functionSpecs.add(it) }
                        }
                        "source_card" -> {
                            LogUtils2.debug(TAG, "parseAsCardXml: add source card")
                            sourceCard?.let { sourceCards.add(it) }
                        }
                        "card" -> {
                            LogUtils2.debug(TAG, "parseAsCardXml: add card")
                            card?.let { cards.add(it) }
                        }
                        "city" -> {
                            LogUtils2.debug(TAG, "parseAsCardXml: add city")
                            city?.let { cities.add(it) }
                        }
                        "city_code" -> {
                            LogUtils2.debug(TAG, "parseAsCardXml: add city code")
                            cityCode?.let { cityCodes.add(it) }
                        }
                        "content" -> {
                            LogUtils2.debug(TAG, "parseAsCardXml: add content")
                            content?.let { contents.add(it) }
                        }
                    }
                    else -> {
                    }
                }
                // next() moves to the following event; errors it raises on malformed XML end up in
                // the catch below.
                eventType = parser.next()
            }
        } catch (e: Throwable) {
            LogUtils2.error(TAG, "parseAsCardXml error: ", e)
        }
        // Also returned after a failure, then holding only the categories whose end tag was
        // reached.
        return functionCategories
    }

    companion object {
        private const val TAG = "AsCardXmlParser"
    }
}
