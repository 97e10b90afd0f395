import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class SettingsTest {
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void soundVibrationDifficultyLanguage() throws Exception {
		Phone.start();
		Phone.toMenu();
		final Device device = DeviceFactory.getDevice(); // the phone, wrapped to count vibration
		final int[] vibrated = { 0 };
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, (p, m, a) -> {
			if (m.getName().equals("vibrate")) {
				vibrated[0] += (Integer) a[0];
			}
			return m.invoke(device, a);
		}));
		for (int i = 0; i < 4; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SETTINGS", 2000));
		assertTrue(Phone.text().endsWith("|Sound|Off|Vibration|On|Difficulty|Normal|Language|English|Back|"));
		final AudioController audio = (AudioController) Phone.get("audio");
		Phone.key(Phone.RIGHT);
		assertTrue(Phone.until(() -> field(audio, "player") != null, 5000)); // starting the music holds the game's thread for about half a second
		assertEquals(javax.microedition.media.Player.STARTED, ((javax.microedition.media.Player) field(audio, "player")).getState());
		int[] values = GameStorage.loadGameValues();
		assertEquals(1, values[3]);
		assertEquals(0, values[13]);

		Phone.key(Phone.DOWN);
		Phone.key(Phone.LEFT);
		assertEquals(0, GameStorage.loadGameValues()[6]);
		assertEquals(0, vibrated[0]);
		Phone.key(Phone.RIGHT);
		assertEquals(1, GameStorage.loadGameValues()[6]);
		assertEquals(500, vibrated[0]);

		Phone.key(Phone.DOWN);
		Phone.key(Phone.RIGHT);
		assertEquals(2, GameStorage.loadGameValues()[4]);
		Phone.key(Phone.LEFT);
		assertEquals(1, GameStorage.loadGameValues()[4]);

		Phone.key(Phone.DOWN);
		Phone.key(Phone.LEFT);
		assertEquals(1, GameStorage.loadGameValues()[8]);
		assertEquals(0, Locale.getLanguage());
		assertTrue(Phone.text().endsWith("|Звук|Вкл.|Вибрация|Вкл.|Сложность|Лёгкий|Язык|Русский|Назад|"));
		TextRenderer font = (TextRenderer) Phone.get("font");
		assertSame(((ResourceLoader) Phone.get("resourceLoader")).getImage("ru_font"), font.images[0]);
		for (int i = 0; i < 3; i++) {
			Phone.key(Phone.UP);
		}
		Phone.key(Phone.LEFT);
		assertTrue(Phone.until(() -> field(audio, "player") == null && !audio.isEnabled(), 5000));
		assertEquals(0, GameStorage.loadGameValues()[3]);
		assertTrue(Phone.text().contains("|Звук|Выкл.|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
		assertTrue(Phone.text().startsWith("Новая игра|"));

		Locale.setLanguage(1); // next start: a new game reads the stored settings
		GameCanvas2 next = new GameCanvas2(Phone.game().midlet, new AudioController());
		assertEquals(0, Locale.getLanguage());
		ArrowPanel[] rows = (ArrowPanel[]) field(next, "settingsSelectors");
		assertEquals(1, rows[1].getIndex());
		assertEquals(0, rows[2].getIndex());
		assertEquals(0, rows[3].getIndex());
	}
}
