/*
 * Runs the whole game on one MIDP Canvas: a thread repaints about every 50 ms, and paint
 * dispatches on the static state to PoolScreen's menus, the setup screens or the match, so each
 * frame both reads keys and advances the logic. Key events only set and clear bits in the shared
 * static input word, and a screen consumes a press by clearing it. A match moves from AIMING to
 * ROLLING, where moveBalls runs each frame until everything stops, and then endShot applies the
 * 8-ball rules. The per-shot records firstHit, firstPot and pottedNow are filled by collide and
 * pocketBall and cleared by endShot.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Oyunun merkezi: ekran (Canvas), oyun döngüsü, tuşlar ve maçın kendisi.
 * Durumlar: 0 maç, 1 ana menü, 2 intro, 3 hakkında, 4 duraklatma menüsü,
 * 5 maç öncesi ve sonrası ekranlar (karakter seçimi, yazı-tura, turnuva).
 */
public final class GameController extends Canvas implements Runnable
{
	/** MIDlet */
	public AkizaPool midlet;

	/** Dil desteği sınıf nesnesi */
	public LocaleStrings texts;

	/** 0 tek oyun, 1 turnuva, 2 çok oyunculu, 3 maç izle */
	public int gameMode;

	/** O an çizilen ekran */
	public static int state;

	/** Basılı tuşların bitleri */
	private static int input;

	/**
	 * The last controller constructed. The static pause and resetGame act on it, so resetGame
	 * needs a constructor to have run first.
	 */
	private static GameController instance;

	/** Oyun döngüsünü çalıştıran iş parçacığı; null ise döngü durur */
	private Thread loop;

	/** İntro, menüler ve ses */
	PoolScreen screen;

	/** Biyografi kutusu ve maç yazıları için font */
	FontRenderer font = new FontRenderer();

	/**
	 * Shared by the coin toss, the computer's aim error and the choice of shot message.
	 */
	private Random random = new Random();

	/** Masa: oyun alanının sınırları, top yarıçapı, cep ağzı yarıçapı */
	static final float RADIUS = 4f, POCKET = 8f;
	/**
	 * Set in the constructor from the screen size. Pocket centres lie on these edges, and balls
	 * are clamped RADIUS inside them.
	 */
	float left, right, top, bottom;

	/** Yuvarlanma sürtünmesi (piksel/kare^2) ve en yüksek vuruş hızı */
	static final float FRICTION = 0.1f, MAX_POWER = 12f;

	/** Toplar: 0 beyaz top, 1-7 düzler, 8 siyah, 9-15 çizgililer */
	float[] x = new float[16], y = new float[16], vx = new float[16], vy = new float[16];
	/**
	 * Set to false when a ball drops. respotCue sets the cue ball's flag back.
	 */
	boolean[] onTable = new boolean[16];

	/**
	 * Indexed by ball number up to 8. A stripe i is drawn white with a band of COLORS[i - 8], so
	 * ball 9 shares its colour with ball 1.
	 */
	private static final int[] COLORS = { 0xFFFFFF, 0xFFD000, 0x1040D0, 0xE00000, 0x7020A0, 0xFF7000, 0x008000, 0x801010, 0x000000 };

	/** Üçgen dizilim, 8 üçüncü sıranın ortasında */
	private static final int[] RACK = { 1, 9, 2, 10, 8, 3, 11, 4, 12, 5, 13, 6, 14, 15, 7 };

	/** Karakterlerin nişan hatası (derece): 2 en sağlam, sonra 0, 3 ve 1 */
	private static final float[] AIM_ERROR = { 2.5f, 6f, 1f, 4f };

	/** Maç aşamaları */
	static final int AIMING = 0, ROLLING = 1, OVER = 2;
	int phase;

	/** Taraflar: karakter indeksleri, insan mı, grupları (-1 açık, 0 düzler, 1 çizgililer) */
	int[] players = new int[2];
	/**
	 * Set in newGame from gameMode. A side that is not human shoots through computerShot after a
	 * short wait.
	 */
	boolean[] human = new boolean[2];
	/**
	 * Stays -1 until the first ball is potted on the open table; endShot then assigns both sides
	 * at once, always opposite.
	 */
	int[] group = new int[2];
	/**
	 * winner is only read once phase is OVER.
	 */
	int turn, winner;

	/** Bu vuruşun kayıtları: ilk değilen top, ilk giren top, giren toplar */
	int firstHit = -1, firstPot;
	/**
	 * Filled during the current shot. isCleared counts these balls as still owned, so potting the
	 * last own ball together with the 8 in one shot leaves the group not cleared.
	 */
	boolean[] pottedNow = new boolean[16];

	/** Nişan açısı (radyan) ve vuruş gücü */
	float angle = (float)(-Math.PI / 2), power = MAX_POWER / 2;

