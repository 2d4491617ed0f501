/*
 * Converts an Android Bundle into a Gson JSON object, for use as Gson's serializer for Bundle.
 * serialize hands its arguments to bundleToJson. bundleToJson checks each value's runtime type in
 * order. Numbers, strings and booleans become primitives, and a boolean[] becomes a JSON array. An
 * ArrayList is rendered to text by JsonUtils and parsed back into a tree. Values of any other type
 * are left out.
 */
package com.coloros.sceneservice.utils;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

import util.JsonUtils;

public class BundleSerializer implements JsonSerializer<Bundle> {

    @Override
    public JsonElement serialize(Bundle bundle, Type typeOfSrc, JsonSerializationContext context) {
        return bundleToJson(bundle, typeOfSrc, context);
    }

    public JsonElement bundleToJson(final Bundle bundle, final Type type,
                                    final JsonSerializationContext context) {
        // A null or empty bundle yields null rather than an empty JSON object.
        if (bundle == null || bundle.size() <= 0) {
            return null;
        }
        final Set<String> keys = bundle.keySet();
        final JsonObject jo = new JsonObject();
        for (String key : keys) {
            final Object value = bundle.get(key);
            // Numbers stay numeric here, although BundleDeserializer reads them back as strings.
            if (value instanceof Number) {
                jo.addProperty(key, (Number) value);
            } else if (value instanceof String) {
                jo.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                jo.addProperty(key, (Boolean) value);
            } else if (value instanceof boolean[]) {
                JsonArray ja = new JsonArray();
                for (boolean b : (boolean[]) value) {
                    ja.add(b);
                }
                jo.add(key, ja);
            } else if (value instanceof ArrayList) {
                String jsonListString = JsonUtils.toJson(value);
                jo.add(key, (new JsonParser()).parse(jsonListString));
            }
        }
        return jo;
    }
}
