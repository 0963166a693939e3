/*
 * Plays the sholo board screen end to end on GameHarness: starting from the menu, tapping pieces
 * and the shadows that offer destinations, and reading the board array, where a user's piece is 1,
 * the computer's 2 and an empty cell 0. Helpers find pieces as unselected GridCells in boardGroup
 * and destinations as visible non-GridCell actors whose user object is an Integer key. Some tests
 * rearrange the board directly or read private fields by reflection. Each action is followed by
 * step or until so animations and the computer's reply can run.
 */
package app.loading;

import static game.GameHarness.screen;
import static game.GameHarness.startToMenu;
import static game.GameHarness.step;
import static game.GameHarness.tap;
import static game.GameHarness.tapAndWait;
import static game.GameHarness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.GameHarness;
import game.MenuScreen;

/** The sholo screen. A cell is (column, row) as the screen names them, and its key is column * 10 + row. */
public class BoardScreenTest {

    /**
     * Sets the static player count and pawn names before the screen is built, so the new screen
     * reads them, then lets it settle for half a second.
     */
    static BoardScreen startSholo(int players) throws Exception {
        MenuScreen menu = startToMenu();
        core.BoardScreen.userCount = players;
        core.BoardScreen.pawnNames = new String[] {"sh0", "sh1"};
        GameHarness.game.setScreen(new BoardScreen(menu.stage, menu.host));
        step(0.5f);
        return screen();
    }

    static GridCell piece(BoardScreen sholo, int column, int row) {
        // A selected GridCell is skipped, so this finds the piece left at the cell; null when none
        // matches.
        for (Actor actor : sholo.boardGroup.getChildren())
            if (actor instanceof GridCell && ((GridCell) actor).column == column && ((GridCell) actor).row == row && !((GridCell) actor).selected)
                return (GridCell) actor;
        return null;
    }

    /** The destinations the lines and shadows now offer. */
    static Set<Integer> shown(BoardScreen sholo) {
        Set<Integer> keys = new HashSet<Integer>();
        for (Actor actor : sholo.boardGroup.getChildren())
            if (!(actor instanceof GridCell) && actor.isVisible() && actor.getUserObject() instanceof Integer)
                keys.add((Integer) actor.getUserObject());
        return keys;
    }

    static void select(BoardScreen sholo, int column, int row) {
        tap(piece(sholo, column, row));
        step(0.5f);
    }

    /** Taps the shadow that offers the key. */
    static void moveTo(BoardScreen sholo, int key) {
        Actor shadow = null;
        // If several match, the last one in child order is tapped.
        for (Actor actor : sholo.boardGroup.getChildren())
            if (!(actor instanceof GridCell) && actor.isVisible() && Integer.valueOf(key).equals(actor.getUserObject()))
                shadow = actor;
        tap(shadow);
    }

    static boolean lit(BoardScreen sholo, String marks, int index) {
        // Marks are looked up in controlGroup by name and index; white means lit, and a missing
        // mark fails the test.
        for (Actor actor : sholo.controlGroup.getChildren())
            if (marks.equals(actor.getName()) && Integer.valueOf(index).equals(actor.getUserObject()))
                return actor.getColor().equals(Color.WHITE);
        throw new AssertionError();
    }

    /** Takes a piece off the board, as a capture does. */
    static void clear(BoardScreen sholo, int column, int row) {
        piece(sholo, column, row).remove();
        // The array must be cleared too, as the moves are computed from it.
        sholo.board[column][row] = 0;
    }

    static void relocate(BoardScreen sholo, int column, int row, int toColumn, int toRow) {
        GridCell cell = piece(sholo, column, row);
        sholo.board[toColumn][toRow] = cell.value;
        sholo.board[column][row] = 0;
        // x steps across by row, plus one gap per row counted from the left, and y steps down from
        // boardTop by column; for toRow 2, x is boardLeft + 2 cellSize + 3 gap plus the piece's
        // offset inside the cell.
        cell.setPosition(sholo.boardLeft + toRow * sholo.cellSize + sholo.gap * (toRow + 1) + sholo.cellSize * 0.3f - sholo.pieceSize * 0.2f,
                sholo.boardTop - toColumn * sholo.cellSize + sholo.cellSize * 0.3f - sholo.pieceSize * 0.2f);
        cell.column = toColumn;
        cell.row = toRow;
    }

