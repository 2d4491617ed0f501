/*
 * Holds one shared, unsynchronized static map from string keys to string values.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

public class StringCache {

  public static final Map<String, String> entries = new HashMap<>();
}
