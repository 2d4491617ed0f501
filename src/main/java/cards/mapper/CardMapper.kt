/*
 * Converts web-layer beans for functions, categories, cards and discovery content into the local
 * card-data entities. toContents is the entry point for discovery data. It orders contents and
 * their cards, then each content maps its cards through toSourceCard. toSourceCard builds a
 * CardOption subclass from the card's numeric type and resolves a template asset name. Function
 * beans pass through toFunctionSpec, which card options use, and which toCategoriesAndSpecs
 * combines with toFunctionCategory to build a category list and a spec list.
 */
package cards.mapper

import com.coloros.shortcuts.carddata.entities.Content
import com.coloros.shortcuts.carddata.entities.FunctionCategory
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import com.coloros.shortcuts.cardweb.content.bean.CardEntity
import com.coloros.shortcuts.cardweb.content.bean.ContentCard
import com.coloros.shortcuts.cardweb.content.bean.ContentEntity
import com.coloros.shortcuts.cardweb.content.bean.DiscoveryContentEntity
import com.coloros.shortcuts.cardweb.function.WebFunction
import com.coloros.shortcuts.cardweb.function.WebFunctionCategory

/**
 * Fills a new spec from the bean and uses defaults for missing values: -1 for the category id,
 * empty strings, and an empty url list. The built spec then goes through check(), whose nullable
 * result is what callers get, so the shown callers either skip a null or store it.
 */
internal fun WebFunction.toFunctionSpec(): FunctionSpec? {
    return FunctionSpec().apply {
        id = functionId
        order = this@toFunctionSpec.order
        categoryId = category?.categoryId ?: -1
        title = this@toFunctionSpec.title
        // Colors are set only when attributes exist; otherwise the spec keeps its own defaults.
        functionAttributes?.let {
            backgroundColor = GradientColor(it.startColor, it.endColor)
            textColor = it.textColor
        }
        functionCategory.id = category?.categoryId ?: -1
        functionCategory.title = category?.categoryName ?: ""
        icon = absIcon ?: ""
        url = links ?: emptyList()
        packageName = this@toFunctionSpec.packageName ?: ""
        downloadApp = this@toFunctionSpec.downloadApp
        fromApp = this@toFunctionSpec.fromApp ?: ""
    }.check()
}

/**
 * Returns null when the category has no name, so nameless categories never reach the result of
 * toCategoriesAndSpecs.
 */
internal fun WebFunctionCategory.toFunctionCategory(): com.coloros.shortcuts.carddata.entities.FunctionCategory? {
    val title = this.categoryName ?: return null
    return com.coloros.shortcuts.carddata.entities.FunctionCategory().apply {
        id = categoryId
        this.title = title
        order = this@toFunctionCategory.order
    }
}

internal fun CardEntity.toSourceCard(): SourceCard {
    return SourceCard().apply {
        scid = this@toSourceCard.cardId
        order = this@toSourceCard.order
        previewBgSrc = this@toSourceCard.cardAttributes?.presetSrc ?: ""
        cardOption = this@toSourceCard.toCardOptions()
        // The numeric template type selects the asset file, e.g. 40002 gives photocard2.json.
        jsonPath = templateType.toTemplateAssetName()
    }
}

internal fun ContentEntity.toContent(): Content {
    return Content().apply {
        contentId = this@toContent.contentId
        title = this@toContent.title
        contentDes = this@toContent.contentDes
        bigIconUrl = this@toContent.bigIconUrl
        smallIconUrl = this@toContent.smallIconUrl
        order = this@toContent.position
        type = this@toContent.type
        contentTypeId = this@toContent.contentTypeId
        // Both card lists are read from the same group cards in the same order, so index i matches
        // in each. A missing group gives an empty id list and adds no cards.
        cardIdList = group?.cards?.toCardIds() ?: emptyList()
        group?.cards?.forEach { contentCard ->
            cardList.add(contentCard.card.toSourceCard())
        }
        // Only 502 selects 20; 501 and every other type id give 19.
        adapterViewType = when (this@toContent.contentTypeId) {
            501 -> 19
            502 -> 20
            else -> 19
        }
    }
}

/**
 * Picks the option subclass by the card's type code, then the trailing apply sets the template and
 * color fields shared by every subclass.
 */
