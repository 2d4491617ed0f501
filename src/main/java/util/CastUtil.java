/*
 * Copies every entry of a String map into a new JSONObject. A null or empty map yields an empty
 * object. If put throws partway through, the catch logs the error and the object keeps the entries
 * added before the failure.
 */
package util;

import java.util.Map;

import org.json.JSONObject;

public class CastUtil {
    public static JSONObject toJsonObject(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map == null || map.isEmpty()) {
            return json;
        }
        try {
            for (String s : map.keySet()) {
                json.put(s, map.get(s));
            }
        } catch (Exception e) {
            OplusTrackLog.error("CastUtil", () -> e.toString());
        }
        return json;
    }
}
