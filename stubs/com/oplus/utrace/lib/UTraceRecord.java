// Stand-in for the UTrace library's legacy record (com.oplus.utrace.lib.UTraceRecord), the form
// that older trace services take: one start, end or error of a span, without type or tags.
package com.oplus.utrace.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class UTraceRecord implements Parcelable {
    private final String traceId;
    private final String spanId;
    private final String parentSpanId;
    private final String spanName;
    private final long startTime;
    private final long endTime;
    private final int status;
    private final String info;
    private final int hasError;

    public UTraceRecord(String traceId, String spanId, String parentSpanId, String spanName,
            long startTime, long endTime, int status, String info, int hasError) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.parentSpanId = parentSpanId;
        this.spanName = spanName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.info = info;
        this.hasError = hasError;
    }

    protected UTraceRecord(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong(),
                in.readLong(), in.readInt(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(traceId);
        dest.writeString(spanId);
        dest.writeString(parentSpanId);
        dest.writeString(spanName);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(status);
        dest.writeString(info);
        dest.writeInt(hasError);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UTraceRecord> CREATOR = new Creator<UTraceRecord>() {
        @Override
        public UTraceRecord createFromParcel(Parcel in) {
            return new UTraceRecord(in);
        }

        @Override
        public UTraceRecord[] newArray(int size) {
            return new UTraceRecord[size];
        }
    };

    @Override
    public String toString() {
        return "UTraceRecord(traceId=" + traceId + ", spanId=" + spanId + ", status=" + status + ")";
    }
}
