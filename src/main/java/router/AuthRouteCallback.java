/*
 * Wraps another route callback. It reports failed auth results, logs each result and forwards it,
 * and through an optional latch set by the caller it can make onLaunch wait briefly for onAuth.
 */
package router;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import report.ReportManager;
import app.util2.Logger;

public class AuthRouteCallback extends RouteCallback {

    private final String tag = "router_response";

    public void setNext(RouteCallback next) {
        // Passing null installs a no-op callback; before any setNext call next is null, so the
        // handlers still check it.
        if (null == next) {
            this.next = new NoopRouteCallback();
        } else {
            this.next = next;
        }
    }

    private RouteCallback next;

    public CountDownLatch latch;

    @Override
    public void onAuth(RouteResult result) {
        // Any code other than 1 is reported, with its message under failMsg.
        if (1 != result.getCode()) {
            Map<String, String> params = new HashMap<>();
            params.put("failMsg", result.getMessage());
            ReportManager.getInstance().getReporter().report(params);
        }
        Logger.info(tag, "onAuth:" + result.toString());
        if (null != next) {
            next.onAuth(result);
        }
        if (null != latch) {
            // Counted down after forwarding, so a waiting onLaunch resumes only once next.onAuth
            // has returned.
            latch.countDown();
        }
    }

    @Override
    public void onLaunch(RouteResult result) {
        // Give a pending onAuth a short chance to finish first
        try {
            if (null != latch) {
                // Waits at most 300 ms; on timeout or interruption onLaunch carries on regardless.
                latch.await(300, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(tag, Log.getStackTraceString(e));
        }

        Logger.info(tag, "onLaunch:" + result.toString());
        if (null != next) {
            next.onLaunch(result);
        }
    }
}
