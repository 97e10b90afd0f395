import javax.microedition.midlet.MIDlet;

/** Stores a registration for this device by the test's own call, then starts the game's MIDlet, as a phone that holds one does. */
public class Boot extends MIDlet {
	public void startApp() {
		GameStorage.saveGameDataFlag(true);
		GameStorage.saveProfile(PlatformInfo.imei, (byte) PlatformInfo.getDeviceCode(), PlatformInfo.platform);
		new RB2MIDlet().startApp();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
