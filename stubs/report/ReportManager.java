// Stand-in for the quick-app routing SDK's failure reporter that the app imports as report.ReportManager (used by
// router.AuthRouteCallback): one shared manager whose reporter takes the parameters of a failed route. Plain, as a
// statistics sink: the reporter logs what it is given.
package report;

import android.util.Log;

import java.util.Map;

public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private final Reporter reporter = new Reporter();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public static class Reporter {
        public void report(Map<String, String> params) {
            Log.i("ReportManager", "report: " + params);
        }
    }
}
