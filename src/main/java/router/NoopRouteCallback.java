/*
 * Callback that ignores auth results and keeps the empty onLaunch.
 */
package router;

public class NoopRouteCallback extends RouteCallback {

    @Override
    public void onAuth(RouteResult result) {

    }

}
