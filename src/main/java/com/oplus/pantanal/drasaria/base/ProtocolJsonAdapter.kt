/*
 * Reads and writes a Protocol as a JSON object through Moshi, using one child adapter per value
 * type. fromJson matches each name against options by index and keeps the value in a local
 * variable. For each optional field it sees, it clears a bit in mask0. After the object closes it
 * checks the three required fields. It then builds the Protocol with the primary constructor, or
 * with a reflective defaults constructor cached in constructorRef when any optional field was
 * absent. toJson writes all thirteen names back in the options order.
 */
package com.oplus.pantanal.drasaria.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class ProtocolJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Protocol>() {
  /**
   * selectName returns the position in this list, so this order must match the when branches in
   * fromJson. Positions 0 to 2 are the required fields, and 3 to 12 are the optional ones, whose
   * mask bits use the same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "apiType", "attributes",
      "appPackageName", "appVersionCode", "colorOSVersionCode", "modelWhiteList", "modelBlackList",
      "deviceType", "isAdminUser", "isRestrictModel", "lightOSLevel", "brand")

  /**
   * Shared by type and apiType. Its result is treated as non-null, so a JSON null for either one
   * becomes an unexpectedNull error.
   */
  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val attributesAdapter: JsonAdapter<Attributes> = moshi.adapter(Attributes::class.java,
      emptySet(), "attributes")

  /**
   * One nullable String adapter serves every optional string field, both for reading and for
   * writing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appPackageName")

  /**
   * The boxed Boolean type lets isAdminUser and isRestrictModel carry JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isAdminUser")

  /**
   * Looked up the first time an object lacks an optional field. Volatile lets other threads see
   * the cached value, and a concurrent first lookup only finds the same constructor twice.
   */
  @Volatile
  private var constructorRef: Constructor<Protocol>? = null

  public override fun fromJson(reader: JsonReader): Protocol = reader.run {
    var type: String? = null
    var apiType: String? = null
    var attributes: Attributes? = null
    var appPackageName: String? = null
    var appVersionCode: String? = null
    var colorOSVersionCode: String? = null
    var modelWhiteList: String? = null
    var modelBlackList: String? = null
    var deviceType: String? = null
    var isAdminUser: Boolean? = null
    var isRestrictModel: Boolean? = null
    var lightOSLevel: String? = null
    var brand: String? = null
    // A bit left set tells the defaults constructor to use that parameter's default value.
    var mask0 = -1
    // Only bits 3 to 12 are ever cleared, because the three required fields never touch the mask.
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A JSON null fails here at once, while a missing key is caught only after endObject, by
        // missingProperty.
        0 -> type = typeAdapter.fromJson(this) ?: throw Util.unexpectedNull("type", "type", this)
        1 -> apiType = typeAdapter.fromJson(this) ?: throw Util.unexpectedNull("apiType", "apiType",
            this)
        2 -> attributes = attributesAdapter.fromJson(this) ?: throw Util.unexpectedNull("attributes",
            "attributes",         this)

        3 -> {
          // The bit is cleared even when the value is JSON null, so an explicit null reaches the
          // constructor as null instead of as the parameter's default.
          appPackageName = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          appVersionCode = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          colorOSVersionCode = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          modelWhiteList = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          modelBlackList = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          deviceType = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          isAdminUser = booleanAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          isRestrictModel = booleanAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          lightOSLevel = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          brand = stringAdapter.fromJson(this)
          mask0 = mask0 and (1 shl 12).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // selectName leaves an unmatched name unread, so the name must be skipped before its
          // value.
          skipValue()
        }
      }
    }
    endObject()
    // 0xffffe007 has every bit set except bits 3 to 12. For example, if only brand is absent, bit
    // 12 stays set, mask0 is 0xfffff007, and the else branch runs.
    if (mask0 == 0xffffe007.toInt()) {
      // Every parameter with a default was read, so the primary constructor is enough.
      Protocol(
        type = type ?: throw Util.missingProperty("type", "type", this),
        apiType = apiType ?: throw Util.missingProperty("apiType", "apiType", this),
        attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", this),
        appPackageName = appPackageName,
        appVersionCode = appVersionCode,
        colorOSVersionCode = colorOSVersionCode,
        modelWhiteList = modelWhiteList,
        modelBlackList = modelBlackList,
        deviceType = deviceType,
        isAdminUser = isAdminUser,
        isRestrictModel = isRestrictModel,
        lightOSLevel = lightOSLevel,
        brand = brand,
      )
    } else {
      // Otherwise the synthetic defaults constructor fills in the missing values.
      val localConstructor: Constructor<Protocol> = constructorRef
          ?: Protocol::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Attributes::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      // The arguments follow the thirteen properties, then the full mask with its high bits as the
      // Int, then null for the marker parameter.
      localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", this),
        apiType ?: throw Util.missingProperty("apiType", "apiType", this),
        attributes ?: throw Util.missingProperty("attributes", "attributes", this),
        appPackageName,
        appVersionCode,
        colorOSVersionCode,
        modelWhiteList,
        modelBlackList,
        deviceType,
        isAdminUser,
        isRestrictModel,
        lightOSLevel,
        brand,
        mask0,
        null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Protocol?): Unit {
    if (value_ == null) {
      // Wrapping this adapter with nullSafe() handles a null Protocol before this method is
      // reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      // A name is written for every property, whether or not its value is null, and the child
      // adapter then writes the value.
      writer.name("type")
      typeAdapter.toJson(this, value_.type)
      writer.name("apiType")
      typeAdapter.toJson(this, value_.apiType)
      writer.name("attributes")
      attributesAdapter.toJson(this, value_.attributes)
      writer.name("appPackageName")
      stringAdapter.toJson(this, value_.appPackageName)
      writer.name("appVersionCode")
      stringAdapter.toJson(this, value_.appVersionCode)
      writer.name("colorOSVersionCode")
      stringAdapter.toJson(this, value_.colorOSVersionCode)
      writer.name("modelWhiteList")
      stringAdapter.toJson(this, value_.modelWhiteList)
      writer.name("modelBlackList")
      stringAdapter.toJson(this, value_.modelBlackList)
      writer.name("deviceType")
      stringAdapter.toJson(this, value_.deviceType)
      writer.name("isAdminUser")
      booleanAdapter.toJson(this, value_.isAdminUser)
      writer.name("isRestrictModel")
      booleanAdapter.toJson(this, value_.isRestrictModel)
      writer.name("lightOSLevel")
      stringAdapter.toJson(this, value_.lightOSLevel)
      writer.name("brand")
      stringAdapter.toJson(this, value_.brand)
      endObject()
    }
  }

  /**
   * A capacity of 30 equals the length of the resulting text, GeneratedJsonAdapter(Protocol).
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Protocol").append(')') }
}
