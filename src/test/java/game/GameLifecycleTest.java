/*
 * Checks the game's lifecycle hooks on GameHarness: pause writes the static battle and win counts
 * and the muted flag to the ludogame preferences, resume and create read them back, a paused game
 * keeps clearing and drawing while its actions stand still, and resize refits the stage's viewport
 * to the window.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;

import core.BoardScreen;

public class GameLifecycleTest {

    @Test
    public void recordsAreSavedOnPauseAndReadBackOnResumeAndStart() throws Exception {
        GameHarness.startToMenu();
        BoardScreen.battles = 7;
        BoardScreen.wins = 3;
        BoardScreen.muted = true;
        GameHarness.game.pause();
        Preferences saved = Gdx.app.getPreferences("ludogame");
        assertEquals(7, saved.getInteger("battle"));
        assertEquals(3, saved.getInteger("won"));
        assertTrue(saved.getBoolean("sound"));

        BoardScreen.battles = 0;
        BoardScreen.wins = 0;
        BoardScreen.muted = false;
        GameHarness.game.resume();
        assertEquals(7, BoardScreen.battles);
        assertEquals(3, BoardScreen.wins);
        assertTrue(BoardScreen.muted);

        BoardScreen.battles = 0;
        // A new instance with no platform bridge still loads the saved count on create.
        new BoardScreen(null).create();
        assertEquals(7, BoardScreen.battles);
    }

    @Test
    public void aPausedScreenKeepsDrawingButNothingMovesAndAResizeKeepsTheStageFillingTheWindow() throws Exception {
        MenuScreen menu = GameHarness.startToMenu();
        GameHarness.tapAndWait(menu.mainGroup, "system", 0.4f);
        float x = menu.panel.getX();
        assertTrue(x > 0);
        GameHarness.game.pause();
        // Clears earlier GL calls so the count covers only the paused second: 30 frames, one clear
        // each.
        clearInvocations(Gdx.gl);
        GameHarness.step(1);
        verify(Gdx.gl, times(30)).glClear(GL20.GL_COLOR_BUFFER_BIT);
        assertEquals(x, menu.panel.getX(), 0);
        GameHarness.game.resume();
        GameHarness.step(1);
        // After resuming, the panel's slide runs on and ends at x = 0.
        assertEquals(0, menu.panel.getX(), 0.01f);

        GameHarness.game.resize(360, 640);
        Viewport viewport = menu.stage.getViewport();
        assertEquals(360, viewport.getScreenWidth());
        assertEquals(640, viewport.getScreenHeight());
        // The design corner 720, 1280 maps to the window corner at half scale, and the origin to
        // the origin, so the stage fills the window exactly.
        assertTrue(viewport.project(new Vector2(720, 1280)).epsilonEquals(360, 640, 0.01f));
        assertTrue(viewport.project(new Vector2(0, 0)).epsilonEquals(0, 0, 0.01f));
    }
}
