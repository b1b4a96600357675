import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The game on MicroEmulator's headless device, in this JVM: keys go in through
 * keyPressed/keyReleased with the device's key codes, frames are drawn by paint.
 */
public abstract class PhoneHarness
{
	/**
	 * Key codes of the emulator's default device; -6 is a soft key, which the game maps to 0x200.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;

	static Common emulator;

	AkizaPool midlet;
	GameController game;
	/**
	 * Offscreen surface for paint; the game draws only inside paint.
	 */
	Graphics g = Image.createImage(176, 220).getGraphics();

	@BeforeClass
	public static void device()
	{
		// The emulator is set up once per JVM and shared by every test class.
		if (emulator != null)
			return;
		EmulatorContext context = new EmulatorContext()
		{
			DisplayComponent display = new NoUiDisplayComponent();
			InputMethod inputMethod = new J2SEInputMethod();
			DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() { return this.display; }
			public InputMethod getDeviceInputMethod() { return this.inputMethod; }
			public DeviceDisplay getDeviceDisplay() { return this.deviceDisplay; }
			public FontManager getDeviceFontManager() { return this.fonts; }
			public InputStream getResourceAsStream(String name) { return PhoneHarness.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { return false; }
		};
		emulator = new Common(context);
		List<String> params = new ArrayList<String>();
		// An in-memory record store: stored values survive from one controller to the next within
		// the run, not beyond it.
		params.add("--rms");
		params.add("memory");
		emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
	}

	@Before
	public void game()
	{
		// Each test gets a fresh MIDlet context before the MIDlet is built.
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		this.midlet = new AkizaPool();
		this.game = new GameController(this.midlet);
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
			this.game.paint(this.g);
	}

	void press(int key)
	{
		this.game.keyPressed(key);
		// Input is read during paint, so a frame is drawn with the key down and another after it
		// is released.
		this.frames(1);
		this.game.keyReleased(key);
		this.frames(1);
	}

	/** Frames until the state is reached, at most a minute of play */
	void until(int state)
	{
		// 1200 frames at 50 ms each is about a minute of play.
		for (int i = 0; i < 1200 && GameController.state != state; i++)
			this.frames(1);
		assertEquals(state, GameController.state);
	}

	/** Frames until the condition holds, at most the given number */
	interface Condition
	{
		boolean holds();
	}

	void until(Condition c, int most)
	{
		for (int i = 0; i < most && !c.holds(); i++)
			this.frames(1);
		assertTrue(c.holds());
	}

	/** The intro in the language that the key picks, then the main menu */
	void toMainMenu(int languageKey)
	{
		// Up to 200 frames with 20 ms real-time sleeps, about 4 s, for introReady to become true.
		for (int i = 0; i < 200 && !this.game.screen.introReady; i++)
		{
			this.frames(1);
			try { Thread.sleep(20); } catch (InterruptedException e) { }
		}
		this.press(languageKey);
		this.press(FIRE);
		this.until(1);
		this.frames(1);
	}

	/** From the main menu, the item that many steps down */
	void choose(int item)
	{
		for (int i = 0; i < item; i++)
			this.press(DOWN);
		this.press(FIRE);
	}

	/** Single Game from the main menu: the first two characters, Heads, up to the match */
	void toSingleGame()
	{
		this.toMainMenu(UP);
		this.choose(0);
		// The three fire presses confirm side 0's character, side 1's character and the call; the
		// call is Heads by default. until(0) then waits out the toss result.
		this.press(FIRE);
		this.press(FIRE);
		this.press(FIRE);
		this.until(0);
	}

	/** Frames until the balls have stopped and the shot is settled */
	void settle()
	{
		this.until(new Condition() { public boolean holds() { return PhoneHarness.this.game.phase != GameController.ROLLING; } }, 3000);
	}

	/**
	 * A shot of player 1's settled on a set-up table: the side that has the solids
	 * (-1 an open table), whether the solids are down, the first hit and what drops
	 */
	void shot(int solidsSide, boolean cleared, int firstHit, int[] potted)
	{
		// Side 0 shoots. The shot is settled without physics: pocketBall and endShot are called
		// directly.
		this.game.startMatch(0);
		if (solidsSide >= 0)
		{
			this.game.group[solidsSide] = 0;
			this.game.group[1 - solidsSide] = 1;
		}
		for (int b = 1; b < 8; b++)
			this.game.onTable[b] = !cleared;
		this.game.firstHit = firstHit;
		for (int i = 0; i < potted.length; i++)
			this.game.pocketBall(potted[i]);
		this.game.endShot();
	}
}
