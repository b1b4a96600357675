/**
 * Oyun metinleri için dil desteği
 */

public final class LocaleStrings
{
    /**
     * Six labels per language; PoolScreen.paintMainMenu draws indices 0 to 5 and inserts the sound
     * label between entries 2 and 3, so the menu has this length plus one rows.
     */
    public String[] mainMenuLabels;

    /**
     * Three labels drawn by paintOptionsMenu at rows 0, 1 and 3, with the sound label at row 2.
     */
    public String[] pauseMenuLabels;
    /**
     * Indexed directly by PoolScreen.soundLevel, so it needs one entry for each level from 0 to 3.
     */
    public String[] soundLabels;

    public String[] characterNames;

    public String[] ballGroupNames;

    public String[] characterBios;

    public String[] credits;

    /**
     * Short messages; both languages hold three.
     */
    public String[] shotMessages;

    /**
     * Position-sensitive list of 15 entries; several prompts are split over two consecutive
     * entries, so both rows must keep the same order and count.
     */
    public String[] gameMessages;

    public String[] coinTexts;

    private static final String[][] mainMenuData =
	{
        {
			"Tek Oyun",
			"Turnuva",
			"Çok Oyunculu",
            "Maç İzle",
		    "Hakkında",
		    "Çıkış"
        },
        {
        	"SIngle Game",
			"Tournament",
			"MultIplayer",
		    "Watch a Game",
		    "About",
            "QuIt"
        }
    };

    /**
     * Four levels per row, matching sound levels 0 (off) through 3 (high).
     */
    private static final String[][] soundMenuData =
	{
        {
        	"Ses:Kapalı",
			"Ses:Düşük",
			"Ses:Orta",
		    "Ses:Yüksek"
        },
        {
            "Sound:Off",
			"Sound:Low",
			"Sound:MId",
		    "Sound:High"
        }
    };

    private static final String[][] pauseMenuData =
	{
        {
            "Devam",
            "Ana Menü",
            "Çıkış"
        },
        {
	        "ContInue",
		    "MaIn Menu",
            "QuIt"
        }
    };

    /**
     * Eight names per language; an entry's index must match across both rows.
     */
    private static final String[][] characterData =
	{
        {
        	"Cabbar",
        	"Dümen",
        	"Leyla",
        	"Kaydırak",
        	"Salih",
        	"Baygıner",
        	"Osman",
        	"Abi"
        },
        {
        	"Don",
        	"SallInI",
        	"Sarah",
        	"Keane",
        	"Jack",
        	"MIgger",
        	"Ronny",
        	"Kedneck"
        }
    };

    private static final String[][] ballGroupData =
	{
        {
        	"DÜZLER",
        	"ÇİZGİLİLER"
        },
        {
        	"SOLIDS",
        	"STRIPES"
        }
    };

    /**
     * Four bios per language, paired by index across rows.
     */
    private static final String[][] bioData =
	{
        {
        	"Sıkıntıdan mafyayı bırakıp bilardoya başladığı söyleniyor. Bilardo yeteneği fena olmamasına rağmen sürekli takım elbise giymesi hareketlerini ve oyununu kısıtlıyor.",
        	"Hayırlı bir kısmet bulabilmek amacı ile 30 yaşından sonra bilardo salonlarına takılmaya başladı. Fazla bir yeteneği olduğu söylenemez",
        	"6 yaşından beri bilardo oynadığı rivayet edilen güçlü bir oyuncu. Karizma amacı ile paso güneş gözlüğü ile oynayıp gözlerini bozmasaydı profesyonel bir oyuncu olabilirdi.",
        	"45 yaşında okeyi bırakıp bilardo oynamaya başladı. Tartışma çıkarmayı ve ıstakayla adam dövmeyi oyunun kendisine tercih eder."
        },
        {
        	"Left Italian mafia out of boredom and started playing pool. Not much is known about his pool skills as people who have played with him have a tendency to drop dead randomly.",
        	"Does not have much skill and interest in the game, yet likes to hang around pool halls and bars. Has a weird taste for watching fat, hairy guys with tattooes play pool and drown themselves in beer. ",
        	"It is rumored that he has been playing the game since the age of 6. He could have been a professional player if he didnt wear sunglasses all the time trying to look cool and mess his eyes.",
        	"Being a truck driver for more than 20 years, he has lots of experience but not much of a skill. Likes arguing and beating people with the cue more than the game itself. "
        }
    };

    /**
     * Three lines drawn one below another by paintCredits.
     */
    private static final String[][] creditData =
	{
        {
            "Bilardo bir",
            "orca oyunudur.",
            "www.orca.example"
        },
        {
        	"Pool Is an",
        	"orca game.",
        	"www.orca.example"
        }
    };

    private static final String[][] shotData =
	{
        {
            "Güzel vuruş!",
            "Girdi!",
            "isabetli!"
        },
        {
        	"Good shot!",
        	"Way to go!",
        	"Potted!"
        }
    };

    /**
     * Entries are read by fixed index, so adding or removing one shifts every later message in
     * that language.
     */
    private static final String[][] gameData =
	{
        {
            "Hata",
            " vuracak",
            "Sonraki Maç:",
            "Turnuvayı",
            "kazandı",
            "Yazı-Tura:",
            "Oyuncunuzu",
            "Seçin",
			"Rakibinizi",
            "Seçin",
			"Oyuncu 1'i",
            "Seçin",
			"Oyuncu 2'yi",
			"Seçin",
			"Kazandın!"
        },
        {
            "Fault",
            "'s turn",
            "Next Opponent:",
            "You won the",
            "wIns",
            "CoIn Toss:",
            "Select Your",
			"Character",
			"Select Your",
			"Opponent",
			"Select",
			"Player1",
			"Select",
			"Player 2",
			"Tournament!"
        }
    };

    private static final String[][] coinData =
	{
        {
            "Yazı",
            "Tura"
        },
        {
        	"Heads",
        	"TaIls"
        }
    };

    /**
     * Starts on row 1 (English); PoolScreen later calls selectLanguage with the player's choice
     * from the intro.
     */
    public LocaleStrings()
    {
    	selectLanguage(1);
    }

    /**
     * Only ids 0 and 1 are valid; any other value throws ArrayIndexOutOfBoundsException on the
     * first lookup, before any field changes.
     */
    public final void selectLanguage(int id)
    {
        // The public fields receive references to the shared static rows, not copies, so writing
        // into one of their elements changes that row for every instance.
        this.mainMenuLabels = mainMenuData[id];
        this.pauseMenuLabels = pauseMenuData[id];

        this.soundLabels = soundMenuData[id];

        this.characterNames = characterData[id];
        this.ballGroupNames = ballGroupData[id];
        this.characterBios = bioData[id];
        this.credits = creditData[id];
        this.shotMessages = shotData[id];
        this.gameMessages = gameData[id];
        this.coinTexts = coinData[id];
    }


}