    @Test
    public void tapAPieceToSeeItsMovesThenItsShadowToMoveTheComputerJumpsAndLightsAMark() throws Exception {
        // Mode sholo, one player, colour 2: the chosen colour becomes pawn name sh2.
        GameHarness.playFromMenu(startToMenu(), "sholo", "1", "color2");
        BoardScreen sholo = screen();
        assertEquals("sh2", core.BoardScreen.pawnNames[0]);

        // The front-row piece at 52 can only step straight ahead to 42.
        select(sholo, 5, 2);
        assertEquals(new HashSet<Integer>(Arrays.asList(42)), shown(sholo));
        moveTo(sholo, 42);
        step(0.5f);
        assertEquals(1, sholo.board[4][2]);
        assertEquals(0, sholo.board[5][2]);

        // the computer's piece at 32 jumps the user's into the cell left empty
        until(() -> lit(sholo, "p1", 0), 3);
        assertEquals(2, sholo.board[5][2]);
        assertEquals(0, sholo.board[4][2]);
        assertEquals(0, sholo.board[3][2]);
    }

    @Test
    public void aComputerWithNoMoveHandsTheTurnBack() throws Exception {
        BoardScreen sholo = startSholo(1);
        // The five moves fill row 4 with the user's pieces while row 5 stays full, so the
        // computer's front row can neither step nor jump; 71 is left empty for the user's move
        // from 72.
        relocate(sholo, 8, 0, 4, 0);
        relocate(sholo, 8, 2, 4, 1);
        relocate(sholo, 8, 4, 4, 2);
        relocate(sholo, 7, 1, 4, 3);
        relocate(sholo, 7, 3, 4, 4);
        select(sholo, 7, 2);
        moveTo(sholo, 71);
        // Two seconds covers the computer's turn; with no move it hands the turn straight back, so
        // the user may move again and 72, just vacated, is on offer.
        step(2);
        select(sholo, 7, 1);
        assertTrue(shown(sholo).contains(72));
    }

    @Test
    public void fromTheStartingBoardOnlyTheFrontRowMovesAlongItsLines() throws Exception {
        BoardScreen sholo = startSholo(2);
        Map<Integer, Set<Integer>> expected = new HashMap<Integer, Set<Integer>>();
        expected.put(50, new HashSet<Integer>(Arrays.asList(40)));
        expected.put(51, new HashSet<Integer>(Arrays.asList(40, 41, 42)));
        expected.put(52, new HashSet<Integer>(Arrays.asList(42)));
        expected.put(53, new HashSet<Integer>(Arrays.asList(42, 43, 44)));
        expected.put(54, new HashSet<Integer>(Arrays.asList(44)));
        expected.put(30, new HashSet<Integer>(Arrays.asList(40)));
        expected.put(31, new HashSet<Integer>(Arrays.asList(40, 41, 42)));
        expected.put(32, new HashSet<Integer>(Arrays.asList(42)));
        expected.put(33, new HashSet<Integer>(Arrays.asList(42, 43, 44)));
        expected.put(34, new HashSet<Integer>(Arrays.asList(44)));
        for (int column = 0; column < sholo.rows; column++)
            for (int row = 0; row < sholo.cols; row++)
                if (sholo.board[column][row] > 0) {
                    sholo.computeLegalMoves(column, row);
                    // No captures exist at the start, so no piece has a jump.
                    assertTrue(sholo.jumpTargets.isEmpty());
                    Set<Integer> want = expected.getOrDefault(column * 10 + row, new HashSet<Integer>());
                    assertEquals("moves of " + (column * 10 + row), want, new HashSet<Integer>(candidates(sholo)));
                }
    }

    @SuppressWarnings("unchecked")
    static java.util.ArrayList<Integer> candidates(BoardScreen sholo) throws Exception {
        // candidateMoves is private, so it is read by reflection and must keep that name and type.
        Field field = BoardScreen.class.getDeclaredField("candidateMoves");
        field.setAccessible(true);
        return (java.util.ArrayList<Integer>) field.get(sholo);
    }

