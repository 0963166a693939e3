/*
 * Drives the Ludo screen end to end through GameHarness. Each test puts seat counts and a
 * ScriptedRandom into BoardScreen's static fields and opens a LudoGameScreen on the menu's stage
 * and host. It then taps actors and steps time until the board reaches the expected state. place
 * and sameCell move pieces straight onto path steps, so a capture, a finish or a six can be set up
 * without playing to it.
 */
package game;

import static game.GameHarness.screen;
import static game.GameHarness.startToMenu;
import static game.GameHarness.step;
import static game.GameHarness.tap;
import static game.GameHarness.tapAndWait;
import static game.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.BoardScreen;

public class LudoGameScreenTest {

    /** Opens Ludo as the menu's Play does, with the given seats, colour 0 and a scripted random. */
    static LudoGameScreen startLudo(int users, int computers, int... script) throws Exception {
        MenuScreen menu = startToMenu();
        BoardScreen.userCount = users;
        BoardScreen.computerCount = computers;
        BoardScreen.turnCount = users + computers;
        BoardScreen.diceValue = 0;
        BoardScreen.random = new ScriptedRandom(script);
        GameHarness.game.setScreen(new LudoGameScreen(menu.stage, menu.host));
        step(0.5f);
        return screen();
    }

    /**
     * Copies the row and column of the given step on the owner's path. activeCount rises only when
     * the piece was off the board, so placing the same piece twice counts it once.
     */
    static void place(Piece piece, int step) {
        BoardCell cell = piece.owner.path.get(step);
        if (!piece.onBoard)
            piece.owner.activeCount++;
        piece.onBoard = true;
        piece.stepIndex = step;
        piece.row = cell.row;
        piece.column = cell.column;
    }

    /** The step on seat 0's path that stands on the same cell as the piece. */
    static int sameCell(Piece piece) {
        for (int i = 0; i < 51; i++)
            if (BoardScreen.mainPath.get(i).row == piece.row && BoardScreen.mainPath.get(i).column == piece.column)
                return i;
        throw new AssertionError();
    }

    @Test
    public void rollEnterOnSixMoveCaptureKeepsTurnAndComputerPlaysItself() throws Exception {
        // start seat 0; rolls 6 and 3 for the user, then 1; the computer rolls 6 and 4
        LudoGameScreen ludo = startLudo(1, 1, 0, 1, 2, 0, 1, 3);
        Piece mine = ludo.players[0].tokens[0];
        Piece theirs = ludo.players[1].tokens[0];

        tapAndWait(ludo.boardGroup, "diceanim", 1.2f);
        assertEquals(6, LudoGameScreen.diceValue);
        tap(mine.image);
        until(() -> mine.onBoard && mine.image.getActions().size == 0, 2);
        assertEquals(0, mine.stepIndex);
        assertEquals(BoardScreen.mainPath.get(0).row, mine.row);
        assertEquals(0, LudoGameScreen.currentTurn);

        // the computer's piece waits, off a safe cell, where a 3 takes the user's piece
        place(theirs, 29);
        assertEquals(BoardScreen.mainPath.get(3).row, theirs.row);
        assertEquals(BoardScreen.mainPath.get(3).column, theirs.column);
        tapAndWait(ludo.boardGroup, "diceanim", 1);
        // The captured piece leaves the board with stepIndex -1, and the capture gives the user
        // another roll.
        until(() -> !theirs.onBoard, 10);
        step(0.5f);
        assertEquals(3, mine.stepIndex);
        assertEquals(-1, theirs.stepIndex);
        assertEquals("a capture keeps the turn", 0, LudoGameScreen.currentTurn);

        // The user's 1 moves the piece from step 3 to step 4 and passes the turn. The computer
        // then rolls with no tap: its 6 brings the piece on and its 4 moves it, after which seat 0
        // has the turn again.
        tapAndWait(ludo.boardGroup, "diceanim", 1);
        until(() -> theirs.stepIndex == 4 && LudoGameScreen.currentTurn == 0, 10);
        assertEquals(4, mine.stepIndex);
        assertEquals(BoardScreen.thirdPath.get(4).row, theirs.row);
    }

    /** A cell's safety is the same on every seat's path, since a capture tests the taken piece's own step. */
    @Test
    public void safeCellsAreTheSameOnEveryPathAndRefuseCaptures() throws Exception {
        LudoGameScreen ludo = startLudo(2, 0, 0);
        List<List<BoardCell>> paths = new ArrayList<List<BoardCell>>();
        paths.add(BoardScreen.mainPath);
        paths.add(BoardScreen.secondPath);
        paths.add(BoardScreen.thirdPath);
        paths.add(BoardScreen.fourthPath);
        for (List<BoardCell> a : paths) {
            assertEquals(57, a.size());
            for (List<BoardCell> b : paths)
                for (int i = 0; i < 51; i++)
                    for (int j = 0; j < 51; j++)
                        if (a.get(i).row == b.get(j).row && a.get(i).column == b.get(j).column)
                            assertEquals(i + " ~ " + j, BoardScreen.safeSpots.contains(i), BoardScreen.safeSpots.contains(j));
        }
        Piece mover = ludo.players[0].tokens[0];
        Piece other = ludo.players[1].tokens[0];
        // The mover shares the other piece's cell both times. Only the placement at step 9 lets
        // captureEnemy succeed, so step 8 is taken as safe.
        place(other, 8);
        place(mover, sameCell(other));
        assertFalse(ludo.players[0].captureEnemy(mover));
        place(other, 9);
        place(mover, sameCell(other));
        assertTrue(ludo.players[0].captureEnemy(mover));
    }

