/*
 * Two ordered flags, START and END, each pairing an int code (1 and 2) with a description string.
 * getEntries returns the Kotlin EnumEntries list that is built once from values() when the class
 * loads.
 */
package com.oplus.pantanal.seedling.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SeedlingIntentFlagEnum {
    START(1, "开始"),
    END(2, "结束");
    
    private static final EnumEntries<SeedlingIntentFlagEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String desc;
    private final int flag;

    SeedlingIntentFlagEnum(int flag, String desc) {
        this.flag = flag;
        this.desc = desc;
    }
    
    public static EnumEntries<SeedlingIntentFlagEnum> getEntries() {
        return $ENTRIES;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getFlag() {
        return this.flag;
    }
}
