// Stand-in for the UTrace library's com.oplus.utrace.lib.NodeID: one node of a trace, a span id
// and a stamp that tells apart the spans of the same id, with its JSON text form.
package com.oplus.utrace.lib;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class NodeID {
    private final String spanID;
    private final int stampID;

    public NodeID(String spanID, int stampID) {
        this.spanID = spanID == null ? "" : spanID;
        this.stampID = stampID;
    }

    /**
     * Reads the text toJsonString wrote; any other text is taken as a span id with stamp 0.
     */
    public NodeID(String jsonString) {
        String span = jsonString == null ? "" : jsonString;
        int stamp = 0;
        try {
            JSONObject obj = new JSONObject(span);
            span = obj.optString("spanID", "");
            stamp = obj.optInt("stampID", 0);
        } catch (JSONException e) {
            // not JSON: the whole text is the span id
        }
        this.spanID = span;
        this.stampID = stamp;
    }

    public String getSpanID() {
        return spanID;
    }

    public int getStampID() {
        return stampID;
    }

    public String toJsonString() {
        try {
            return new JSONObject().put("spanID", spanID).put("stampID", stampID).toString();
        } catch (JSONException e) {
            return spanID;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NodeID)) return false;
        NodeID other = (NodeID) o;
        return stampID == other.stampID && spanID.equals(other.spanID);
    }

    @Override
    public int hashCode() {
        return Objects.hash(spanID, stampID);
    }

    @Override
    public String toString() {
        return spanID + "#" + stampID;
    }
}