internal fun CardEntity.toCardOptions(): CardOption {
    val cardOption = when (type) {
        2 -> {
            com.coloros.shortcuts.carddata.entities.options.CardOption.FunctionListCard().apply {
                // Null or empty services leave this card's ids and specs at their defaults.
                services?.takeIf { it.isNotEmpty() }?.let {
                    val ids = mutableListOf<Int>()
                    val functionSpecs = mutableListOf<FunctionSpec>()
                    it.forEach { item ->
                        item.service?.let { service ->
                            ids.add(service.functionId)
                            // The id is recorded even when the spec conversion yields null, so
                            // functionIds can hold more entries than functionSpecs.
                            service.toFunctionSpec()?.let { spec -> functionSpecs.add(spec) }
                        }
                    }
                    functionIds = ids
                    this.functionSpecs = functionSpecs
                }
            }
        }

        5 -> {
            com.coloros.shortcuts.carddata.entities.options.CardOption.TimedPhotoCard().apply {
                // Timed photo cards put bgSrc into backgroundSrc, while photo cards (type 4) put
                // the same value into imageSrc.
                backgroundSrc = this@toCardOptions.cardAttributes?.bgSrc ?: ""
                text = this@toCardOptions.cardAttributes?.text ?: ""
            }
        }

        3 -> {
            com.coloros.shortcuts.carddata.entities.options.CardOption.BasicCard()
        }

        4 -> {
            com.coloros.shortcuts.carddata.entities.options.CardOption.PhotoCard().apply {
                imageSrc = this@toCardOptions.cardAttributes?.bgSrc ?: ""
                text = this@toCardOptions.cardAttributes?.text ?: ""
            }
        }

        else -> {
            // Any other type code, such as 1 or an unknown value, becomes a single-function card
            // built only from the first service; later services are ignored.
            com.coloros.shortcuts.carddata.entities.options.CardOption.FunctionCard().apply {
                services?.takeIf { it.isNotEmpty() }?.let {
                    it[0].service?.let { service ->
                        functionId = service.functionId
                        functionSpec = service.toFunctionSpec()
                    }
                }
            }
        }
    }.apply {
        // Runs for every branch; missing attributes become empty color strings.
        templateType = this@toCardOptions.templateType
        templateName = this@toCardOptions.templateName
        background = GradientColor(
            this@toCardOptions.cardAttributes?.startColor ?: "",
            this@toCardOptions.cardAttributes?.endColor ?: ""
        )
        textColor = this@toCardOptions.cardAttributes?.textColor ?: ""
    }
    return cardOption
}

/**
 * Keeps a function only when both its spec and its named category convert. Categories are added
 * once, judged by FunctionCategory equality, while a spec is added for every kept function, so two
 * functions in one category yield one category and two specs.
 */
fun List<WebFunction>.toCategoriesAndSpecs(): Pair<List<FunctionCategory>, List<FunctionSpec>> {
    val categories = mutableListOf<FunctionCategory>()
    val specs = mutableListOf<FunctionSpec>()
    forEach { function ->
        function.toFunctionSpec()?.let { spec ->
            function.category?.toFunctionCategory()?.let { category ->
                if (!categories.contains(category)) {
                    categories.add(category)
                }
                specs.add(spec)
            }
        }
    }
    return Pair(categories, specs)
}

fun List<ContentCard>.toCardIds(): List<Int> {
    return map { it.card.cardId }
}

/**
 * Sorts by ascending positionInContent and breaks ties by descending card id: at position 1, cards
 * 3 and 7 sort as 7 then 3.
 */
private fun compareCardPosition(a: ContentCard, b: ContentCard): Int {
    return when {
        a.positionInContent != b.positionInContent -> a.positionInContent.compareTo(b.positionInContent)
        else -> b.card.cardId.compareTo(a.card.cardId)
    }
}

/**
 * Unknown codes, e.g. 10002, fall back to quick_function.json.
 */
fun Int.toTemplateAssetName(): String {
    return when (this) {
        10001 -> "quick_function.json"
        20001 -> "aggregation1.json"
        20002 -> "aggregation2.json"
        20003 -> "aggregation3.json"
        30001 -> "clockcard1.json"
        30002 -> "clockcard2.json"
        30003 -> "clockcard3.json"
        40001 -> "photocard1.json"
        40002 -> "photocard2.json"
        40003 -> "photocard3.json"
        50001 -> "textcard1.json"
        50002 -> "textcard2.json"
        50003 -> "textcard3.json"
        else -> "quick_function.json"
    }
}

/**
 * Sorts contents by position, then writes a sorted copy of each group's cards back onto the source
 * entity before mapping. This must happen first, because toContent reads the cards in order to
 * fill both card lists.
 */
internal fun DiscoveryContentEntity.toContents(): List<Content> {
    val contents = mutableListOf<Content>()
    contents.addAll(this.contents.sortedBy { it.position }.onEach { content ->
        content.group?.cards = content.group?.cards?.sortedWith(::compareCardPosition)
    }.map {
        it.toContent()
    })
    return contents
}