	/**
	 * Counts frames for two delays: the computer's pause before it shoots (more than 20) and the
	 * coin result display (more than 30).
	 */
	private int waitFrames;
	String message;
	/**
	 * Normally 30 frames; endShot sets Integer.MAX_VALUE when a match ends so the result stays on
	 * screen.
	 */
	private int messageFrames;

	/** Maç öncesi ekranlar */
	static final int SELECT = 0, NEXT_OPPONENT = 1, COIN_PICK = 2, COIN_RESULT = 3, TOURNAMENT_WON = 4;
	/**
	 * coinPick is the face chosen by side 0 and coinResult is the toss, each 0 or 1.
	 */
	int setupStep, selectingSide, candidate, coinPick, coinResult;
	/**
	 * The candidate's bio, wrapped to the screen width by setCandidate.
	 */
	private String[] bioLines;


	/**
	 * Ekranı hazırlar, ses seviyesini kayıttan okur ve introdan başlar.
	 * @param midlet MIDlet
	 */
	public GameController(AkizaPool midlet)
	{
		// Set first so that the static pause and resetGame reach this object.
		instance = this;
		this.midlet = midlet;
		// Switched on before getWidth and getHeight are read below.
		this.setFullScreenMode(true);
		this.texts = new LocaleStrings();
		this.screen = new PoolScreen(this.getWidth(), this.getHeight(), this);
		// The record store is opened before record 1, which holds the sound level, is read.
		PoolScreen.initRecordStore();
		this.screen.soundLevel = PoolScreen.readRecord(1);
		this.font.loadFont();

		// On a 176x220 screen this gives a field of 8..168 by 30..212; the 30 px above the field
		// hold the score row drawn in drawMatch.
		this.left = 8;
		this.right = this.getWidth() - 8;
		this.top = 30;
		this.bottom = this.getHeight() - 8;

		input = 0;
		state = 2;
	}

	/**
	 * Oyun döngüsünü başlatır (çalışıyorsa bir daha başlatmaz)
	 */
	public void start()
	{
		// A null loop means the game is stopped, so a fresh thread is made after each pause.
		if (this.loop == null)
		{
			this.loop = new Thread(this);
			this.loop.start();
		}
	}

	/**
	 * Oyun döngüsünü durdurur; maç sürüyorsa duraklatma menüsünü açar
	 */
	public static void pause()
	{
		if (instance == null)
			return;
		// This makes the run loop's condition false, so the thread leaves after its current frame.
		instance.loop = null;
		if (state == 0)
			state = 4;
	}

