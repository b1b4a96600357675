import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Draws the intro, main menu, credits and options screens, one frame per paint call, and owns the
 * music player and the "pool" record store. Most fields are static, so every instance shares them.
 */
public final class PoolScreen
{
	/** GameController sınıfı */
	private static GameController controller = null;

	/** Ekran genişliği */
	private static int screenWidth;

	/** Ekran yüksekliği */
	private static int screenHeight;

	/** Ana Menü elemanı sayısı */
	private static int menuCount;

	/**
	 * Font satırları arası yükseklik
	 */
	private static int lineSpacing = 1;

	/** Font resminin yüksekliği */
	private static int fontHeight;

	/** Seçim imlecinin arada yanıp sönmesi */
	private static int blinkCounter;

	/** Ana Menü yazısı koordinatı */
	private static int menuX, menuY;

    /** Dil ve masa tipi:  0: Türkçe, bilardo  1: İngilizce, pool */
	private static int tableType;

	/** Dil desteği sınıf nesnesi */
	public LocaleStrings texts;

	/**
	 * Sınıf ilk defa mı oluşturuluyor yoksa geri dönülüyor mu
	 */
	private static int initialized;

	/** Ekran çiziminde kulanılan resimler */
	private Image logoImage = null;
	private Image tableImage = null;

	private Image menuTableImage = null;

    private Image cornerImage = null;

    private Image shadowImage = null;

	/** İntro ekranı ok resmi */
	private Image arrowImage = null;

	/** İntro seçim resmi */
	private Image selectImage = null;

	/** Ekran fontu resmi */
	private Image fontImage = null;

	/** Ana Menu'de o an seçili olan elemanın indeksi*/
	private static int selectedIndex = 0;

	/**
     * Ses seviyesi (0: kapalı - 3: yüksek)
	 */
	public int soundLevel = 0;

    /** İntro zamanlayıcısı ve imleç animasyonu sayacı */
	private long startTime = 0;

	/** İntro için ekran çizim koordinat değişkenleri */
	private int leftX, rightX, topY, bottomY;

    /** Perdenin kapandığını gösteren değişken */
	private boolean curtainDone;


	/**
	 * İntro ekranındaki ok ikonunun koordinatları
	 */
	private int arrowX = -20;
	/**
	 * Offset from mid-screen of the language arrow: -10 is the upper row (English, pool table) and
	 * +10 is the lower row (Turkish, bilardo).
	 */
	public int arrowY = -10;

	/**
	 * İntro ekranının çizim durumunu tutan belirleyici
	 */
	private int introState;

	/**
	 * İntro ekranında ok ikonunun yerine ulaşıp ulaşmadığını bilmek için
	 */
	public boolean introReady;

	/**
	 * İntro ekranında ok ikonunun sallanma yönünü değiştirmek için kullanılan sayaç
	 */
	public int frameCounter;

	/**
	 * İntro ekranında ok ikonunun hareket yönünü temsil eden değişken
	 */
	public int arrowDirection;

	/**
	 * Seçim imleci topunun animasyon karesi
	 */
	private int ballFrame = 0;

	/**
	 * Seçenekler menüsü için kullanılan dörtgenin koordinatları
	 */
	public int boxX = this.screenWidth / 4, boxWidth = this.screenWidth / 2, boxY = this.screenHeight / 4, boxHeight = this.screenHeight / 2;

    public Player player = null;
    private VolumeControl volumeControl = null;

    /**
     * A single throttle timestamp shared by resumePlayer (200 ms) and playTone (400 ms), so each
     * one can suppress the other.
     */
    private long lastSoundTime = 0;

