/*
 * Builds a DrasaRiaInvokeTestInputWrapped from a JSON object and writes it back out with its three
 * keys. key and packageName share one nullable string adapter, and invoke uses the
 * DrasaRiaInvokeInput adapter. fromJson records in a bit mask which defaulted strings were
 * present. It calls the direct constructor when both were present, and otherwise a cached
 * reflective default-argument constructor.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

class DrasaRiaInvokeTestInputWrappedJsonAdapter(moshi: Moshi) :
    JsonAdapter<DrasaRiaInvokeTestInputWrapped>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "packageName", "invoke")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  private val drasaRiaInvokeInputAdapter: JsonAdapter<DrasaRiaInvokeInput> =
      moshi.adapter(DrasaRiaInvokeInput::class.java, emptySet(), "invoke")

  @Volatile
  private var constructorRef: Constructor<DrasaRiaInvokeTestInputWrapped>? = null

  override fun fromJson(reader: JsonReader): DrasaRiaInvokeTestInputWrapped {
    var key: String? = null
    var packageName: String? = null
    var invoke: DrasaRiaInvokeInput? = null
    // Bit 0 stands for key and bit 1 for packageName, and a set bit leaves that parameter at its
    // default. Bit 2, for invoke, is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          packageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // invoke may be null or absent here. Neither case throws, and invoke stays null.
        2 -> invoke = drasaRiaInvokeInputAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has exactly bits 0 and 1 cleared, so both strings were read. Example: with only
    // packageName present the mask is 0xfffffffd, which takes the reflective path and lets key
    // fall back to its default.
    if (mask0 == 0xfffffffc.toInt()) {
      return DrasaRiaInvokeTestInputWrapped(key, packageName, invoke)
    }
    // The constructor is looked up once and stored, although concurrent first calls may each do
    // their own lookup.
    val localConstructor: Constructor<DrasaRiaInvokeTestInputWrapped>? = this.constructorRef
    val constructor: Constructor<DrasaRiaInvokeTestInputWrapped> =
        localConstructor ?: DrasaRiaInvokeTestInputWrapped::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        DrasaRiaInvokeInput::class.java,
        Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
    // mask0 tells the constructor which parameters to default, and the marker argument is null.
    return constructor.newInstance(key, packageName, invoke, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: DrasaRiaInvokeTestInputWrapped?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value_.key)
    writer.name("packageName")
    nullableStringAdapter.toJson(writer, value_.packageName)
    writer.name("invoke")
    drasaRiaInvokeInputAdapter.toJson(writer, value_.invoke)
    writer.endObject()
  }

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("DrasaRiaInvokeTestInputWrapped").append(')')
  }
}