	/**
	 * Oyun döngüsü: saniyede yaklaşık 20 kare
	 */
	public void run()
	{
		// Comparing against the current thread makes an old thread exit even when start has
		// already launched a new one.
		while (this.loop == Thread.currentThread())
		{
			long t = System.currentTimeMillis();
			this.repaint();
			this.serviceRepaints();
			// The frame budget is 50 ms. If painting took 12 ms, the thread sleeps 38 ms; if it
			// took 48 ms, it still sleeps the 5 ms minimum.
			long wait = 50 - (System.currentTimeMillis() - t);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			}
			catch (InterruptedException e) { }
		}
	}

	public static int getInput()
	{
		return input;
	}

	public static void clearInput()
	{
		input = 0;
	}

	protected void keyPressed(int keyCode)
	{
		// Bits are OR'd so several keys can be held at once. A bit stays set until the key is
		// released or clearInput runs.
		input |= this.keyBit(keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		input &= ~this.keyBit(keyCode);
	}

	/**
	 * A key that maps to nothing returns 0, so its press and release change nothing.
	 */
	private int keyBit(int keyCode)
	{
		if (keyCode == -6 || keyCode == -7)
			return 0x200; // yazılım tuşları
		switch (this.getGameAction(keyCode))
		{
		case UP: return 2;
		case LEFT: return 4;
		case RIGHT: return 0x20;
		case DOWN: return 0x40;
		case FIRE: return 0x100;
		}
		return 0;
	}

	/**
	 * O anki durumun ekranını çizer
	 */
	public void paint(Graphics g)
	{
		switch (state)
		{
		case 0: this.playMatch(g); break;
		case 1: this.screen.paintMainMenu(g); break;
		case 2: this.screen.paintIntro(g); break;
		case 3: this.screen.paintCredits(g); break;
		case 4: this.screen.paintOptionsMenu(g); break;
		case 5: this.paintSetup(g); break;
		}
	}

	/**
	 * Ana menüden seçilen oyun kipi için yeni bir oyun hazırlar:
	 * tarafları belirler ve karakter seçimiyle başlar.
	 */
	public void newGame()
	{
		// Racks a fresh table and sends setup back to SELECT for side 0. Side 0 is human except
		// when watching (mode 3); side 1 is human only in multiplayer (mode 2).
		resetGame();
		this.human[0] = this.gameMode != 3;
		this.human[1] = this.gameMode == 2;
		this.players[0] = 0;
		this.players[1] = 1;
		this.setCandidate(0);
	}

	/**
	 * Sürmekte olan maçı ve turnuvayı bırakır
	 */
	public static void resetGame()
	{
		// startMatch(0) puts the table back into its racked state, dropping any match in progress.
		instance.startMatch(0);
		instance.setupStep = SELECT;
		instance.selectingSide = 0;
	}

	// ------------------------------------------------------------------
	// Maç öncesi ve sonrası ekranlar (durum 5)

	private void setCandidate(int c)
	{
		this.candidate = c;
		// Resetting the scroll makes a new bio start at its top.
		this.bioLines = FontRenderer.wrapText(this.texts.characterBios[c], this.getWidth() - 30, 24);
		this.font.resetScroll();
	}

	/**
	 * Seçimdeki karakteri bir ileri veya geri alır; öbür tarafın karakterini atlar
	 */
	void stepCandidate(int dir)
	{
		int n = this.texts.characterBios.length;
		int c = this.candidate;
		do
		{
			// Adding n keeps the result non-negative when dir is -1; for example, with n = 4 and c
			// = 0, stepping back gives 3.
			c = (c + dir + n) % n;
		}
		while (this.selectingSide == 1 && c == this.players[0]);
		this.setCandidate(c);
	}

	/** Turnuvada sıradaki rakip, yoksa -1 */
	private int nextOpponent(int after)
	{
		// With four characters and the player on 1, the first opponent after -1 is 0, after 0 it
		// is 2, and after 3 there is none, so the result is -1.
		for (int c = after + 1; c < this.texts.characterBios.length; c++)
		{
			if (c != this.players[0])
				return c;
		}
		return -1;
	}

	private void paintSetup(Graphics g)
	{
		int w = this.getWidth(), h = this.getHeight();
		g.setColor(0x520010); g.fillRect(0, 0, w, h);
		g.setColor(0x15599D); g.fillRect(2, 2, w - 4, h - 4);
		g.setColor(0x024C95); g.fillRect(6, 6, w - 12, h - 12);

		// Read once, so every check in this frame sees the same bits.
		int keys = input;
		String[] msg = this.texts.gameMessages;

		switch (this.setupStep)
		{
		case SELECT:
			// Picks a pair of messages by mode and side. Modes 2 and 3 start at 10 and the others
			// at 6, and side 1 adds 2; mode 2 side 1 therefore uses 12 and 13.
			int prompt = (this.gameMode >= 2 ? 10 : 6) + this.selectingSide * 2;
			this.font.drawText(g, msg[prompt], w / 2, 12, Graphics.HCENTER);
			this.font.drawText(g, msg[prompt + 1], w / 2, 26, Graphics.HCENTER);
			g.setColor(0xFFFF00);
			g.fillTriangle(14, 60, 20, 54, 20, 66);
			g.fillTriangle(w - 14, 60, w - 20, 54, w - 20, 66);
			this.font.drawText(g, this.texts.characterNames[this.candidate], w / 2, 55, Graphics.HCENTER);
			this.font.drawList(g, this.bioLines, 14, 80, w - 28, h - 96);
			g.setClip(0, 0, w, h);

			// The else-if chain allows one action per frame, and scrolling comes first.
			if ((keys & 2) != 0)
				this.font.scroll(0);
			else if ((keys & 0x40) != 0)
				this.font.scroll(1);
			else if ((keys & 4) != 0)
				this.stepCandidate(-1);
			else if ((keys & 0x20) != 0)
				this.stepCandidate(1);
			else if ((keys & 0x100) != 0)
			{
				// In a tournament only side 0 picks. The opponent is the first other character,
				// and later ones come from matchOver.
				this.players[this.selectingSide] = this.candidate;
				if (this.gameMode == 1)
				{
					this.players[1] = this.nextOpponent(-1);
					this.setupStep = NEXT_OPPONENT;
				}
				else if (this.selectingSide == 0)
				{
					this.selectingSide = 1;
					// The candidate still equals side 0's pick, so it is stepped on to a different
					// character.
					this.stepCandidate(1);
				}
				else
					this.setupStep = COIN_PICK;
			}
			// 0x124 is FIRE, RIGHT and LEFT, which act once per press. UP and DOWN stay set, so a
			// held key keeps scrolling.
			if ((keys & 0x124) != 0)
				clearInput();
			break;

		case NEXT_OPPONENT:
			this.font.drawText(g, msg[2], w / 2, h / 2 - 20, Graphics.HCENTER);
			this.font.drawText(g, this.texts.characterNames[this.players[1]], w / 2, h / 2, Graphics.HCENTER);
			if ((keys & 0x100) != 0)
			{
				clearInput();
				this.setupStep = COIN_PICK;
			}
			break;

		case COIN_PICK:
		case COIN_RESULT:
			this.font.drawText(g, msg[5], w / 2, h / 2 - 40, Graphics.HCENTER);
			this.font.drawText(g, this.texts.coinTexts[0], w / 4, h / 2 - 10, Graphics.HCENTER);
			this.font.drawText(g, this.texts.coinTexts[1], w * 3 / 4, h / 2 - 10, Graphics.HCENTER);
			g.setColor(0xFFFF00);
			// On a 176 px screen the box runs from 26 to 62 with face 0 picked, which centres it
			// on the label at w / 4 = 44.
			g.drawRect(this.coinPick == 0 ? 4 + w / 8 : 4 + w * 5 / 8, h / 2 - 14, w / 4 - 8, 18);

			if (this.setupStep == COIN_RESULT)
			{
				this.font.drawText(g, this.texts.coinTexts[this.coinResult], w / 2, h / 2 + 24, Graphics.HCENTER);
				if (++this.waitFrames > 30)
				{
					// About 1.5 s at 20 frames a second. Side 0 breaks when its pick matches the
					// toss; otherwise side 1 breaks.
					this.startMatch(this.coinPick == this.coinResult ? 0 : 1);
					state = 0;
				}
			}
			else if (!this.human[0] || (keys & 0x100) != 0)
			{
				if (!this.human[0])
					this.coinPick = this.random.nextInt(2);
				this.coinResult = this.random.nextInt(2);
				this.waitFrames = 0;
				this.setupStep = COIN_RESULT;
				clearInput();
			}
			else if ((keys & 0x24) != 0)
			{
				this.coinPick = (keys & 4) != 0 ? 0 : 1;
				clearInput();
			}
			break;

		case TOURNAMENT_WON:
			this.font.drawText(g, msg[3], w / 2, h / 2 - 20, Graphics.HCENTER);
			this.font.drawText(g, msg[14], w / 2, h / 2, Graphics.HCENTER);
			if ((keys & 0x100) != 0)
				this.toMainMenu();
			break;
		}
	}

	/**
	 * Maç bitip ateş tuşuna basıldıktan sonra: turnuvada sıradaki rakip
	 * veya kupa ekranı, öbür kiplerde ana menü
	 */
	private void matchOver()
	{
		// With four characters, the player on 0 and the opponent on 1, next is 2 and NEXT_OPPONENT
		// is shown; after opponent 3 it is -1 and the cup screen follows. Only a tournament win by
		// side 0 continues.
		int next = this.nextOpponent(this.players[1]);
		if (this.gameMode == 1 && this.winner == 0)
		{
			this.setupStep = next < 0 ? TOURNAMENT_WON : NEXT_OPPONENT;
			if (next >= 0)
				this.players[1] = next;
			state = 5;
			clearInput();
		}
		else
			this.toMainMenu();
	}

	private void toMainMenu()
	{
		// Clearing the input keeps the FIRE press that ended the match from acting on the menu.
		clearInput();
		resetGame();
		state = 1;
	}

	// ------------------------------------------------------------------
	// Maç (durum 0)

	/**
	 * Topları dizer ve maçı başlatır
	 * @param breaker açış vuruşunu yapacak taraf
	 */
	void startMatch(int breaker)
	{
		float cx = (this.left + this.right) / 2;
		float footY = this.top + (this.bottom - this.top) / 4;
		// Neighbours in a row are 2 * dx = 8.2 apart, just over the 8 px diameter. dy is about the
		// square root of 3 times dx, so diagonal neighbours are about 8.23 apart and collide finds
		// no overlap at rest.
		float dx = RADIUS + 0.1f, dy = dx * 1.74f;
		int k = 0;
		for (int row = 0; row < 5; row++)
		{
			for (int j = 0; j <= row; j++, k++)
			{
				// Rows grow upward from the apex at footY. The middle of row 2 is RACK[4], which
				// is the 8.
				this.x[RACK[k]] = cx + (2 * j - row) * dx;
				this.y[RACK[k]] = footY - row * dy;
			}
		}
		for (int b = 0; b < 16; b++)
		{
			this.vx[b] = this.vy[b] = 0;
			this.onTable[b] = true;
			this.pottedNow[b] = false;
		}
		// This comes after the rack and onTable are set, because isFree checks the cue spot
		// against the racked balls.
		this.respotCue();

		this.group[0] = this.group[1] = -1;
		this.turn = breaker;
		this.firstHit = -1;
		this.firstPot = 0;
		this.angle = (float)(-Math.PI / 2);
		this.phase = AIMING;
		this.waitFrames = 0;
		this.showMessage(this.texts.characterNames[this.players[breaker]] + this.texts.gameMessages[1]);
	}

	private void showMessage(String text)
	{
		this.message = text;
		this.messageFrames = 30;
	}

	private void playMatch(Graphics g)
	{
		int keys = input;

		// The soft key is checked before anything else, so the pause menu opens in every phase.
		if ((keys & 0x200) != 0)
		{
			clearInput();
			state = 4; // duraklatma menüsü
		}
		else if (this.phase == OVER)
		{
			if ((keys & 0x100) != 0)
				this.matchOver();
		}
		else if (this.phase == ROLLING)
		{
			if (!this.moveBalls())
				this.endShot();
		}
		else if (this.human[this.turn])
		{
			// Each frame turns the aim by 0.035 rad (about 2 degrees) and changes power by 0.2,
			// keeping it between 1 and MAX_POWER.
			if ((keys & 4) != 0)
				this.angle -= 0.035f;
			if ((keys & 0x20) != 0)
				this.angle += 0.035f;
			if ((keys & 2) != 0)
				this.power = Math.min(MAX_POWER, this.power + 0.2f);
			if ((keys & 0x40) != 0)
				this.power = Math.max(1f, this.power - 0.2f);
			if ((keys & 0x100) != 0)
			{
				// Only FIRE is cleared, so held aim keys keep turning while a shot fires once.
				input &= ~0x100;
				this.strike();
			}
		}
		else if (++this.waitFrames > 20)
		{
			this.computerShot();
			this.strike();
		}

		if (this.messageFrames > 0)
			this.messageFrames--;
		this.drawMatch(g);
	}

	/** Beyaz topa nişan açısı ve güçle vurur */
	private void strike()
	{
		// With y pointing down, the starting angle of -pi/2 sends the cue ball up the table toward
		// the rack.
		this.vx[0] = (float)Math.cos(this.angle) * this.power;
		this.vy[0] = (float)Math.sin(this.angle) * this.power;
		this.phase = ROLLING;
	}

	/**
	 * Hareket eden topları bir kare ilerletir: cepler, bantlar, çarpışmalar
	 * ve sürtünme. @return hâlâ hareket eden top varsa true
	 */
	boolean moveBalls()
	{
		float max = 0;
		for (int b = 0; b < 16; b++)
			max = Math.max(max, Math.abs(this.vx[b]) + Math.abs(this.vy[b]));
		// Substeps keep each move under about 2 px. For example, a shot straight up at power 12
		// gives max = 12, so there are 7 steps of about 1.7 px, and contacts are not stepped over.
		int steps = 1 + (int)(max / 2);

		for (int s = 0; s < steps; s++)
		{
			for (int b = 0; b < 16; b++)
			{
				if (!this.onTable[b])
					continue;
				this.x[b] += this.vx[b] / steps;
				this.y[b] += this.vy[b] / steps;
				// Pockets are tested before cushions, so a ball reaching a corner drops instead of
				// bouncing.
				if (this.inPocket(b))
				{
					this.pocketBall(b);
					continue;
				}
				if (this.x[b] < this.left + RADIUS || this.x[b] > this.right - RADIUS)
				{
					this.x[b] = this.x[b] < this.left + RADIUS ? this.left + RADIUS : this.right - RADIUS;
					// The ball is clamped back inside, and its speed across the cushion is
					// reversed and cut to 80 %.
					this.vx[b] = -this.vx[b] * 0.8f;
				}
				if (this.y[b] < this.top + RADIUS || this.y[b] > this.bottom - RADIUS)
				{
					this.y[b] = this.y[b] < this.top + RADIUS ? this.top + RADIUS : this.bottom - RADIUS;
					this.vy[b] = -this.vy[b] * 0.8f;
				}
			}
			// Pairs are resolved after every ball has made its substep.
			for (int i = 0; i < 16; i++)
			{
				for (int j = i + 1; j < 16; j++)
				{
					if (this.onTable[i] && this.onTable[j])
						this.collide(i, j);
				}
			}
		}

		boolean moving = false;
		for (int b = 0; b < 16; b++)
		{
			float speed = (float)Math.sqrt(this.vx[b] * this.vx[b] + this.vy[b] * this.vy[b]);
			// Friction is applied once per frame: the speed drops by FRICTION and the direction is
			// kept. For example, 0.5 becomes 0.4, and a speed of 0.1 or less stops the ball.
			float slow = speed <= FRICTION ? 0 : (speed - FRICTION) / speed;
			this.vx[b] *= slow;
			this.vy[b] *= slow;
			moving |= slow > 0;
		}
		return moving;
	}

	/**
	 * İki top birbirine değiyorsa eşit kütleli esnek çarpışma: merkezler
	 * doğrultusundaki hızlarını değiştirirler
	 */
	void collide(int i, int j)
	{
		float dx = this.x[j] - this.x[i], dy = this.y[j] - this.y[i];
		float d2 = dx * dx + dy * dy;
		// Balls touch when their centres are closer than 2 * RADIUS. Equal centres give no contact
		// normal, so they are skipped.
		if (d2 >= 4 * RADIUS * RADIUS || d2 == 0)
			return;
		float d = (float)Math.sqrt(d2);
		float nx = dx / d, ny = dy / d;

		// üst üste binmeyi ayır
		float push = (2 * RADIUS - d) / 2;
		this.x[i] -= nx * push; this.y[i] -= ny * push;
		this.x[j] += nx * push; this.y[j] += ny * push;

		float rel = (this.vx[i] - this.vx[j]) * nx + (this.vy[i] - this.vy[j]) * ny;
		// A rel of zero or less means the balls are already separating, so only the push above
		// applies.
		if (rel <= 0)
			return;
		// With equal masses the balls exchange their speed along the normal, so the total momentum
		// is kept.
		this.vx[i] -= rel * nx; this.vy[i] -= rel * ny;
		this.vx[j] += rel * nx; this.vy[j] += rel * ny;

		// Only the first ball that the cue ball touches in a shot is recorded.
		if (this.firstHit < 0 && (i == 0 || j == 0))
			this.firstHit = i == 0 ? j : i;
		this.screen.playTone(84, 30, (int)(rel * 100));
	}

	/** Ceplerin merkezleri: 0-1 üst köşeler, 2-3 uzun kenarların ortası, 4-5 alt köşeler */
	private float pocketX(int p)
	{
		return p % 2 == 0 ? this.left : this.right;
	}

	private float pocketY(int p)
	{
		return p < 2 ? this.top : p < 4 ? (this.top + this.bottom) / 2 : this.bottom;
	}

	private boolean inPocket(int b)
	{
		for (int p = 0; p < 6; p++)
		{
			float dx = this.x[b] - this.pocketX(p);
			float dy = this.y[b] - this.pocketY(p);
			// A ball clamped at (left + 4, top + 4) is about 5.7 px from the corner centre, under
			// POCKET, so it drops.
			if (dx * dx + dy * dy < POCKET * POCKET)
				return true;
		}
		return false;
	}

	/** Top cebe düşer ve masadan çıkar */
	void pocketBall(int b)
	{
		// The speed is taken before it is zeroed, so it can set the tone's loudness.
		float speed = Math.abs(this.vx[b]) + Math.abs(this.vy[b]);
		this.onTable[b] = false;
		this.pottedNow[b] = true;
		this.vx[b] = this.vy[b] = 0;
		// The cue ball and the 8 are excluded, so 0 still means nothing was potted and groups come
		// only from group balls.
		if (this.firstPot == 0 && b != 0 && b != 8)
			this.firstPot = b;
		this.screen.playTone(60, 80, (int)(speed * 100));
	}

	/** 0 düzler (1-7), 1 çizgililer (9-15) */
	static int ballGroup(int b)
	{
		// This also gives 0 for the cue ball and 1 for the 8, so callers skip those two.
		return b < 8 ? 0 : 1;
	}

	/** Tarafın grubu bu vuruştan önce temizlenmiş mi */
	boolean isCleared(int side)
	{
		if (this.group[side] < 0)
			return false;
		for (int b = 1; b < 16; b++)
		{
			if (b != 8 && ballGroup(b) == this.group[side] && (this.onTable[b] || this.pottedNow[b]))
				return false;
		}
		return true;
	}

	/** Tarafın ilk olarak vurması gereken toplardan biri mi */
	boolean isTarget(int side, int b)
	{
		// On an open table group is -1, so isCleared is false and the 8 is never a legal first
		// hit.
		if (b == 8)
			return this.isCleared(side);
		return this.group[side] < 0 || ballGroup(b) == this.group[side];
	}

	/**
	 * Bütün toplar durduğunda 8 top kurallarını uygular: faul, grup, sıra ve kazanan
	 */
	void endShot()
	{
		int p = this.turn;
		// A fault is a potted cue ball, no ball hit, or a first hit that is not a target.
		boolean fault = this.pottedNow[0] || this.firstHit < 0 || !this.isTarget(p, this.firstHit);

		if (this.pottedNow[8])
		{
			// The shooter wins only without a fault and with the group cleared. Potting the 8
			// together with the cue ball loses even with the group cleared.
			this.winner = (fault || !this.isCleared(p)) ? 1 - p : p;
			this.showMessage(this.texts.characterNames[this.players[this.winner]] + " " + this.texts.gameMessages[4]);
			this.messageFrames = Integer.MAX_VALUE;
			this.phase = OVER;
			return;
		}
		// Groups come only from the first ball potted, and only while the shooter's group is open;
		// for example, potting 11 gives side 0 stripes and side 1 solids.
		if (this.group[p] < 0 && this.firstPot > 0)
		{
			this.group[p] = ballGroup(this.firstPot);
			this.group[1 - p] = 1 - this.group[p];
		}
		boolean own = false;
		// While the group is still -1, ballGroup never matches, so own stays false.
		for (int b = 1; b < 16; b++)
			own |= b != 8 && this.pottedNow[b] && ballGroup(b) == this.group[p];

		// The cue ball is respotted after the balls potted this shot have left the table.
		if (this.pottedNow[0])
			this.respotCue();

		// A fault passes the turn even when an own ball was potted.
		if (fault)
		{
			this.turn = 1 - p;
			this.showMessage(this.texts.gameMessages[0]);
		}
		else if (own)
			this.showMessage(this.texts.shotMessages[this.random.nextInt(this.texts.shotMessages.length)]);
		else
		{
			this.turn = 1 - p;
			this.showMessage(this.texts.characterNames[this.players[this.turn]] + this.texts.gameMessages[1]);
		}

		// The per-shot records are cleared here, ready for the next strike.
		for (int b = 0; b < 16; b++)
			this.pottedNow[b] = false;
		this.firstHit = -1;
		this.firstPot = 0;
		this.waitFrames = 0;
		this.phase = AIMING;
	}

	/** Beyaz topu başlangıç noktasına, doluysa en yakın boş yere koyar */
	private void respotCue()
	{
		// The spot is a quarter of the field up from the bottom. Rings of radius 0 to 199 px are
		// tried in 24 directions 15 degrees apart. With a ball on the spot, radii 0 to 7 overlap
		// it, so the cue lands 8 px away.
		float hx = (this.left + this.right) / 2, hy = this.bottom - (this.bottom - this.top) / 4;
		for (int d = 0; d < 200; d++)
		{
			for (int a = 0; a < 24; a++)
			{
				this.x[0] = hx + d * (float)Math.cos(a * Math.PI / 12);
				this.y[0] = hy + d * (float)Math.sin(a * Math.PI / 12);
				if (this.isFree(this.x[0], this.y[0]))
				{
					this.onTable[0] = true;
					return;
				}
			}
		}
	}

	private boolean isFree(float px, float py)
	{
		if (!this.inField(px, py))
			return false;
		// Only balls 1 to 15 are checked, because the cue ball is the one being placed.
		for (int b = 1; b < 16; b++)
		{
			float dx = this.x[b] - px, dy = this.y[b] - py;
			if (this.onTable[b] && dx * dx + dy * dy < 4 * RADIUS * RADIUS)
				return false;
		}
		return true;
	}

	private boolean inField(float px, float py)
	{
		return px >= this.left + RADIUS && px <= this.right - RADIUS && py >= this.top + RADIUS && py <= this.bottom - RADIUS;
	}

	/** (ax, ay)-(bx, by) doğrusu üzerinde a ve b dışında bir top var mı */
	private boolean pathClear(float ax, float ay, float bx, float by, int skip1, int skip2)
	{
		float dx = bx - ax, dy = by - ay;
		float len2 = dx * dx + dy * dy;
		for (int b = 0; b < 16; b++)
		{
			if (!this.onTable[b] || b == skip1 || b == skip2)
				continue;
			// Each ball centre is projected onto the segment, and t is clamped to its ends. For a
			// = (0,0), b = (10,0) and a ball at (5,3), t = 0.5 and the ball is 3 px away, which is
			// under 8, so the path is blocked.
			float t = len2 == 0 ? 0 : ((this.x[b] - ax) * dx + (this.y[b] - ay) * dy) / len2;
			t = Math.max(0, Math.min(1, t));
			float ex = ax + t * dx - this.x[b], ey = ay + t * dy - this.y[b];
			if (ex * ex + ey * ey < 4 * RADIUS * RADIUS)
				return false;
		}
		return true;
	}

	/**
	 * Bilgisayarın vuruşu: engelsiz top-cep çiftlerinden en kolayına
	 * hayalet top noktasından nişan alır, yoksa en yakın yasal topa vurur
	 */
	void computerShot()
	{
		float cx = this.x[0], cy = this.y[0];
		float best = Float.MAX_VALUE;
		float nearest = Float.MAX_VALUE;
		// This default power is kept when no pocket shot is found.
		this.power = MAX_POWER * 3 / 4;

		for (int b = 1; b < 16; b++)
		{
			if (!this.onTable[b] || !this.isTarget(this.turn, b))
				continue;
			float d1 = (float)Math.sqrt((this.x[b] - cx) * (this.x[b] - cx) + (this.y[b] - cy) * (this.y[b] - cy));
			// The nearest target sets the aim only until a pocket shot has been found.
			if (d1 < nearest && best == Float.MAX_VALUE)
			{
				nearest = d1;
				this.angle = this.aimAt(this.x[b], this.y[b]);
			}
			for (int p = 0; p < 6; p++)
			{
				float px = this.pocketX(p), py = this.pocketY(p);
				float ox = px - this.x[b], oy = py - this.y[b];
				float d2 = (float)Math.sqrt(ox * ox + oy * oy);
				// The ghost ball sits 2 * RADIUS behind the object ball on the line from the
				// pocket, where the cue centre must be at contact.
				float gx = this.x[b] - ox / d2 * 2 * RADIUS, gy = this.y[b] - oy / d2 * 2 * RADIUS;
				float ax = gx - cx, ay = gy - cy;
				float da = (float)Math.sqrt(ax * ax + ay * ay);
				// This is the cosine of the cut angle. Below 0.2, a cut of about 78 degrees, the
				// shot is rejected.
				float cos = (ax * ox + ay * oy) / (da * d2);
				if (cos < 0.2f || !this.inField(gx, gy) || !this.pathClear(cx, cy, gx, gy, 0, b)
					|| !this.pathClear(this.x[b], this.y[b], px, py, 0, b))
					continue;
				// Dividing by cos makes thin cuts costly; da 50 plus d2 40 costs 90 when straight
				// and 180 at cos 0.5.
				float cost = (da + d2) / cos;
				if (cost < best)
				{
					best = cost;
					this.angle = this.aimAt(gx, gy);
					float vo = (float)Math.sqrt(2 * FRICTION * d2) / cos;
					// The object ball needs a speed whose square is 2 * FRICTION * d2, and
					// dividing by cos accounts for the cut. For d2 = 40, da = 50 and a straight
					// shot: vo is about 2.83, the cue needs about 4.24, and the power becomes 1.3
					// * 4.24 + 0.5, about 6.0.
					this.power = Math.min(MAX_POWER, 1.3f * (float)Math.sqrt(vo * vo + 2 * FRICTION * da) + 0.5f);
				}
			}
		}
		float error = AIM_ERROR[this.players[this.turn]];
		// A uniform error of up to plus or minus the character's AIM_ERROR in degrees; character 2
		// misses by at most 1 degree.
		this.angle += (this.random.nextFloat() * 2 - 1) * error * (float)Math.PI / 180;
	}

	/** CLDC'de atan2 yok: beyaz toptan noktaya açı */
	private float aimAt(float px, float py)
	{
		float dx = px - this.x[0], dy = py - this.y[0];
		double d = Math.sqrt(dx * dx + dy * dy);
		// acos gives 0 to pi, and the sign of dy restores the full range; y points down, so a
		// negative dy means up.
		float a = (float)Math.acos(dx / d);
		return dy < 0 ? -a : a;
	}

	private void drawMatch(Graphics g)
	{
		int w = this.getWidth(), h = this.getHeight();
		int l = (int)this.left, r = (int)this.right, t = (int)this.top, b = (int)this.bottom;
		g.setClip(0, 0, w, h);
		g.setColor(0x000000); g.fillRect(0, 0, w, t - 8);
		g.setColor(0x6B3A12); g.fillRect(0, t - 8, w, h - t + 8);
		g.setColor(0x05602A); g.fillRect(l - 3, t - 3, r - l + 6, b - t + 6);
		g.setColor(0x0A8A3A); g.fillRect(l, t, r - l, b - t);

		g.setColor(0x000000);
		int p = (int)POCKET - 1;
		for (int i = 0; i < 6; i++)
			g.fillArc((int)this.pocketX(i) - p, (int)this.pocketY(i) - p, 2 * p, 2 * p, 0, 360);

		int d = (int)(2 * RADIUS);
		for (int i = 0; i < 16; i++)
		{
			if (!this.onTable[i])
				continue;
			int bx = (int)(this.x[i] - RADIUS), by = (int)(this.y[i] - RADIUS);
			// Stripes are drawn white with a coloured band across their middle half.
			g.setColor(i > 8 ? 0xFFFFFF : COLORS[i]);
			g.fillArc(bx, by, d, d, 0, 360);
			if (i > 8)
			{
				g.setColor(COLORS[i - 8]);
				g.fillRect(bx + 1, by + d / 4, d - 2, d / 2);
			}
		}

		if (this.phase == AIMING && this.human[this.turn])
		{
			g.setColor(0xFFFFFF);
			g.drawLine((int)this.x[0], (int)this.y[0], (int)(this.x[0] + Math.cos(this.angle) * 60), (int)(this.y[0] + Math.sin(this.angle) * 60));
			g.drawRect(l, h - 6, 60, 3);
			g.setColor(0xFF3000);
			// The power bar is 59 px long at full power; power 6 fills 29 px.
			g.fillRect(l + 1, h - 5, (int)(59 * this.power / MAX_POWER), 2);
		}

		// skor satırı: isimler, gruplar ve sıranın kimde olduğu
		g.setColor(0xFFFF00);
		g.fillRect(this.turn == 0 ? 1 : w - 5, 4, 4, 4);
		for (int s = 0; s < 2; s++)
		{
			int ax = s == 0 ? 7 : w - 7;
			int anchor = s == 0 ? Graphics.LEFT : Graphics.RIGHT;
			this.font.drawText(g, this.texts.characterNames[this.players[s]], ax, 0, anchor);
			if (this.group[s] >= 0)
				this.font.drawText(g, this.texts.ballGroupNames[this.group[s]], ax, 11, anchor);
		}

		if (this.messageFrames > 0 && this.message != null)
		{
			g.setColor(0x000000);
			g.fillRect(10, h / 2 - 9, w - 20, 16);
			this.font.drawText(g, this.message, w / 2, h / 2 - 7, Graphics.HCENTER);
		}
	}
}
