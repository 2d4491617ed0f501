/*
 * Reads and writes DrasaRiaInvokeInputWrapped as a JSON object with the single key invoke. That
 * key's value is handed to the DrasaRiaInvokeInput adapter taken from the same Moshi instance, and
 * all other keys are skipped.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DrasaRiaInvokeInputWrappedJsonAdapter(moshi: Moshi) : JsonAdapter<DrasaRiaInvokeInputWrapped>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("invoke")

  private val drasaRiaInvokeInputAdapter: JsonAdapter<DrasaRiaInvokeInput> =
      moshi.adapter(DrasaRiaInvokeInput::class.java, emptySet(), "invoke")

  override fun fromJson(reader: JsonReader): DrasaRiaInvokeInputWrapped {
    var invoke: DrasaRiaInvokeInput? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If invoke appears more than once, the last value wins.
      when (reader.selectName(options)) {
        // An explicit null for invoke fails here with unexpectedNull. A missing key instead fails
        // after the loop with missingProperty.
        0 -> invoke = drasaRiaInvokeInputAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("invoke", "invoke", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DrasaRiaInvokeInputWrapped(
        invoke = invoke ?: throw Util.missingProperty("invoke", "invoke", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DrasaRiaInvokeInputWrapped?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("invoke")
    drasaRiaInvokeInputAdapter.toJson(writer, value_.invoke)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DrasaRiaInvokeInputWrapped").append(')')
  }
}
