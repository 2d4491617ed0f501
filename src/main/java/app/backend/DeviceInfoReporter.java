/*
 * Turns event records whose value is a String into one line of text and hands it to a LogWriter
 * under the event's name and type. The line starts with the tag and a bar when a tag exists. Then
 * come the extras as comma-separated key:value pairs closed by a bar, then the value. RAMSize and
 * InternalFreeSpace extras are rewritten from kilobytes to gigabytes.
 */
package app.backend;

import android.text.TextUtils;

import app.collect.EventRecord;
import app.hlog.LogWriter;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DeviceInfoReporter implements Reporter {

    private final LogWriter writer;

    public DeviceInfoReporter(LogWriter writer) {
        this.writer = writer;
    }

    private String buildMessage(EventRecord event) {
        StringBuilder messageBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(event.getTag())) {
            messageBuilder.append(event.getTag());
            messageBuilder.append("|");
        }
        messageBuilder.append(buildExtras(event))
                .append(event.getValue());

        return messageBuilder.toString();
    }

    private String buildExtras(EventRecord event) {
        StringBuilder extrasBuilder = new StringBuilder();

        if(event.getExtras() != null) {
            Set<Map.Entry<String, String>> extras = event.getExtras().entrySet();
            for(Iterator<Map.Entry<String, String>> iterator = extras.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();
                String key = null;
                String value = null;
                // If reading the entry throws, key and value stay null, and the pair is skipped by
                // the emptiness check below.
                try {
                    key = entry.getKey();
                    value = entry.getValue();
                } catch (Throwable t) {
                }

                if(!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                    if("RAMSize".equals(key)) {
                        value = formatGigabytes(value) + "GB";
                    }
                    if("InternalFreeSpace".equals(key)) {
                        value = formatGigabytes(value) + "GB";
                    }
                    if(extrasBuilder.length() > 0)
                        extrasBuilder.append(", ");
                    extrasBuilder.append(key).append(":").append(value);
                }
            }
            // The closing bar is added whenever the extras map exists, so an empty map still
            // yields tag||value.
            extrasBuilder.append("|");
        }

        return extrasBuilder.toString();
    }

    private String formatGigabytes(String value) {
        long size = 0L;
        try {
            // Text that cannot be parsed leaves size at 0, which formats as 0GB.
            size = Long.parseLong(value);
        } catch (Throwable t) {
        }
        // convert from Kb to GB
        final float scale = 1024f * 1024f;
        // The pattern gives up to two decimals and no trailing zeros. Dividing by 1048576, 8388608
        // gives 8 and 1572864 gives 1.5, so the values become 8GB and 1.5GB.
        return new DecimalFormat("##.##").format(size/scale);
    }

    @Override
    public void report(EventRecord event, int sourceId) {
        if(event != null && writer != null) {
            if(event.getValue() instanceof String) {
                String message = buildMessage(event);
                writer.write(event.getName(), message, event.getType(), sourceId);
            }
        }
    }

    @Override
    public void reportBuffered(EventRecord event, int sourceId) {
        if(event != null && writer != null) {
            if(event.getValue() instanceof String) {
                String message = buildMessage(event);
                writer.write(event.getName(), message, event.getType(), sourceId);
            }
        }
    }
}
