/*
 * Drives the snakes and ladders screen, opened from the menu or directly with static seat counts,
 * names and a ScriptedRandom. Pieces are found among the boardGroup children by index, placed by
 * setting their square, and rolled by tapping "animation". The screen is built on the menu's own
 * stage, so leaving it must also remove its buttons.
 */
package game;

import static game.GameHarness.screen;
import static game.GameHarness.startToMenu;
import static game.GameHarness.step;
import static game.GameHarness.tapAndWait;
import static game.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;

import core.BoardScreen;

public class SnakeLadderScreenTest {

    /**
     * Matches the piece's index field, not its child position, and throws when no piece has that
     * index.
     */
    static SnakeLadderScreen.Piece piece(SnakeLadderScreen snake, int index) {
        for (Actor actor : snake.boardGroup.getChildren())
            if (actor instanceof SnakeLadderScreen.Piece && ((SnakeLadderScreen.Piece) actor).index == index)
                return (SnakeLadderScreen.Piece) actor;
        throw new AssertionError("no piece " + index);
    }

    /** Opens the game as the snake panel's Play does, faces from p0, with a scripted random. */
    static SnakeLadderScreen startSnake(int users, int computers, int... script) throws Exception {
        MenuScreen menu = startToMenu();
        BoardScreen.userCount = users;
        BoardScreen.computerCount = computers;
        BoardScreen.turnCount = users + computers;
        BoardScreen.playerNames = new String[] {"p0", "p1", "p2", "p3"};
        BoardScreen.random = new ScriptedRandom(script);
        GameHarness.game.setScreen(new SnakeLadderScreen(menu.stage, menu.host));
        step(1);
        return screen();
    }

    @Test
    public void rollClimbsTheLadderSixKeepsTheComputersTurnAndItPlaysItself() throws Exception {
        MenuScreen menu = startToMenu();
        // first face; start seat 0; the user rolls 3, the computer 6 then 4
        BoardScreen.random = new ScriptedRandom(0, 0, 2, 5, 3);
        GameHarness.playFromMenu(menu, "snake", "u1", "color1");
        SnakeLadderScreen snake = screen();
        SnakeLadderScreen.Piece you = piece(snake, 0), com = piece(snake, 1);
        assertEquals("You", you.name);
        assertSame(BoardScreen.instance.assetManager.get("ludo/p1.png", Texture.class), MenuScreenTest.textureOf(you));

        tapAndWait(snake.boardGroup, "animation", 1);
        // The user's 3 ends on 24 by the ladder. The computer's 6 then earns it a second roll,
        // which brings it to 10.
        until(() -> you.square == 24, 5);
        until(() -> com.square == 10, 12);
        step(1);
        assertEquals(24, you.square);
    }

    @Test
    public void snakeSlidesDownExactLandingOn99FinishesAndTheResultCountsTheWin() throws Exception {
        // start seat 0; the user rolls 2 (44 to 46, bitten to 22), the computer 1, then the user 6 from 97
        SnakeLadderScreen snake = startSnake(1, 1, 0, 0, 1, 0, 5, 0, 1);
        int battles = BoardScreen.battles, wins = BoardScreen.wins;
        SnakeLadderScreen.Piece you = piece(snake, 0), com = piece(snake, 1);
        // From square 44, a roll of 2 reaches 46, and the snake there drops the piece to 22.
        you.square = 44;
        tapAndWait(snake.boardGroup, "animation", 1);
        until(() -> you.square == 22, 5);
        until(() -> com.square == 1, 5);
        step(1);

        you.square = 97;
        tapAndWait(snake.boardGroup, "animation", 1.5f);
        // From 97 a 6 would pass 99, so the piece stays put and the turn still passes to the
        // computer.
        assertEquals("a roll past 99 does not move", 97, you.square);
        until(() -> com.square == 2, 5);
        step(1);
        tapAndWait(snake.boardGroup, "animation", 2);
        // Landing exactly on 99 finishes the piece with rank 1. One more second lets the end group
        // appear with battles and wins each raised by one.
        until(() -> you.finished, 3);
        assertEquals(99, you.square);
        assertEquals(1, you.rank);
        step(1);
        assertNotNull(snake.endGroup);
        assertEquals(battles + 1, BoardScreen.battles);
        assertEquals(wins + 1, BoardScreen.wins);
        tapAndWait(snake.endGroup, "home", 1);
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void theCrossShowsOnceOneOfThreeFinishesAndEndsTheMatch() throws Exception {
        // With three users, the cross shows as soon as one piece finishes, but the end group waits
        // until the cross is tapped.
        SnakeLadderScreen snake = startSnake(3, 0, 0, 0, 1);
        assertFalse(snake.controlGroup.findActor("end").isVisible());
        piece(snake, 0).square = 97;
        tapAndWait(snake.boardGroup, "animation", 2);
        assertTrue(piece(snake, 0).finished);
        assertTrue(snake.controlGroup.findActor("end").isVisible());
        assertNull(snake.endGroup);
        tapAndWait(snake.controlGroup, "end", 1.5f);
        assertNotNull(snake.endGroup);
        tapAndWait(snake.endGroup, "retry", 1);
        assertTrue(GameHarness.game.getScreen() instanceof SnakeLadderScreen);
    }

    @Test
    public void backOpensTheQuitDialogNotStaysYesGoesToTheMenu() throws Exception {
        SnakeLadderScreen snake = startSnake(2, 0, 0, 0);
        snake.keyDown(Keys.BACK);
        step(1);
        tapAndWait(snake.quitGroup, "no", 1.5f);
        assertNull(snake.quitGroup);
        tapAndWait(snake.controlGroup, "back", 1);
        tapAndWait(snake.quitGroup, "yes", 1.5f);
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
        // The menu shares the game's stage, so no "back" actor may remain on it.
        assertNull("the game's buttons leave with it", ((MenuScreen) GameHarness.game.getScreen()).stage.getRoot().findActor("back"));
    }
}
