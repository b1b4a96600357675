/*
 * Drives the controller through its menus on the harness's emulated device. Each test starts at
 * the intro (state 2) and picks a language with UP or DOWN. The tests then check the menu labels,
 * the about screen and the way back, the sound level's cycle and its read-back from the in-memory
 * record store, and that quitting clears the MIDlet's context.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The intro, the main menu, the about screen, sound and quit */
public class MenuTest extends PhoneHarness
{
	@Test
	public void languageChosenInIntroReachesMainMenu()
	{
		assertEquals(2, GameController.state);
		this.toMainMenu(DOWN);
		assertEquals("Tek Oyun", this.game.texts.mainMenuLabels[0]);
		// A new controller starts again at the intro, so the other language can be picked.
		this.game = new GameController(new AkizaPool());
		this.toMainMenu(UP);
		assertEquals("SIngle Game", this.game.texts.mainMenuLabels[0]);
	}

	@Test
	public void aboutAndBack()
	{
		this.toMainMenu(UP);
		this.choose(5);
		assertEquals(3, GameController.state);
		this.press(FIRE);
		assertEquals(1, GameController.state);
	}

	@Test
	public void soundLevelCyclesAndIsReadBack()
	{
		this.toMainMenu(UP);
		assertEquals("Sound:Off", this.game.texts.soundLabels[this.game.screen.soundLevel]);
		this.choose(3);
		String[] levels = { "Sound:Low", "Sound:MId", "Sound:High", "Sound:Off", "Sound:Low" };
		for (int i = 0; i < levels.length; i++)
		{
			if (i > 0)
				this.press(FIRE);
			assertEquals(levels[i], this.game.texts.soundLabels[this.game.screen.soundLevel]);
		}
		assertEquals(1, new GameController(this.midlet).screen.soundLevel);
	}

	@Test
	public void quitEndsTheMidlet()
	{
		this.toMainMenu(UP);
		assertNotNull(MIDletBridge.getMIDletContext(this.midlet));
		this.choose(6);
		assertNull(MIDletBridge.getMIDletContext(this.midlet));
	}
}