    /** Empties the board array and puts the pieces given as column, row, value. */
    static void setBoard(BoardScreen sholo, int... pieces) {
        // Only positive entries are cleared, so a zero or negative entry stays as it was.
        for (int[] line : sholo.board)
            for (int i = 0; i < line.length; i++)
                if (line[i] > 0)
                    line[i] = 0;
        for (int i = 0; i < pieces.length; i += 3)
            sholo.board[pieces[i]][pieces[i + 1]] = pieces[i + 2];
    }

    static java.util.List<Integer> jumps(BoardScreen sholo, int column, int row) {
        sholo.computeLegalMoves(column, row);
        return sholo.jumpTargets;
    }

    @Test
    public void jumpsFollowTheBoardLinesOverAnOpposingPieceOnly() throws Exception {
        BoardScreen sholo = startSholo(2);
        // A user piece at 62 jumps the computer piece at 52 and lands on 42.
        setBoard(sholo, 6, 2, 1, 5, 2, 2);
        assertEquals(Arrays.asList(42), jumps(sholo, 6, 2));
        setBoard(sholo, 8, 0, 1, 8, 2, 2);
        assertEquals("over the gap of an outer row", Arrays.asList(84), jumps(sholo, 8, 0));
        setBoard(sholo, 5, 1, 1, 6, 1, 2);
        assertEquals("no line joins 61 and 71", Arrays.asList(), jumps(sholo, 5, 1));
        setBoard(sholo, 5, 2, 1, 6, 2, 2);
        assertEquals(Arrays.asList(72), jumps(sholo, 5, 2));
        setBoard(sholo, 5, 2, 1, 6, 2, 1);
        assertEquals("an own piece is not jumped", Arrays.asList(), jumps(sholo, 5, 2));
    }

    @Test
    public void aCapturingPieceGoesOnCapturingAndTheSixteenthCaptureWins() throws Exception {
        BoardScreen sholo = startSholo(1);
        // Moving 32 to 42 and clearing 12 sets up two captures in a row for the piece at 52: over
        // 42 to 32, then over 22 to 12.
        relocate(sholo, 3, 2, 4, 2);
        clear(sholo, 1, 2);
        Field scores = BoardScreen.class.getDeclaredField("scores");
        scores.setAccessible(true);
        ((int[]) scores.get(sholo))[0] = 14;
        GridCell mover = piece(sholo, 5, 2);
        select(sholo, 5, 2);
        moveTo(sholo, 32);
        // Waits until the second jump has landed and its move action has finished.
        until(() -> mover.column == 1 && mover.row == 2 && mover.getActions().size == 0, 3);
        assertEquals(0, sholo.board[4][2]);
        assertEquals(0, sholo.board[2][2]);
        // Each capture lights the mark for the score before it, so the two light 14 and 15.
        assertTrue(lit(sholo, "p0", 14) && lit(sholo, "p0", 15));
        step(1);
        assertNotNull(sholo.overlayGroup);
        boolean won = false, quote = false;
        for (Actor actor : sholo.overlayGroup.getChildren())
            if (actor instanceof Label) {
                won |= "YOU WIN".contentEquals(((Label) actor).getText());
                quote |= Arrays.asList(BoardScreen.QUOTES).contains(((Label) actor).getText().toString());
            }
        assertTrue(won && quote);
        assertNotNull(sholo.overlayGroup.findActor("retry"));
        tapAndWait(sholo.overlayGroup, "home", 1);
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
    }

    @Test
    public void backOpensTheQuitDialogNotStaysResetRestartsYesGoesToTheMenu() throws Exception {
        BoardScreen sholo = startSholo(2);
        // Escape, like BACK below, opens the quit dialog; No closes it and sets dialogGroup back
        // to null.
        sholo.keyDown(Keys.ESCAPE);
        step(1);
        tapAndWait(sholo.dialogGroup, "no", 1.5f);
        assertNull(sholo.dialogGroup);
        tapAndWait(sholo.uiGroup, "back", 1);
        // Retry from the dialog builds a fresh screen instead of resetting this one.
        tapAndWait(sholo.dialogGroup, "retry", 1.5f);
        BoardScreen again = screen();
        assertTrue(again != sholo);
        again.keyDown(Keys.BACK);
        step(1);
        tapAndWait(again.dialogGroup, "yes", 1.5f);
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
    }
}
