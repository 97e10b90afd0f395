import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void logoLanguageSoundMenu() throws Exception {
		GameCanvas2 game = Phone.start();
		assertEquals("LOGO", game.state);
		assertTrue(Phone.waitFor("LANGUAGE", 10000));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SOUND", 2000));
		assertEquals(1, Locale.getLanguage());
		assertEquals(2, GameStorage.loadGameValues()[8]);
		Phone.tap(120, 235);
		assertTrue(Phone.waitFor("MENU", 2000));
		assertFalse(((AudioController) Phone.get("audio")).isEnabled());
		assertEquals("Activation", Locale.getStrings(0)[2]);
		Phone.screen();
	}
}
