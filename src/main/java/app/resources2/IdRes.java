/*
 * Lists view ID resources as plain static ints, ordered by rising value.
 */
package app.resources2;

public final class IdRes {
    public static int circle = 0x7f09011f;

    public static int largeCircle = 0x7f0902b5;

    public static int largeOval = 0x7f0902b6;

    public static int largerCircle = 0x7f0902ba;

    public static int middleCircle = 0x7f090315;

    public static int noPoint = 0x7f09035b;

    /**
     * pointNumStroke, pointOnlyStroke, pointWithNum and ponitOnly hold the consecutive IDs
     * 0x7f0903e9 to 0x7f0903ec.
     */
    public static int pointNumStroke = 0x7f0903e9;

    public static int pointOnlyStroke = 0x7f0903ea;

    public static int pointWithNum = 0x7f0903eb;

    public static int ponitOnly = 0x7f0903ec;

    public static int rectangle = 0x7f0904be;

    public static int roundRect = 0x7f0904e2;

    public static int smallCircle = 0x7f090559;

    public static int smallOval = 0x7f09055b;

    /**
     * The four tag IDs are consecutive, from 0x7f0905b5 to 0x7f0905b8.
     */
    public static int tagBackground = 0x7f0905b5;

    public static int tagImageView = 0x7f0905b6;

    public static int tagLeftImageView = 0x7f0905b7;

    public static int tagTextView = 0x7f0905b8;
}
