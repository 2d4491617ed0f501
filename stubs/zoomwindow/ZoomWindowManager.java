// Stand-in for the OEM window SDK's zoomwindow.ZoomWindowManager: reports the zoom (floating) window
// that is shown. Without the OEM window manager no zoom window is open, so the info it gives says so.
package zoomwindow;

public class ZoomWindowManager {

    private static final ZoomWindowManager INSTANCE = new ZoomWindowManager();

    private final ZoomWindowInfo info = new ZoomWindowInfo();

    public static ZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public ZoomWindowInfo getZoomWindowInfo() {
        return info;
    }
}
