/*
 * Runs one game of a two-side capture game on a shared scene2d stage, with the board state held in
 * an int array and drawn with line, highlight, shadow and piece actors. show() sets the geometry;
 * buildControls and buildBoard create the actors and the board, then start the first turn. A move
 * follows a fixed order: a piece is chosen, either by a tap in handleTouch or by the computer's
 * scan in startTurn. Next, computeLegalMoves and computeJumpTargets fill the shared destination
 * lists, and highlightNeighbours shows them. Once a destination is picked, computeCoveredPositions
 * lists the cells passed, removePieceFromBoard updates the array, and movePiece animates the move,
 * scores it, and then either chains another capture through findSystemCut and systemPlay or calls
 * startTurn. These steps share mutable list and flag fields, so their order matters; the quit and
 * end dialogs replace the screen with a MenuScreen or a fresh BoardScreen on the same stage.
 */
package app.loading;

import static core.BoardScreen.clickSound;
import static core.BoardScreen.cutSound;
import static core.BoardScreen.designHeight;
import static core.BoardScreen.designWidth;
import static core.BoardScreen.highlightColors;
import static core.BoardScreen.instance;
import static core.BoardScreen.mediumFont;
import static core.BoardScreen.userCount;
import static core.BoardScreen.pawnNames;
import static core.BoardScreen.scaleFactor;
import static core.BoardScreen.slideSound;
import static core.BoardScreen.smallFont;
import static core.BoardScreen.muted;
import static core.BoardScreen.tinyFont;
import static core.BoardScreen.touchSound;
import static core.BoardScreen.uiStage;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static app.loading.LoadingScreen.assetDir;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Random;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import game.MenuScreen;
import game.UiFactory;

/**
 * Game screen for a board of 9 by 5 cells where each side starts with 16 pieces. A piece captures
 * by jumping an opposing piece along a board line into the empty cell beyond, and a side wins with
 * its 16th capture. Players below userCount are human; with userCount 1, player 1 is played by
 * the computer.
 */
public class BoardScreen extends InputAdapter implements Screen {

    /**
     * Stage supplied by the caller and reused by the next screen, since both dialogs pass this
     * same stage on; every group this screen adds to it must therefore be detached again in
     * dispose.
     */
    public Stage stage;
    /**
     * Asset source handed to every UiFactory image call and passed unchanged to the MenuScreen or
     * new BoardScreen created by the dialogs.
     */
    public AssetManager game;

    /**
     * controlGroup holds the tinted strips, player icons, capture marks and turn label. boardGroup
     * holds lines, highlights, shadows and pieces. dialogGroup and overlayGroup hold the quit and
     * end dialogs and are null while those are closed. uiGroup holds the back button, and
     * backgroundGroup holds the background on uiStage.
     */
    Group controlGroup, boardGroup, dialogGroup, overlayGroup, uiGroup,backgroundGroup;

    /**
     * Caption that startTurn rewrites and moves beside the side whose turn it is.
     */
    private Label turnLabel;
    /**
     * p0Marks and p1Marks are 16 capture markers per side, turned white one by one as scores rise.
     * highlights and shadows are eight reusable images, one slot per direction tested in
     * highlightNeighbours, each carrying its destination code as user object. playerIcons pulse
     * for the side to move.
     */
    private Image[] p1Marks, p0Marks, highlights, shadows, playerIcons;

    /**
     * scores[p] counts captures made by player p; movePiece ends the game once either passes 15.
     */
    private int[] scores;
    private Random random;
    /**
     * Scratch lists of cell codes (column * 10 + row) rebuilt for each piece examined: legalMoves
     * by computeLegalMoves, candidateMoves by computeJumpTargets, and coveredCells by
     * computeCoveredPositions. Each is read by a later step of the same move, so the calls must
     * keep that order.
     */
    private ArrayList<Integer> candidateMoves, legalMoves, coveredCells;
    /**
     * currentCut is the list the computer draws its landing cell from; it is pointed at an entry
     * of coverLists or alternativeCuts, not copied. jumpTargets holds only the capture landings of
     * the last piece computeJumpTargets examined, a subset of candidateMoves.
     */
    ArrayList<Integer> currentCut,jumpTargets=new ArrayList<Integer>();
    /**
     * Cell values set by buildBoard: -1 for a cell that never holds a piece and is only crossed by
     * two-cell moves, 0 for empty, 1 and 2 for the two kinds of piece. Indexed board[column][row],
     * with column 0..8 drawn top to bottom and row 0..4 left to right.
     */
    public int[][] board;
	/**
	 * Layout set in show(): cell (column c, row r) has left x boardLeft + r * cellSize + gap * (r
	 * + 1) and base y boardTop - c * cellSize, the origin every placement formula here offsets
	 * from.
	 */
	float boardLeft, boardTop, cellSize, gap, lineHeight, pieceSize;
    /**
     * Always 0 or 1; startTurn wraps it back to 0 after 1.
     */
    private int currentPlayer;
    private Color highlightColor;
    /**
     * selectedCode is the code of the cell computeLegalMoves last ran for; selectedValue is that
     * cell's board value, used to tell opposing pieces (positive and different) from the mover's
     * own.
     */
    int selectedCode, selectedValue;
    /**
     * paused stops actors acting in render; overlayOpen keeps keyDown from opening the quit dialog
     * while a dialog is up.
     */
    boolean paused, overlayOpen;
    /**
     * Selection flags: firstTouchState is non-null once a piece is chosen, secondTouchState once
     * its destination is chosen. Only null versus non-null is tested, and when both are set the
     * next touch or scan clears them to begin a new selection.
     */
    private String firstTouchState, secondTouchState;
    /**
     * selectedPiece is the piece being moved; removedPiece is a captured piece waiting for its
     * delayed removal in movePiece, and null otherwise.
     */
    private GridCell selectedPiece,removedPiece;
    /**
     * rows is the first board dimension and cols the second; show() sets them to 9 and 5.
     */
    public int rows,cols;

    /**
     * Pieces of the side to move that have at least one destination, in scan order. Entry k
     * belongs with entry k of coverLists and alternativeCuts.
     */
    private ArrayList<GridCell> removedPieces;
    /**
     * coverLists[k] holds the de-duplicated destinations of removedPieces[k]; alternativeCuts[k]
     * is a copy of its capture landings, or null when it has none. A non-null entry is what marks
     * a piece as able to capture.
     */
    private ArrayList<ArrayList<Integer>> coverLists, alternativeCuts;

    /**
     * Sayings; showEndDialog shows one chosen at random.
     */
    public static String[] QUOTES = {
            " Life is 10% what happens to us and 90% how we react to it.  ",
            "The quickest way to double your money is to fold it over and put it back in your pocket.",
            "Even if you are on the right track, you will get run over if you just sit there.",
            "Nurture your mind with great thoughts. To believe in the heroic makes heroes.",
            "Change your thoughts and you change your world.",
            " Keep your face always toward the sunshine and shadows will fall behind you.",
            "If opportunity does not knock, build a door.",
            "Perfection is not attainable, but if we chase perfection we can catch excellence.",
            "We know what we are, but know not what we may be.",
            "Someone is sitting in the shade today because someone planted a tree a long time ago.",
            "Let us sacrifice our today so that our children can have a better tomorrow."
    };



    /**
     * Groups are added in draw order, so later ones sit above earlier ones and are hit first.
     * backgroundGroup goes on uiStage, which render() draws before stage.
     */
    public BoardScreen(Stage stage, AssetManager game) {
        this.stage = stage;
        this.game = game;
        controlGroup = new Group();
        stage.addActor(controlGroup);
        // Only the group itself is made untouchable here; buildControls later switches it to
        // childrenOnly.
        controlGroup.setTouchable(Touchable.disabled);
        boardGroup = new Group();
        stage.addActor(boardGroup);
        // Single source for the first player, the computer's piece and landing choices, and the
        // end-dialog quote.
        random = new Random();
        legalMoves = new ArrayList<Integer>();
        candidateMoves = new ArrayList<Integer>();
        coveredCells = new ArrayList<Integer>();
        // Eight slots each, one per direction handled in highlightNeighbours; buildBoard creates
        // the images.
        highlights = new Image[8];
        shadows = new Image[8];
        playerIcons = new Image[2];
        scores = new int[2];
        removedPieces = new ArrayList<GridCell>();
        coverLists = new ArrayList<ArrayList<Integer>>();
        alternativeCuts = new ArrayList<ArrayList<Integer>>();
        currentCut = new ArrayList<Integer>();
        backgroundGroup=new Group();
        uiStage.addActor(backgroundGroup);
        uiGroup= new Group();
        stage.addActor(uiGroup);

    }//*** constructor

    @Override
    public void show() {

        // rows becomes 5 + 5 - 1 = 9.
        cols = 5;
        rows = cols + cols - 1;
        // gap = 0.2 * designHeight / 6 and cellSize = (designHeight - 0.2 * designHeight - 0.2 *
        // designHeight) / 5 = 0.12 * designHeight. If designHeight were 720, boardLeft would be
        // 72, gap 24 and cellSize 86.4. The five cells and six gaps would then end at 72 + 432 +
        // 144 = 648, leaving 72 on the right to match the left margin.
        boardLeft = designHeight * 0.1f;
        boardTop = designWidth * 0.8f;
        gap = designHeight * 0.2f / (cols + 1);
        cellSize = (designHeight - (boardLeft * 2 + (cols + 1) * gap)) / cols;
        board = new int[rows][cols];
        // lineHeight is the thickness of board lines; pieceSize is 40% of a cell, but pieces and
        // shadows are drawn at 1.4 times it, 56% of a cell.
        lineHeight = cellSize * 0.05f;
        pieceSize = cellSize *0.4f;

        // With userCount 1, nextInt(1) always yields 0, so the human moves first; with 2, either
        // side may start. userCount must be positive, or nextInt throws IllegalArgumentException.
        currentPlayer = random.nextInt(userCount);
        highlightColor = Color.RED;

        // buildControls must come first because buildBoard ends by calling startTurn, which uses
        // turnLabel and playerIcons made there.
        buildControls();
        buildBoard();

        // The screen sees input before the stage; keyDown returns false and touchDown is left at
        // the adapter's default, so events still reach the stage.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Keeps the Android back key from leaving the app so keyDown receives it.
        Gdx.input.setCatchBackKey(true);
        if (instance.platform != null)
            instance.platform.setPlaying(false, true);
    }


