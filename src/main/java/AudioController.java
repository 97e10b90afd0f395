import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// background music; stays silent while disabled or when the phone cannot play it
public final class AudioController {

	private boolean enabled;
	private Player player;


	public AudioController() {
	}

	// resource: a file in /resources/, loops: -1 plays forever
	public final void play(String resource, String mimeType, int loops) {
		stop();
		if (!enabled) {
			return;
		}
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream("/resources/" + resource);
			player = Manager.createPlayer(in, mimeType);
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			stop();
			try {
				in.close();
			} catch (Exception e2) {
			}
		}
	}

	public final void stop() {
		if (player != null) {
			try {
				player.close();
			} catch (Exception e) {
			}
			player = null;
		}
	}

	public final void pause() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
		}
	}

	public final void resume() {
		if (enabled && player != null) {
			try {
				player.start();
			} catch (Exception e) {
			}
		}
	}

	// true when the sound was off and is now on
	public final boolean enable() {
		boolean wasEnabled = enabled;
		enabled = true;
		return !wasEnabled;
	}

	public final void disable() {
		enabled = false;
		stop();
	}

	public final boolean isEnabled() {
		return enabled;
	}

}
