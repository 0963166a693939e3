package game;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.mockito.Answers;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import core.BoardScreen;
import core.WidgetFactory;

/**
 * Runs the real Game, core.BoardScreen, on libGDX's headless backend with a Mockito GL20, and taps
 * and steps it as a user would: one frame is 1/30 s.
 */
public class GameHarness {

    static HeadlessApplication app;
    public static BoardScreen game;
    /** What the game asked the platform bridge. */
    public static final List<String> bridgeCalls = new ArrayList<String>();
    public static final String RATE_URL = "https://example.com/store/test";

    public static void start() throws Exception {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = 1;
            // Preferences go under user.home, so that points at a folder of the test's own.
            System.setProperty("user.home", Files.createTempDirectory("home").toString());
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
                String name = invocation.getMethod().getName();
                if (invocation.getMethod().getReturnType() == int.class && (name.startsWith("glCreate") || name.startsWith("glGen")))
                    return 1;
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = invocation.getArgument(1);
                    if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS)
                        ((IntBuffer) invocation.getArgument(2)).put(0, 1);
                    return null;
                }
                return Answers.RETURNS_DEFAULTS.answer(invocation);
            });
            Graphics graphics = spy(Gdx.graphics);
            doReturn(1 / 30f).when(graphics).getDeltaTime();
            Gdx.graphics = graphics;
        }
        Gdx.app.getPreferences("ludogame").clear();
        Gdx.app.getPreferences("ludogame").flush();
        bridgeCalls.clear();
        game = new BoardScreen(new WidgetFactory() {
            public void setPlaying(boolean playing, boolean showAds) {
                bridgeCalls.add("setPlaying");
            }

            public void playMusic() {
                bridgeCalls.add("playMusic");
            }

            public String getRateUrl() {
                return RATE_URL;
            }
        });
        game.create();
    }

    /** Starts the game and renders until the loading screen has handed over to the menu. */
    public static MenuScreen startToMenu() throws Exception {
        start();
        for (int i = 0; i < 2000 && !(game.getScreen() instanceof MenuScreen); i++)
            game.render();
        step(0.5f);
        return (MenuScreen) game.getScreen();
    }

    /** Opens the mode's setup panel from the menu, taps the choices, then Play, and waits for the game. */
    public static void playFromMenu(MenuScreen menu, String mode, String... choices) {
        tapAndWait(menu.mainGroup, mode, 1);
        for (String choice : choices)
            tapAndWait(menu.panel, choice, 0.3f);
        tapAndWait(menu.panel, "play", 2.5f);
    }

    /** Replaces every game sound with a mock, so a test can see which ones play. */
    public static void mockSounds() {
        BoardScreen.touchSound = mock(Sound.class);
        BoardScreen.clickSound = mock(Sound.class);
        BoardScreen.diceSound = mock(Sound.class);
        BoardScreen.cutSound = mock(Sound.class);
        BoardScreen.finalSound = mock(Sound.class);
        BoardScreen.clearSound = mock(Sound.class);
        BoardScreen.rightSound = mock(Sound.class);
        BoardScreen.slideSound = mock(Sound.class);
    }

    /** Steps frames until the condition holds, for at most the given time. */
    public static void until(BooleanSupplier condition, float seconds) {
        for (int i = 0; i < Math.round(seconds * 30) && !condition.getAsBoolean(); i++)
            game.render();
        if (!condition.getAsBoolean())
            throw new AssertionError("not reached in " + seconds + " s");
    }

    public static void step(float seconds) {
        for (int i = 0; i < Math.round(seconds * 30); i++)
            game.render();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Screen> T screen() {
        return (T) game.getScreen();
    }

    /** Fires a touchDown at the centre of the named actor, so its group's listener and hit() pick the target. */
    public static void tap(Group group, String name) {
        Actor actor = group.findActor(name);
        if (actor == null)
            throw new AssertionError("no actor named " + name);
        tap(actor);
    }

    public static void tap(Actor actor) {
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(InputEvent.Type.touchDown);
        event.setStage(actor.getStage());
        event.setStageX(centre.x);
        event.setStageY(centre.y);
        event.setPointer(0);
        actor.fire(event);
    }

    /** Taps, then lets the tap's press animation and what it started run for the given time. */
    public static void tapAndWait(Group group, String name, float seconds) {
        tap(group, name);
        step(seconds);
    }
}