    @Test
    public void sixKeepsTheTurnAndAThirdSixNeverFollowsTwo() throws Exception {
        LudoGameScreen ludo = startLudo(2, 0, 0, 3, 5, 5);
        place(ludo.players[0].tokens[0], 10);
        place(ludo.players[1].tokens[0], 20);
        // Both scores are kept away from 6 so that earlier rolls cannot count toward a run of
        // sixes.
        ludo.players[0].scores[0] = ludo.players[0].scores[1] = 4;
        tapAndWait(ludo.boardGroup, "diceanim", 1);
        until(() -> ludo.players[0].tokens[0].stepIndex == 14, 3);
        step(0.5f);
        assertEquals("a 4 passes the turn", 1, LudoGameScreen.currentTurn);

        // One earlier 6 plus this roll's 6 keeps the turn without reaching three sixes.
        ludo.players[1].scores[0] = 6;
        ludo.players[1].scores[1] = 1;
        tap(diceOf(ludo, 1));
        step(1);
        assertEquals(6, LudoGameScreen.diceValue);
        tap(ludo.players[1].tokens[0].image);
        until(() -> ludo.players[1].tokens[0].stepIndex == 26, 3);
        step(0.5f);
        assertEquals("a 6 keeps the turn", 1, LudoGameScreen.currentTurn);

        // With two sixes in the scores, the next roll must not come out as 6.
        ludo.players[1].scores[0] = 6;
        ludo.players[1].scores[1] = 6;
        tap(diceOf(ludo, 1));
        step(1);
        assertNotEquals(6, LudoGameScreen.diceValue);
    }

    @Test
    public void fourFinishedPiecesGiveCrownAndRankThenTheCrossEndsIntoTheResults() throws Exception {
        LudoGameScreen ludo = startLudo(1, 2, 0, 0);
        int battles = BoardScreen.battles, wins = BoardScreen.wins;
        Player you = ludo.players[0];
        // The three pieces sit on step 56, the last cell of a 57-cell path. They are marked
        // finished by hand, and finishedCount is kept in step with them.
        for (int i = 0; i < 3; i++) {
            place(you.tokens[i], 56);
            you.tokens[i].finished = true;
            you.finishedCount++;
        }
        place(you.tokens[3], 55);
        // place counted all four pieces as active. This line leaves only the last piece active, so
        // the roll that moves it from 55 onto the final step finishes the fourth piece.
        you.activeCount = 1;
        you.scores[0] = you.scores[1] = 4;
        tapAndWait(ludo.boardGroup, "diceanim", 1);
        until(() -> you.won, 3);
        assertTrue(you.tokens[3].finished);
        assertEquals(1, you.rank);
        boolean crown = false, rank = false;
        // The crown is matched by texture identity against the loaded ludo/crown.png, and the rank
        // by a Label reading "1st".
        for (Actor actor : ludo.boardGroup.getChildren()) {
            crown |= actor instanceof Image && MenuScreenTest.textureOf((Image) actor)
                    == BoardScreen.instance.assetManager.get("ludo/crown.png", Texture.class);
            rank |= actor instanceof Label && "1st".contentEquals(((Label) actor).getText());
        }
        assertTrue(crown && rank);
        assertTrue(ludo.endButton.isVisible());
        // A win only shows the end button. The results are built when that button is tapped, and
        // battles and wins each rise by one at that point.
        assertNull(ludo.resultGroup);

        tapAndWait(ludo.buttonGroup, "end", 1.5f);
        assertNotNull(ludo.resultGroup);
        assertEquals(battles + 1, BoardScreen.battles);
        assertEquals(wins + 1, BoardScreen.wins);
        assertNotNull(ludo.resultGroup.findActor("home"));
        tapAndWait(ludo.resultGroup, "retry", 1.5f);
        assertTrue(GameHarness.game.getScreen() instanceof LudoGameScreen);
        // Retry installs a new LudoGameScreen instead of reusing this one.
        assertNotEquals(ludo, GameHarness.game.getScreen());
    }

    @Test
    public void backOpensTheQuitDialogNotStaysYesGoesToTheMenu() throws Exception {
        LudoGameScreen ludo = startLudo(2, 0, 0);
        ludo.keyDown(Keys.ESCAPE);
        step(1);
        assertNotNull(ludo.quitGroup);
        tapAndWait(ludo.quitGroup, "no", 1.5f);
        assertNull(ludo.quitGroup);
        assertEquals(ludo, GameHarness.game.getScreen());
        tapAndWait(ludo.buttonGroup, "back", 1);
        assertNotNull(ludo.quitGroup);
        tapAndWait(ludo.quitGroup, "yes", 1.5f);
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
    }

    /** The seat's dice image: the dice are the boardGroup children named "diceanim", in seat order. */
    private static Actor diceOf(LudoGameScreen ludo, int seat) {
        // The dice are collected in child order, so list index n is seat n. A seat past the count
        // throws from get.
        List<Actor> dice = new ArrayList<Actor>();
        for (Actor actor : ludo.boardGroup.getChildren())
            if ("diceanim".equals(actor.getName())) dice.add(actor);
        return dice.get(seat);
    }
}
