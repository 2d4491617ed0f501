/*
 * Holds one spec entry, with an id, a numeric type, display and config strings and a parsed
 * ConfigSettingValue, and carries it between components as a Parcelable or Serializable. The
 * Parcel constructor and writeToParcel share one fixed field order. When read back, the raw config
 * string is turned into configSettingValueObj again. Accessor methods sit beside the public JVM
 * fields, so callers may use either form.
 */
package com.coloros.shortcuts.framework.model

import android.os.Parcel
import android.os.Parcelable
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.utils.SystemUtils
import app.ShortcutConstants.CodeGroups
import data.json.ConfigSettingValueJson
import java.io.Serializable

/**
 * The no-argument constructor leaves every field at zero or null; the Parcel constructor fills
 * them in from a parcel.
 */
class SpecModel() : Serializable, Parcelable {
    @JvmField
    var id = 0
    @JvmField
    var type = 0
    @JvmField
    var name: String? = null
    @JvmField
    var iconResName: String? = null
    @JvmField
    var preConfigType: String? = null
    @JvmField
    var configSettingValue: String? = null
    @JvmField
    var description: String? = null
    @JvmField
    var extra: String? = null
    @JvmField
    var configSettingValueObj: ConfigSettingValue? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other or every later field is misread. configSettingValueObj is not stored
     * on its own but is parsed from the config string just read.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readInt()
        name = parcel.readString()
        iconResName = parcel.readString()
        preConfigType = parcel.readString()
        configSettingValue = parcel.readString()
        description = parcel.readString()
        extra = parcel.readString()
        configSettingValueObj = ConfigSettingValueJson.fromJson(configSettingValue)
    }

    fun getBoxedId(): Int? = SystemUtils.getTaskDescriptionResId(id)

    fun getIconResName(): String? {
        return iconResName
    }

    fun getId(): Int {
        return id
    }

    fun getName(): String? {
        return name
    }

    fun getPreConfigType(): String? {
        return preConfigType
    }

    fun getType(): Int {
        return type
    }

    /**
     * True only when id is one of CodeGroups.secondaryCodes; type plays no part in the check.
     */
    fun isInPresetList(): Boolean {
        return CodeGroups.secondaryCodes.contains(id)
    }

    fun isTypeTwo(): Boolean {
        return type == 2
    }

    fun isTypeOne(): Boolean {
        return type == 1
    }

    fun setConfigSettingValue(configSettingValue: String?) {
        this.configSettingValue = configSettingValue
    }

    fun setConfigSettingValueObj(configSettingValueObj: ConfigSettingValue?) {
        this.configSettingValueObj = configSettingValueObj
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }

    fun setIconResName(iconResName: String?) {
        this.iconResName = iconResName
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPreConfigType(preConfigType: String?) {
        this.preConfigType = preConfigType
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun getConfigSettingValue(): String? {
        return configSettingValue
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun getConfigSettingValueObj(): ConfigSettingValue? {
        return configSettingValueObj
    }

    fun getDescription(): String? {
        return description
    }

    fun getExtra(): String? {
        return extra
    }

    /**
     * After a round trip, configSettingValue holds the JSON of configSettingValueObj whenever that
     * object was set, so a raw string that disagrees with the object is lost.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeString(iconResName)
        parcel.writeString(preConfigType)
        // The parsed object, when present, takes precedence over the raw string
        if (configSettingValueObj != null) {
            parcel.writeString(ConfigSettingValueJson.toJson(configSettingValueObj!!))
        } else {
            parcel.writeString(configSettingValue)
        }
        parcel.writeString(description)
        parcel.writeString(extra)
    }

    companion object {
        /**
         * Exposed as a static field so the Android Parcelable machinery can find it when
         * rebuilding a SpecModel.
         */
        @JvmField
        val CREATOR = SpecModelCreator()
    }

    class SpecModelCreator : Parcelable.Creator<SpecModel> {
        override fun createFromParcel(parcel: Parcel): SpecModel {
            return SpecModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SpecModel?> {
            return arrayOfNulls(size)
        }
    }
}
