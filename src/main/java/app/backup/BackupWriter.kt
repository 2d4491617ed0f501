/*
 * Serializes card-data rows and chosen preference values into a single XML document on the base
 * class's textWriter. Calls must come in order: prepare, then any write methods, then finish, and
 * only then does toXmlString hold the full text. Every row method goes through writeElement, which
 * turns each field into an attribute and drops null fields. List, set and colour fields are first
 * turned into JSON strings by the converters. The root element records the card schema version and
 * the app's version code.
 */
package app.backup

import android.content.Context
import android.util.Xml
import app.converter.CardEntityConverter
import app.converter.CardOptionConverter
import app.converter.IntListConverter
import app.converter.StringListConverter
import app.converter.StringSetConverter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.CardProgress
import com.coloros.shortcuts.carddata.entities.CityCardData
import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.SourceCard
import org.xmlpull.v1.XmlSerializer

/**
 * Writes the card data backup as the XML that AsCardXmlParser reads: one <asCard> root, one empty
 * element per row with the row's fields as attributes, <files>/<cache> elements for the copied
 * files, and <shortcut>/<local_config> elements for the preferences that BRSpEntity restores.
 */
class BackupWriter : TextWriterBase() {

    /**
     * One serializer per writer instance is shared by every write, so the writer holds one
     * document at a time.
     */
    private val serializer: XmlSerializer = Xml.newSerializer()
    /**
     * Stays null until prepare runs, and writeSpData writes nothing while it is null.
     */
    private var context: Context? = null

