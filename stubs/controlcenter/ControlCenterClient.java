// Stand-in for the OEM control-center SDK's client as the Android Q code path names it
// (controlcenter.ControlCenterClient): the same report as ControlCenterAppHandler.
package controlcenter;

public class ControlCenterClient extends ControlCenterAppHandler {
}
