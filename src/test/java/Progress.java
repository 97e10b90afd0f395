import javax.microedition.midlet.MIDlet;

/** A phone that holds a saved game: stores the game values set in values (record, value) by the test's own call, then starts the game's MIDlet. */
public class Progress extends MIDlet {
	static int[][] values;

	public static GameCanvas2 start(int[][] stored) throws Exception {
		values = stored;
		return Phone.startWith("Progress");
	}

	public void startApp() {
		GameStorage.saveGameValues(values);
		new RB2MIDlet().startApp();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