    //********   start  turn
    public void startTurn(boolean update) {
        // Once the end dialog exists no further turn starts, which is what halts play after a win.
        if (overlayGroup != null)
            return;
        // update false keeps the side chosen before; true advances it, and 1 + 1 = 2 wraps to 0
        // below.
        if (update)
            currentPlayer++;
        if (currentPlayer > 1)
            currentPlayer = 0;

         // One user gives "Your" and "Cpu"; two give "User 1" and "User 2".
         turnLabel.setText((currentPlayer == 0 ? (userCount == 1 ? "Your" : "User 1") : (userCount == 1 ? "Cpu" : "User 2")) + "  Turn ");
        // Player 0's caption sits low (0.22 of designWidth) near its icon, player 1's high
        // (0.875).
        turnLabel.setPosition(designHeight * 0.475f, designWidth * (currentPlayer == 0 ? 0.22f : 0.875f));
        // The label keeps one endless sway across turns; without this check each turn would add
        // another loop and the offsets would add up.
        if (turnLabel.getActions().size == 0)
            turnLabel.addAction(forever(sequence(moveBy(designHeight * 0.1f, 0, 0.4f), moveBy(-designHeight * 0.1f, 0, 0.4f))));

        // Locked by default; only the human branch below unlocks the board.
        boardGroup.setTouchable(Touchable.disabled);
        if (isUserTurn()) {
            System.out.println(" inside is user ");
            // Stops the previous turn's pulse and restores normal size before the current side's
            // icon starts pulsing.
            for (int i = 0; i < playerIcons.length; i++) {
                playerIcons[i].clearActions();
                playerIcons[i].setScale(1);
            }
            // childrenOnly lets taps reach pieces and visible highlights while the group itself is
            // never the hit target.
            boardGroup.setTouchable(Touchable.childrenOnly);
            if(currentPlayer==0)
                playerIcons[0].addAction(forever(sequence(scaleTo(1.2f, 1.2f, 0.12f), scaleTo(1, 1, 0.12f))));
            else
                playerIcons[1].addAction(forever(sequence(scaleTo(1.2f, 1.2f, 0.12f), scaleTo(1, 1, 0.12f))));
        } else {
            // Only reached when userCount is 1 and currentPlayer is 1, so icon 1 is the
            // computer's.
            System.out.println(" working for system ");
            // Same reset of icon pulses as in the human branch.
            for (int i = 0; i < playerIcons.length; i++) {
                playerIcons[i].clearActions();
                playerIcons[i].setScale(1);
            }
            boardGroup.setTouchable(Touchable.disabled);
            playerIcons[1].addAction(forever(sequence(scaleTo(1.32f, 1.32f, 0.2f), scaleTo(1, 1, 0.2f))));
            // The three parallel lists are refilled by the scan, so they are emptied first to keep
            // their indexes aligned.
            removedPieces.clear();

            coverLists.clear();
            alternativeCuts.clear();


            // computer player: collect the moves of all its pieces, prefer a capture
            boardGroup.addAction(sequence(delay(1f), run(new Runnable() {
                @Override
                public void run() {
                    boolean systemCanPlay = false;
                    for (int i = 0; i < boardGroup.getChildren().size; i++) {
                        // Only GridCell children are pieces; line, highlight and shadow images are
                        // skipped.
                        if (boardGroup.getChildren().get(i) instanceof GridCell) {
                            final GridCell piece = (GridCell) boardGroup.getChildren().get(i);
                            // selected is set on a captured piece awaiting removal, so it is not
                            // scanned; index must match the side to move.
                            if (!piece.selected && piece.index == currentPlayer) {

                                // Flags left set by the previous move are cleared so the block
                                // below always recomputes moves for this piece.
                                if (firstTouchState != null && secondTouchState != null) {
                                    firstTouchState = null;
                                    secondTouchState = null;
                                }
                                if (firstTouchState == null || secondTouchState == null) {
                                    firstTouchState = "sholo";
                                    // computeLegalMoves refills legalMoves, candidateMoves and
                                    // jumpTargets for this piece, and highlightNeighbours
                                    // positions the images. Whatever it shows is hidden again
                                    // later in this runnable before a frame is drawn.
                                    computeLegalMoves(piece.column, piece.row);
                                    setHighlightsVisible(false);
                                    highlightNeighbours(piece, piece.column, piece.row, candidateMoves);
                                }
                                // A piece with no destination adds nothing to any of the three
                                // lists, keeping them aligned.
                                if (candidateMoves.size() > 0) {
                                    removedPieces.add(piece);
                                    ArrayList<Integer> set = new ArrayList<Integer>();
                                    System.out.println(piece + "system found object at " + candidateMoves);
                                    // De-duplicated because computeJumpTargets tests some
                                    // directions in more than one block and can add a code twice.
                                    for (int i1 = 0; i1 < candidateMoves.size(); i1++) {
                                        if (!set.contains(candidateMoves.get(i1)))
                                            set.add(candidateMoves.get(i1));
                                    }
                                    coverLists.add(set);
                                    // A copy is kept because jumpTargets is cleared by the next
                                    // computeJumpTargets call in this loop.
                                    if (jumpTargets.size() > 0) {
                                        ArrayList<Integer> newset = new ArrayList<Integer>();
                                        for (int i2 = 0; i2 < jumpTargets.size(); i2++) {
                                            newset.add(jumpTargets.get(i2));
                                        }
                                        alternativeCuts.add(newset);
                                    } else if (jumpTargets.size() == 0) {
                                        // null keeps index k in step with coverLists and
                                        // removedPieces for a piece that can only step.
                                        alternativeCuts.add(null);
                                    }
                                }
                            }
                        }
                    }
                    System.out.println(removedPieces.size() + " system time " + coverLists);
                    System.out.println(" alcutpos " + alternativeCuts);
                    systemCanPlay = false;
                    // If no computer piece has a move, nothing is played and the turn is handed
                    // back.
                    if (coverLists.size() > 0) {
                        // A capture wins over a plain move, and it is the first capturing piece in
                        // child order, not a random one. For alternativeCuts [null, [62], [20,
                        // 24]], foundId becomes 1, currentCut [62], and systemCanPlay true.
                        int foundId = -1;
                        for (int i = 0; i < alternativeCuts.size(); i++) {
                            if (alternativeCuts.get(i) != null) {
                                foundId = i;
                                currentCut = alternativeCuts.get(i);
                                systemCanPlay = true;
                                break;
                            }
                        }
                        // With no capture anywhere, a random piece is picked, and its coverLists
                        // entry then holds plain steps only.
                        if (foundId == -1) {
                            foundId = random.nextInt(coverLists.size());
                            currentCut = coverLists.get(foundId);
                        }
                        // foundId indexes removedPieces in step with the list currentCut came
                        // from.
                        selectedPiece = removedPieces.get(foundId);
                        int endingcode = currentCut.get(random.nextInt(currentCut.size()));
                        secondTouchState = "img";
                        System.out.println(endingcode + "  system second touch " + currentCut);
                        // The covered cells are computed from the board before
                        // removePieceFromBoard changes it, since the capture tests read the jumped
                        // and landing cells.
                        computeCoveredPositions(selectedPiece.column, selectedPiece.row, endingcode / 10, endingcode % 10, currentCut);
                        removePieceFromBoard(selectedPiece);
                        setHighlightsVisible(false);
                        // systemCanPlay is true only when a capture was chosen, letting movePiece
                        // look for a follow-up capture by the same piece.
                        movePiece(selectedPiece, endingcode, systemCanPlay);
                    } else {
                        startTurn(true);
                    }
                }
            })));
        }

    }//******** end of start turn *****

