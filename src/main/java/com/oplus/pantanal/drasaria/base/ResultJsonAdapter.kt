/*
 * Converts a Result to and from a JSON object with Moshi, giving each of its four properties its
 * own adapter. fromJson records in mask0 which keys appeared. It calls the primary constructor
 * when all four keys were present, and otherwise a cached reflective defaults constructor, so
 * absent keys take the defaults declared on Result. toJson writes the four properties in a fixed
 * order, and implementation is never read or written here.
 */
package com.oplus.pantanal.drasaria.base

import android.os.Bundle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class ResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Result>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "params",
      "rawParams")

  private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "code")

  private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Built from the parameterized type List<Param>, so each entry goes through Moshi's adapter for
   * Param.
   */
  private val paramsAdapter: JsonAdapter<List<Param>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Param::class.java), emptySet(), "params")

  private val rawParamsAdapter: JsonAdapter<Bundle?> = moshi.adapter(Bundle::class.java,
      emptySet(), "rawParams")

  /**
   * Holds the defaults constructor after its first lookup, so later objects with missing keys skip
   * the reflective search.
   */
  @Volatile
  private var constructorRef: Constructor<Result>? = null

  public override fun fromJson(reader: JsonReader): Result = reader.run {
    var code: Int? = null
    var message: String? = null
    var params: List<Param>? = null
    var rawParams: Bundle? = null
    // A bit left set tells the defaults constructor to use that parameter's default value.
    var mask0 = -1
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          // code, message and rawParams accept JSON null, and only params rejects it.
          code = codeAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          message = messageAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // params is non-null on Result, so a JSON null here is an error, not an empty list.
          params = paramsAdapter.fromJson(this) ?: throw Util.unexpectedNull("params", "params",
              this)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          rawParams = rawParamsAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // 0xfffffff0 means bits 0 to 3 were all cleared, and the cast of params holds because bit 2 is
    // cleared only after a non-null list was stored. With input {"code":1}, mask0 is 0xfffffffe,
    // so the else branch gives an empty params and a null message and rawParams.
    if (mask0 == 0xfffffff0.toInt()) {
      // Every parameter with a default was read, so the primary constructor is enough.
      Result(
        code = code,
        message = message,
        params = params as List<Param>,
        rawParams = rawParams,
      )
    } else {
      // Otherwise the synthetic defaults constructor fills in the missing values.
      val localConstructor: Constructor<Result> = constructorRef
          ?: Result::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, List::class.java, Bundle::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // For every bit still set in mask0, the defaults constructor uses the declared default, so
      // the null passed for an absent params is replaced.
      localConstructor.newInstance(
        code,
        message,
        params,
        rawParams,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Result?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      // Names are written in the same order as options, and the writer's null handling decides how
      // null code, message or rawParams appear.
      writer.name("code")
      codeAdapter.toJson(this, value_.code)
      writer.name("message")
      messageAdapter.toJson(this, value_.message)
      writer.name("params")
      paramsAdapter.toJson(this, value_.params)
      writer.name("rawParams")
      rawParamsAdapter.toJson(this, value_.rawParams)
      endObject()
    }
  }

  /**
   * A capacity of 28 equals the length of GeneratedJsonAdapter(Result).
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Result").append(')') }
}
