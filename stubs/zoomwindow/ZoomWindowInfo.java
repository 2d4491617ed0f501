// Stand-in for the OEM window SDK's zoom window info (fields kept under the names the callers read):
// c tells whether a zoom window is shown, e names the package shown in it.
package zoomwindow;

public class ZoomWindowInfo {

    public boolean c;

    public String e = "";
}
