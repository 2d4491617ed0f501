/*
 * Contract that turns a card, its JSON data and the card options into a byte array; an
 * implementation may throw JSONException.
 */
package com.oplus.pantanal.seedling.update;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import org.json.JSONException;
import org.json.JSONObject;

public interface ISeedlingDataProcessor {
    byte[] processData(SeedlingCard seedlingCard, JSONObject jsonObject, SeedlingCardOptions seedlingCardOptions) throws JSONException;
}
