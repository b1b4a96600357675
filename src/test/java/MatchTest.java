import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The match: shots, the pause menu, the 8-ball rules and the physics they rest on */
public class MatchTest extends PhoneHarness
{
	@Test
	public void singleGameShotWithKeys()
	{
		this.toSingleGame();
		final GameController m = this.game;
		assertTrue(m.human[0] && !m.human[1]);
		// the computer's break, when the toss gave it one, and any shots it goes on with
		this.until(new Condition() { public boolean holds() { return m.phase == GameController.AIMING && m.turn == 0; } }, 20000);

		float angle = m.angle, power = m.power;
		this.game.keyPressed(RIGHT);
		this.game.keyPressed(DOWN);
		this.frames(5);
		this.game.keyReleased(RIGHT);
		this.game.keyReleased(DOWN);
		// Five frames of RIGHT add 5 × 0.035 rad; five of DOWN take 5 × 0.2 off the power.
		assertTrue(m.angle > angle && m.power < power);
		this.press(FIRE);
		assertEquals(GameController.ROLLING, m.phase);
		this.settle();

		for (int b = 0; b < 16; b++)
			assertTrue(m.vx[b] == 0 && m.vy[b] == 0);
		String name = m.texts.characterNames[m.players[m.turn]];
		// The turn passed exactly when the message is the fault text or the next player's turn
		// text.
		boolean passed = m.message.equals(m.texts.gameMessages[0]) || m.message.equals(name + m.texts.gameMessages[1]);
		assertEquals(passed, m.turn == 1);
	}

	@Test
	public void pauseMenuContinuesAndLeaves()
	{
		this.toSingleGame();
		float cueY = this.game.y[0];
		this.press(SOFT);
		assertEquals(4, GameController.state);
		this.frames(10);
		this.press(FIRE);
		assertEquals(0, GameController.state);
		// The pause menu must not advance the balls.
		assertEquals(cueY, this.game.y[0], 0);

		GameController.pause();
		assertEquals(4, GameController.state);
		this.frames(1);
		// The pause menu's second item leads back to the main menu.
		this.press(DOWN);
		this.press(FIRE);
		assertEquals(1, GameController.state);
	}

	@Test
	public void openTableFaultsAndTurns()
	{
		this.toMainMenu(UP);
		GameController m = this.game;

		// a pot on the open table gives the groups and keeps the turn
		this.shot(-1, false, 3, new int[] { 11 });
		assertEquals(1, m.group[0]);
		assertEquals(0, m.group[1]);
		assertEquals(0, m.turn);

		// the cue ball potted: a fault, the turn passes, the cue ball beside a ball on the head spot
		m.startMatch(0);
		float hx = m.x[0], hy = m.y[0];
		m.x[5] = hx;
		m.y[5] = hy;
		// No physics runs here, so the first contact is set by hand.
		m.firstHit = 5;
		m.pocketBall(0);
		m.endShot();
		assertEquals(1, m.turn);
		assertEquals(m.texts.gameMessages[0], m.message);
		assertTrue(m.onTable[0]);
		float d = (float)Math.sqrt((m.x[0] - hx) * (m.x[0] - hx) + (m.y[0] - hy) * (m.y[0] - hy));
		// The head spot is taken, so the cue ball lands on the first free ring: at least 2·RADIUS
		// away and within 1.5 px beyond it.
		assertTrue(d >= 2 * GameController.RADIUS && d < 2 * GameController.RADIUS + 1.5f);

		// the first hit on the other group: a fault even with an own ball potted
		this.shot(0, false, 9, new int[] { 2 });
		assertEquals(1, m.turn);
		assertEquals(m.texts.gameMessages[0], m.message);

		// no ball hit at all
		this.shot(0, false, -1, new int[0]);
		assertEquals(1, m.turn);
		assertEquals(m.texts.gameMessages[0], m.message);

		// a legal hit that pots nothing passes the turn
		this.shot(0, false, 2, new int[0]);
		assertEquals(1, m.turn);
		assertEquals(m.texts.characterNames[m.players[1]] + m.texts.gameMessages[1], m.message);
	}

	@Test
	public void theEightWinsOnlyAfterTheGroup()
	{
		this.toMainMenu(UP);
		GameController m = this.game;

		// The 8 dropped with the group still up loses the match.
		this.shot(0, false, 1, new int[] { 8 });
		assertEquals(GameController.OVER, m.phase);
		assertEquals(1, m.winner);

		this.shot(0, true, 8, new int[] { 8 });
		assertEquals(0, m.winner);
		assertEquals(m.texts.characterNames[m.players[0]] + " " + m.texts.gameMessages[4], m.message);

		// the 8 with the cue ball: lost, group cleared or not
		this.shot(0, true, 8, new int[] { 8, 0 });
		assertEquals(1, m.winner);
	}

	@Test
	public void collisionsAndPockets()
	{
		this.toMainMenu(UP);
		GameController m = this.game;
		m.startMatch(0);

		m.x[1] = 80; m.y[1] = 100; m.vx[1] = 3; m.vy[1] = 1;
		m.x[2] = 86; m.y[2] = 104; m.vx[2] = 0; m.vy[2] = 0;
		// The centres are sqrt(52) ≈ 7.2 apart, under 8, so the balls touch. Equal masses conserve
		// total velocity, and ball 2 leaves along the line of centres, so the cross product is 0.
		m.collide(1, 2);
		assertEquals(3, m.vx[1] + m.vx[2], 1e-4);
		assertEquals(1, m.vy[1] + m.vy[2], 1e-4);
		float cross = (m.x[2] - m.x[1]) * m.vy[2] - (m.y[2] - m.y[1]) * m.vx[2];
		assertEquals(0, cross, 1e-3);
		assertTrue(m.vx[2] > 0 && m.vy[2] > 0);

		// The ball starts sqrt(50) ≈ 7.07 from the corner pocket's centre, inside POCKET 8, and
		// moves toward it.
		m.x[5] = m.left + 5; m.y[5] = m.top + 5; m.vx[5] = -0.5f; m.vy[5] = -0.5f;
		m.moveBalls();
		assertFalse(m.onTable[5]);
		assertTrue(m.pottedNow[5]);
	}
}
