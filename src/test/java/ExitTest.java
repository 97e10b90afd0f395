import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void noBackYesEnds() throws Exception {
		Phone.start();
		Phone.toMenu();
		RB2MIDlet midlet = Phone.game().midlet;
		for (int i = 0; i < 7; i++) {
			Phone.key(Phone.DOWN);
		}
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("EXIT", 2000));
		String text = Phone.text();
		assertTrue(text, text.endsWith("|Do you really want to quit the game?|Yes|No|"));
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(Phone.waitFor("MENU", 2000));
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("EXIT", 2000));
		Phone.key(Phone.SOFT_LEFT);
		Phone.until(() -> MIDletBridge.getCurrentMIDlet() != midlet, 4000);
		assertNull(RB2MIDlet.rb2);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
