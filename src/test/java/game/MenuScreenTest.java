/*
 * Checks the menu through GameHarness: which buttons it shows, and how panels and the exit dialog
 * open and close by tap and by key. It also checks how each mode's choices become seats, names and
 * piece colours on the Ludo screen, and how muting silences the touch sound. Sounds are verified
 * as Mockito mocks installed by GameHarness.mockSounds. The exit test swaps the global Gdx.net and
 * Gdx.app and puts them back afterwards.
 */
package game;

import static game.GameHarness.screen;
import static game.GameHarness.startToMenu;
import static game.GameHarness.step;
import static game.GameHarness.tapAndWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.BoardScreen;

public class MenuScreenTest {

    /**
     * Returns null for any drawable that is not a TextureRegionDrawable, so an identity check
     * against a loaded asset fails instead of throwing.
     */
    static Texture textureOf(Image image) {
        return image.getDrawable() instanceof TextureRegionDrawable ? ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() : null;
    }

    static void assertPieces(LudoGameScreen ludo, int seat, String file) {
        // assertSame demands the very Texture the asset manager loaded for that file, not merely
        // an equal one.
        assertSame(BoardScreen.instance.assetManager.get("ludo/" + file, Texture.class), textureOf(ludo.players[seat].tokens[0].image));
    }

    @Test
    public void menuTapPlaysTouchAndOpensPanelCloseSlidesItOutBackClosesPanelElseOpensExit() throws Exception {
        MenuScreen menu = startToMenu();
        GameHarness.mockSounds();
        for (String name : new String[] {"system", "user", "multi", "snake", "sholo", "son", "exit"})
            assertNotNull(name, menu.mainGroup.findActor(name));
        boolean rain = false;
        for (Actor actor : menu.mainGroup.getChildren())
            rain |= actor instanceof RainEffect;
        assertTrue(rain);

        tapAndWait(menu.mainGroup, "system", 1);
        verify(BoardScreen.touchSound).play();
        assertNotNull(menu.panel);
        tapAndWait(menu.panel, "cross", 1);
        assertNull(menu.panel);

        tapAndWait(menu.mainGroup, "snake", 1);
        assertNotNull(menu.panel);
        // BACK with a panel open closes only that panel. ESCAPE with nothing open brings up the
        // exit panel.
        menu.keyDown(Keys.BACK);
        step(1);
        assertNull(menu.panel);
        assertNull(menu.exitPanel);
        menu.keyDown(Keys.ESCAPE);
        step(1);
        assertNotNull(menu.exitPanel);
    }

    @Test
    public void systemModeSeatsOneUserAgainstTheChosenComputersInTheChosenColour() throws Exception {
        // "s3" places three computers beside the one user, four seats in all, and "color2" gives
        // the user the p2 piece image.
        GameHarness.playFromMenu(startToMenu(), "system", "s3", "color2");
        LudoGameScreen ludo = screen();
        assertEquals(4, ludo.players.length);
        assertEquals("you", ludo.players[0].name);
        assertEquals("com 3", ludo.players[3].name);
        assertPieces(ludo, 0, "p2.png");
    }

    @Test
    public void userModeSeatsTwoToFourUsersFromTheStartColour() throws Exception {
        // Here "u3" ends with four users. Seats follow on from the start colour, so color1 gives
        // seat 0 p1 and seat 1 p2.
        GameHarness.playFromMenu(startToMenu(), "user", "u3", "color1");
        LudoGameScreen ludo = screen();
        assertEquals(4, ludo.players.length);
        assertEquals("user 4", ludo.players[3].name);
        assertPieces(ludo, 0, "p1.png");
        assertPieces(ludo, 1, "p2.png");
    }

    @Test
    public void multiModeMixesUsersAndComputers() throws Exception {
        GameHarness.playFromMenu(startToMenu(), "multi", "u1", "s3", "color3");
        LudoGameScreen ludo = screen();
        assertEquals(3, ludo.players.length);
        assertEquals("you", ludo.players[0].name);
        assertEquals("com 2", ludo.players[2].name);
        assertPieces(ludo, 0, "p3.png");
    }

    /** For each user count, the computer choices left keep the players within 2 to 4. */
    @Test
    public void multiAndSnakePanelsHideComputerCountsOutsideTwoToFourPlayers() throws Exception {
        // Choice sN adds N - 1 computers, as total shows. For example, with 3 users s2 makes 4 and
        // is offered, while s3 would make 5 and is hidden.
        String[][] shown = {{"s2", "s3", "s4"}, {"s1", "s2", "s3"}, {"s1", "s2"}, {"s1"}};
        for (String mode : new String[] {"multi", "snake"}) {
            MenuScreen menu = startToMenu();
            tapAndWait(menu.mainGroup, mode, 1);
            for (int users = 1; users <= 4; users++) {
                tapAndWait(menu.panel, "u" + users, 0.3f);
                assertEquals(users, BoardScreen.userCount);
                int visible = 0;
                for (int s = 1; s <= 4; s++) {
                    Actor choice = menu.panel.findActor("s" + s);
                    // A choice counts as offered only when it is both visible and touchable.
                    if (choice.isVisible() && choice.getTouchable() == Touchable.enabled) {
                        visible++;
                        int total = users + s - 1;
                        assertTrue(mode + " u" + users + " s" + s, total >= 2 && total <= 4);
                    }
                }
                assertEquals(mode + " u" + users, shown[users - 1].length, visible);
                assertTrue(BoardScreen.turnCount >= 2 && BoardScreen.turnCount <= 4);
            }
        }
    }

    @Test
    public void soundButtonMutesAndUnmutesEverySound() throws Exception {
        MenuScreen menu = startToMenu();
        tapAndWait(menu.mainGroup, "son", 0.5f);
        // Sounds are mocked after the mute tap, so the never() check sees only the tap made while
        // muted.
        GameHarness.mockSounds();
        assertTrue(BoardScreen.muted);
        assertNotNull(menu.mainGroup.findActor("soff"));
        tapAndWait(menu.mainGroup, "user", 1);
        verify(BoardScreen.touchSound, never()).play();
        tapAndWait(menu.panel, "cross", 1);
        tapAndWait(menu.mainGroup, "soff", 0.5f);
        assertFalse(BoardScreen.muted);
        tapAndWait(menu.mainGroup, "user", 1);
        verify(BoardScreen.touchSound).play();
    }

    @Test
    public void exitDialogNoClosesRateOpensTheBridgeAddressYesEnds() throws Exception {
        MenuScreen menu = startToMenu();
        Application app = Gdx.app;
        Net net = Gdx.net;
        try {
            Gdx.net = mock(Net.class);
            tapAndWait(menu.mainGroup, "exit", 1);
            tapAndWait(menu.exitPanel, "no", 1);
            assertNull(menu.exitPanel);
            tapAndWait(menu.mainGroup, "exit", 1);
            tapAndWait(menu.exitPanel, "rate", 1);
            verify(Gdx.net).openURI(GameHarness.RATE_URL);
            assertNull(menu.exitPanel);
            // The spy keeps the real Application behind it while letting the call to exit be
            // verified.
            Gdx.app = spy(app);
            tapAndWait(menu.mainGroup, "exit", 1);
            tapAndWait(menu.exitPanel, "yes", 1);
            verify(Gdx.app).exit();
        } finally {
            // Gdx.app and Gdx.net are global, so they are restored even when an assert fails.
            Gdx.app = app;
            Gdx.net = net;
        }
    }
}
