/*
 * Forwards events to TrackApi from the track library, guarded so that a disabled reporter, a
 * missing library or any other failure is logged rather than thrown.
 */
package app.log;

import android.util.Log;

import com.oplus.nearx.track.IExceptionProcess;
import com.oplus.nearx.track.TrackApi;

import java.util.Map;

public class StatisticsReporter {

    private final IExceptionProcess exceptionProcess = new IExceptionProcess() {
    };
    /**
     * Checked first in track2; while it is false, every call only logs an error and returns
     * without tracking.
     */
    private boolean enabled = false;

    private static StatisticsReporter instance;

    private static final int[] keyBytes = {0, 0, 0, 0};
    private static final int[] encodedData = {0, 0, 0, 0};


    public static StatisticsReporter getInstance() {
        synchronized (StatisticsReporter.class) {
            if (instance == null) {
                instance = new StatisticsReporter();
            }
        }
        return instance;
    }


    public void track2(long appId, String major, String minor, Map<String, String> dataMap) {
        try {
            if (!enabled) {
                Log.e("StatisticsManager", "a.尝试使用统计上报库v3[com.oplus.nearx:track]失败:数据未成功上报，库未接入");
                return;
            }
            TrackApi.getInstance(appId).track(major, minor, dataMap);
        } catch (NoClassDefFoundError e) {
            Log.w("StatisticsManager", "a.尝试使用统计上报库v3[com.oplus.nearx:track]失败:数据未成功上报，库未接入", e);
        } catch (Throwable e) {
            Log.w("StatisticsManager", "[nearx:track]数据上报失败", e);
        }

    }
}
