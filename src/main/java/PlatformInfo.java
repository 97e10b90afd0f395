/**
 * Identifies the handset family once, at class load, by probing for vendor-specific classes and
 * records a numeric device code plus an IMEI read from vendor system properties. The checks run in
 * a fixed order and are not exclusive, so a later match overwrites the device code set by an
 * earlier one. The Nokia and Motorola checks fill the IMEI only while it is still null, while the
 * Siemens, Samsung and Sony Ericsson checks overwrite it. When no probe matches, the code stays -1
 * and the IMEI stays null.
 */
public final class PlatformInfo {
    public static String imei;
    public static String platform;
    private static byte  deviceCode;

    static {
        PlatformInfo.deviceCode = -1;
        PlatformInfo.platform = System.getProperty("microedition.platform");
        if (classExists("com.siemens.mp.io.File")) {
            PlatformInfo.deviceCode = -50;
            PlatformInfo.imei = System.getProperty("com.siemens.IMEI");
        }
        else if (classExists("com.siemens.mp.io.file.FileConnection") && !classExists("javax.microedition.io.file.FileConnection")) {
            PlatformInfo.deviceCode = -50;
            PlatformInfo.imei = System.getProperty("com.siemens.IMEI");
        }
        else if (classExists("com.siemens.mp.game.Light") && classExists("javax.microedition.io.file.FileConnection")) {
            PlatformInfo.deviceCode = -50;
            PlatformInfo.imei = System.getProperty("com.siemens.IMEI");
        }
        // These checks are separate ifs, not else-ifs, so the last matching vendor sets the final
        // code.
        if (classExists("com.nokia.mid.ui.FullCanvas")) {
            PlatformInfo.deviceCode = -18;
            if (PlatformInfo.imei == null) {
                PlatformInfo.imei = System.getProperty("phone.imei");
            }
            if (PlatformInfo.imei == null) {
                PlatformInfo.imei = System.getProperty("com.nokia.IMEI");
            }
            if (PlatformInfo.imei == null) {
                PlatformInfo.imei = System.getProperty("com.nokia.mid.imei");
            }
        }
        if (classExists("com.alcatelonetouchx.CanvasPlus")) {
            PlatformInfo.deviceCode = 98;
        }
        if (classExists("com.motorola.io.ConnectorEvent")) {
            PlatformInfo.deviceCode = 63;
            if (PlatformInfo.imei == null) {
                PlatformInfo.imei = System.getProperty("IMEI");
            }
            if (PlatformInfo.imei == null) {
                PlatformInfo.imei = System.getProperty("com.motorola.IMEI");
            }
        }
        if (classExists("com.samsung.util.LCDLight")) {
            PlatformInfo.deviceCode = 124;
            PlatformInfo.imei = System.getProperty("com.samsung.imei");
        }
        if (classExists("com.mascotcapsule.micro3d.v3.ActionTable")) {
            PlatformInfo.deviceCode = 27;
            PlatformInfo.imei = System.getProperty("com.sonyericsson.imei");
        }
    }

    /**
     * Any Throwable, including linkage errors, counts as the class being absent.
     */
    private static boolean classExists(final String className) {
        try {
            Class.forName(className);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }

    public static int getDeviceCode() {
        return PlatformInfo.deviceCode;
    }
}
