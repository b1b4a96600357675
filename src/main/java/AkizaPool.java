import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AkizaPool extends MIDlet {

	/** Oyun ekranı */
	private GameController screen = null;


	/*
	 * Oyunu başlat
	 */
	public final void startApp() {
		// The controller is created only on the first start; later startApp calls, such as after a
		// pause, restart and reshow the same instance.
		if (screen == null)
			screen = new GameController(this);
		screen.start();
		Display.getDisplay(this).setCurrent(screen);
	}


	/**
	 * Duraklat
	 */
	public final void pauseApp() {
		GameController.pause();
	}


	/**
	 * Destroys the application
	 * @param unconditional True to force destroy, false otherwise
	 */
	public void destroyApp(boolean unconditional) {
		GameController.pause();
	}


	/**
	 * Oyundan çık
	 */
	public final void exitGame() {
		destroyApp(false);
		notifyDestroyed();
	}
}
