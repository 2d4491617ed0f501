/*
 * Models per-card display options as an open base class holding the type code, template, colours
 * and footer, with one subclass per card kind that fixes cardType: 1 function, 2 function list, 3
 * basic, 4 photo, 5 timed photo. Gson maps fields by their serialized names, and fields marked
 * Transient stay out of serialization. Subclasses other than BasicCard add their own fields to the
 * base equality check and hash.
 */
package com.coloros.shortcuts.carddata.entities.options

import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.carddata.entities.GradientColor
import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * cardType is fixed at construction; the deserializer uses it to pick the subclass and builds a
 * plain CardOption for codes it does not know.
 */
open class CardOption(@SerializedName("card_type") val cardType: Int) {
    @SerializedName("template_type")
    var templateType: Int = -1

    @SerializedName("template_name")
    var templateName: String = ""

    @SerializedName("background")
    var background = GradientColor()

    @SerializedName("text_color")
    var textColor: String = ""

    /**
     * highlightBackground and footer are left out of equals and hashCode, so options differing
     * only in these compare equal.
     */
    var highlightBackground = GradientColor()

    var footer = ""

    override fun equals(other: Any?): Boolean {
        return other is CardOption && other.cardType == cardType && other.templateType == templateType
                && other.templateName == templateName && other.background == background
                && other.textColor == textColor
    }

    override fun hashCode(): Int {
        return Objects.hash(cardType, templateType, templateName, background, textColor)
    }

    companion object {
    }

    class FunctionCard : CardOption(1) {
        @SerializedName("functionId")
        var functionId: Int = -1

        /**
         * Transient keeps functionSpec out of Gson output; it takes part in equals but not in
         * hashCode, which stays consistent because equal objects still share every hashed field.
         */
        @Transient
        var functionSpec: FunctionSpec? = null
        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is FunctionCard &&
                    other.functionId == functionId && other.functionSpec == functionSpec
        }

        override fun hashCode(): Int {
            return Objects.hash(cardType, templateType, templateName, background, textColor, functionId)
        }

        companion object {
        }
    }

    class FunctionListCard : CardOption(2) {
        /**
         * Serialized as functionIdList and filled by the deserializer, while functionSpecs is
         * never serialized.
         */
        @SerializedName("functionIdList")
        var functionIds = mutableListOf<Int>()

        @Transient
        var functionSpecs: MutableList<FunctionSpec> = mutableListOf()
        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is FunctionListCard
                    && other.functionIds == functionIds && other.functionSpecs == functionSpecs
        }

        override fun hashCode(): Int {
            return Objects.hash(cardType, templateType, templateName, background, textColor,
                    functionIds)
        }

        companion object {
        }
    }

    /**
     * Adds no fields, so the base equality applies: a plain CardOption with cardType 3 and the
     * same base fields also compares equal.
     */
    class BasicCard : CardOption(3)

    class PhotoCard : CardOption(4) {
        companion object {
        }

        @SerializedName("src")
        var imageSrc: String = ""

        @SerializedName("text")
        var text: String = ""

        @SerializedName("photoTime")
        var photoTime: String = ""

        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is PhotoCard
                    && other.imageSrc == imageSrc && other.text == text && other.photoTime == photoTime
        }

        override fun hashCode(): Int {
            return Objects.hash(cardType, templateType, templateName, background, textColor,
                    imageSrc, text, photoTime)
        }
    }

    class TimedPhotoCard : CardOption(5) {
        companion object {
        }

        @SerializedName("bgSrc")
        var backgroundSrc: String = ""

        @SerializedName("text")
        var text: String = ""

        @SerializedName("photoTime")
        var photoTime: String = ""

        /**
         * hint is not read by the deserializer, and neither hint nor originTime takes part in
         * equals or hashCode.
         */
        var hint = ""

        @SerializedName("originTime")
        var originTime: String = ""

        /**
         * A non-empty result is possible only for template 50001 without a valid background: it
         * returns backgroundSrc when the flag is set, otherwise hint. For example, 50001 with an
         * empty startColor and the default flag returns hint, while any other template or a valid
         * gradient returns an empty string.
         */
        fun pickHint(useBgsrcHintIfNoBgColor: Boolean = false): String {
            return if (templateType == 50001) {
                if (!background.isValid()) {
                    if (useBgsrcHintIfNoBgColor) backgroundSrc
                    else hint
                } else {
                    ""
                }
            } else {
                ""
            }
        }

        override fun equals(other: Any?): Boolean {
            return super.equals(other) && other is TimedPhotoCard
                    && other.backgroundSrc == backgroundSrc && other.text == text &&
                    other.photoTime == photoTime
        }

        override fun hashCode(): Int {
            return Objects.hash(cardType, templateType, templateName, background, textColor,
                    backgroundSrc, text, photoTime)
        }
    }
}
