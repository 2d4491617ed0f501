// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.bean.SeedlingCard:
// one card the host shows (its card id, the service id it belongs to and its size), read from the
// host's Bundle ("cardId", "serviceId", "size").
package com.oplus.pantanal.seedling.bean;

import android.os.Bundle;

public class SeedlingCard {

    private final String mCardId;
    private final String mServiceId;
    private final SeedlingCardSizeEnum mSize;

    public SeedlingCard(String cardId, String serviceId, SeedlingCardSizeEnum size) {
        mCardId = cardId;
        mServiceId = serviceId;
        mSize = size;
    }

    public static SeedlingCard fromBundle(Bundle bundle) {
        return new SeedlingCard(bundle.getString("cardId"), bundle.getString("serviceId"),
                SeedlingCardSizeEnum.fromCode(bundle.getInt("size")));
    }

    public String getCardId() {
        return mCardId;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public SeedlingCardSizeEnum getSize() {
        return mSize;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeedlingCard && String.valueOf(mCardId).equals(String.valueOf(((SeedlingCard) o).mCardId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(mCardId).hashCode();
    }
}
