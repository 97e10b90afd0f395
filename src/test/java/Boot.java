import javax.microedition.midlet.MIDlet;

/** Stores a registration by the test's own call, then starts the game's MIDlet, as a phone that holds one does. */
public class Boot extends MIDlet {
	static String imei = PlatformInfo.imei;
	static byte deviceCode = (byte) PlatformInfo.getDeviceCode();
	static String platform = PlatformInfo.platform;

	public void startApp() {
		GameStorage.saveGameDataFlag(true);
		GameStorage.saveProfile(imei, deviceCode, platform);
		new RB2MIDlet().startApp();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
