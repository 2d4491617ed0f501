// Stand-in for the UTrace library's com.oplus.utrace.lib.UTraceRecordV2: one event of a span
// (start, end, error, flag or tags) as the trace service takes it, with its text form for the
// service (serialize), a short form for logs (brief) and the legacy form (toLegacy).
package com.oplus.utrace.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class UTraceRecordV2 implements Parcelable {

    public enum Status {
        START(0),
        END_COMPLETE(1),
        END_RETURN(2),
        END_GO_AHEAD(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum RecordType {
        START(0),
        END(1),
        ERROR(2),
        TRACE_FLAG(3),
        SPAN_TAG(4),
        TRACE_TAG(5);

        private final int value;

        RecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum StatusError {
        NO_ERROR(0),
        ERROR(1);

        private final int value;

        StatusError(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String traceId;
    private final NodeID current;
    private final NodeID parent;
    private final String spanName;
    private final long startTime;
    private final long endTime;
    private final int status;
    private final String errorInfo;
    private final int hasError;
    private final int errorCode;
    private final int recordType;
    private final int spanType;
    private final Map<String, String> tags;

    public UTraceRecordV2(String traceId, NodeID current, NodeID parent, String spanName,
            long startTime, long endTime, int status, String errorInfo, int hasError, int errorCode,
            int recordType, int spanType, Map<String, String> tags) {
        this.traceId = traceId == null ? "" : traceId;
        this.current = current;
        this.parent = parent;
        this.spanName = spanName == null ? "" : spanName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.errorInfo = errorInfo == null ? "" : errorInfo;
        this.hasError = hasError;
        this.errorCode = errorCode;
        this.recordType = recordType;
        this.spanType = spanType;
        this.tags = tags == null ? new HashMap<>() : new HashMap<>(tags);
    }

    protected UTraceRecordV2(Parcel in) {
        traceId = in.readString();
        current = new NodeID(in.readString());
        String parentText = in.readString();
        parent = parentText == null ? null : new NodeID(parentText);
        spanName = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        status = in.readInt();
        errorInfo = in.readString();
        hasError = in.readInt();
        errorCode = in.readInt();
        recordType = in.readInt();
        spanType = in.readInt();
        tags = new HashMap<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            tags.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(traceId);
        dest.writeString(current == null ? "" : current.toJsonString());
        dest.writeString(parent == null ? null : parent.toJsonString());
        dest.writeString(spanName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeString(errorInfo);
        dest.writeInt(hasError);
        dest.writeInt(errorCode);
        dest.writeInt(recordType);
        dest.writeInt(spanType);
        dest.writeInt(tags.size());
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UTraceRecordV2> CREATOR = new Creator<UTraceRecordV2>() {
        @Override
        public UTraceRecordV2 createFromParcel(Parcel in) {
            return new UTraceRecordV2(in);
        }

        @Override
        public UTraceRecordV2[] newArray(int size) {
            return new UTraceRecordV2[size];
        }
    };

    public String getTraceId() {
        return traceId;
    }

    public NodeID getCurrent() {
        return current;
    }

    public NodeID getParent() {
        return parent;
    }

    public String getSpanName() {
        return spanName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getHasError() {
        return hasError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getRecordType() {
        return recordType;
    }

    public int getSpanType() {
        return spanType;
    }

    public Map<String, String> getTags() {
        return tags;
    }

    /**
     * The record as the trace service reads it: its parcel, in Base64.
     */
    public String serialize() {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The record for services that only know the legacy form; type, span type and tags are lost.
     */
    public UTraceRecord toLegacy() {
        return new UTraceRecord(traceId, current == null ? "" : current.toString(),
                parent == null ? null : parent.toString(), spanName, startTime, endTime, status,
                errorInfo, hasError);
    }

    public String brief() {
        return "{" + traceId + "|" + current + "|t=" + recordType + "|s=" + status + "}";
    }

    @Override
    public String toString() {
        return "UTraceRecordV2(traceId=" + traceId + ", current=" + current + ", parent=" + parent
                + ", spanName=" + spanName + ", startTime=" + startTime + ", endTime=" + endTime
                + ", status=" + status + ", recordType=" + recordType + ", spanType=" + spanType
                + ", errorCode=" + errorCode + ", errorInfo=" + errorInfo + ", tags=" + tags + ")";
    }
}
