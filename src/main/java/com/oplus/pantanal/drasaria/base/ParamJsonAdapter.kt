/*
 * Converts Param to and from a JSON object with Moshi. fromJson matches keys against the options
 * table and decodes each value with one shared nullable String adapter. It also keeps a bit mask
 * of which of the three fields appeared. toJson always writes all three names, with nulls
 * included.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Param>() {
  private val options: JsonReader.Options = JsonReader.Options.of("parameterName",
      "parameterType", "paramValue")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "parameterName")

  @Volatile
  private var constructorRef: Constructor<Param>? = null

  override fun fromJson(reader: JsonReader): Param {
    var parameterName: String? = null
    var parameterType: String? = null
    var paramValue: String? = null
    // The mask starts with every bit set, and reading a field clears its bit (1, 2 or 4), so any
    // bit still set marks an absent field.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          parameterName = stringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          parameterType = stringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          paramValue = stringAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Keys not in options are skipped together with their values, so extra JSON keys are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three fields present: use the primary constructor, otherwise the defaults constructor
    return if (mask == 0xfffffff8.toInt()) {
      Param(
          parameterName = parameterName,
          parameterType = parameterType,
          paramValue = paramValue
      )
    } else {
      // For example, JSON holding only parameterName leaves mask at -2, with bits 2 and 4 still
      // set. Kotlin's default-arguments constructor then applies the defaults for parameterType
      // and paramValue, and the trailing null fills its marker parameter. The reflective lookup is
      // kept in constructorRef so later calls skip it.
      val localConstructor = this.constructorRef ?: Param::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          parameterName,
          parameterType,
          paramValue,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Param?) {
    if (value == null) {
      // This adapter does not accept null values; callers that need null output wrap it with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parameterName")
    stringAdapter.toJson(writer, value.parameterName)

    writer.name("parameterType")
    stringAdapter.toJson(writer, value.parameterType)

    writer.name("paramValue")
    stringAdapter.toJson(writer, value.paramValue)

    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Param").append(')') }
}
