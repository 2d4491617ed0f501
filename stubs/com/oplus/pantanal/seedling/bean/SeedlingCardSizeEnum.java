// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.bean.SeedlingCardSizeEnum:
// the card sizes, by the host's size code.
package com.oplus.pantanal.seedling.bean;

public enum SeedlingCardSizeEnum {
    OneXTwo(1),
    TwoXTwo(2),
    TwoXFour(3),
    FourXFour(4);

    private final int mCode;

    SeedlingCardSizeEnum(int code) {
        mCode = code;
    }

    public static SeedlingCardSizeEnum fromCode(int code) {
        for (SeedlingCardSizeEnum size : values()) {
            if (size.mCode == code) {
                return size;
            }
        }
        return TwoXTwo;
    }
}