    /**
     * Opens the document; must come before any other write.
     */
    fun prepare(context: Context) {
        this.context = context
        // Binds the serializer to the base class's writer, which is what toXmlString later reads
        // back as text.
        serializer.setOutput(textWriter)
        // Declares UTF-8 encoding and standalone="yes" in the XML prolog.
        serializer.startDocument(Charsets.UTF_8.name(), true)
        serializer.startTag(null, "asCard")
        serializer.attribute(null, "version", CARD_DB_VERSION.toString())
        // longVersionCode is narrowed to Int. If the package lookup throws, the attribute is
        // written as 0.
        val versionCode = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
        }.getOrDefault(0)
        serializer.attribute(null, "shortcut_version_code", versionCode.toString())
    }

    /**
     * Writes one element per category. An empty list writes nothing.
     */
    fun writeFunctionCategories(categories: List<FunctionCategory>) {
        categories.forEach {
            writeElement(
                "function_category",
                "function_category_id" to it.id.toString(),
                "function_category_order" to it.order.toString(),
                "function_category_title" to it.title
            )
        }
    }

    fun writeFunctionSpecs(specs: List<FunctionSpec>) {
        specs.forEach {
            // backgroundColor and url become JSON strings, and a null icon, colour, app or package
            // field is simply left out of the element.
            writeElement(
                "function_spec",
                "function_spec_id" to it.id.toString(),
                "function_spec_category" to it.categoryId.toString(),
                "function_spec_icon" to it.icon,
                "function_spec_order" to it.order.toString(),
                "function_spec_title" to it.title,
                "function_spec_download" to it.downloadApp.toString(),
                "function_spec_text_color" to it.textColor,
                "function_spec_bg_color" to CardEntityConverter.toJson(it.backgroundColor),
                "function_spec_from_app" to it.fromApp,
                "function_spec_pkg" to it.packageName,
                "function_spec_url" to StringListConverter.toJson(it.url)
            )
        }
    }

    fun writeContents(contents: List<Content>) {
        contents.forEach {
            // cardIdList is stored as a JSON array string, so the reader must decode it with the
            // matching converter.
            writeElement(
                "content",
                "content_id" to it.contentId.toString(),
                "content_type_id" to it.contentTypeId.toString(),
                "content_type" to it.type.toString(),
                "content_order" to it.order.toString(),
                "content_title" to it.title,
                "content_des" to it.contentDes,
                "content_big_icon_url" to it.bigIconUrl,
                "content_small_icon_url" to it.smallIconUrl,
                "content_card_id_list" to IntListConverter.toJson(it.cardIdList)
            )
        }
    }

    fun writeSourceCards(sourceCards: List<SourceCard>) {
        sourceCards.forEach {
            // Card options go through the relative-path converter, in the same form that
            // writeCards uses.
            writeElement(
                "source_card",
                "source_card_cid" to it.scid.toString(),
                "source_card_order" to it.order.toString(),
                "source_card_preview_bg_src" to it.previewBgSrc,
                "source_card_json_path" to it.jsonPath,
                "source_card_option" to CardOptionConverter.toJsonWithRelativePaths(it.cardOption)
            )
        }
    }

    fun writeCards(cards: List<Card>) {
        cards.forEach {
            writeElement(
                "card",
                "card_cid" to it.cid.toString(),
                "card_source_cid" to it.scid.toString(),
                "card_json_path" to it.jsonPath,
                "card_snapshot_path" to it.snapshotPath,
                "card_widget_code_set" to StringSetConverter.toJson(it.widgetCodeSet),
                "card_option" to CardOptionConverter.toJsonWithRelativePaths(it.cardOption)
            )
        }
    }

    fun writeCities(cities: List<CityCardData>) {
        cities.forEach {
            // The attribute names follow the city schema, but the values come from CityCardData's
            // general fields: position becomes city_id, cardKey becomes city_name, version becomes
            // city_transportation, and so on. Changing this pairing means changing the reader to
            // match.
            writeElement(
                "city",
                "city_id" to it.position.toString(),
                "city_name" to it.cardKey,
                "city_transportation" to it.version.toString(),
                "city_alipay_qrcode_name" to it.title,
                "city_alipay_icon" to it.imagePath,
                "city_wechat_qrcode_name" to it.description,
                "city_wechat_icon" to it.darkImagePath,
                "city_icon_res_name" to it.extra
            )
        }
    }

    fun writeCityCodes(cityCodes: List<CardProgress>) {
        cityCodes.forEach {
            // CardProgress is mapped the same way: total becomes city_code_id, current becomes
            // city_code_code, and label becomes city_code_name.
            writeElement(
                "city_code",
                "city_code_id" to it.total.toString(),
                "city_code_code" to it.current.toString(),
                "city_code_name" to it.label
            )
        }
    }

    /**
     * One element per copied file; folder is "files" or "cache".
     */
    fun writeFilePath(folder: String, relativePath: String) {
        // The folder name becomes the element's tag, so the reader tells files from cache by the
        // tag.
        writeElement(folder, "relative_path" to relativePath)
    }

    /**
     * The preference entries that BRSpEntity.apply restores, each preference file as one element.
     * Keys not stored yet are left out.
     */
    fun writeSpData() {
        val context = context ?: return
        SP_KEYS.forEach { (preferenceName, keys) ->
            val values = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).all
            // Values are written with toString, so a Boolean becomes "true" or "false" and a
            // number becomes its decimal text. Keys with no stored value are dropped.
            val pairs = keys.mapNotNull { key -> values[key]?.let { key to it.toString() } }
            LogUtils2.logDebug(TAG, "writeSpData $preferenceName size=${pairs.size}")
            // The element is written even when no keys are stored, giving an empty shortcut or
            // local_config element.
            writeElement(preferenceName, *pairs.toTypedArray())
        }
    }

    /**
     * Closes the document; must come after every other write.
     */
    fun finish() {
        // Closes the asCard root opened in prepare, so prepare must have run first.
        serializer.endTag(null, "asCard")
        serializer.endDocument()
        // Pushes any buffered output into the text writer. Without this, toXmlString can miss the
        // document's tail.
        serializer.flush()
    }

    fun toXmlString(): String = text

    /**
     * Each call writes one self-closing element. A null value adds no attribute, so an absent
     * field reads back as missing rather than as text.
     */
    private fun writeElement(tag: String, vararg attributes: Pair<String, String?>) {
        serializer.startTag(null, tag)
        attributes.forEach { (name, value) ->
            if (value != null) {
                serializer.attribute(null, name, value)
            }
        }
        serializer.endTag(null, tag)
    }

    companion object {
        private const val TAG = "BackupWriter"

        /**
         * card.db's schema version (CardDatabase, migrations 1 to 4).
         */
        private const val CARD_DB_VERSION = 4

        /**
         * The insertion order is kept, so the shortcut element is always written before
         * local_config. Each map key is both a preference file name and the element tag.
         */
        private val SP_KEYS = linkedMapOf(
            "shortcut" to listOf("personal_recommend", "privacy_update_dialog_v2_timestamp"),
            "local_config" to listOf(
                "privacy_dialog_should_show",
                "agree_function_use_privacy",
                "privacy_update_dialog_should_show",
                "privacy_update_dialog_dcc_should_show",
                "first_guide",
                "agree_all_function",
                "agree_use_scene_service",
                "agree_basic_function",
                "is_has_data",
                "clear_all_privacy"
            )
        )
    }
}
