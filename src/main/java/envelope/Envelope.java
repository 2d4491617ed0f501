/*
 * Groups a payload with its type, flag byte, package name and string extras, and stamps it with
 * its creation time.
 */
package envelope;

import java.util.HashMap;

import config.Options;

public class Envelope {

    private Object payload;
    private String envelopeType;
    private long timestamp;
    private byte flags;
    private HashMap<String, String> extras;
    private String packageName;
    private Boolean verified = null;

    public Envelope(String envelopeType, Object payload,
                    byte flags, String packageName, HashMap<String, String> extras,
                    Options options) {
        this.payload = payload;
        this.envelopeType = envelopeType;
        this.flags = flags;
        // The timestamp comes from the wall clock in milliseconds at construction and is not
        // passed in by the caller.
        this.timestamp = System.currentTimeMillis();
        this.packageName = packageName;
        this.extras = extras;
    }

}
