/*
 * Runs the game as a libGDX Game and holds its shared state in static fields: fonts, sounds,
 * colors, counters, the UI stage and four 57-cell board paths. create() builds all of this, starts
 * reading saved settings, and then hands control to a LoadingScreen. render() passes each frame to
 * the current screen. Settings are read again in resume() and written in pause(), both through the
 * one "ludogame" preference store. dispose() releases the stage, the sounds and the asset manager
 * that create() set up.
 */
package core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.audio.Sound;
import app.loading.LoadingScreen;
import game.BoardCell;
import game.UiFactory;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class BoardScreen extends Game {

    public static int trackSize = 57;  // length of each player's path

    public static float scaleFactor = 2.0f;
    public static BitmapFont largeFont, tinyFont, titleFont, smallFont, bodyFont, mediumFont, labelFont, headerFont; // Fonts

    public static ArrayList<Integer> safeSpots;  //special indexes
    public static float frameTime;
    /**
     * Although named height, 720 is used as the horizontal size in create() for the viewport and
     * both cameras, which gives a 720 wide by 1280 tall layout.
     */
    public final static float designHeight = 720;
    public final static float designWidth = 1280;
    public AssetManager assetManager = new AssetManager();
    public static BoardScreen instance;  //singleton instance for the game screen
    public static Color[] highlightColors = { // Player highlight colors
            new Color(1.08f, 209f / 255f, 0f / 255f, 1f),    // Yellow
            new Color(0.017777778f, 150f / 255f, 70f / 255f, 1f),  // Green
            new Color(1.0266666f, 6f / 255f, 13f / 255f, 1f), // Red
            new Color(0.075555556f, 149f / 255f, 228f / 255f, 1f)}; // Blue
    public static Stage uiStage;
    public static ArrayList<BoardCell> mainPath; // 57-cell path as ArrayList
    public static ArrayList<BoardCell> secondPath;
    public static ArrayList<BoardCell> thirdPath;
    public static ArrayList<BoardCell> fourthPath;
    public static Color[] playerColors;
    public static String[] playerNames, playerTypes, pawnNames;
    public static Random random;
    public static boolean musicOn, muted;
    public static Sound touchSound, clearSound, clickSound, cutSound, finalSound, diceSound, rightSound, slideSound; // Sound effects from the sound asset directory
    public WidgetFactory platform;
    /**
     * Every counter except turnCount and diceValue is saved and restored through the preferences.
     */
    public static int userCount, computerCount, turnCount, diceValue, battles, wins, snakeBattles, snakeWins;

    private Stage stage;

    /**
     * Keys and defaults must match savePreferences. A missing key reads as off or 0. This runs
     * from both resume() and create().
     */
    public static void loadPreferences() {
        Preferences preferences = Gdx.app.getPreferences("ludogame");
        if (preferences != null) {
            // The "sound" key holds the muted flag.
            muted = preferences.getBoolean("sound", false);
            musicOn = preferences.getBoolean("music", false);
            battles = preferences.getInteger("battle", 0);
            wins = preferences.getInteger("won", 0);
            snakeBattles = preferences.getInteger("battlesnake", 0);
            snakeWins = preferences.getInteger("snakewon", 0);
            userCount = preferences.getInteger("mu", 0);
            computerCount = preferences.getInteger("ms", 0);
        }

    }

    /**
     * Writes the eight stored fields under the same keys that loadPreferences reads. flush()
     * commits them to storage. It is called from pause().
     */
    public static void savePreferences() {
        Preferences preferences = Gdx.app.getPreferences("ludogame");
        preferences.putBoolean("sound", muted);
        preferences.putBoolean("music", musicOn);
        preferences.putInteger("battle", battles);
        preferences.putInteger("won", wins);
        preferences.putInteger("battlesnake", snakeBattles);
        preferences.putInteger("snakewon", snakeWins);
        preferences.putInteger("mu", userCount);
        preferences.putInteger("ms", computerCount);
        preferences.flush();

    }

    @Override
    public void resume() {
        super.resume();
        loadPreferences();
    }

    @Override
    public void pause() {
        super.pause();
        savePreferences();
    }

    private OrthographicCamera gameCamera;  // Camera of the UI stage

    /**
     * Only stores the platform object, and all other setup waits for create(). platform may be
     * null, which create() checks.
     */
    public BoardScreen(WidgetFactory platform) {
        this.platform = platform;
    }

    @Override
    public void resize(int width, int height) {
        // Keep the camera centered on the 720x1280 design area
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }

    @Override
    public void dispose() {
        // super.dispose() runs first, so the current screen is hidden before the stage it was
        // given is cleared and disposed.
        super.dispose();
        stage.clear();
        stage.dispose();
        // Each sound loaded in create() is released here, so a sound added there needs a matching
        // dispose call.
        clearSound.dispose();
        touchSound.dispose();
        cutSound.dispose();
        diceSound.dispose();
        finalSound.dispose();
        clickSound.dispose();
        rightSound.dispose();
        slideSound.dispose();
        assetManager.dispose();
    }

    @Override
    public void create() {
        // Every call to create() rebuilds the static fields, and instance points at the
        // BoardScreen whose create() ran last.
        instance = this;
        loadPreferences();

        frameTime = 0.1f;

        // Holds six colors, indexed 0 to 5. The name and type arrays below hold four entries each.
        playerColors = new Color[]{  //Assign player colors
                Color.RED, new Color(246f / 255f, 123f / 255f, 0f / 255f, 1f), new Color(1f, 1f, 1f, 1f),
                Color.GREEN, new Color(139f / 255f, 0f, 139f / 255, 1f), new Color(241f / 255f, 158f / 255f, 2f / 255f, 1f)
        };
        playerNames = new String[4];
        playerTypes = new String[4];

        pawnNames = new String[2];

        // Tracks are built before safe spots. Both are static and are rebuilt each time create() runs.
        initTracks();

        // Font creation (*BitMapFont*s from filepaths)
        largeFont = UiFactory.createFont(LoadingScreen.assetDir + "fontnew.fnt", designHeight * .0012f);
        // The scale is designHeight times the factor. For example, 720 × 0.0012 gives 0.864 for
        // this font, and 720 × 0.002 gives 1.44 for titleFont.
        smallFont = UiFactory.createFont(LoadingScreen.assetDir + "font2.fnt", designHeight * .0012f);
        tinyFont = UiFactory.createFont(LoadingScreen.assetDir + "font2.fnt", designHeight * .0009f);
        titleFont = UiFactory.createFont(LoadingScreen.assetDir + "winfont-export.fnt", designHeight * .002f);
        bodyFont = UiFactory.createFont(LoadingScreen.assetDir + "winfont-export.fnt", designHeight * .0012f);
        mediumFont = UiFactory.createFont(LoadingScreen.assetDir + "font2.fnt", designHeight * .0015f);
        labelFont = UiFactory.createFont(LoadingScreen.assetDir + "font2.fnt", designHeight * .0012f);
        headerFont = UiFactory.createFont(LoadingScreen.assetDir + "winfont-export.fnt", designHeight * .0015f);

        random = new Random();

        // Skipped when the constructor was given a null platform.
        if (platform != null)
            platform.setPlaying(false, true);
        initSafeSpots();

        // Load sound effects
        touchSound = Gdx.audio.newSound(Gdx.files.internal("sound/touch.mp3"));
        clearSound = Gdx.audio.newSound(Gdx.files.internal("sound/clear.mp3"));
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
        cutSound = Gdx.audio.newSound(Gdx.files.internal("sound/cut.mp3"));
        diceSound = Gdx.audio.newSound(Gdx.files.internal("sound/dice.mp3"));
        finalSound = Gdx.audio.newSound(Gdx.files.internal("sound/final.mp3"));
        rightSound = Gdx.audio.newSound(Gdx.files.internal("sound/right.ogg"));
        slideSound = Gdx.audio.newSound(Gdx.files.internal("sound/slide.mp3"));

        // Main stage with the design-size viewport
        stage = new Stage(new StretchViewport(designHeight, designWidth));
        // Applies the 720 by 1280 size at once, so the stage has valid bounds before the first
        // resize() call arrives.
        stage.getViewport().update((int) designHeight, (int) designWidth);
        stage.getCamera().update();
        // UI stage with its own centered camera
        uiStage = new Stage();
        // uiStage keeps its default viewport but uses this camera, which has the same 720 by 1280
        // size.
        gameCamera = new OrthographicCamera(designHeight, designWidth);
        // Centers the camera at half of its viewport size, as resize() does for the main stage.
        gameCamera.position.set(gameCamera.viewportWidth / 2, gameCamera.viewportHeight / 2, 0);
        gameCamera.update();
        uiStage.getViewport().setCamera(gameCamera);
        // Passes the shared AssetManager and the main stage to the first screen. From here on,
        // render() draws whichever screen is set.
        setScreen(new LoadingScreen(assetManager, stage));
    }
    @Override
    public void render() {
        super.render();
    }

// Board cell coordinates of each player's path
    public void initTracks() {
        // Each of the four lists ends with exactly 57 cells (trackSize). Index 0 is where the path
        // starts, and indexes 51 to 56 are six cells of its own row or column that no other path
        // contains.
        mainPath = new ArrayList<BoardCell>(trackSize);
        secondPath = new ArrayList<BoardCell>(trackSize);
        thirdPath = new ArrayList<BoardCell>(trackSize);
        fourthPath = new ArrayList<BoardCell>(trackSize);
        // mainPath walks a 15 by 15 grid. Indexes 0 to 50 go around the outer loop from (13,6) to
        // (14,7), and indexes 51 to 56 run from (13,7) to (8,7).
        for (int x = 13; x >= 9; x--)
            mainPath.add(new BoardCell(x, 6));
        for (int y = 5; y >= 0; y--)
            mainPath.add(new BoardCell(8, y));
        mainPath.add(new BoardCell(7, 0));
        for (int y = 0; y <= 5; y++)
            mainPath.add(new BoardCell(6, y));
        for (int x = 5; x >= 0; x--)
            mainPath.add(new BoardCell(x, 6));
        mainPath.add(new BoardCell(0, 7));
        for (int x = 0; x <= 5; x++)
            mainPath.add(new BoardCell(x, 8));
        for (int y = 9; y <= 14; y++)
            mainPath.add(new BoardCell(6, y));
        mainPath.add(new BoardCell(7, 14));
        for (int y = 14; y >= 9; y--)
            mainPath.add(new BoardCell(8, y));
        for (int x = 9; x <= 14; x++)
            mainPath.add(new BoardCell(x, 8));
        for (int x = 14; x >= 8; x--)
            mainPath.add(new BoardCell(x, 7));

        // Each other path starts 13 cells further along the previous one
        for (int i = 13; i < 51; i++)
            secondPath.add(mainPath.get(i));
        // Indexes 13 to 50 of the previous path become indexes 0 to 37 here. These are 38 cells,
        // and they are the same BoardCell objects, not copies. The 19 cells added after them
        // finish the loop and add this path's own column. For example, secondPath starts at
        // mainPath[13], cell (6,1), and its index 38 is (14,6), the one loop cell that mainPath
        // never visits.
        secondPath.add(new BoardCell(14, 6));
        for (int i = 13; i >= 9; i--)
            secondPath.add(new BoardCell(i, 6));
        for (int i = 5; i >= 0; i--)
            secondPath.add(new BoardCell(8, i));
        secondPath.add(new BoardCell(7, 0));
        for (int i = 1; i <= 6; i++)
            secondPath.add(new BoardCell(7, i));

        // thirdPath starts at secondPath[13], which is mainPath[26], cell (1,8).
        for (int i = 13; i < 51; i++)
            thirdPath.add(secondPath.get(i));
        for (int i = 0; i <= 5; i++)
            thirdPath.add(new BoardCell(6, i));
        for (int i = 5; i >= 0; i--)
            thirdPath.add(new BoardCell(i, 6));
        thirdPath.add(new BoardCell(0, 7));
        for (int i = 1; i <= 6; i++)
            thirdPath.add(new BoardCell(i, 7));


        // fourthPath starts at thirdPath[13], which is mainPath[39], cell (8,13).
        for (int i = 13; i < 51; i++)
            fourthPath.add(thirdPath.get(i));
        for (int i = 0; i <= 5; i++)
            fourthPath.add(new BoardCell(i, 8));
        for (int i = 9; i <= 14; i++)
            fourthPath.add(new BoardCell(6, i));
        for (int i = 14; i >= 8; i--)
            fourthPath.add(new BoardCell(7, i));

    }

    // Safe-spot indexes on the track
    public void initSafeSpots() {
        // These are indexes into a path list, not grid cells. In mainPath, 0, 13, 26 and 39 are
        // the cells where the four paths start, because each path begins 13 cells later. 8, 21, 34
        // and 47 each sit 8 cells past one of those starts. 51 to 55 lie in a path's final six
        // cells.
        safeSpots = new ArrayList<Integer>();
        safeSpots.add(0);
        safeSpots.add(8);
        safeSpots.add(13);
        safeSpots.add(21);
        safeSpots.add(26);
        safeSpots.add(34);
        safeSpots.add(39);
        safeSpots.add(47);
        safeSpots.add(51);
        safeSpots.add(52);
        safeSpots.add(53);
        safeSpots.add(54);
        safeSpots.add(55);
    }
}
