// Stand-in for the user-trace service's com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto: a
// log-upload order from the server (read from its JSON): which trace, the time window of the logs,
// whether it is forced, and the upload mode.
package com.usertrace.cdo.usertrace.domain.dto;

public class UserTraceConfigDto {

    private long traceId;
    private long beginTime;
    private long endTime;
    private int force;
    private int uploadMode;

    public long getTraceId() {
        return traceId;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getForce() {
        return force;
    }

    public int getUploadMode() {
        return uploadMode;
    }
}
