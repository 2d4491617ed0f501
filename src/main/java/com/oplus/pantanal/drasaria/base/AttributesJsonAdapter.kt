/*
 * Converts Attributes to and from JSON with Moshi, using one delegate adapter for each value shape
 * that the object's 33 keys share. fromJson accepts keys in any order and matches each by its
 * position in the options table. It records which keys it saw by clearing bits in two Int masks.
 * When all 33 keys are present it calls the Attributes constructor directly. Otherwise it calls
 * Kotlin's default-argument constructor by reflection, so absent keys take the class's own
 * defaults. toJson writes every key in one fixed order through the same delegates.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * {@link JsonAdapter} for {@link Attributes}.
 */
internal class AttributesJsonAdapter(moshi: Moshi) : JsonAdapter<Attributes>() {
    /**
     * selectName returns the index of a key in this table, and the when branch with that number
     * stores the value and clears that bit. Inserting, removing or reordering a name therefore
     * shifts every later branch and mask bit. A key not in the table yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("className", "packageName",
            "action", "addFlagsValue", "intentType", "intentCategory", "intentData", "deepLinkUri",
            "authority", "type", "id", "runInForeground", "method", "msgWhat", "settingType", "maxValue",
            "minValue", "defaultValue", "extras", "response", "failedResponse", "params", "contentValues",
            "queryArgs", "projection", "selection", "selectionArgs", "sortOrder", "where", "arg", "userHandle",
            "shortcutId", "timeout")

    /**
     * One string adapter serves every String? field. The name passed is only the field label Moshi
     * uses when it reports a problem, so reading packageName or timeout through it works the same
     * way.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "className")
    /**
     * Bound to the primitive boolean type, which has no null form; fromJson still guards its
     * result with unexpectedNull.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "runInForeground")
    /**
     * Uses the boxed Integer type, so msgWhat may be JSON null or absent, unlike runInForeground.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "msgWhat")
    /**
     * Reads extras, params, contentValues and queryArgs, whose values fromJson refuses to take as
     * null.
     */
    private val listOfPTParamAdapter : JsonAdapter<List<PTParam>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, PTParam::class.java), emptySet(), "extras")

    /**
     * Same element type as listOfPTParamAdapter but typed nullable; it serves response and
     * failedResponse, which accept JSON null.
     */
    private val nullableListOfPTParamAdapter: JsonAdapter<List<PTParam>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, PTParam::class.java),
            emptySet(), "response")

    /**
     * Serves both projection and selectionArgs.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "projection")

    @Volatile
    private var constructorRef: Constructor<Attributes>? = null
    override fun toString(): String = "GeneratedJsonAdapter(Attributes)"

    /**
     * Each local holds the last value read for its key. After the loop, all locals go to one of
     * two constructors, chosen by which keys appeared.
     */
    override fun fromJson(reader: JsonReader): Attributes {
        var className: String? = null
        var packageName: String? = null
        var action: String? = null
        var addFlagsValue: String? = null
        var intentType: String? = null
        var intentCategory: String? = null
        var intentData: String? = null
        var deepLinkUri: String? = null
        var authority: String? = null
        var type: String? = null
        var id: String? = null
        var runInForeground: Boolean = false
        var method: String? = null
        var msgWhat: Int? = null
        var settingType: String? = null
        var maxValue: String? = null
        var minValue: String? = null
        var defaultValue: String? = null
        var extras: List<PTParam>? = null
        var response: List<PTParam>? = null
        var failedResponse: List<PTParam>? = null
        var params: List<PTParam>? = null
        var contentValues: List<PTParam>? = null
        var queryArgs: List<PTParam>? = null
        var projection: List<String>? = null
        var selection: String? = null
        var selectionArgs: List<String>? = null
        var sortOrder: String? = null
        var where: String? = null
        var arg: String? = null
        var userHandle: String? = null
        var shortcutId: String? = null
        var timeout: String? = null
        // Each mask starts with every bit set, which means "use the default" for every constructor
        // parameter. Reading key i clears bit i of mask0 for i below 32, and key 32 (timeout)
        // clears bit 0 of mask1. A key given as JSON null still clears its bit, so that field
        // becomes null rather than its default.
        var mask0 = -1
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the last value wins; clearing its bit a second time
            // changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    className = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    action = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    addFlagsValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    intentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    intentCategory = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    intentData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    deepLinkUri = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    authority = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    // runInForeground is a non-null Boolean, so a JSON null is rejected with the
                    // exception from Util.unexpectedNull, which names the key and the reader path.
                    runInForeground = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("runInForeground",
                            "runInForeground", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    method = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    msgWhat = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    settingType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    maxValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    minValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    defaultValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    // Non-nullable list: an explicit JSON null throws. An absent key leaves extras
                    // null with its bit still set, so the constructor default applies instead.
                    extras = listOfPTParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extras",
                            "extras", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    response = nullableListOfPTParamAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    failedResponse = nullableListOfPTParamAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    params = listOfPTParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
                            "params", reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                22 -> {
                    contentValues = listOfPTParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentValues",
                            "contentValues", reader)
                    mask0 = mask0 and (1 shl 22).inv()
                }
                23 -> {
                    queryArgs = listOfPTParamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("queryArgs",
                            "queryArgs", reader)
                    mask0 = mask0 and (1 shl 23).inv()
                }
                24 -> {
                    projection = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    selection = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    selectionArgs = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> {
                    sortOrder = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 27).inv()
                }
                28 -> {
                    where = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 28).inv()
                }
                29 -> {
                    arg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    userHandle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    shortcutId = nullableStringAdapter.fromJson(reader)
                    // 1 shl 31 is Int.MIN_VALUE, so this clears the sign bit. Once keys 0 to 31
                    // have all been read, mask0 is exactly 0.
                    mask0 = mask0 and (1 shl 31).inv()
                }
                32 -> {
                    timeout = nullableStringAdapter.fromJson(reader)
                    // The 33rd key no longer fits in mask0, so it takes bit 0 of mask1.
                    mask1 = mask1 and (1 shl 0).inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipName drops the unmatched name, and skipValue then consumes its whole
                    // value, nested objects and arrays included. This keeps the reader positioned
                    // on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when every key was seen: mask0 of 0 means keys 0 to 31 were all cleared, and
        // mask1 of -2 means only timeout's bit 0 was cleared. For example, JSON missing only
        // timeout leaves mask1 at -1, so decoding takes the reflective path and timeout gets its
        // default.
        if (mask0 == 0 && mask1 == -2) {
            // The casts to List<PTParam> cannot fail here: each of those four keys was present,
            // and a null value for any of them would already have thrown.
            return Attributes(
                className = className,
                packageName = packageName,
                action = action,
                addFlagsValue = addFlagsValue,
                intentType = intentType,
                intentCategory = intentCategory,
                intentData = intentData,
                deepLinkUri = deepLinkUri,
                authority = authority,
                type = type,
                id = id,
                runInForeground = runInForeground,
                method = method,
                msgWhat = msgWhat,
                settingType = settingType,
                maxValue = maxValue,
                minValue = minValue,
                defaultValue = defaultValue,
                extras = extras as List<PTParam>,
                response = response,
                failedResponse = failedResponse,
                params = params as List<PTParam>,
                contentValues = contentValues as List<PTParam>,
                queryArgs = queryArgs as List<PTParam>,
                projection = projection,
                selection = selection,
                selectionArgs = selectionArgs,
                sortOrder = sortOrder,
                where = where,
                arg = arg,
                userHandle = userHandle,
                shortcutId = shortcutId,
                timeout = timeout
            )
        } else {
            // Looks up Kotlin's synthetic default-argument constructor. Its parameters are the 33
            // declared parameter types in order, then one Int mask for each 32 parameters (two
            // here), then a DefaultConstructorMarker. The list must match Attributes exactly, or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor = constructorRef ?:
            Attributes::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, String::class.java,
                    List::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
                    also { this.constructorRef = it }
            // Passes both masks: every parameter whose bit is still set is replaced by its
            // declared default, and null fills the marker slot. Absent non-null lists arrive as
            // null here, but their set bits make the constructor use the defaults instead.
            return localConstructor.newInstance(
                className,
                packageName,
                action,
                addFlagsValue,
                intentType,
                intentCategory,
                intentData,
                deepLinkUri,
                authority,
                type,
                id,
                runInForeground,
                method,
                msgWhat,
                settingType,
                maxValue,
                minValue,
                defaultValue,
                extras,
                response,
                failedResponse,
                params,
                contentValues,
                queryArgs,
                projection,
                selection,
                selectionArgs,
                sortOrder,
                where,
                arg,
                userHandle,
                shortcutId,
                timeout,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes all 33 keys in the same order as options, with one name call before each value.
     */
    override fun toJson(writer: JsonWriter, value_: Attributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("className")
        // Null fields go through the nullable delegates, so whether their names appear in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.className)
        writer.name("packageName")
        nullableStringAdapter.toJson(writer, value_.packageName)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)
        writer.name("addFlagsValue")
        nullableStringAdapter.toJson(writer, value_.addFlagsValue)
        writer.name("intentType")
        nullableStringAdapter.toJson(writer, value_.intentType)
        writer.name("intentCategory")
        nullableStringAdapter.toJson(writer, value_.intentCategory)
        writer.name("intentData")
        nullableStringAdapter.toJson(writer, value_.intentData)
        writer.name("deepLinkUri")
        nullableStringAdapter.toJson(writer, value_.deepLinkUri)
        writer.name("authority")
        nullableStringAdapter.toJson(writer, value_.authority)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("runInForeground")
        booleanAdapter.toJson(writer, value_.runInForeground)
        writer.name("method")
        nullableStringAdapter.toJson(writer, value_.method)
        writer.name("msgWhat")
        nullableIntAdapter.toJson(writer, value_.msgWhat)
        writer.name("settingType")
        nullableStringAdapter.toJson(writer, value_.settingType)
        writer.name("maxValue")
        nullableStringAdapter.toJson(writer, value_.maxValue)
        writer.name("minValue")
        nullableStringAdapter.toJson(writer, value_.minValue)
        writer.name("defaultValue")
        nullableStringAdapter.toJson(writer, value_.defaultValue)
        writer.name("extras")
        // extras, params, contentValues and queryArgs use the non-null list adapter, which matches
        // the non-null values fromJson requires for them.
        listOfPTParamAdapter.toJson(writer, value_.extras)
        writer.name("response")
        nullableListOfPTParamAdapter.toJson(writer, value_.response)
        writer.name("failedResponse")
        nullableListOfPTParamAdapter.toJson(writer, value_.failedResponse)
        writer.name("params")
        listOfPTParamAdapter.toJson(writer, value_.params)
        writer.name("contentValues")
        listOfPTParamAdapter.toJson(writer, value_.contentValues)
        writer.name("queryArgs")
        listOfPTParamAdapter.toJson(writer, value_.queryArgs)
        writer.name("projection")
        nullableListOfStringAdapter.toJson(writer, value_.projection)
        writer.name("selection")
        nullableStringAdapter.toJson(writer, value_.selection)
        writer.name("selectionArgs")
        nullableListOfStringAdapter.toJson(writer, value_.selectionArgs)
        writer.name("sortOrder")
        nullableStringAdapter.toJson(writer, value_.sortOrder)
        writer.name("where")
        nullableStringAdapter.toJson(writer, value_.where)
        writer.name("arg")
        nullableStringAdapter.toJson(writer, value_.arg)
        writer.name("userHandle")
        nullableStringAdapter.toJson(writer, value_.userHandle)
        writer.name("shortcutId")
        nullableStringAdapter.toJson(writer, value_.shortcutId)
        writer.name("timeout")
        nullableStringAdapter.toJson(writer, value_.timeout)
        // A key added to Attributes must be added here, in options, in a new when branch with its
        // mask bit, and in the reflective constructor signature, or reading and writing fall out
        // of step.
        writer.endObject()
    }
}
