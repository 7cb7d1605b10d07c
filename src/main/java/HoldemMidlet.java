import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: creates the one GameCanvas and passes the platform's start, pause and exit to it. */
public class HoldemMidlet extends MIDlet {
	public static HoldemMidlet instance;
	private GameCanvas canvas;

	protected void startApp() {
		// startApp also runs on resume after a pause. Only the first call builds the canvas and
		// sets the static instance.
		if (canvas == null) {
			instance = this;
			canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(canvas);
		} else {
			canvas.showCanvas();
		}
	}

	protected void pauseApp() {
		canvas.pauseGame();
	}

	// Sounds exist only once loadSounds has run.
	public void destroyApp(boolean unconditional) {
		if (GameCanvas.sounds != null) {
			GameCanvas.stopAllSounds();
		}
		notifyDestroyed();
	}
}
