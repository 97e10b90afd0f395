import static org.junit.Assert.*;

import org.junit.Test;

/** A stored registration counts only on the phone it was made on (IMEI, device code and platform). */
public class DeviceBindingTest {
	@Test
	public void registrationCountsOnlyOnItsDevice() throws Exception {
		Phone.start();
		assertTrue(Phone.waitFor("LANGUAGE", 10000));
		String imei = PlatformInfo.imei;
		byte code = (byte) PlatformInfo.getDeviceCode();
		String platform = PlatformInfo.platform;
		assertTrue(startWith(imei, code, platform));
		assertFalse(startWith("350000000000001", code, platform));
		assertFalse(startWith(imei, (byte) -18, platform));
		assertFalse(startWith(imei, code, "Nokia6300"));
	}

	/** Stores a registration by the test's own call, starts the game's MIDlet anew, returns the stored flag. */
	private static boolean startWith(String imei, byte code, String platform) throws Exception {
		GameStorage.saveGameDataFlag(true);
		GameStorage.saveProfile(imei, code, platform);
		RB2MIDlet midlet = Phone.game().midlet;
		midlet.destroyApp(true);
		midlet.startApp();
		boolean kept = GameStorage.readGameDataFlag();
		assertEquals(Boolean.valueOf(kept), Phone.get("fullVersion"));
		return kept;
	}
}