	/**
	 * Yeni bir PoolScreen nesnesi oluşturur. PoolScreen sınıfı intro ekranını,
	 * ana menüyü, hakkında ekranını ve seçenekler menüsünü çizer.
	 * @param w Ekran genişliği
	 * @param h Ekran yüksekliği
	 * @param ctrlr GameController sınıfı
	 */
	public PoolScreen(int w, int h, GameController ctrlr)
	{
		controller = ctrlr;

		// This shares the controller's LocaleStrings object, so selectLanguage here also changes
		// the controller's text.
		texts = this.controller.texts;

		screenWidth = w;
		screenHeight = h;

		// 0 makes the next paintMainMenu or paintOptionsMenu run its one-time setup.
		this.initialized = 0;

		// For a width of 240 this gives 65.
		menuX = screenWidth/3 - 15;
		menuY = screenHeight/3;

        // Ana menü elemanı sayısı
        menuCount = this.texts.mainMenuLabels.length + 1;

        // seçenek menüsünün çizim koordinatları
		this.boxX = this.screenWidth/10;
		// Divides before multiplying, so a width of 178 gives 140, not 142.
		this.boxWidth = this.screenWidth/5*4;
		this.boxY = this.screenHeight/6;
		this.boxHeight = this.screenHeight/3*2;

		// Starts on the upper row, matching arrowY = -10.
		this.tableType = 1;

        // Only creates and realizes the player; music starts only through resumePlayer.
        playTheme();
	}


	/**
	 * İntro ekranının çizimini gerçekleştirir
	 * @param g çizim yapılacak Graphics nesnesi
	 */
	public final void paintIntro(Graphics g)
	{
		g.setColor(0xF37421); // turuncu
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);

		int h2;

