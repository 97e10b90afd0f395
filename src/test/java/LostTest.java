import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class LostTest {
	static int vibrated;

	/** Records what the game asks the phone's vibrator for. */
	static void watchVibrator() {
		final Device device = DeviceFactory.getDevice();
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (m.getName().equals("vibrate")) {
					vibrated = ((Integer) args[0]).intValue();
				}
				return m.invoke(device, args);
			}
		}));
	}

	@Test
	public void thornThenTimeOut() throws Exception {
		Phone.start();
		Phone.toMenu();
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("SD", 2000));
		GameStorage.saveGameValue(3, 9); // level 3 reached on Normal: a thorn pit in the floor
		GameStorage.saveGameValue(1, 13);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("BEGIN", 2000));
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("GAME", 10000));
		watchVibrator();
		Phone.game().canvas.keyPressed(Phone.RIGHT);
		assertTrue(Phone.waitFor("GAME_OVER", 10000));
		Phone.game().canvas.keyReleased(Phone.RIGHT);
		assertEquals(1000, vibrated);
		Sprite2 ball = (Sprite2) Phone.get("ballSprite");
		assertTrue(ball.getX() > 560 && ball.getX() < 640);
		assertFalse(Phone.text().contains("The ball broke!")); // first the explosion frames
		assertTrue(Phone.until(() -> Phone.text().contains("The ball broke!|Watch out for thorns!|Retry|Main menu|"), 5000));
		assertEquals(61, ball.getWidth()); // the last one stays
		Phone.tap(120, 160); // Retry
		assertTrue(Phone.waitFor("LIFT_ENTER", 2000));
		assertTrue(Phone.waitFor("GAME", 10000));
		assertEquals(18, ball.getWidth());
		assertTrue(Phone.waitFor("TIME_OUT", 50000));
		assertTrue(Phone.text().contains("|Time is up!|Try again.|Retry|Main menu|"));
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(Phone.waitFor("MENU", 2000));
		assertEquals(3, GameStorage.loadGameValues()[9]);
	}
}
