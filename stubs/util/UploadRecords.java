// Stand-in for the HLog SDK's util.UploadRecords: the trace ids whose logs were uploaded already,
// so one trace config is uploaded once.
package util;

import java.util.HashSet;
import java.util.Set;

public class UploadRecords {
    private static final UploadRecords INSTANCE = new UploadRecords();

    private final Set<Long> uploaded = new HashSet<>();

    public static UploadRecords getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isUploaded(long traceId) {
        return uploaded.contains(traceId);
    }

    public synchronized void setUploaded(long traceId) {
        uploaded.add(traceId);
    }
}