		// A state machine that advances at most one step per frame: 0 loads images, 1 joins the
		// logo halves, 2 picks the language, 3 closes the curtain, 4 reveals the table and hands
		// over to the main menu.
		switch (this.introState)
		{
		case 0: // başlangıç kaynak işlemleri

			this.startTime = System.currentTimeMillis();

			try {
				this.logoImage = Image.createImage("/akiza.png");
				this.arrowImage = Image.createImage("/arrow.png");
				this.selectImage = Image.createImage("/select.png");
			}
			catch (Exception er){  }

			// With HCENTER anchoring, a centre half a logo-width beyond each edge hides both
			// halves completely.
			this.leftX = 0 - this.logoImage.getWidth()/2;
			this.rightX = this.screenWidth + this.logoImage.getWidth()/2;


			this.topY = this.screenHeight/2;
			this.bottomY = this.screenHeight/2;

			this.arrowX = -20;

			this.introReady = false;

			this.introState = 1;

			this.arrowDirection = -1;

			break;

		case 1: // ekran iki kısma ayrılıyor

			h2 = this.screenHeight/2;

			// üst kısım
			g.setClip(0, 0, this.screenWidth, h2);
			// The upper half slides in from the left and the lower half from the right, each
			// clipped to its own half of the screen.
			g.drawImage(this.logoImage, this.leftX, this.topY, Graphics.VCENTER|Graphics.HCENTER);

			// alt kısım
			g.setClip(0, h2, this.screenWidth, h2);
			g.drawImage(this.logoImage, this.rightX, this.bottomY, Graphics.VCENTER|Graphics.HCENTER);
			// Moves 16 px per frame, clamped at the centre, and switches state after 2 s whether
			// or not the halves have met. With width 240 and logo 200, leftX goes from -100 to 120
			// in 14 frames.
			if ((System.currentTimeMillis() - this.startTime) < 2000)
			{
				this.leftX = Math.min(this.leftX + 16, (this.screenWidth/2));
				this.rightX = Math.max(this.rightX - 16, (this.screenWidth/2));
			}
			else
			{
				this.introState = 2;
			}
			break;

		case 2: // dil seçimi ekranı

			g.drawImage(this.arrowImage, this.arrowX, this.screenHeight/2 + this.arrowY, Graphics.VCENTER|Graphics.HCENTER);

			// Shows selectImage only inside the opening gap, through a window 3/4 of the logo
			// width. A 200 px logo gives width 150 starting at w/2-75.
			g.setClip(screenWidth/2 - this.logoImage.getWidth()/8*3, this.topY, this.logoImage.getWidth() / 4 * 3, this.bottomY - this.topY);

			g.drawImage(this.selectImage, screenWidth/2, this.screenHeight/2,  Graphics.VCENTER|Graphics.HCENTER);

			// üst kısım
			g.setClip(0, 0, this.screenWidth, this.topY);
			g.drawImage(this.logoImage, this.leftX, this.topY,  Graphics.VCENTER|Graphics.HCENTER);
			// alt kısım
			g.setClip(0, this.bottomY, this.screenWidth, this.screenHeight/2);
			g.drawImage(this.logoImage, this.rightX, this.bottomY,  Graphics.VCENTER|Graphics.HCENTER);
			if (this.introReady)
			{
				// Reverses direction after every fifth step, so the arrow swings 5 px back and
				// forth.
				if (this.frameCounter > 4)
				{
					this.frameCounter = 0;
					this.arrowDirection = - this.arrowDirection;
				}

				this.arrowX += this.arrowDirection;
				this.frameCounter++;
			}
			else if ((this.arrowX + 6) < ((this.screenWidth - this.selectImage.getWidth() - this.arrowImage.getWidth())/2))
			{
				// Slides 6 px per frame and snaps to the rest position left of selectImage. Width
				// 240, select 120 and arrow 20 give 50.
				this.arrowX += 6;
			}
			else
			{
				this.arrowX = (this.screenWidth - this.selectImage.getWidth() - this.arrowImage.getWidth())/2;
				this.introReady = true;
			}
			// The gap opens 3 px per side per frame until it covers the middle third.
			this.topY = Math.max(this.topY - 3, this.screenHeight/3);
			this.bottomY = Math.min(this.bottomY + 3, this.screenHeight*2/3);

			int input = GameController.getInput();

			// ateş veya yazılım tuşu
			if ((input & 0x100) != 0 || (input & 0x200) != 0)
			{
				// tableType also chooses the table image loaded in state 4 and in paintMainMenu.
				this.texts.selectLanguage(this.tableType);

				this.introState = 3;
			}
			else if ((input & 2) != 0) // yukarı
			{
				this.arrowY = -10;
				this.tableType = 1;
			}
			else if ((input & 0x40) != 0) // aşağı
			{
				this.arrowY = 10;
				this.tableType = 0;
			}

			break;

		case 3: // curtain
			// Once the curtain has closed, a white line at mid-screen joins the two logos.
			if (this.curtainDone)
			{
				g.setColor(0xffffff);
				g.drawLine(leftX - this.logoImage.getWidth()/2, this.screenHeight/2, this.rightX + this.logoImage.getWidth()/2, this.screenHeight/2);
			}

			g.drawImage(this.arrowImage, this.arrowX, this.screenHeight/2 + this.arrowY, Graphics.VCENTER|Graphics.HCENTER);
			this.arrowX -= 8;

			g.setClip(screenWidth/2 - this.logoImage.getWidth()/8*3, this.topY, this.logoImage.getWidth() / 4 * 3, this.bottomY - this.topY);

			g.drawImage(this.selectImage, screenWidth/2, this.screenHeight/2,  Graphics.VCENTER|Graphics.HCENTER);

			// üst kısım
			g.setClip(0, 0, this.screenWidth, this.topY);
			g.drawImage(this.logoImage, this.leftX, this.topY,  Graphics.VCENTER|Graphics.HCENTER);
			// alt kısım
			g.setClip(0, this.bottomY, this.screenWidth, this.screenHeight/2);
			g.drawImage(this.logoImage, this.rightX, this.bottomY,  Graphics.VCENTER|Graphics.HCENTER);

			// Once both edges reach mid-screen, the logos slide apart, leftX toward the right and
			// rightX toward the left, until both are off-screen.
			this.topY = Math.min(this.topY + 3, (this.screenHeight/2));
			this.bottomY = Math.max(this.bottomY - 3, (this.screenHeight/2));

			if (this.topY == (this.screenHeight/2) && this.bottomY == (this.screenHeight/2))
			{
				this.curtainDone = true;
				this.leftX = Math.min(this.leftX + 16, (this.screenWidth + this.logoImage.getWidth()/2));
				this.rightX = Math.max(this.rightX - 16, 0 - this.logoImage.getWidth()/2);
			}

			// Exact comparison works because the min and max calls above clamp to exactly these
			// targets.
			if (this.leftX == (this.screenWidth + this.logoImage.getWidth()/2) && this.rightX == (0 - this.logoImage.getWidth()/2))
			{
				// Prepares state 4: the lines span from x 0, and the reveal opens from the middle.
				this.leftX = 0;
				this.topY = this.screenHeight/2;
				this.rightX = 0;
				this.bottomY = this.screenHeight/2;

				this.introState = 4;
			}
			break;
		case 4:
			// Releases the intro images before the table images load.
			this.logoImage = null;
			this.arrowImage = null;
			this.selectImage = null;

			try {
				if (this.tableImage == null)
				{
					if (this.tableType == 0)
						this.tableImage = Image.createImage("/bilardo.png");
					else
						this.tableImage = Image.createImage("/pool.png");
				}
			} catch (Exception x) { }

			try {
				if (this.menuTableImage == null)
				{
					this.menuTableImage = Image.createImage("/menumasa.png");
				}
			} catch (Exception x) { }


			g.setColor(0xffffff);
			// The reveal grows 6 px per side each frame. With height 320 it ends after 31 frames,
			// once both lines are more than 20 px past the edges.
			g.setClip(0, this.topY, this.screenWidth, this.bottomY - this.topY);

			g.drawImage(this.tableImage, 0, 0, 0);
			g.drawImage(this.menuTableImage, 0, 54, 0);

			g.setClip(0, 0, this.screenWidth, this.screenHeight);

			g.drawLine(this.leftX, this.topY, this.screenWidth, this.topY);
			g.drawLine(this.rightX, this.bottomY, this.screenWidth, this.bottomY);

			this.topY -= 6;
			this.bottomY += 6;

			if (this.topY < -20 && this.bottomY > screenHeight + 20)
			{
				GameController.state = 1; // ana menü
			}
			break;
		}
	}

	/**
	 * Hakkında ekranının çizimini gerçekleştirir. Ateş veya yazılım tuşu
	 * ile ana menüye dönülür.
	 * @param g çizim yapılacak Graphics nesnesi
	 */
	public final void paintCredits(Graphics g)
	{
		g.setColor(0x520010); g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		g.setColor(0x7B2E00); g.fillRect(2, 2, this.screenWidth-4, this.screenHeight-4);
		g.setColor(0x15599D); g.fillRect(4, 4, this.screenWidth-8, this.screenHeight-8);
		g.setColor(0x024C95); g.fillRect(10, 10, this.screenWidth-20, this.screenHeight-20);

		drawText(g, this.texts.credits[0], screenWidth / 2, screenHeight/2 - 20, Graphics.HCENTER);
		drawText(g, this.texts.credits[1], screenWidth / 2, screenHeight/2 - 5, Graphics.HCENTER);
		drawText(g, this.texts.credits[2], screenWidth / 2, screenHeight/2 + 10, Graphics.HCENTER);

		// Fire or the soft key returns to the main menu.
		int input = GameController.getInput();
		GameController.clearInput();

		if ((input & 0x200) != 0 || (input & 0x100) != 0)
		{
			GameController.state = 1; // ana menü
		}
	}

	/**
	 * Ana menü ekranının çizimini gerçekleştirir. Ana menü tek oyun, turnuva,
	 * çok oyunculu, ses, maç izle, hakkında ve çıkış seçeneklerini içerir.
	 * Kullanıcı bu seçeneklerden bir tanesini seçtikten sonra, "Fire" tuşu ile
	 * seçimi teyit eder.
	 * @param g çizim yapılacak Graphics nesnesi
	 */
	public final void paintMainMenu(Graphics g)
	{
		// İlk defa çizim yapılıyorsa gerekli olan resimleri hazırla
		// yok eğer ekranadan başka bir ekrandan geri dönülüyorsa bazı değişkenleri
		// yeniden ilk durumlarına çevir
		if( this.initialized == 0 )
		{
			try {

				if(this.fontImage == null)
					this.fontImage = Image.createImage("/font.png");

				if (this.tableImage == null)
				{
					if (this.tableType == 0)
						this.tableImage = Image.createImage("/bilardo.png");
					else
						this.tableImage = Image.createImage("/pool.png");
				}
				if (this.menuTableImage == null)
					this.menuTableImage = Image.createImage("/menumasa.png");


				if (this.cornerImage == null)
				{
					this.cornerImage = Image.createImage("/beyazpembe.png");
				}


				if (this.shadowImage == null)
				{
					this.shadowImage = Image.createImage("/gr24.png");
				}


				// Row spacing and cursor position depend on fontHeight.
				this.fontHeight = this.fontImage.getHeight();

				// startTime is reused here as a paint counter for the cursor animation.
				this.startTime = 0;
			}
			catch (Exception er) { }

			if(this.soundLevel != 0)
            {
                // Priority 1024 gives full volume for the current level: level*33*1024>>10 equals
                // level*33.
                this.resumePlayer(1024);
                applyVolume();
            }

			// selectedIndex is shared with the options menu, so every entry into this menu starts
			// on the first row.
			PoolScreen.selectedIndex = 0;

			this.initialized = 1;
		}

		g.drawImage(this.tableImage, 0, 0, 0);
		g.drawImage(this.menuTableImage, 0, 54, 0);

		g.setColor(0xff0000); // kırmızı

		int mx = menuX;
        int my = menuY;

        int x = menuX - 10;
        // Rows are fontHeight+1 apart. With font 10 and index 3, y is menuY+35.
        int y = 2 + menuY + (this.fontHeight + lineSpacing) * selectedIndex;

		g.drawImage(this.shadowImage, x + 8, y - 3, 0);
		g.setClip(x, y, 7, 7);
		// cornerImage is a strip of 7×7 frames; shifting it left by ballFrame*7 shows one frame
		// through the clip.
		g.drawImage(cornerImage, x - this.ballFrame * 7, y, 0);

		// Advances one frame every 3 paints and cycles through 4 frames.
		this.startTime++;
		if (this.startTime > 2)
		{
			this.startTime = 0;
			this.ballFrame = (this.ballFrame + 1) % 4;
		}

		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		g.drawImage(this.shadowImage, x + 10, y - 3, 0);

		drawText(g, this.texts.mainMenuLabels[0], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		drawText(g, this.texts.mainMenuLabels[1], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		drawText(g, this.texts.mainMenuLabels[2], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		// The sound row is drawn fourth, so the menu has labels.length+1 rows and
		// mainMenuLabels[3..5] appear at indexes 4 to 6.
		drawText(g, this.texts.soundLabels[this.soundLevel], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		drawText(g, this.texts.mainMenuLabels[3], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		drawText(g, this.texts.mainMenuLabels[4], mx, my, 0);
		my += this.fontHeight + lineSpacing;

		drawText(g, this.texts.mainMenuLabels[5], mx, my, 0);

        // handle key input
        int input = GameController.getInput();
        GameController.clearInput();

        if (input != 0)
        {
			// ateş veya yazılım tuşu
			if ((input & 0x100) != 0 || (input & 0x200) != 0)
			{
                // Each index matches the row drawn above. Game modes 0 to 3 all go through newGame
                // and state 5.
                switch ( PoolScreen.selectedIndex )
                {
                case 0:
                	// Drops the menu images and stops the music; the reset initialized flag makes
                	// the menu reload them on return.
                	this.unloadScreen();
					this.controller.gameMode = 0;
					this.controller.newGame();
                    GameController.state = 5;
                    break;

                case 1:
                	this.unloadScreen();
					this.controller.gameMode = 1;
					this.controller.newGame();
                    GameController.state = 5;
                    break;

				case 2:
                	this.unloadScreen();
					this.controller.gameMode = 2;
					this.controller.newGame();
					GameController.state = 5;
                    break;

				case 3:
                    // Cycles 0 to 3 and saves the level in record 1.
                    this.soundLevel++;
                    if (this.soundLevel > 3) this.soundLevel = 0;
                    applyVolume();

                    // Music restarts only when going from off to low; higher levels only change
                    // the volume.
                    if (this.soundLevel == 1)
                        this.resumePlayer(1024);
                    writeRecord(1, this.soundLevel);
                    break;

                case 4:
					this.unloadScreen();
					this.controller.gameMode = 3;
					this.controller.newGame();
					GameController.state = 5;
                    break;

				case 5:
                    GameController.state = 3; // hakkında
                    break;

                case 6:
                    this.controller.midlet.exitGame();
                    break;
                }

            }
            // sağ/sol tuşlarına basılmışsa yukarı/aşağı yoksayılır
            else if( ( input & 4 ) == 0 && ( input & 0x20 ) == 0 )
            {
                if( ( input & 2 ) != 0 ) // yukarı
                {
                    // Going above the last row, or to -1, is wrapped after the input block: -1
                    // becomes menuCount-1 and anything else is reduced modulo menuCount.
                    PoolScreen.selectedIndex--;
                    PoolScreen.blinkCounter = 0;
                }
                else if( ( input & 0x40 ) != 0 ) // aşağı
                {
                    PoolScreen.selectedIndex++;
                    PoolScreen.blinkCounter = 0;
                }
            }
       }

		// seçim menü döngüsü için selectedIndex kontrolleri
		PoolScreen.selectedIndex = PoolScreen.selectedIndex == -1 ? PoolScreen.menuCount-1 : PoolScreen.selectedIndex % PoolScreen.menuCount;
	}


    private void unloadScreen()
    {
		this.tableImage = null;
		this.menuTableImage = null;
		this.fontImage = null;
		this.cornerImage = null;
		this.initialized = 0;
		this.stopPlayer();
    }

	/**
	 * Seçenekler ekranının çizimini gerçekleştirir.
	 * Seçenekler ekranı devam, ana menü, ses ve çıkış seçeneklerini içerir.
	 * Kullanıcı bu seçeneklerden bir tanesini seçikten sonra, "Fire" tuşu ile
	 * seçimi teyit eder.
	 * @param g çizim yapılacak Graphics nesnesi
	 */
	public final void paintOptionsMenu(Graphics g)
	{
		// grafik bozukluklarını engellemek için çizimler
		if( this.initialized == 0 )
		{
			// The outer border layers are painted only on the entry frame; later frames repaint
			// only the inner box.
			g.setColor(0x520010); g.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
			g.setColor(0x7B2E00); g.fillRect(this.boxX+2, this.boxY+2, this.boxWidth-4, this.boxHeight-4);
			g.setColor(0x15599D); g.fillRect(this.boxX+4, this.boxY+4, this.boxWidth-8, this.boxHeight-8);

			// Shares the flag with paintMainMenu; leaving through rows 0 or 1 resets it.
			this.initialized = 1;

			PoolScreen.selectedIndex = 0;
			PoolScreen.blinkCounter = 0;

			try {
				this.fontImage = Image.createImage("/font.png");
			}
			catch (Exception er)
			{ }
		}

		// iç kutu her karede yeniden boyanır
		g.setColor(0x024C95);
		g.fillRect(this.boxX + 10, this.boxY + 10, this.boxWidth-20, this.boxHeight-20);

		// After the first cycle, the cursor shows for counts 1 to 7 and hides for 8 to 16.
		if (PoolScreen.blinkCounter < 8)
		{

			g.setColor(0x0461A4);
			// seçimin imlecini boya
			g.fillRect(this.boxX + 12, this.screenHeight/2 - 28 + PoolScreen.selectedIndex * 16, this.boxWidth-24, 11);

			/*
			 * Ekran seçim imleci (yanıp sönen dikdötgen)
			 */
			{
				g.setColor(16776960);
				// Rows are 16 px apart from h/2-28, matching the text offsets -28, -12, +4 and
				// +20.
				g.drawRect(this.boxX + 12, this.screenHeight/2 - 28 + PoolScreen.selectedIndex * 16, this.boxWidth-24, 11);
			}
		}
		else if (PoolScreen.blinkCounter > 15)
		{
			PoolScreen.blinkCounter = 0;
		}
		PoolScreen.blinkCounter++;

		{
			drawText(g, this.texts.pauseMenuLabels[0], screenWidth / 2, screenHeight/2 - 28, Graphics.HCENTER);
			drawText(g, this.texts.pauseMenuLabels[1], screenWidth / 2, screenHeight/2 - 12, Graphics.HCENTER);

			drawText(g, this.texts.soundLabels[this.soundLevel], screenWidth / 2, screenHeight/2 + 4, Graphics.HCENTER);

			drawText(g, this.texts.pauseMenuLabels[2], screenWidth / 2, screenHeight/2 + 20, Graphics.HCENTER);
		}

		// handle (tek seferlik) key input

        int input = GameController.getInput();
        GameController.clearInput();

		if (input != 0)
        {
			// ateş veya yazılım tuşu
			if ((input & 0x100) != 0 || (input & 0x200) != 0)
			{
                switch ( PoolScreen.selectedIndex )
                {
                case 0:
                    GameController.state = 0;
                    this.fontImage = null;
					this.initialized = 0;
					break;

                case 1:
					this.initialized = 0;
                    this.fontImage = null;
					GameController.resetGame();
					GameController.state = 1; // ana menü
                    break;

                case 2:
                    this.soundLevel++;
                    if (this.soundLevel > 3) this.soundLevel = 0;
                    applyVolume();
                    writeRecord(1, this.soundLevel);
                    break;

 				case 3:
                   this.controller.midlet.exitGame();
                   break;
                }

            }
			else if( ( input & 2 ) != 0 ) // yukarı
			{
                // Wraps to 3 below row 0 and modulo 4 above row 3.
                PoolScreen.selectedIndex--;
			}
			else if( ( input & 0x40 ) != 0 ) // aşağı
			{
                PoolScreen.selectedIndex++;
			}
        }

        // seçim menü döngüsü için selectedIndex kontrolleri
		PoolScreen.selectedIndex = PoolScreen.selectedIndex == -1 ? 3 : PoolScreen.selectedIndex % 4;
	}


	private void drawText(Graphics g, String str, int X, int Y, int anchor)
	{
		// Maps i to İ and ı to I, then ş and ğ to capitals, before toUpperCase, so Turkish case is
		// handled regardless of the platform's casing rules.
		str = str.replace('i', '\u0130');
		str = str.replace('\u0131', 'I');
		str = str.replace('\u015f','\u015e');
		str = str.replace('\u011f','\u011e');
		str = str.toUpperCase();


		char ch[] = str.toCharArray();
		int kx, ky;
		int crx, cry;
		int crw, crh;

		// read font char code

	    int j = 33;


	    // The font is one row of 96 equal-width glyphs, so a 576 px image gives 6 px per glyph.
	    int fw = this.fontImage.getWidth() / 96;

	    kx = X;
	    if( ( anchor & Graphics.RIGHT ) != 0 )
	    	kx -= ( ( ch.length * fw ) );
	    else if( ( anchor & Graphics.HCENTER ) != 0 )
	    	kx -= ( ( ch.length * fw ) / 2 );

	    ky = Y;
	    if( ( anchor & Graphics.BOTTOM ) != 0 )
	    	ky -= this.fontImage.getHeight();
	    else if( ( anchor & Graphics.VCENTER ) != 0 )
	    	ky -= ( this.fontImage.getHeight() / 2 );

	    // The clip is saved here because the loop replaces it for every glyph.
	    crx = g.getClipX();
	    cry = g.getClipY();
	    crw = g.getClipWidth();
	    crh = g.getClipHeight();

	    // loop through string
	    for(int i = 0; i < ch.length; i++)
	    {

	    	switch(ch[i])
	    	{
	    		// Türkçe karakterlerin font resmindeki yerleri
	    		case '\u00c7'/*'Ç'*/: j = 58; break;
	    		case '\u015e'/*'Ş'*/: j = 62; break;
	    		case '\u0130'/*'İ'*/: j = 60; break;
	    		case '\u0131'/*'ı'*/: j = 92; break;

	    		case '\u011e'/*'Ğ'*/: j = 59; break;
	    		case '\u00dc'/*'Ü'*/: j = 63; break;
	    		case '\u00d6'/*'Ö'*/: j = 61; break;
	    		case '\u011f'/*'ğ'*/: j = 91; break;

	    		case '\u00fc'/*'ü'*/: j = 95; break;
	    		case '\u015f'/*'ş'*/: j = 94; break;
	    		case '\u00f6'/*'ö'*/: j = 93; break;
	    		case '\u00e7'/*'ç'*/: j = 90; break;
	    		// '!' is glyph 0. A space gives -1, which places the strip just right of the clip,
	    		// so the cell stays blank.
	    		default : j = ch[i] - 33; break;
	    	}

    		g.setClip(kx, ky, fw, this.fontImage.getHeight());
    		// Glyph j shows through the clip when the strip is shifted left by j*fw; with j=2 and
    		// fw=6, that is kx-12.
    		g.drawImage(this.fontImage, kx - j * fw, ky, Graphics.LEFT | Graphics.TOP);
	    	kx += fw;
	    }

	    // set clip paramters the original state
	    g.setClip(crx, cry, crw, crh);
	}


	private void playMidi(String fileName, String type)
    {
        // Cleared first so that a failed creation leaves null instead of the old player.
        this.player = null;
        try {

            // create a player to play from a resource
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(fileName), type);
            this.player.realize();
            this.volumeControl = (VolumeControl)this.player.getControl("VolumeControl");
            // Levels 0 to 3 give 0, 33, 66 or 99.
            this.volumeControl.setLevel(this.soundLevel*33);

        } catch (Exception e) {
            System.out.println("Player can not be created");
        }
    }

    private void playTheme()
	{
		playMidi("/bilardo1.mid", "audio/midi");
	}


    private void applyVolume()
	{
		if (this.volumeControl != null)
			this.volumeControl.setLevel(this.soundLevel*33);
	}

	private void resumePlayer(int priority)
	{
		// Nothing plays below priority 50 or with sound off. Priority scales volume out of 1024:
		// level 3 at 512 gives 99*512>>10 = 49.
		if (priority < 50 || this.soundLevel == 0)
    		return;
    	priority = Math.min(1024, priority);

		try {
			long crTime = System.currentTimeMillis();

			// Starts issued within 200 ms of the last sound are dropped.
			if ((crTime - this.lastSoundTime) > 200)
			{
				this.volumeControl.setLevel((this.soundLevel * 33 * priority) >> 10);

        	    this.player.start();
				this.lastSoundTime = crTime;
            }
		}
		catch(Exception e) { }
	}

	private void stopPlayer()
	{
   	    try {
			this.player.stop();
		}
		catch(Exception e) { }
	}

	/**
	 * Plays a single tone through the device speaker.
	 */
	public final void playTone(int note, int duration, int priority)
	{
		if (priority < 50 || this.soundLevel == 0)
    		return;

		long t;
		// Tones within 400 ms of the last sound, including a music start, are skipped.
		if ((t = System.currentTimeMillis()) - this.lastSoundTime > 400)
		{
			priority = Math.min(1024, priority);
			try {
       	    	Manager.playTone(note, duration, (this.soundLevel * 33 * priority) >> 10);
       	    }
			catch(Exception e) { }
			this.lastSoundTime = t;

    	}
	}


    /**
     * Creates "pool" with two one-byte records, ids 1 and 2, both 0; record 1 holds soundLevel.
     * Returns true only when the store held no records.
     */
    public static boolean initRecordStore()
    {
		RecordStore numStore = null;
		byte b[] = new byte[1];

		try {numStore = RecordStore.openRecordStore("pool",true);

		if (numStore.getNumRecords()==0)
		{
			b[0]=0;
			numStore.addRecord(b,0,1);

			b[0]=0;
			numStore.addRecord(b,0,1);

			return true;
		}

		} catch (Exception e) {	System.out.println("rms error"); }

		return false;
	}

	/**
	 * Returns 0 when the store is empty or any RMS call fails.
	 */
	public static int readRecord(int recId)
    {
		RecordStore numStore = null;
		byte b[]=new byte[1];

		try {
            numStore = RecordStore.openRecordStore("pool",false);

            if (numStore.getNumRecords()==0)
	            b[0] = 0;
            else
            	b = numStore.getRecord(recId);

   		}
        catch (Exception e) {System.out.println("rms error"); }

		return b[0];
	}

	private static void writeRecord(int recId, int value)
    {
		try {
			RecordStore numStore = null;
			byte b[]=new byte[1];

            // Only the low 8 bits are kept; a failed write is printed and lost.
            b[0]=(byte)value;

            numStore = RecordStore.openRecordStore("pool",false);
            numStore.setRecord(recId,b,0,1);
		}
        catch (Exception e) { e.printStackTrace(); }
    }

}
