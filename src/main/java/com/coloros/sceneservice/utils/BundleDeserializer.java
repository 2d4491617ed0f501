/*
 * Converts a Gson JSON tree into an Android Bundle, for use as Gson's deserializer for Bundle.
 * deserialize accepts only JSON objects and passes them to jsonToBundle. jsonToBundle walks each
 * member and recurses through jsonToBundles for arrays, so nested objects become nested Bundles
 * and arrays become Bundle arrays. Scalars are narrowed to booleans or strings.
 */
package com.coloros.sceneservice.utils;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.JsonTreeReader;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class BundleDeserializer implements JsonDeserializer<Bundle> {

    @Override
    public Bundle deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            return jsonToBundle(json);
        }
        // Any non-object input, such as an array or a bare primitive, gives null instead of an
        // empty Bundle.
        return null;
    }

    private Bundle jsonToBundle(final JsonElement json) {
        final Set<Map.Entry<String, JsonElement>> set = json.getAsJsonObject().entrySet();
        final Bundle bundle = new Bundle(set.size());

        for (Map.Entry<String, JsonElement> entry : set) {
            final String key = entry.getKey();
            if (key == null) {
                continue;
            }

            final JsonElement element = entry.getValue();
            // Every array is stored as a Parcelable array of Bundles, whatever its element types
            // are.
            if (element.isJsonArray()) {
                bundle.putParcelableArray(key, jsonToBundles(element));
            } else if (element.isJsonObject()) {
                bundle.putBundle(key, jsonToBundle(element));
            } else if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    bundle.putBoolean(key, primitive.getAsBoolean());
                } else if (primitive.isString() || primitive.isNumber()) {
                    bundle.putString(key, primitive.getAsString());
                }
            }
        }
        return bundle;
    }

    private Bundle[] jsonToBundles(final JsonElement json) {
        final JsonArray ja = json.getAsJsonArray();
        final int size = ja.size();
        // The result has the same length as the JSON array. A non-object element is logged and its
        // slot stays null, so [{}, 1] gives two slots, the second one null.
        final Bundle[] bundles = new Bundle[size];
        for (int i = 0; i < size; ++i) {
            final JsonElement e = ja.get(i);
            if (e.isJsonObject()) {
                bundles[i] = jsonToBundle(e);
            } else {
                Log.e("BundleDeserializer", new JsonTreeReader(e).getPath()
                        + " is not json object.");
            }
        }
        return bundles;
    }
}
