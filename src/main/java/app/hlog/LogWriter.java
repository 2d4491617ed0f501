package app.hlog;

import com.oplus.log.core.LoganConfig;
import com.oplus.log.core.LoganModel;
import app.format.TaskInfo;

public interface LogWriter {
    void close();

    void flush();

    int getStatus();

    void setCallback(LoganModel.Callback callback);

    void setConfig(LoganConfig config);

    void writeEvent(TaskInfo filter);

    void write(String process, String message, byte level, int sdkInit);

    void writeWithFlush(String process, String message, byte logLevel, int sdkInit, boolean systemTime);
}