    @Override
    public void resize(int width, int height) {
        // Only the stage's camera is set, to the fixed world point (360, 640), after each viewport
        // update; uiStage's camera is left as it is.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    // cells are encoded as column * 10 + row
    public void computeLegalMoves(int column, int row) {
        // Example: column 4, row 2 gives code 42. Each branch lists the codes this cell can step
        // to or jump over. Every cell buildBoard does not mark -1 has a branch; the -1 codes 1, 3,
        // 10, 14, 70, 74, 81 and 83 match none and leave legalMoves empty.
        selectedCode = column * 10 + row;
        selectedValue = board[column][row];
        legalMoves.clear();
        // Codes 0 and 80 list row + 2 rather than row + 1, since the cell between is -1.
        if (selectedCode == 0) {
            legalMoves.add(((column + 0) * 10) + (row + 2));//right
            legalMoves.add(((column + 1) * 10) + (row + 1));
        } else if (selectedCode == 2) {
            legalMoves.add(((column + 0) * 10) + (row - 2));//left
            legalMoves.add(((column + 0) * 10) + (row + 2));//right
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
        } else if (selectedCode == 4) {
            legalMoves.add(((column + 0) * 10) + (row - 2));//left
            legalMoves.add(((column + 1) * 10) + (row - 1));//down
        } else if (selectedCode == 11) {
            legalMoves.add(((column - 1) * 10) + (row - 1));
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 1) * 10) + (row + 1));//bottom
        }
        else if (selectedCode == 12) {//center
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
        }
        else if (selectedCode == 13) {
            legalMoves.add(((column - 1) * 10) + (row + 1));
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 1) * 10) + (row - 1));//down
        }
        else if (selectedCode == 20) {
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column + 1) * 10) + (row + 1));//bottom
        } else if (selectedCode == 21 || selectedCode == 23) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
        } else if (selectedCode == 22 || selectedCode == 31||
                selectedCode == 51 ||  selectedCode == 33|| selectedCode == 53||selectedCode == 62||selectedCode == 42) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column - 1) * 10) + (row - 1));
            legalMoves.add(((column - 1) * 10) + (row + 1));
            legalMoves.add(((column + 1) * 10) + (row - 1));
            legalMoves.add(((column + 1) * 10) + (row + 1));
        } else if (selectedCode == 24) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 1) * 10) + (row - 1));
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
        }

        else if (selectedCode == 30||selectedCode==50) {
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
        } else if (selectedCode == 32||selectedCode==41||selectedCode==43||selectedCode==52||selectedCode==72) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
        } else if (selectedCode == 34) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
        } else if (selectedCode == 40) {
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column - 1) * 10) + (row + 1));//cross
            legalMoves.add(((column + 1) * 10) + (row + 1));//cross
        } else if (selectedCode == 54) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 1) * 10) + (row + 0));//down
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
        } else if (selectedCode == 60) {
            legalMoves.add(((column - 1) * 10) + (row + 0));
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column - 1) * 10) + (row + 1));
        } else if (selectedCode == 61||selectedCode==63) {
            legalMoves.add(((column - 1) * 10) + (row + 0));
            legalMoves.add(((column + 0) * 10) + (row + 1));//right
            legalMoves.add(((column + 0) * 10) + (row - 1));
        }  else if (selectedCode == 64) {
            legalMoves.add(((column - 1) * 10) + (row + 0));
            legalMoves.add(((column + 0) * 10) + (row - 1));
            legalMoves.add(((column - 1) * 10) + (row - 1));
        } else if (selectedCode == 71) {
            legalMoves.add(((column - 1) * 10) + (row + 1));
            legalMoves.add(((column + 1) * 10) + (row - 1));
            legalMoves.add(((column + 0) * 10) + (row + 1));
        } else if (selectedCode == 73) {
            legalMoves.add(((column - 1) * 10) + (row - 1));
            legalMoves.add(((column + 1) * 10) + (row + 1));
            legalMoves.add(((column + 0) * 10) + (row - 1));
        } else if (selectedCode == 80) {
            legalMoves.add(((column - 1) * 10) + (row + 1));
            legalMoves.add(((column + 0) * 10) + (row + 2));//right
        } else if (selectedCode == 82) {
            legalMoves.add(((column - 1) * 10) + (row + 0));//top
            legalMoves.add(((column + 0) * 10) + (row + 2));//right
            legalMoves.add(((column + 0) * 10) + (row - 2));
        } else if (selectedCode == 84) {
            legalMoves.add(((column - 1) * 10) + (row - 1));
            legalMoves.add(((column + 0) * 10) + (row - 2));
        } else if (selectedCode == 44) {
            legalMoves.add(((column + 0) * 10) + (row - 1));//left
            legalMoves.add(((column + 1) * 10) + (row + 0));
            legalMoves.add(((column - 1) * 10) + (row + 0));
            legalMoves.add(((column - 1) * 10) + (row - 1));//cross
            legalMoves.add(((column + 1) * 10) + (row - 1));
        }
        // computeJumpTargets reads the legalMoves list built just above, so the two must run in
        // this order for the same cell.
        computeJumpTargets(column, row);
    }


    /**
     * Builds candidateMoves (every reachable cell) and jumpTargets (capture landings only) for the
     * piece at (column, row). An opposing piece is a board value above 0 that differs from
     * selectedValue, and an empty cell is 0. A plain step needs its target in legalMoves; a
     * capture needs the jumped cell in legalMoves and an empty cell directly beyond. Each cell is
     * indexed only after its bounds test, so codes added here always lie on the board.
     */
    public void computeJumpTargets(int column, int row) {
        candidateMoves.clear();
        jumpTargets.clear();
        selectedValue = board[column][row];
        // A two-cell step across a -1 cell, accepted without consulting legalMoves. This only
        // arises on columns 0 and 8; from code 0 with board[0][1] == -1 and board[0][2] == 0, code
        // 2 is added.
        if (((row + 1) < cols && board[column][row + 1] == -1) && (((row + 2) < cols && board[column][row + 2] == 0))) {
            candidateMoves.add((column * 10) + (row + 2));
        } else if (((row + 1) < cols && board[column][row + 1] == -1) && (((row + 2) < cols && (board[column][row + 2] > 0 && board[column][row + 2] != selectedValue)))
                && (((row + 3) < cols && board[column][row + 3] == -1)) && (((row + 4) < cols && board[column][row + 4] == 0))) {
            if (legalMoves.contains((column * 10) + (row + 2))) {
                candidateMoves.add((column * 10) + (row + 4));
                jumpTargets.add((column * 10) + (row + 4));
            }
        }
        if (((row - 1) >= 0 && board[column][row - 1] == -1) && (((row - 2) >= 0 && board[column][row - 2] == 0))) {
            candidateMoves.add((column * 10) + (row - 2));
        } else if (((row - 1) >= 0 && board[column][row - 1] == -1) && (((row - 2) >= 0 && (board[column][row - 2] > 0 && board[column][row - 2] != selectedValue)))
                && (((row - 3) >= 0 && board[column][row - 3] == -1)) && (((row - 4) >= 0 && board[column][row - 4] == 0))) {
            if (legalMoves.contains((column * 10) + (row - 2))) {
                candidateMoves.add((column * 10) + (row - 4));
                jumpTargets.add((column * 10) + (row - 4));
            }
        }
        // Adjacent cell in the row + 1 direction: step if empty, capture if an opposing piece has
        // an empty cell beyond.
        if ((row + 1) < cols && board[column][row + 1] == 0 && legalMoves.contains((column * 10) + (row + 1))) {
            candidateMoves.add((column * 10) + (row + 1));
        } else if ((row + 1) < cols && (board[column][row + 1] > 0 && board[column][row + 1] != selectedValue)) {
            if ((row + 2) < cols && (board[column][row + 2] == 0) && legalMoves.contains((column * 10) + (row + 1))) {
                candidateMoves.add((column * 10) + (row + 2));
                jumpTargets.add((column * 10) + (row + 2));
            }
        }
        if ((row - 1) >= 0 && board[column][row - 1] == 0 && legalMoves.contains((column * 10) + (row - 1))) {
            candidateMoves.add((column * 10) + (row - 1));
        } else if ((row - 1) >= 0 && (board[column][row - 1] > 0 && board[column][row - 1] != selectedValue)) {
            if ((row - 2) >= 0 && (board[column][row - 2] == 0) && legalMoves.contains((column * 10) + (row - 1))) {
                candidateMoves.add((column * 10) + (row - 2));
                jumpTargets.add((column * 10) + (row - 2));
            }
        }
        // Downward (column + 1) step, or capture landing two columns on.
        if (((column + 1) < rows && board[column + 1][row] == 0) && legalMoves.contains(((column + 1) * 10) + (row))) {
            candidateMoves.add(((column + 1) * 10) + (row));

        } else if ((column + 1) < rows && (board[column + 1][row] > 0 && board[column + 1][row] != selectedValue)) {
            // A landing on column 7 at row 1 or 3 is refused even when empty, matching buildBoard,
            // which draws a vertical line between columns 6 and 7 only at row 2. From 52 over an
            // opposing piece on 62 to an empty 72 is allowed; from 51 over 61 to 71 is not.
            if (((column + 2) < rows) && ((board[column + 2][row] == 0 && (column + 2) != 7) || ((column + 2) == 7 && board[column + 2][row] == 0 && row != 1 && row != 3)) && legalMoves.contains(((column + 1) * 10) + (row))) {
                candidateMoves.add(((column + 2) * 10) + (row + 0));
                jumpTargets.add(((column + 2) * 10) + (row + 0));
            }
        }if (((column - 1) >= 0 && board[column - 1][row] == 0) && legalMoves.contains(((column - 1) * 10) + (row))) {
            candidateMoves.add(((column - 1) * 10) + (row));

        } else if ((column - 1) >= 0 && (board[column - 1][row] > 0 && board[column - 1][row] !=  selectedValue)) {
            // Mirror of the downward rule: a landing on column 1 at row 1 or 3 is refused.
            if (((column - 2) >= 0) && ((board[column - 2][row] == 0 && (column - 2) != 1) || ((column - 2) == 1 && board[column - 2][row] == 0 && row != 1 && row != 3)) && legalMoves.contains(((column - 1) * 10) + (row))) {

                candidateMoves.add(((column - 2) * 10) + (row + 0));
                jumpTargets.add(((column - 2) * 10) + (row + 0));
            }
        }
        // The diagonal directions follow, each as step or capture, with the step cell or jumped
        // cell looked up in legalMoves.
        if ((column + 1) < rows && (row + 1) < cols && board[column + 1][row + 1] == 0 && legalMoves.contains(((column + 1) * 10) + (row + 1))) {
            candidateMoves.add(((column + 1) * 10) + (row + 1));
        } else if (((column + 1) < rows && (row + 1) < cols && (board[column + 1][row + 1] > 0) && board[column + 1][row + 1] != selectedValue) && (column + 2) < rows && (row + 2) < cols && board[column + 2][row + 2] == 0 && legalMoves.contains((column + 1) * 10 + (row + 1))) {
            candidateMoves.add((column + 2) * 10 + (row + 2));
            jumpTargets.add((column + 2) * 10 + (row + 2));
        }
        if (((column + 1) < rows && (row - 1) >= 0) && (board[column + 1][row - 1] == 0 && legalMoves.contains((column + 1) * 10 + (row - 1)))) {
            candidateMoves.add((column + 1) * 10 + (row - 1));
        } else if (((column + 1) < rows && (row - 1) >= 0 && (board[column + 1][row - 1] > 0) && board[column + 1][row - 1] != selectedValue) && ((column + 2) < rows && (row - 2) >= 0) && (board[column + 2][row - 2] == 0 && legalMoves.contains((column + 1) * 10 + (row - 1)))) {
            candidateMoves.add((column + 2) * 10 + (row - 2));
            jumpTargets.add((column + 2) * 10 + (row - 2));
        }
        if ((column - 1) >= 0 && (row - 1) >= 0 && (board[column - 1][row - 1] == 0 && legalMoves.contains((column - 1) * 10 + (row - 1)))) {
            candidateMoves.add((column - 1) * 10 + (row - 1));
        } else if (((column - 1) >= 0 && (row - 1) >= 0) && ((board[column - 1][row - 1] > 0) && board[column - 1][row - 1] != selectedValue) && ((column - 2) >= 0 && (row - 2) >= 0) && (board[column - 2][row - 2] == 0 && legalMoves.contains((column - 1) * 10 + (row - 1)))) {
            candidateMoves.add((column - 2) * 10 + (row - 2));
            jumpTargets.add((column - 2) * 10 + (row - 2));
        }
        if ((column - 1) >= 0 && (row + 1) < cols && (board[column - 1][row + 1] == 0 && legalMoves.contains((column - 1) * 10 + (row + 1)))) {
            candidateMoves.add((column - 1) * 10 + (row + 1));
        } else if (((column - 1) >= 0 && (row + 1) < cols) && ((board[column - 1][row + 1] < cols && board[column - 1][row + 1] != selectedValue)) && ((column - 2) >= 0 && (row + 2) < cols) && (board[column - 2][row + 2] == 0 && legalMoves.contains((column - 1) * 10 + (row + 2)))) {
            candidateMoves.add((column - 2) * 10 + (row + 2));
            jumpTargets.add((column - 2) * 10 + (row + 2));
        }
        // This direction and the one below are each tested a second time, so a step can appear
        // twice in candidateMoves; callers either de-duplicate or only use contains.
        if ((column - 1) >= 0 && (row + 1) < cols && (board[column - 1][row + 1] == 0 && legalMoves.contains((column - 1) * 10 + (row + 1)))) {
            candidateMoves.add((column - 1) * 10 + (row + 1));
        } else if (((column - 1) >= 0 && (row + 1) < cols) && ((board[column - 1][row + 1] > 0) && board[column - 1][row + 1] != selectedValue) && ((column - 2) >= 0 && (row + 2) < cols) && (board[column - 2][row + 2] == 0 && legalMoves.contains((column - 1) * 10 + (row + 1)))) {
            candidateMoves.add((column - 2) * 10 + (row + 2));
            jumpTargets.add((column - 2) * 10 + (row + 2));
        }
        if (((column + 1) < rows && (row - 1) >= 0) && (board[column + 1][row - 1] == 0 && legalMoves.contains((column + 1) * 10 + (row - 1)))) {
            candidateMoves.add((column + 1) * 10 + (row - 1));
        } else if (((column + 1) < rows && (row - 1) >= 0) && ((board[column + 1][row - 1] > 0) && board[column + 1][row - 1] != selectedValue) && (((column + 2) < rows) && ((row - 2) >= 0)) && (board[column + 2][row - 2] == 0 && legalMoves.contains((column - 1) * 10 + (row + 1)))) {

            candidateMoves.add((column + 2) * 10 + (row - 2));
            jumpTargets.add((column + 2) * 10 + (row - 2));
        }
    }

    /**
     * Shows a highlight line and a target shadow for each destination in availPos, setting each
     * image's user object to that code so a tap on it yields the destination. Slots that do not
     * match are neither hidden nor moved, so callers hide all eight first. Each board read comes
     * after an availPos.contains match, and candidate codes are always on the board, so the reads
     * stay inside the array.
     */
    public void highlightNeighbours(GridCell piece, int column, int row, ArrayList<Integer> availPos) {
        // Discards the covered cells of any earlier move; computeCoveredPositions refills them
        // when a destination is chosen.
        coveredCells.clear();

        // Slot 0, first pass: if the two-cell step across a -1 cell is not available, the capture
        // to row + 4 is tried, with the line stretched over four cell widths; otherwise the step
        // is shown two widths long.
        if (!(availPos.contains(((column) * 10) + (row + 2)) && (board[column][row + 1] == -1 && board[column][row + 2] == 0))) {
            if (availPos.contains(((column) * 10) + (row + 4)) && board[column][row + 3] == -1 && board[column][row + 4] == 0) {
                // The line starts at the centre of the piece's own cell: its left x plus half a
                // cell.
                highlights[0].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.5f, boardTop - (column) * cellSize + cellSize * 0.45f);
                highlights[0].setVisible(true);
                highlights[0].setSize((cellSize + gap) * 4f, highlights[0].getHeight());
                highlights[0].setColor(highlightColor);
                highlights[0].setUserObject(((column) * 10) + (row + 4));
                blink(highlights[0]);

                // The shadow is placed over the landing cell; the loop at the end of this method
                // sets its final size and offset.
                shadows[0].setPosition(boardLeft + (row + 4) * cellSize + gap * (row + 4 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
                shadows[0].setColor(Color.WHITE);
                shadows[0].setVisible(true);
                shadows[0].setUserObject(((column) * 10) + (row + 4));
            }
        } else {
            highlights[0].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.5f, boardTop - (column) * cellSize + cellSize * 0.45f);
            highlights[0].setVisible(true);
            highlights[0].setSize((cellSize + gap) * 2f, highlights[0].getHeight());
            highlights[0].setColor(highlightColor);
            highlights[0].setUserObject(((column) * 10) + (row + 2));
            blink(highlights[0]);

            shadows[0].setPosition(boardLeft + (row + 2) * cellSize + gap * (row + 2 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
            shadows[0].setSize(pieceSize * 1.4f, pieceSize * 1.4f);
            shadows[0].setColor(Color.WHITE);
            shadows[0].setVisible(true);
            shadows[0].setUserObject(((column) * 10) + (row + 2));
        }

        // Slot 1 mirrors slot 0 toward smaller rows, so its line starts at the landing cell and
        // runs back to the piece.
        if (!(availPos.contains(((column) * 10) + (row - 2)) && (board[column][row - 1] == -1 && board[column][row - 2] == 0))) {
            if (availPos.contains(((column) * 10) + (row - 4)) && board[column][row - 3] == -1 && board[column][row - 4] == 0) {
                System.out.println("04  2nd part   "+(((column) * 10) +(row-4)));
                highlights[1].setPosition(boardLeft + (row - 4) * cellSize + gap * (row - 4 + 1) + cellSize * 0.5f, boardTop - column * cellSize + cellSize * 0.45f);
                highlights[1].setVisible(true);
                highlights[1].setColor(highlightColor);
                highlights[1].setSize((cellSize + gap) * 4f, highlights[1].getHeight());
                highlights[1].setUserObject(((column) * 10) + (row - 4));
                blink(highlights[1]);

                shadows[1].setPosition(boardLeft + (row - 4) * cellSize + gap * (row - 4 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
                shadows[1].setColor(Color.WHITE);
                shadows[1].setVisible(true);
                shadows[1].setUserObject(((column) * 10) + (row - 4));
            }
        } else {
            highlights[1].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2) + cellSize * 0.5f, boardTop - column * cellSize + cellSize * 0.45f);
            highlights[1].setVisible(true);
            highlights[1].setColor(highlightColor);
            highlights[1].setSize((cellSize + gap) * 2f, highlights[1].getHeight());
            highlights[1].setUserObject(((column) * 10) + (row - 2));
            blink(highlights[1]);

            shadows[1].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
            shadows[1].setColor(Color.WHITE);
            shadows[1].setVisible(true);
            shadows[1].setUserObject(((column) * 10) + (row - 2));
        }
        // Slot 0, second pass: an empty adjacent cell gives a one-width line, otherwise a capture
        // landing two cells away gives a two-width line. When it matches, it overwrites what the
        // first pass set.
        if (!(availPos.contains(((column) * 10) + (row + 1)) && board[column][row + 1] == 0)) {
            if ((availPos.contains(((column) * 10) + (row + 2)) && board[column][row + 2] == 0)) {
                highlights[0].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.5f, boardTop - (column) * cellSize + cellSize * 0.45f);
                highlights[0].setSize((cellSize + gap) * 2f, highlights[0].getHeight());
                highlights[0].setVisible(true);
                highlights[0].setColor(highlightColor);
                highlights[0].setUserObject(((column) * 10) + (row + 2));
                blink(highlights[0]);

                shadows[0].setPosition(boardLeft + (row + 2) * cellSize + gap * (row + 2 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
                shadows[0].setColor(Color.WHITE);
                shadows[0].setVisible(true);
                shadows[0].setUserObject(((column) * 10) + (row + 2));
            }
        } else {
            highlights[0].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.5f, boardTop - (column) * cellSize + cellSize * 0.45f);
            highlights[0].setVisible(true);
            highlights[0].setSize((cellSize + gap) * 1f, highlights[0].getHeight());
            highlights[0].setColor(highlightColor);
            highlights[0].setUserObject(((column) * 10) + (row + 1));
            blink(highlights[0]);

            shadows[0].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 2) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
            shadows[0].setColor(Color.WHITE);
            shadows[0].setVisible(true);
            shadows[0].setUserObject(((column) * 10) + (row + 1));
        }

        // Slot 1, second pass, mirroring slot 0's.
        if (!(availPos.contains(((column) * 10) + (row - 1)) && board[column][row - 1] == 0)) {
            if ((availPos.contains(((column) * 10) + (row - 2)) && board[column][row - 2] == 0)) {
                highlights[1].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2 + 1) + cellSize * 0.5f, boardTop - column * cellSize + cellSize * 0.45f);
                highlights[1].setSize((cellSize + gap) * 2f, highlights[1].getHeight());
                highlights[1].setVisible(true);
                highlights[1].setColor(highlightColor);
                highlights[1].setUserObject(((column) * 10) + (row - 2));
                blink(highlights[1]);

                shadows[1].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
                shadows[1].setColor(Color.WHITE);
                shadows[1].setVisible(true);
                shadows[1].setUserObject(((column) * 10) + (row - 2));
            }
        } else {
            highlights[1].setPosition(boardLeft + (row - 1) * cellSize + gap * (row - 1 + 1) + cellSize * 0.5f, boardTop - column * cellSize + cellSize * 0.45f);
            highlights[1].setVisible(true);
            highlights[1].setColor(highlightColor);
            highlights[1].setSize((cellSize + gap) * 1f, highlights[1].getHeight());
            highlights[1].setUserObject(((column) * 10) + (row - 1));
            blink(highlights[1]);


            shadows[1].setPosition(boardLeft + (row - 1) * cellSize + gap * (row - 1 + 1) + cellSize * 0.25f, boardTop - column * cellSize + cellSize * 0.25f);
            shadows[1].setColor(Color.WHITE);
            shadows[1].setVisible(true);
            shadows[1].setUserObject(((column) * 10) + (row - 1));
        }


        // Slot 2 handles the downward direction, with a line one cell long, or two cells long for
        // a capture. buildBoard rotated this image 90 degrees, so its width is its length.
        if (availPos.contains((column + 1) * 10 + row) && board[column + 1][row] == 0) {// 3rd adjacent
            System.out.println(" 3rd  " + ((column + 1) * 10 + row));
            highlights[2].setPosition(boardLeft + row * cellSize + gap * (row + 1) - cellSize * 0, boardTop - column * cellSize - cellSize * 0.05f);
            highlights[2].setVisible(true);
            highlights[2].setColor(highlightColor);
            highlights[2].setSize(cellSize, lineHeight);
            highlights[2].setUserObject(((column + 1) * 10 + row));
            blink(highlights[2]);

            shadows[2].setPosition(boardLeft + (row + 0) * cellSize + gap * (0 + row + 1) + cellSize * 0.25f, boardTop - (column + 1) * cellSize + cellSize * 0.25f);
            shadows[2].setColor(Color.WHITE);
            shadows[2].setVisible(true);
            shadows[2].setUserObject(((column + 1) * 10 + row) + 0);

        } else if (availPos.contains(((column + 2) * 10) + (row)) && board[column + 2][row] == 0) {
            System.out.println(" 3rd 2 " + ((column + 2) * 10 + row));
            highlights[2].setPosition(boardLeft + row * cellSize + gap * (row + 1) - cellSize * 0, boardTop - (column + 1) * cellSize - cellSize * 0.05f);
            highlights[2].setVisible(true);
            highlights[2].setColor(highlightColor);
            highlights[2].setUserObject(((column + 2) * 10 + row));
            highlights[2].setSize(cellSize * 2, lineHeight);
            blink(highlights[2]);

            shadows[2].setPosition(boardLeft + (row + 0) * cellSize + gap * (0 + row + 1) + cellSize * 0.25f, boardTop - (column + 2) * cellSize + cellSize * 0.25f);
            shadows[2].setColor(Color.WHITE);
            shadows[2].setVisible(true);
            shadows[2].setUserObject(((column + 2) * 10 + row) + 0);
        }

        // Slot 3 handles the upward direction; for a capture the line starts at the same cell but
        // is twice as long.
        if (availPos.contains(((column - 1) * 10) + (row)) && board[column - 1][row] == 0) {
            highlights[3].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) - cellSize * 0 + 0, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[3].setVisible(true);
            highlights[3].setColor(highlightColor);
            highlights[3].setUserObject(((column - 1) * 10 + row));
            highlights[3].setSize(cellSize, lineHeight);
            blink(highlights[3]);

            shadows[3].setPosition(boardLeft + (row + 0) * cellSize + gap * (0 + row + 1) + cellSize * 0.25f, boardTop - (column - 1) * cellSize + cellSize * 0.25f);
            shadows[3].setColor(Color.WHITE);
            shadows[3].setVisible(true);
            shadows[3].setUserObject(((column - 1) * 10) + (row) + 0);
        } else if (availPos.contains(((column - 2) * 10) + (row)) && board[column - 2][row] == 0) {
            highlights[3].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) - cellSize * 0 + 0, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[3].setVisible(true);
            highlights[3].setColor(highlightColor);
            highlights[3].setUserObject(((column - 2) * 10 + row));
            highlights[3].setSize(cellSize * 2, lineHeight);
            blink(highlights[3]);

            shadows[3].setPosition(boardLeft + (row + 0) * cellSize + gap * (0 + row + 1) + cellSize * 0.25f, boardTop - (column - 2) * cellSize + cellSize * 0.25f);
            shadows[3].setColor(Color.WHITE);
            shadows[3].setVisible(true);
            shadows[3].setUserObject(((column - 2) * 10) + (row) + 0);
        }

        // diagnol situation all types
        if (availPos.contains((column + 1) * 10 + row + 1) && board[column + 1][row + 1] == 0) {
            // Slot 4 is the diagonal toward larger column and row, using the 142-degree image 1.6
            // cells long, doubled to 3.2 for a capture, which starts one diagonal cell further on.
            highlights[4].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.375f, boardTop - (column) * cellSize - cellSize * 0.05f);
            highlights[4].setVisible(true);
            highlights[4].setColor(highlightColor);
            highlights[4].setUserObject(((column + 1) * 10) + (row + 1));
            highlights[4].setSize((cellSize * 1.6f), lineHeight);
            blink(highlights[4]);

            shadows[4].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 1 + 1) + cellSize * 0.25f, boardTop - (column + 1) * cellSize + cellSize * 0.25f);
            shadows[4].setColor(Color.WHITE);
            shadows[4].setVisible(true);
            shadows[4].setUserObject(((column + 1) * 10) + (row + 1));
        } else if (availPos.contains(((column + 2) * 10) + (row + 2)) && board[column + 2][row + 2] == 0) {
            highlights[4].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 2) + cellSize * 0.375f, boardTop - (column + 1) * cellSize - cellSize * 0.05f);
            highlights[4].setVisible(true);
            highlights[4].setColor(highlightColor);
            highlights[4].setUserObject(((column + 2) * 10) + (row + 2));
            highlights[4].setSize((cellSize * 1.6f * 2), lineHeight);
            blink(highlights[4]);

            shadows[4].setPosition(boardLeft + (row + 2) * cellSize + gap * (row + 2 + 1) + cellSize * 0.25f, boardTop - (column + 2) * cellSize + cellSize * 0.25f);
            shadows[4].setColor(Color.WHITE);
            shadows[4].setVisible(true);
            shadows[4].setUserObject(((column + 2) * 10) + (row + 2));
        }

        // Slot 5 is the opposite diagonal, drawn from the neighbour cell back toward the piece.
        if (availPos.contains((column - 1) * 10 + row - 1) && board[column - 1][row - 1] == 0) {
            highlights[5].setPosition(boardLeft + (row - 1) * cellSize + gap * (row) + cellSize * 0.375f, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[5].setVisible(true);
            highlights[5].setColor(highlightColor);
            highlights[5].setUserObject(((column - 1) * 10 + row - 1));
            highlights[5].setSize((cellSize * 1.6f), lineHeight);
            blink(highlights[5]);

            shadows[5].setPosition(boardLeft + (row - 1) * cellSize + gap * (row - 1 + 1) + cellSize * 0.25f, boardTop - (column - 1) * cellSize + cellSize * 0.25f);
            shadows[5].setColor(Color.WHITE);
            shadows[5].setVisible(true);
            shadows[5].setUserObject(((column - 1) * 10 + row - 1));
        } else if (availPos.contains(((column - 2) * 10 + row - 2)) && board[column - 2][row - 2] == 0) {
            highlights[5].setPosition(boardLeft + (row - 1) * cellSize + gap * (row) + cellSize * 0.375f, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[5].setVisible(true);
            highlights[5].setColor(highlightColor);
            highlights[5].setUserObject(((column - 2) * 10) + (row - 2));
            highlights[5].setSize((cellSize * 1.6f * 2), lineHeight);
            blink(highlights[5]);

            shadows[5].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2 + 1) + cellSize * 0.25f, boardTop - (column - 2) * cellSize + cellSize * 0.25f);
            shadows[5].setColor(Color.WHITE);
            shadows[5].setVisible(true);
            shadows[5].setUserObject(((column - 2) * 10) + (row - 2));
        }

        // Slots 6 and 7 use the 38-degree image for the other diagonal, shifted left by 1.3 cells
        // like the board lines of that angle.
        if (availPos.contains(((column + 1) * 10 + row - 1)) && board[column + 1][row - 1] == 0) {
            highlights[6].setPosition(boardLeft + (row) * cellSize + gap * (row + 1) + cellSize * 0.375f - cellSize * 1.3f, boardTop - (column) * cellSize - cellSize * 0.05f);
            highlights[6].setVisible(true);
            highlights[6].setColor(highlightColor);
            highlights[6].setUserObject(((column + 1) * 10 + row - 1));
            highlights[6].setSize((cellSize * 1.6f * 1), lineHeight);
            blink(highlights[6]);

            shadows[6].setPosition(boardLeft + (row - 1) * cellSize + gap * (row - 1 + 1) + cellSize * 0.25f, boardTop - (column + 1) * cellSize + cellSize * 0.25f);
            shadows[6].setColor(Color.WHITE);
            shadows[6].setVisible(true);
            shadows[6].setUserObject(((column + 1) * 10 + row) - 1);
        } else if (availPos.contains(((column + 2) * 10 + row - 2)) && board[column + 2][row - 2] == 0) {
            highlights[6].setPosition(boardLeft + (row - 1) * cellSize + gap * (row) + cellSize * 0.375f - cellSize * 1.3f, boardTop - (column + 1) * cellSize - cellSize * 0.05f);
            highlights[6].setVisible(true);
            highlights[6].setColor(highlightColor);
            highlights[6].setUserObject(((column + 2) * 10) + (row - 2));
            highlights[6].setSize((cellSize * 1.6f * 2), lineHeight);
            blink(highlights[6]);

            shadows[6].setPosition(boardLeft + (row - 2) * cellSize + gap * (row - 2 + 1) + cellSize * 0.25f, boardTop - (column + 2) * cellSize + cellSize * 0.25f);
            shadows[6].setColor(Color.WHITE);
            shadows[6].setVisible(true);
            shadows[6].setUserObject(((column + 2) * 10) + (row - 2));
        }

        // Slot 7 is the upward end of that diagonal.
        if (availPos.contains(((column - 1) * 10 + row + 1)) && board[column - 1][row + 1] == 0) {
            highlights[7].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 2) + cellSize * 0.375f - cellSize * 1.3f, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[7].setVisible(true);
            highlights[7].setColor(highlightColor);
            highlights[7].setUserObject(((column - 1) * 10 + row + 1));
            highlights[7].setSize((cellSize * 1.6f * 1), lineHeight);
            blink(highlights[7]);

            shadows[7].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 1 + 1) + cellSize * 0.25f, boardTop - (column - 1) * cellSize + cellSize * 0.25f);
            shadows[7].setColor(Color.WHITE);
            shadows[7].setVisible(true);
            shadows[7].setUserObject(((column - 1) * 10 + row + 1));
        } else if (availPos.contains(((column - 2) * 10 + row + 2)) && board[column - 2][row + 2] == 0) {
            highlights[7].setPosition(boardLeft + (row + 1) * cellSize + gap * (row + 2) + cellSize * 0.375f - cellSize * 1.3f, boardTop - (column - 1) * cellSize - cellSize * 0.05f);
            highlights[7].setVisible(true);
            highlights[7].setColor(highlightColor);
            highlights[7].setUserObject(((column - 2) * 10) + (row + 2));
            highlights[7].setSize((cellSize * 1.6f * 2), lineHeight);
            blink(highlights[7]);

            shadows[7].setPosition(boardLeft + (row + 2) * cellSize + gap * (row + 2 + 1) + cellSize * 0.25f, boardTop - (column - 2) * cellSize + cellSize * 0.25f);
            shadows[7].setColor(Color.WHITE);
            shadows[7].setVisible(true);
            shadows[7].setUserObject(((column - 2) * 10) + (row + 2));
        }

        // All eight shadows are resized and shifted, not only those set in this call; a hidden one
        // drifts but gets setPosition before it is shown again. Worked: 0.25 * cellSize - 0.1 *
        // pieceSize = 0.21 of a cell, and a size of 0.56 cells centres it at 0.49, close to a
        // piece's 0.5.
        for (int i = 0; i < shadows.length; i++) {
            shadows[i].setSize(pieceSize * 1.4f, pieceSize * 1.4f);
            shadows[i].setPosition(shadows[i].getX() - pieceSize * 0.1f, shadows[i].getY() - pieceSize * 0.1f);
        }
    }


  /**
   * Leaves coveredCells as [dest] for a plain move or [jumped cell, dest] for a capture, the order
   * removePieceFromBoard relies on. A direction adds cells only when its landing equals dest and
   * appears in positions. It reads the board as it is before the move, so it must run before
   * removePieceFromBoard.
   */
  public void computeCoveredPositions(int column, int row, int destColumn, int destRow, ArrayList<Integer> positions){
        coveredCells.clear();
      // A two-cell step across a -1 cell yields one entry, while the capture across -1 cells
      // yields row + 2 (the jumped piece) and then row + 4.
      if (positions.contains(((column) * 10) + (row + 2)) && (board[column][row + 1] == -1 && board[column][row + 2] == 0) && ((column) * 10) + (row + 2)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column) * 10) + (row + 2)))
                  coveredCells.add(((column) * 10) + (row + 2));
      }else{
          if (positions.contains(((column) * 10) + (row + 4))) {
              if (board[column][row + 3] == -1 && board[column][row + 4] == 0) {
                 if(((column) * 10) + (row + 4)==destColumn*10+destRow) {
                      if (!coveredCells.contains(((column) * 10) + (row + 2)))
                          coveredCells.add(((column) * 10) + (row + 2));
                      if (!coveredCells.contains(((column) * 10) + (row + 4)))
                          coveredCells.add(((column) * 10) + (row + 4));
                  }
              }
          }
      }
      if (positions.contains(((column) * 10) + (row - 2)) && (board[column][row - 1] == -1 && board[column][row - 2] == 0) && ((column) * 10) + (row - 2)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column) * 10) + (row - 2)))
                  coveredCells.add(((column) * 10) + (row - 2));
      }else{
          if (positions.contains(((column) * 10) + (row - 4)) && board[column][row - 3] == -1 && board[column][row - 4] == 0) {
              if(((column) * 10) + (row - 4)==destColumn*10+destRow) {
                  if (!coveredCells.contains(((column) * 10) + (row - 2)))
                      coveredCells.add(((column) * 10) + (row - 2));
                  if (!coveredCells.contains(((column) * 10) + (row - 4)))
                      coveredCells.add(((column) * 10) + (row - 4));
              }
          }
      }
      // Here board[column][row + 1] > 0 only checks that the cell is occupied; the opposing-piece
      // test was already made when positions was built.
      if (positions.contains(((column) * 10) + (row + 1)) && board[column][row + 1] == 0 && ((column) * 10) + (row + 1)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column) * 10) + (row + 1)))
                  coveredCells.add(((column) * 10) + (row + 1));
      } else {
          if (positions.contains(((column) * 10) + (row + 2)) && board[column][row + 1] > 0 && board[column][row + 2] == 0) {
              if(((column) * 10) + (row + 2)==destColumn*10+destRow) {
                  if (!coveredCells.contains(((column) * 10) + (row + 1)))
                      coveredCells.add(((column) * 10) + (row + 1));
                  if (!coveredCells.contains(((column) * 10) + (row + 2)))
                      coveredCells.add(((column) * 10) + (row + 2));
              }
          }
      }
      if (positions.contains(((column) * 10) + (row - 1)) && board[column][row - 1] == 0 && ((column) * 10) + (row - 1)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column) * 10) + (row - 1)))
                  coveredCells.add(((column) * 10) + (row - 1));
      } else {
          if (positions.contains(((column) * 10) + (row - 2)) && board[column][row - 1] > 0 && board[column][row - 2] == 0) {
              if(((column) * 10) + (row - 2)==destColumn*10+destRow) {
                  if (!coveredCells.contains(((column) * 10) + (row - 1)))
                      coveredCells.add(((column) * 10) + (row - 1));
                  if (!coveredCells.contains(((column) * 10) + (row - 2)))
                      coveredCells.add(((column) * 10) + (row - 2));
              }
          }
      }
      // Example: a piece on 42 capturing onto 62 over an opposing piece on 52, with 62 in
      // positions. 52 is not in positions (occupied), so the else branch gives coveredCells [52,
      // 62].
      if (positions.contains((column + 1) * 10 + row) && board[column + 1][row] == 0 && (column + 1) * 10 + row==destColumn*10+destRow) {// 3rd adjacent
              if (!coveredCells.contains((column + 1) * 10 + row))
                  coveredCells.add((column + 1) * 10 + row);
      } else if (positions.contains(((column + 2) * 10) + (row)) && board[column + 2][row] == 0) {
          if((column + 2) * 10 + row==destColumn*10+destRow) {
              if (!coveredCells.contains((column + 1) * 10 + row))
                  coveredCells.add((column + 1) * 10 + row);
              if (!coveredCells.contains(((column + 2) * 10) + (row)))
                  coveredCells.add(((column + 2) * 10) + (row));
          }
      }
      if (positions.contains(((column - 1) * 10) + (row)) && board[column - 1][row] == 0 && ((column - 1) * 10) + (row)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10) + (row)))
                  coveredCells.add(((column - 1) * 10) + (row));
      } else if (positions.contains(((column - 2) * 10) + (row)) && board[column - 2][row] == 0) {
          if(((column - 2) * 10) + (row)==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10) + (row)))
                  coveredCells.add(((column - 1) * 10) + (row));
              if (!coveredCells.contains(((column - 2) * 10) + (row)))
                  coveredCells.add(((column - 2) * 10) + (row));
          }
      }
      //   diagnol situation all types
      if (positions.contains((column + 1) * 10 + row + 1) && board[column + 1][row + 1] == 0 && (column + 1) * 10 + row + 1==destColumn*10+destRow) {
              // Diagonal directions, in the same step-or-capture pattern, with the jumped diagonal
              // cell listed before the landing.
              if (!coveredCells.contains((column + 1) * 10 + row + 1))
                  coveredCells.add((column + 1) * 10 + row + 1);
      } else if (positions.contains(((column + 2) * 10 + row + 2)) && board[column + 2][row + 2] == 0) {
          if((column + 2) * 10 + row + 2==destColumn*10+destRow) {
              if (!coveredCells.contains((column + 1) * 10 + row + 1))
                  coveredCells.add((column + 1) * 10 + row + 1);
              if (!coveredCells.contains(((column + 2) * 10 + row + 2)))
                  coveredCells.add(((column + 2) * 10 + row + 2));
          }
      }
      if (positions.contains((column - 1) * 10 + row - 1) && board[column - 1][row - 1] == 0 && (column - 1) * 10 + row - 1==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10 + row - 1)))
                  coveredCells.add(((column - 1) * 10 + row - 1));
      } else if (positions.contains(((column - 2) * 10 + row - 2)) && board[column - 2][row - 2] == 0) {
          if((column - 2) * 10 + row - 2==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10 + row - 1)))
                  coveredCells.add(((column - 1) * 10 + row - 1));
              if (!coveredCells.contains(((column - 2) * 10 + row - 2)))
                  coveredCells.add(((column - 2) * 10 + row - 2));
          }
      }
      if (positions.contains((column - 1) * 10 + row + 1) && board[column - 1][row + 1] == 0 && (column - 1) * 10 + row + 1==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10 + row + 1)))
                  coveredCells.add(((column - 1) * 10 + row + 1));
      } else if (positions.contains(((column - 2) * 10 + row + 2)) && board[column - 2][row + 2] == 0) {
          if((column - 2) * 10 + row + 2==destColumn*10+destRow) {
              if (!coveredCells.contains(((column - 1) * 10 + row + 1)))
                  coveredCells.add(((column - 1) * 10 + row + 1));
              if (!coveredCells.contains(((column - 2) * 10 + row + 2)))
                  coveredCells.add(((column - 2) * 10 + row + 2));
          }
      }
      if (positions.contains((column + 1) * 10 + row - 1) && board[column + 1][row - 1] == 0 && (column + 1) * 10 + row - 1==destColumn*10+destRow) {
              if (!coveredCells.contains(((column + 1) * 10 + row - 1)))
                  coveredCells.add(((column + 1) * 10 + row - 1));
      } else if (positions.contains(((column + 2) * 10 + row - 2)) && board[column + 2][row - 2] == 0) {
          if((column + 2) * 10 + row - 2==destColumn*10+destRow) {
              if (!coveredCells.contains(((column + 1) * 10 + row - 1)))
                  coveredCells.add(((column + 1) * 10 + row - 1));
              if (!coveredCells.contains(((column + 2) * 10 + row - 2)))
                  coveredCells.add(((column + 2) * 10 + row - 2));
          }
      }
      System.out.println(" covered position "+coveredCells);
    }


    /**
     * Animates piece to pos and, when the move ends, scores it and either continues with a
     * follow-up capture or hands over the turn. pos uses the same column * 10 + row code, and its
     * cell must already be written to the board by removePieceFromBoard.
     */
    public void movePiece(GridCell piece, final int pos,final boolean systemNext) {
        // The captured piece disappears 0.2 s in, during the 0.35 s move. The runnable reads the
        // field when it fires, before any follow-up capture can set it again.
        if(removedPiece!=null){
            removedPiece.addAction(sequence(delay(0.2f),run(new Runnable() {
                @Override
                public void run() {
                    // Pending actions are cleared before the actor leaves the group.
                    removedPiece.clearActions();
                    removedPiece.remove();
                    removedPiece=null;
                }
            })));
        }
        // Same placement formula as buildBoard: for pos 62, row 2 and column 6 give x = boardLeft
        // + 2 * cellSize + 3 * gap + 0.3 * cellSize - 0.2 * pieceSize, y = boardTop - 6 * cellSize
        // plus the same offset.
        piece.addAction(sequence(moveTo(boardLeft + (pos % 10) * cellSize + gap * (pos % 10 + 1) + cellSize * 0.3f-pieceSize*0.2f,
                boardTop - ((pos / 10)) * cellSize + cellSize * 0.3f-pieceSize*0.2f, 0.35f), run(new Runnable() {
            @Override
            public void run() {
              // Emptied so that findSystemCut's result can refer only to the piece that just
              // moved.
              alternativeCuts.clear();
              removedPieces.clear();
              // Two covered cells means a capture; coveredCells is read when the move ends, while
              // the board is locked.
              if (coveredCells.size() == 2) {
                    if (currentPlayer == 0) {
                        // The bound keeps the mark index within 0..15 even if a score rises
                        // further.
                        if (scores[0] < p0Marks.length)
                            p0Marks[scores[0]].setColor(Color.WHITE);
                        scores[0]++;
                    } else if (currentPlayer == 1) {
                        if (scores[1] < p1Marks.length)
                            p1Marks[scores[1]].setColor(Color.WHITE);
                        scores[1]++;
                    }
                }

                System.out.println(systemNext+" everything is fine and changing turn----------------------->>>>>>>>>>>> ");
                // A 16th capture ends the game. startTurn is not called, so currentPlayer still
                // names the winner when showEndDialog reads it.
                if (scores[0] > 15 || scores[1] > 15) {
                    showEndDialog();
                } else {

                   // Cleared so findSystemCut recomputes moves instead of reusing an earlier
                   // selection.
                   firstTouchState=null;
                   secondTouchState=null;
                    // handleTouch also passes true after a human capture, so a further capture by
                    // the same piece is found and played by systemPlay for either side, with the
                    // landing chosen at random.
                    if(systemNext) {
                        // Returns 0 when this piece has another capture, since the lists were just
                        // emptied, and -1 otherwise.
                        int foundIdx = findSystemCut(piece);
                        if (foundIdx > -1) {
                            systemPlay(piece);
                        }else{
                            startTurn(true);
                        }
                    }else{
                        startTurn(true);
                    }


                }



            }
        })));
    }


      /**
       * Plays one follow-up capture for piece from currentCut, which findSystemCut has just set to
       * its capture landings. It uses the same order as the computer's first move: choose a
       * landing, list covered cells, update the board, hide highlights, animate. Passing true
       * repeats this until no capture remains or the game ends.
       */
      public void systemPlay(final GridCell piece) {
          int endingcode = currentCut.get(random.nextInt(currentCut.size()));
          secondTouchState = "img";
          System.out.println(endingcode + "  system second touch " + currentCut);
          computeCoveredPositions(piece.column, piece.row, endingcode / 10, endingcode % 10, currentCut);

          removePieceFromBoard(piece);
          setHighlightsVisible(false);
          movePiece(piece, endingcode, true);
    }


    /**
     * Applies the move listed in coveredCells to the board and to the piece's coordinates. One
     * entry is a plain move; two entries move the piece to the second and empty the first, whose
     * piece is marked for removal. With an empty list neither branch runs.
     */
    public void removePieceFromBoard(GridCell piece) {
        if (coveredCells.size() == 1) {
            System.out.println(coveredCells.size() + " inside removing size1  " + piece);
            // The old cell is cleared before the new one is written.
            board[piece.column][piece.row] = 0;
            int code = coveredCells.get(0);
            piece.column = code / 10;
            piece.row = code % 10;
            // piece.value is the board value the piece was created with in buildBoard.
            board[piece.column][piece.row] = piece.value;

            if (!muted)
                slideSound.play();


        } else if (coveredCells.size() == 2) {
            System.out.println(coveredCells + " inside removing size2  " + piece);
            board[piece.column][piece.row] = 0;

            // The landing is entry 1 and the jumped cell entry 0, as computeCoveredPositions
            // orders them.
            int code = coveredCells.get(1);
            piece.column = code / 10;
            piece.row = code % 10;
            board[piece.column][piece.row] = piece.value;

            code = coveredCells.get(0);
            int colTmp, rowTmp;
            colTmp = code / 10;
            rowTmp = code % 10;
            board[colTmp][rowTmp] = 0;


            // The mover's coordinates are already updated, so this search cannot return the moving
            // piece itself.
            for (int i = 0; i < boardGroup.getChildren().size; i++) {
                if (boardGroup.getChildren().get(i) instanceof GridCell) {
                    GridCell piece2 = (GridCell) boardGroup.getChildren().get(i);
                    if (piece2.column == colTmp && piece2.row == rowTmp) {
                        removedPiece = piece2;
                        // Marked selected so the computer's scan and findSystemCut skip it until
                        // movePiece removes it.
                        removedPiece.selected=true;
                        System.out.println(" found and removing obj "+piece2);
                        break;
                    }
                }
            }
            if (!muted)
                cutSound.play();
        }
    }


    /**
     * Checks whether piece, which must belong to the side to move, has another capture. It appends
     * to removedPieces, coverLists and alternativeCuts as the startTurn scan does, then returns
     * the first index with a capture list and points currentCut at it; otherwise it returns -1.
     */
    public int findSystemCut(final GridCell piece) {
        int foundIdx = -1;
        // Same filters as the scan: not a captured piece, and owned by the side to move.
        if (!piece.selected && piece.index == currentPlayer) {

            if (firstTouchState != null && secondTouchState != null) {
                firstTouchState = null;
                secondTouchState = null;
            }
            if (firstTouchState == null || secondTouchState == null) {
                firstTouchState = "sholo";
                System.out.println(" system first touch on " + piece);
                computeLegalMoves(piece.column, piece.row);
                setHighlightsVisible(false);
            }
            if (this.candidateMoves.size() > 0) {
                removedPieces.add(piece);
                ArrayList<Integer> set = new ArrayList<Integer>();
                System.out.println(piece + "system found object at " + candidateMoves);
                for (int i = 0; i < candidateMoves.size(); i++) {
                    if (!set.contains(candidateMoves.get(i)))
                        set.add(candidateMoves.get(i));
                }
                coverLists.add(set);
                if (jumpTargets.size() > 0) {
                    ArrayList<Integer> newset = new ArrayList<Integer>();
                    for (int i = 0; i < jumpTargets.size(); i++) {
                        newset.add(jumpTargets.get(i));
                    }
                    alternativeCuts.add(newset);
                } else if (jumpTargets.size() == 0) {
                    alternativeCuts.add(null);
                }
            }

        }
        System.out.println(removedPieces.size() + " system time " + coverLists);
        System.out.println(" alcutpos " + alternativeCuts);

        // Only capture lists count, so a piece with plain steps alone still yields -1.
        if (alternativeCuts.size() > 0) {
            for (int i = 0; i < alternativeCuts.size(); i++) {
                if (alternativeCuts.get(i) != null) {
                    foundIdx = i;
                    currentCut = alternativeCuts.get(i);
                    break;
                }
            }
        }

        if (foundIdx > -1) {
            System.out.println(" another cut found");
        } else {
            System.out.println(" no another found ");
        }
        return foundIdx;
    }

    /**
     * Detaches every group this screen placed on the shared stages so the next screen starts
     * without them. overlayGroup is not handled here; the end dialog's buttons clear and remove it
     * themselves before switching screens.
     */
    public void dispose() {
        if (controlGroup != null) {
            controlGroup.clear();
            controlGroup.remove();
        }
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
        if (dialogGroup != null) {
            dialogGroup.clear();
            dialogGroup.remove();
        }
        if (uiGroup != null) {
            uiGroup.clear();
            uiGroup.remove();
        }
    }

    /**
     * Empties the board actors, controls, scores and every scratch list; hide calls it before
     * dispose. boardGroup.clear() also drops its pending actions, including any scheduled computer
     * move, and its touch listener. currentCut.clear() empties whichever list currentCut points
     * at.
     */
    public void resetState() {
        boardGroup.clear();
        controlGroup.clear();
        firstTouchState = null;
        secondTouchState = null;
        coveredCells.clear();
        candidateMoves.clear();
        legalMoves.clear();
        for (int i = 0; i < scores.length; i++)
            scores[i] = 0;
        for (int i = 0; i < playerIcons.length; i++) {
            playerIcons[i].clearActions();
            playerIcons[i].setScale(1);
        }
        coverLists.clear();
        currentCut.clear();
        coveredCells.clear();
        removedPieces.clear();
        alternativeCuts.clear();
        jumpTargets.clear();
        candidateMoves.clear();
        legalMoves.clear();
    }

    public void buildControls() {
        // The background fills the whole design area on uiStage, which render draws first.
        UiFactory.addImage(backgroundGroup, assetDir + "mainbg.jpg", 0, 0, designHeight, designWidth, 1, true, Touchable.disabled, game);

        // childrenOnly, yet every child added below is Touchable.disabled, so nothing in
        // controlGroup reacts to touches.
        controlGroup.setTouchable(Touchable.childrenOnly);
        // Two tinted strips, at 0.1 and 0.9 of designWidth, frame the board; each player's icon
        // and capture marks sit on one of them.
        UiFactory.addTintedImage(controlGroup,assetDir + "trans.png",highlightColors[3],  0, designWidth * 0.9f, designHeight, designWidth * 0.09f, 1, true, Touchable.disabled,game,null);
        UiFactory.addTintedImage(controlGroup,assetDir + "trans.png",highlightColors[3],  0, designWidth * 0.1f, designHeight, designWidth * 0.09f, 1, true, Touchable.disabled,game,null);
        // Player 0's icon sits on the lower strip at the right, and player 1's on the upper strip
        // at the left.
        playerIcons[0] = UiFactory.addImage(controlGroup, assetDir + pawnNames[0] + ".png", designHeight * 0.83f, designWidth * 0.113f, designHeight * 0.1f, designHeight * 0.1f, 1, true, Touchable.disabled, game);
        playerIcons[1] = UiFactory.addImage(controlGroup, assetDir + pawnNames[1] + ".png", designHeight * 0.01f, designWidth * 0.913f, designHeight * 0.1f, designHeight * 0.1f, 1, true, Touchable.disabled, game);

        // The name "back" is what the listener matches; the caption label is stored as the
        // button's user object so both can be pulsed together.
        Actor backButton = UiFactory.addImage(uiGroup,assetDir + "btn1.png", designHeight * 0.84f, designWidth * 0.92f, designHeight * 0.15f, designHeight * 0.09f, 1, true, Touchable.enabled, "back", game);
        backButton.setUserObject(UiFactory.addLabel(uiGroup,  "Back", smallFont, Color.WHITE, backButton.getX() + backButton.getWidth() * 0.35f, backButton.getY() + backButton.getHeight() * 0.615f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));

        uiGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                // Only the first finger counts, and the hit test finds the topmost touchable actor
                // under it; the caption is untouchable, so the button image is found.
                if (pointer == 0) {
                    Actor actor = uiGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {
                        // The group stays locked until the quit dialog's "no" button unlocks it,
                        // so repeated taps cannot stack dialogs.
                        uiGroup.setTouchable(Touchable.disabled);
                        if(!muted)
                            touchSound.play();
                        final Container container = (Container) actor.getUserObject();
                        if (container != null) {
                            container.addAction(sequence(scaleTo(0.96f, 0.96f, 0.1f), scaleTo(1, 1, 0.1f)));
                        }

                        // The dialog opens only after the 0.2 s press animation finishes.
                        actor.addAction(sequence(scaleTo(0.96f, 0.96f, 0.1f), scaleTo(1, 1, 0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                if ("back".equalsIgnoreCase(actor.getName()))
                                    showQuitDialog();
                            }
                        })));
                    }
                }
                // Returning false means this listener gets no touchUp or drag for this touch.
                return false;
            }
        });


        // Two rows of eight marks per side, idx = i * 8 + j. For idx 11 (i 1, j 3), the p1Marks
        // image is at x = 0.03 + 3 * 0.09 = 0.30 of designHeight and 0.077 of designHeight below
        // the first row. p1Marks use pawnNames[0] in the lower strip; p0Marks use pawnNames[1] in
        // the upper strip, and movePiece lights p0Marks for player 0's captures.
        p1Marks = new Image[16];
        p0Marks = new Image[16];
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 8; j++) {
                int idx = i * 8 + j;
                p1Marks[idx] = UiFactory.markerImage(controlGroup, assetDir +  pawnNames[0] + ".png", Color.DARK_GRAY, designHeight * 0.03f + j * (designHeight * 0.09f), designWidth * 0.15f - i * (designHeight * 0.077f), designHeight * 0.06f, designHeight * 0.06f, 1, true, Touchable.disabled, game,"p1",idx);
            }
        }
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 8; j++) {
                int idx = i * 8 + j;
                p0Marks[idx] = UiFactory.markerImage(controlGroup, assetDir + pawnNames[1] + ".png", Color.DARK_GRAY, designHeight * 0.18f + j * (designHeight * 0.08f), designWidth * 0.95f - i * (designHeight * 0.077f), designHeight * 0.06f, designHeight * 0.06f, 1, true, Touchable.disabled, game,"p0",idx);
            }
        }
        // Created empty; startTurn sets its text and position.
        turnLabel = UiFactory.addText(controlGroup, "", tinyFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.423f, designHeight * 0.05f, 1, true, Touchable.disabled);
    }


    /**
     * Builds the quit dialog once, since the null check stops a second copy. It starts off screen
     * to the right at designHeight * scaleFactor and swings in over 0.5 s. Its backdrop spans
     * twice the scaled design area from a negative corner and stays hidden until the slide ends.
     * The button listener is attached only then, so taps during the slide do nothing.
     */
    public void showQuitDialog() {
        if (dialogGroup == null) {
            dialogGroup = new Group();
            stage.addActor(dialogGroup);
            dialogGroup.setPosition(designHeight * scaleFactor, 0);
            overlayOpen = true;
            final Image backdrop = UiFactory.addImage(dialogGroup, assetDir + "trans.png", -designHeight * scaleFactor, -designWidth * scaleFactor, 2 * designHeight * scaleFactor, 2 * designWidth * scaleFactor, 1, 1, false, Touchable.enabled, game);
            UiFactory.addImage(dialogGroup, assetDir + "bg2.png", designHeight * 0.075f, designWidth * 0.43f, designHeight * 0.85f, designHeight *0.4f, 1, 1, true,Touchable.enabled, game);
            UiFactory.createLabel(dialogGroup, "End Current Progress ? ", tinyFont, Color.WHITE, designHeight * 0.45f, designWidth * 0.57f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            // Buttons are told apart by name: "yes" returns to the menu, "no" closes the dialog,
            // and "retry" starts a new game. Their captions read Yes, Not and Reset.
            final Actor button1 = UiFactory.addImage(dialogGroup, assetDir + "btn1.png", designHeight * 0.1f, designWidth *  0.47f, designHeight * 0.2f, designHeight * 0.12f, 1, true, Touchable.enabled, "yes", game);
            button1.setUserObject(UiFactory.addLabel(dialogGroup,  "Yes", smallFont, Color.WHITE, button1.getX() + button1.getWidth() * 0.38f, button1.getY() + button1.getHeight() * 0.625f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));
            final Actor button2 = UiFactory.addImage(dialogGroup, assetDir + "btn1.png", designHeight * 0.7f, designWidth * 0.47f, designHeight * 0.2f, designHeight * 0.12f, 1, true, Touchable.enabled, "no", game);
            button2.setUserObject(UiFactory.addLabel(dialogGroup,   "Not", smallFont, Color.WHITE, button2.getX() + button2.getWidth() * 0.38f, button2.getY() + button2.getHeight() * 0.625f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));
            final Actor button3 = UiFactory.addImage(dialogGroup, assetDir + "btn1.png", designHeight * 0.4f, designWidth * 0.47f, designHeight * 0.2f, designHeight * 0.12f, 1, true, Touchable.enabled, "retry", game);
            button3.setUserObject(UiFactory.addLabel(dialogGroup,   "Reset", smallFont, Color.WHITE, button3.getX() + button3.getWidth() * 0.38f, button3.getY() + button3.getHeight() * 0.625f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));
            dialogGroup.addAction(sequence(moveTo(0,0, 0.5f, Interpolation.swing), run(new Runnable() {
                @Override
                public void run() {
                    backdrop.setVisible(true);
                    addQuitDialogListener(backdrop);
                }
            })));
        }
    }
    /**
     * Handles the first tap on a named dialog button; the dialog is then locked, so later taps are
     * ignored, and the chosen action runs after a 0.2 s press animation.
     */
    private void addQuitDialogListener(final Image backdrop){
        dialogGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor actor = dialogGroup.hit(x, y, true);
                    if (actor != null && actor.getName() != null) {
                        dialogGroup.setTouchable(Touchable.disabled);
                        final Container button1 = (Container) actor.getUserObject();
                        if(button1!=null){
                            button1.addAction(sequence(scaleTo(0.95f,0.95f,0.1f),scaleTo(1,1,0.1f)));
                        }
                        actor.addAction(sequence(scaleTo(0.95f,0.95f,0.1f),scaleTo(1,1,0.1f), run(new Runnable() {
                            @Override
                            public void run() {
                                if ("yes".equals(actor.getName())) {
                                    if (dialogGroup != null) {
                                        // The dialog is removed before the fade. The fade-out,
                                        // screen switch and fade-in run as one sequence on the
                                        // stage root, which nothing in this class clears, so the
                                        // fade-in continues after setScreen.
                                        dialogGroup.clear();
                                        dialogGroup.remove();
                                        dialogGroup = null;
                                    }
                                    stage.addAction(sequence(fadeOut(0.35f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            instance.setScreen(new MenuScreen(stage, game));
                                            overlayOpen = false;
                                        }
                                    }),fadeIn(0.35f)));
                                } else if ("no".equals(actor.getName())) {
                                    // "no" hides the backdrop, slides the dialog off to the left,
                                    // removes it, and unlocks the back button that its listener
                                    // had locked.
                                    backdrop.setVisible(false);
                                    dialogGroup.addAction(sequence(moveTo(-designHeight * scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (dialogGroup != null) {
                                                dialogGroup.clear();
                                                dialogGroup.remove();
                                                dialogGroup = null;
                                            }
                                            overlayOpen = false;
                                            uiGroup.setTouchable(Touchable.childrenOnly);
                                        }
                                    })));

                                }
                                if ("retry".equals(actor.getName())) {
                                    if (dialogGroup != null) {
                                        dialogGroup.clear();
                                        dialogGroup.remove();
                                        dialogGroup = null;
                                    }
                                    stage.addAction(sequence(fadeOut(0.35f),Actions.run(new Runnable() {
                                        @Override
                                        public void run() {


                                            // Retry builds a fresh BoardScreen on the same stage
                                            // and asset source, so a new game starts from show().
                                            instance.setScreen(new BoardScreen(stage, game));
                                            overlayOpen = false;
                                        }
                                    }),fadeIn(0.35f)));
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds the end dialog once, locking the board, controls and back button so no input changes
     * the finished game. The dialog's existence also makes startTurn return at once.
     */
    public void showEndDialog() {
        if (overlayGroup == null) {
            overlayGroup = new Group();
            overlayGroup.setPosition(designHeight * scaleFactor, 0);
            overlayOpen = true;
            boardGroup.setTouchable(Touchable.disabled);
            controlGroup.setTouchable(Touchable.disabled);
            uiGroup.setTouchable(Touchable.disabled);
            stage.addActor(overlayGroup);
            for (int i = 0; i < playerIcons.length; i++) {
                playerIcons[i].clearActions();
                playerIcons[i].setScale(1);
            }
            final Image backdrop = UiFactory.addImage(overlayGroup, assetDir + "trans.png", -designHeight * scaleFactor, -designWidth * scaleFactor, 2 * designHeight * scaleFactor, 2 * designWidth * scaleFactor, 1, false, Touchable.disabled, game);
            UiFactory.addImage(overlayGroup, assetDir + "bg2.png", designHeight * 0.075f, designWidth * 0.3f, designHeight * 0.85f, designHeight *0.65f, 1, true,Touchable.disabled, game);
            // With one user, player 0 is the human, so a win by player 0 reads "YOU WIN". Two
            // users get "USER 1 WIN" or "USER 2 WIN", and any other userCount gets no result text.
            if (userCount == 1) {
                UiFactory.addText(overlayGroup,currentPlayer==0 ? "YOU WIN" : "YOU LOSE", mediumFont, Color.WHITE,designHeight * 0.48f, designWidth * 0.625f, designHeight * 0.05f ,  1, true, Touchable.disabled);
            } else if (userCount == 2) {
                UiFactory.addText(overlayGroup,"USER " + (currentPlayer + 1) + " WIN", mediumFont, Color.WHITE, designHeight * 0.48f, designWidth * 0.625f, designHeight * 0.05f ,  1, true, Touchable.disabled);
            }
            UiFactory.addLabel(overlayGroup,  QUOTES[random.nextInt(QUOTES.length)], tinyFont, Color.WHITE, designHeight * 0.11f, designWidth * 0.125f, designHeight *0.78f, true,Touchable.disabled,true, 2);
            final Actor button1 = UiFactory.addImage(overlayGroup, assetDir + "btn1.png", designHeight * 0.1f, designWidth * 0.325f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled, "home", game);
            button1.setUserObject(UiFactory.addLabel(overlayGroup,  "HOME", mediumFont, Color.WHITE, button1.getX() + button1.getWidth() * 0.4f, button1.getY() + button1.getHeight() * 0.650f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));
            final Actor button2 = UiFactory.addImage(overlayGroup, assetDir + "btn1.png", designHeight * 0.6f, designWidth * 0.325f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled, "retry", game);
            button2.setUserObject(UiFactory.addLabel(overlayGroup,   "REPLAY", mediumFont, Color.WHITE, button2.getX() + button2.getWidth() * 0.4f, button2.getY() + button2.getHeight() * 0.650f, designHeight * 0.05f, true, Touchable.disabled,false,2,""));
            // Music and the button listener start only once the dialog has finished sliding in.
            overlayGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.swing), run(new Runnable() {
                @Override
                public void run() {
                    backdrop.setVisible(true);
                    if (instance.platform != null) {
                        instance.platform.playMusic();
                    }
                    overlayGroup.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(final InputEvent event, final float x, final float y, int pointer, int button) {
                            if (pointer == 0) {
                                final Actor actor = overlayGroup.hit(x, y, true);
                                if (actor != null && actor.getName() != null) {
                                    // Locked after the first named tap so only one choice is acted
                                    // on.
                                    overlayGroup.setTouchable(Touchable.disabled);
                                    final Container container = (Container) actor.getUserObject();
                                    if(container!=null){
                                        container.addAction(sequence(scaleTo(0.95f,0.95f,0.1f),scaleTo(1,1,0.1f)));
                                    }
                                    if(!muted)
                                        touchSound.play();
                                    actor.addAction(sequence(scaleTo(0.95f,0.95f,0.1f),scaleTo(1,1,0.1f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (actor.getName().equals("retry")) {

                                                stage.addAction(sequence(fadeOut(0.25f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The overlay is removed only when the fade-out
                                                        // ends, so it fades out with the rest of the stage.
                                                        if (overlayGroup != null) {
                                                            overlayGroup.clear();
                                                            overlayGroup.remove();
                                                            overlayGroup = null;
                                                        }
                                                        overlayOpen = false;
                                                        instance.setScreen(new BoardScreen(stage, game));
                                                    }
                                                }), fadeIn(0.25f)));
                                            } else if (actor.getName().equals("home")) {


                                                stage.addAction(sequence(fadeOut(0.25f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (overlayGroup != null) {
                                                            overlayGroup.clear();
                                                            overlayGroup.remove();
                                                            overlayGroup = null;
                                                        }
                                                        overlayOpen = false;
                                                        instance.setScreen(new MenuScreen(stage, game));


                                                    }
                                                }), fadeIn(0.25f)));
                                            }
                                        }
                                    })));
                                }
                            }
                            return false;
                        }
                    });

                }
            })));

        }
    }











    @Override
    public void pause() {
        // While paused, render() still draws but no actions run, so animations and the computer's
        // delayed move wait.
        paused = true;
    }




   
    /**
     * The delta argument is not passed on, because act() with no argument reads the frame time
     * itself.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            // uiStage is acted and drawn first, so the background stays behind everything on
            // stage.
            uiStage.act();
            stage.act();
        }
        uiStage.draw();
        stage.draw();
    }


    
    @Override
    public void resume() {
        // Lets actions run again, including a pending computer move or a dialog slide.
        paused = false;
    }
    
    /**
     * Clears game state and then detaches all groups; overlayOpen is reset so the back key works
     * on a reused screen.
     */
    @Override
    public void hide() {
        resetState();
        overlayOpen = false;
        dispose();
    }
    
   

    /**
     * Opens the quit dialog on back or escape unless a dialog is already up. It returns false, so
     * the multiplexer still passes the key on to the stage.
     */
    @Override
    public boolean keyDown(int keycode) {
        // back or escape key
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !overlayOpen) {
            // Set before the dialog is built, so a second key press during the slide-in is
            // ignored.
            overlayOpen = true;
            showQuitDialog();
        }
        return false;
    }
    
   
 
    /**
     * Fades the image out and in, 0.21 s each, forever; only setHighlightsVisible's clearActions
     * stops it.
     */
    public void blink(Image img) {
        img.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.21f), Actions.fadeIn(0.21f))));
    }

    /**
     * startTurn uses this to choose between unlocking the board and scheduling the computer's
     * move.
     */
    public boolean isUserTurn() {
        // Players below userCount are human: with userCount 1 only player 0, with 2 both.
        return currentPlayer < userCount;
    }



    /**
     * clearActions stops any blink, and fadeIn(0) restores full alpha on the next act, so an image
     * hidden mid-blink is not shown half-faded later. Hidden images are also skipped by hit tests.
     */
    public void setHighlightsVisible(boolean visible) {
        for (int i = 0; i < highlights.length; i++) {
            highlights[i].setVisible(visible);
            highlights[i].clearActions();
            highlights[i].addAction(Actions.fadeIn(0));
            shadows[i].setVisible(visible);
            shadows[i].clearActions();
            shadows[i].addAction(Actions.fadeIn(0));
        }
    }


    /**
     * Fills the board array, draws the lines, creates the eight highlight and shadow images and
     * the pieces, starts the first turn, and only then attaches the touch listener.
     */
    public void buildBoard() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // -1 cells: rows 1 and 3 on columns 0 and 8, and rows 0 and 4 on columns 1 and 7.
                if (((i == 0 || i == rows - 1) && (j == 1 || j == cols - 2))) {
                    board[i][j] = -1;
                } else if (((i == 1 || i == rows - 2) && (j == 0 || j == cols - 1))) {
                    board[i][j] = -1;
                } else if (i < 4) {
                    board[i][j] = 2;
                } else if ((i == 4)) {
                    board[i][j] = 0;
                } else if ((i > 4)) {
                    board[i][j] = 1;
                }
            }
        }



        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (board[i][j] >= 0 && (j + 1) < cols && ( board[i][j + 1] !=-1 ||(j+1!=cols-1))) {
                    float lineWidth = cellSize + gap;
                    if (board[i][j + 1] == -1)
                        lineWidth = cellSize * 2 + gap * 2;
                    UiFactory.lineImage(boardGroup, assetDir + "line.png",i,j,0, boardLeft + (j) * cellSize + gap * (j + 1) + cellSize * 0.5f, boardTop - (i) * cellSize + cellSize * 0.45f, lineWidth, lineHeight, 1, true, Touchable.disabled,game);
                }
                // Vertical lines join column i to i + 1 for i from 2 to 5, and everywhere along
                // row 2; this is the rule the capture tests in computeJumpTargets follow.
                if ((board[i][j] >= 0 && (i + 1) < rows && board[i + 1][j] >= 0) &&
                        ((i > 1 && i < rows - 3) || j == 2)) {
                    Image img=UiFactory.lineImage(boardGroup, assetDir + "line.png",i,j,0,boardLeft + (j) * cellSize + gap * (j + 1) - cellSize * 0.0f, boardTop - (i) * cellSize - cellSize * 0.05f, cellSize * 1f, lineHeight, 1, true, Touchable.disabled,game);
                    img.setRotation(90);

                }
                // Starting cells for the 142-degree diagonals: cells with i equal to j, or i
                // greater than j with i + j even, except cells on columns 6 and above with row 0
                // or 1, and never on row 4.
                if ((board[i][j] >= 0 && j != cols - 1) && ((i == j )|| ((i < rows-1 && i>j) && (i+j)%2==0) &&((i>=6&&j>1)||(i<6)))) {
                    UiFactory.lineImage(boardGroup, assetDir + "line.png",i,j,0, boardLeft + j * cellSize + gap * (j + 1) + cellSize * 0.375f, boardTop - i * cellSize - cellSize * 0.05f, cellSize * 1.6f, lineHeight, 1, true, Touchable.disabled,game).setRotation(142f);

                }
                // The 38-degree diagonals start at cells with row above 0 where i + j is 4, 6 or
                // 8.
                if ((board[i][j] >= 0 &&j>0)&&((i+j)==cols-1||(i+j)==6||(i+j)==rows-1)) {
                    Image img =UiFactory.lineImage(boardGroup, assetDir + "line.png",i,j,0, boardLeft + j * cellSize + gap * (j + 1) + 0.35f * cellSize - 1.3f * cellSize, boardTop - i * cellSize - cellSize * 0.05f, cellSize * 1.65f, lineHeight, 1, true, Touchable.disabled,game);
                    img.setRotation(38);
                }
            }
        }

        // Placeholder positions only: highlightNeighbours moves and resizes a slot before showing
        // it. The rotations match the board lines each slot overlays, and Touchable.enabled lets a
        // visible one be tapped as a destination.
        highlights[0] = UiFactory.addImage(boardGroup,assetDir + "line.png",  boardLeft + (1) * cellSize + gap * (1 + 1) + cellSize * 0.5f, boardTop - (0) * cellSize + cellSize * 0.45f, cellSize + gap, lineHeight, 1, false, Touchable.enabled, game);
        highlights[1] = UiFactory.addImage(boardGroup, assetDir + "line.png",  boardLeft + (-1) * cellSize + (0) * gap + cellSize * 0.5f, boardTop - (0) * cellSize + cellSize * 0.45f, cellSize + gap, lineHeight, 1, false, Touchable.enabled, game);
        highlights[2] = UiFactory.addImage(boardGroup, assetDir + "line.png",  boardLeft + (0) * cellSize + gap * 1 - cellSize * 0, boardTop - 0 * cellSize - cellSize * 0.05f, cellSize * 1f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[2].setRotation(90);
        highlights[3] = UiFactory.addImage(boardGroup, assetDir + "line.png",  boardLeft + (0) * cellSize + gap * 1 - cellSize * 0, boardTop - (0) * cellSize - cellSize * 0.05f, cellSize * 1f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[3].setRotation(90);
        //diagnols
        highlights[4] = UiFactory.addImage(boardGroup, assetDir + "line.png", boardLeft + (0) * cellSize + gap * 1 + cellSize * 0.375f, boardTop - (0) * cellSize - cellSize * 0.05f, cellSize * 1.6f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[4].setRotation(142);
        highlights[5] = UiFactory.addImage(boardGroup, assetDir + "line.png", boardLeft + (0) * cellSize + gap * 1 + cellSize * 0.375f, boardTop - (0) * cellSize - cellSize * 0.05f, cellSize * 1.6f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[5].setRotation(142);
        highlights[6] = UiFactory.addImage(boardGroup, assetDir + "line.png", boardLeft + (0) * cellSize + gap * 1 + cellSize * 0.300f - 1.3f * cellSize, boardTop - (0) * cellSize - cellSize * 0.05f, cellSize * 1.6f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[6].setRotation(38);
        highlights[7] = UiFactory.addImage(boardGroup, assetDir + "line.png", boardLeft + (0) * cellSize + gap * 1 + cellSize * 0.300f - 1.3f * cellSize, boardTop - (0) * cellSize - 0.05f * cellSize, cellSize * 1.6f, lineHeight, 1, false, Touchable.enabled, game);
        highlights[7].setRotation(38);




        // Shadows are created hidden and untinted; highlightNeighbours places them over
        // destination cells.
        for (int i = 0; i < shadows.length; i++) {
            shadows[i] = UiFactory.addImage(boardGroup, assetDir + "sh.png", 0, 0, pieceSize * 1.4f, pieceSize * 1.4f, 1, false, Touchable.enabled, game);
        }
        // Pieces are added last, so they draw above lines, highlights and shadows and are hit
        // first.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {

                if (board[i][j] > 0) {
                    // The image is chosen by value, so value 1 uses pawnNames[0]. The offset 0.3 *
                    // cellSize - 0.2 * pieceSize = 0.22 of a cell plus half the 0.56 size centres
                    // each piece at 0.5 of its cell.
                    UiFactory.gridPiece(boardGroup, assetDir + pawnNames[board[i][j] - 1] + ".png", i, j, board[i][j], boardLeft + (j) * cellSize + gap * (j + 1) + cellSize * 0.3f - pieceSize * 0.2f, boardTop - (i) * cellSize + cellSize * 0.3f - pieceSize * 0.2f, pieceSize * 1.4f, pieceSize * 1.4f, 1, true, Touchable.enabled, game);
                }
            }
        }
        // The first turn starts only after the pieces exist, since the computer's scan finds them
        // among boardGroup's children. false keeps the player chosen in show().
        startTurn(false);

        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    // Only the first finger counts; hidden and untouchable actors are skipped by
                    // the hit test.
                    final Actor actor = boardGroup.hit(x, y, true);
                    if (firstTouchState != null && secondTouchState != null) {
                        firstTouchState = null;
                        secondTouchState = null;
                    }
                    handleTouch(actor, true);
                }
                // Returning false means this listener gets no touchUp or drag for this touch.
                return false;
            }
        });

    }






    /**
     * Two-step human input: a tap on one of the mover's pieces selects it and shows its
     * destinations, and a tap on a shown highlight or shadow plays that destination. A different
     * own piece may be picked any time before a destination is chosen.
     */
    public void handleTouch(final Actor actor,boolean actionsOn) {
        if (firstTouchState != null && secondTouchState != null) {
            firstTouchState = null;
            secondTouchState = null;
        }
                if (actor != null && actor instanceof GridCell) {
                    final GridCell piece = (GridCell) actor;
                    // Selecting is refused once both flags are set; they were cleared at the top,
                    // so in practice any own piece can be picked.
                    if (piece.index == currentPlayer && (firstTouchState==null||secondTouchState==null)) {
                        if (!muted)
                            clickSound.play();
                        firstTouchState = "sholo";
                        selectedPiece=piece;
                        // Hidden at once, so the last piece's moves can't be taken for this one.
                        setHighlightsVisible(false);
                        // The piece fades out and back in over 0.4 s before its moves are
                        // computed, so its highlights appear only then; actionsOn false makes both
                        // fades instant.
                        actor.addAction(sequence(fadeOut(actionsOn?0.2f:0),fadeIn(!actionsOn?0:0.2f),run(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println(" first touch on " + actor);
                                computeLegalMoves(piece.column,piece.row);
                                setHighlightsVisible(false);
                                highlightNeighbours(piece,piece.column,piece.row,candidateMoves);
                            }
                        })));
                        return;
                    }
                }
                // Only a visible highlight or shadow carries a destination code as user object, so
                // this is a destination tap.
                if (actor != null && actor instanceof Image && actor.getUserObject() != null) {
                    // A piece must be selected and no destination taken yet.
                    if (firstTouchState != null && secondTouchState == null) {
                        secondTouchState = "img";
                        final Image im = (Image) actor;
                        final int endingcode = (int) im.getUserObject();
                        System.out.println(" second touch " + im);
                        // The board stays locked through the move animation until startTurn
                        // unlocks it for the next human turn.
                        boardGroup.setTouchable(Touchable.disabled);
                            // candidateMoves still belongs to selectedPiece, and the covered cells
                            // are computed before removePieceFromBoard changes the board.
                            computeCoveredPositions(selectedPiece.column,selectedPiece.row,endingcode/10,endingcode%10,candidateMoves);
                        removePieceFromBoard(selectedPiece);
                        setHighlightsVisible(false);
                        // A capture passes true so movePiece looks for a follow-up capture by the
                        // same piece.
                        movePiece(selectedPiece, endingcode,coveredCells.size()==2);
                        return;
                    }
                }
    }

}
