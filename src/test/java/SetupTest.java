import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The screens before and after a match: characters, the coin toss and the tournament */
public class SetupTest extends PhoneHarness
{
	/**
	 * From a main-menu item to the first shot of its match: the second character
	 * chosen for player 1, the next free one for player 2, Tails in the toss
	 */
	void modeToFirstShot(int item, int mode, boolean human1, boolean human2)
	{
		this.toMainMenu(UP);
		this.choose(item);
		final GameController m = this.game;
		assertEquals(5, GameController.state);
		assertEquals(mode, m.gameMode);
		this.press(RIGHT);
		this.press(FIRE);
		assertEquals(1, m.players[0]);
		if (mode == 1)
		{
			assertEquals(GameController.NEXT_OPPONENT, m.setupStep);
			assertEquals(0, m.players[1]);
		}
		this.press(FIRE);
		// A tournament fixes opponent 0. Otherwise character 1 is taken, so the candidate starts
		// at 2.
		assertEquals(mode == 1 ? 0 : 2, m.players[1]);
		if (human1)
		{
			assertEquals(GameController.COIN_PICK, m.setupStep);
			this.press(RIGHT);
			this.press(FIRE);
			assertEquals(1, m.coinPick);
		}
		this.until(0);
		// Player 1 opens when the coin pick matches the toss.
		assertEquals(m.coinPick == m.coinResult ? 0 : 1, m.turn);
		assertTrue(m.human[0] == human1 && m.human[1] == human2);

		// A human shoots with FIRE; a computer player must start rolling by itself within 100
		// frames.
		if (m.human[m.turn])
			this.press(FIRE);
		else
			this.until(new Condition() { public boolean holds() { return m.phase == GameController.ROLLING; } }, 100);
		assertEquals(GameController.ROLLING, m.phase);
	}

	@Test
	public void singleGame()
	{
		this.modeToFirstShot(0, 0, true, false);
	}

	@Test
	public void tournament()
	{
		this.modeToFirstShot(1, 1, true, false);
	}

	@Test
	public void multiplayer()
	{
		this.modeToFirstShot(2, 2, true, true);
	}

	@Test
	public void watchAGame()
	{
		this.modeToFirstShot(4, 3, false, false);
	}

	/** Settles a match on a set-up table: player 1 pots the 8, before or after clearing the group */
	void finish(boolean cleared)
	{
		this.press(FIRE);
		this.press(FIRE);
		this.until(0);
		this.shot(0, cleared, cleared ? 8 : 1, new int[] { 8 });
		this.press(FIRE);
	}

	@Test
	public void tournamentRunsThroughItsOpponents()
	{
		this.toMainMenu(UP);
		this.choose(1);
		GameController m = this.game;
		// LEFT from 0 wraps to 3, then 2, so the opponents are the other three in order.
		this.press(LEFT);
		this.press(LEFT);
		this.press(FIRE);
		assertEquals(2, m.players[0]);

		int[] opponents = { 0, 1, 3 };
		for (int i = 0; i < opponents.length; i++)
		{
			assertEquals(5, GameController.state);
			assertEquals(GameController.NEXT_OPPONENT, m.setupStep);
			assertEquals(opponents[i], m.players[1]);
			this.finish(true);
		}
		assertEquals(5, GameController.state);
		assertEquals(GameController.TOURNAMENT_WON, m.setupStep);
		this.press(FIRE);
		assertEquals(1, GameController.state);

		// a new tournament, lost in its second match
		this.frames(1);
		this.choose(1);
		this.press(FIRE);
		assertEquals(1, m.players[1]);
		this.finish(true);
		assertEquals(2, m.players[1]);
		// Potting the 8 early loses the match and ends the tournament.
		this.finish(false);
		assertEquals(1, GameController.state);
	}

	@Test
	public void bioScrollsAndTakenCharacterIsSkipped()
	{
		this.toMainMenu(UP);
		this.choose(0);
		GameController m = this.game;
		m.keyPressed(DOWN);
		this.frames(4);
		m.keyReleased(DOWN);
		// Holding DOWN scrolls the bio up; changing the candidate resets it.
		assertTrue(m.font.scrollOffset < 0);
		this.press(LEFT);
		assertEquals(3, m.candidate);
		assertEquals(0, m.font.scrollOffset);
		this.press(RIGHT);
		assertEquals(0, m.candidate);
		this.press(FIRE);

		// Player 1 took 0, so choosing starts at 1; 0 is skipped both ways: LEFT from 1 lands on
		// 3, and RIGHT twice goes 3, 1, 2.
		assertEquals(1, m.candidate);
		this.press(LEFT);
		assertEquals(3, m.candidate);
		this.press(RIGHT);
		this.press(RIGHT);
		assertEquals(2, m.candidate);
	}
}
