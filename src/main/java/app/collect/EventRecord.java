/*
 * Holds one recorded event: name, value, byte type code, tag and extras, stamped with the
 * wall-clock time at construction and read back through getters.
 */
package app.collect;

import meta.EventMeta;

import java.util.HashMap;

public class EventRecord {
    private String name;
    private String tag;
    private Object value;
    private Boolean result = null;
    private byte type;
    private long timestamp;
    private HashMap<String, String> extras;

    public EventRecord(String name, Object value, byte type, String tag, HashMap<String, String> extras, EventMeta meta) {
        this.value = value;
        this.name = name;
        this.type = type;
        // Epoch milliseconds taken when the record is built, not when the event was passed in.
        this.timestamp = System.currentTimeMillis();
        this.tag = tag;
        // The caller's map is kept by reference, so later changes to it show through getExtras.
        this.extras = extras;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public Object getValue() {
        return value;
    }

    public byte getType() {
        return type;
    }


    public String getName() {
        return name;
    }

    public String getTag(){
        return tag;
    }
}
