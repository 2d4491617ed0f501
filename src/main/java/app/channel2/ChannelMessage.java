/*
 * Carries a channel message as an int code, an optional payload and optional file-descriptor
 * streams, and converts it to and from a Bundle. The Bundle keys are "code", "data" and "streams".
 */
package app.channel2;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.util.ArrayList;
import java.util.List;

public class ChannelMessage {
    public int code;

    /**
     * Only a String or byte[] payload is sized or written back by this class; any other type read
     * from a Bundle is kept here but dropped by toBundle.
     */
    private Object data;

    public List<ParcelFileDescriptor> streams;

    /**
     * A null bundle gives null. Missing keys give code 0 and null data and streams.
     */
    public static ChannelMessage fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        ChannelMessage message = new ChannelMessage();
        message.code = bundle.getInt("code");
        message.data = bundle.get("data");
        message.streams = bundle.getParcelableArrayList("streams");
        return message;
    }

    /**
     * Strings count two bytes per char, so "abc" gives 6; a byte[] counts its length; anything
     * else, including null, gives 0.
     */
    public int getPayloadSize() {
        if (this.data instanceof String) {
            return ((String) this.data).length() * 2;
        }
        if (this.data instanceof byte[]) {
            return ((byte[]) this.data).length;
        }
        return 0;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("code", this.code);
        if (this.data instanceof byte[]) {
            bundle.putByteArray("data", (byte[]) this.data);
        } else if (this.data instanceof String) {
            bundle.putString("data", String.valueOf(this.data));
        }
        if (this.streams != null) {
            // putParcelableArrayList takes an ArrayList, so any List is copied into one.
            bundle.putParcelableArrayList("streams", new ArrayList<>(this.streams));
        }
        return bundle;
    }
}
