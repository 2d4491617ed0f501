/*
 * Converts a JSON object into a DrasaRiaInvokeInput and back again. Each field is handled by a
 * nested Moshi adapter that is fetched once, when this adapter is built. fromJson accepts keys in
 * any order and keeps a bit mask of which defaulted fields it saw. It then calls the plain
 * constructor if all of them appeared, or otherwise a cached reflective constructor that fills in
 * the missing ones. toJson always writes the four keys in one fixed order.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes DrasaRiaInvokeInput as a JSON object. Only "protocol" has no default, so only
 * its absence makes reading fail.
 */
class DrasaRiaInvokeInputJsonAdapter(moshi: Moshi) : JsonAdapter<DrasaRiaInvokeInput>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inputParams", "protocol",
      "outputParams", "protocolVariants")

  private val listOfPTParamAdapter: JsonAdapter<List<PTParam>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PTParam::class.java),
      emptySet(), "inputParams")

  private val protocolAdapter: JsonAdapter<Protocol> = moshi.adapter(Protocol::class.java,
      emptySet(), "protocol")

  private val listOfOutputParamsAdapter: JsonAdapter<List<OutputParams>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, OutputParams::class.java),
      emptySet(), "outputParams")

  private val listOfProtocolAdapter: JsonAdapter<List<Protocol>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Protocol::class.java),
      emptySet(), "protocolVariants")

  @Volatile
  private var constructorRef: Constructor<DrasaRiaInvokeInput>? = null

  override fun fromJson(reader: JsonReader): DrasaRiaInvokeInput {
    var inputParams: List<PTParam>? = null
    var protocol: Protocol? = null
    var outputParams: List<OutputParams>? = null
    var protocolVariants: List<Protocol>? = null
    // Every bit starts set, and a set bit tells Kotlin's default-argument constructor to use that
    // parameter's default. Bits 0, 2 and 3 belong to inputParams, outputParams and
    // protocolVariants. Bit 1 belongs to protocol and is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          inputParams = listOfPTParamAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("inputParams", "inputParams", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> protocol = protocolAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("protocol", "protocol", reader)
        2 -> {
          outputParams = listOfOutputParamsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("outputParams", "outputParams", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit JSON null is accepted here, unlike for the other two lists, and it still
          // counts as present.
          protocolVariants = listOfProtocolAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // selectName returns -1 for any key outside options, so unknown keys and their values
          // are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff2 has bits 0, 2 and 3 cleared, which means all three defaulted fields were read, so
    // no default is needed and neither cast below can meet a null. Example: a body with only
    // protocol and inputParams leaves mask0 at 0xfffffffe, so reading falls through to the
    // reflective path.
    if (mask0 == 0xfffffff2.toInt()) {
      return DrasaRiaInvokeInput(
          inputParams = inputParams as List<PTParam>,
          protocol = protocol ?: throw Util.missingProperty("protocol", "protocol", reader),
          outputParams = outputParams as List<OutputParams>,
          protocolVariants = protocolVariants
      )
    }
    // The lookup is cached in the volatile field. Two threads racing on the first call may both
    // look it up, and either result is kept. The trailing Int and DefaultConstructorMarker
    // parameters select the default-argument constructor.
    val localConstructor: Constructor<DrasaRiaInvokeInput>? = this.constructorRef
    val constructor: Constructor<DrasaRiaInvokeInput> =
        localConstructor ?: DrasaRiaInvokeInput::class.java.getDeclaredConstructor(
        MutableList::class.java,
        Protocol::class.java,
        MutableList::class.java,
        MutableList::class.java,
        Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also {
        this.constructorRef = it
      }
    // mask0 is passed as the Int and the marker is null. A missing protocol throws before the
    // constructor is called.
    return constructor.newInstance(inputParams, protocol ?: throw Util.missingProperty("protocol",
        "protocol", reader), outputParams, protocolVariants, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: DrasaRiaInvokeInput?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inputParams")
    listOfPTParamAdapter.toJson(writer, value_.inputParams)
    writer.name("protocol")
    protocolAdapter.toJson(writer, value_.protocol)
    writer.name("outputParams")
    listOfOutputParamsAdapter.toJson(writer, value_.outputParams)
    writer.name("protocolVariants")
    listOfProtocolAdapter.toJson(writer, value_.protocolVariants)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DrasaRiaInvokeInput").append(')')
  }
}
