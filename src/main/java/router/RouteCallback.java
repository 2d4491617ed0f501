/*
 * Base for route callbacks. It turns a query Cursor or a launch Intent into a RouteResult and
 * passes it to onAuth or onLaunch, which subclasses handle.
 */
package router;

import android.content.Intent;
import android.database.Cursor;

import java.util.Map;

import util.CursorUtils;

public abstract class RouteCallback {

    public static class RouteResult {
        String message;
        private int code;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            // Formats as code#message, for example 401#fail to get response.
            return code + "#" + message;
        }
    }

    public abstract void onAuth(RouteResult result);

    public void onLaunch(RouteResult result) {

    }

    public void handleCursor(Map<String, Object> bundle, Cursor cursor) {
        // A null map or a missing code falls back to code 401; the code value must be a Long, or
        // the cast throws.
        Map<String, Object> result = CursorUtils.toMap(cursor);
        Object codeObj;
        RouteResult routeResult = new RouteResult();
        String failMsg;
        if (null != result && null != (codeObj = result.get("code"))) {
            // intValue keeps the low 32 bits of the Long.
            routeResult.setCode(((Long) codeObj).intValue());
            failMsg = (String) result.get("msg");
        } else {
            routeResult.setCode(401);
            failMsg = "fail to get response";
        }
        routeResult.setMessage(failMsg);
        onAuth(routeResult);
    }

    public void handleIntent(Map<String, Object> bundle, Intent intent) {
        // A missing extra reads as -1 and takes the default branch.
        int code = intent.getIntExtra("extra_code", -1);
        String msg;
        RouteResult routeResult = new RouteResult();
        // 200 and 500 get fixed messages; every other code keeps its value with the generic
        // failure message.
        switch (code) {
            case 200:
                routeResult.setCode(200);
                msg = "window focus changed";
                break;
            case 500:
                routeResult.setCode(500);
                msg = "pkg is Offline";
                break;
            default:
                routeResult.setCode(code);
                msg = "fail to get response";
                break;
        }
        routeResult.setMessage(msg);
        onLaunch(routeResult);
    }
}
