// Stand-in for the OEM control-center SDK's controlcenter.ControlCenterAppHandler: tells the control
// center that an app was opened from it. Without the control center it keeps the last app handed over.
package controlcenter;

public class ControlCenterAppHandler {

    private static volatile String lastPackageName;
    private static volatile int lastUid;

    public void handleApp(String packageName, int uid) {
        lastPackageName = packageName;
        lastUid = uid;
    }
}
