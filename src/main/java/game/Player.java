/*
 * A Player owns four Pieces, the walk order of board cells they follow, and the animated moves
 * that carry a token forward, capture an opponent or send a token home. The constructor copies one
 * of the board's four paths chosen by startOffset and places the tokens in a 2x2 home group.
 * advance moves one cell per action chain and, on its last step, checks capture, finishing and
 * winning before calling changeTurn on the shared LudoGameScreen instance; retreat walks a
 * captured token back the same way. layoutSelected fans out tokens sharing a cell, and
 * setTokensTouchable gates taps.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.loading.LoadingScreen;
import core.BoardScreen;
import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;

public class Player {
	 public boolean won;
	    /**
	     * Set from the game's phase counter when all four tokens finish, so the first player to
	     * finish gets 1.
	     */
	    public byte rank;

	    public String name;
	    /**
	     * Scratch list rebuilt on each layoutSelected call; holds the tokens that share one cell.
	     */
	    private ArrayList<Piece> selectedTokens = new ArrayList<Piece>();
	    Piece[] tokens = new Piece[4];
	    /**
	     * Read once when the Player is built, so cellSize must already be set by then; stride is
	     * 1.33 cells and only nudges the home y positions.
	     */
	    float size = LudoGameScreen.cellSize;
	    float stride = size * 1.33f;
	    /**
	     * Tokens on board and not finished: +1 when a token enters in activate, -1 when it
	     * finishes or is sent home by retreat.
	     */
	    int activeCount;
	    /**
	     * Finished tokens; reaching four marks the player as won.
	     */
	    int finishedCount;
	    int playerIndex;
	    /**
	     * 0 to 3; picks the path, the home corner and the finish offset.
	     */
	    private float startOffset;
	    public int[] scores = {0, 0};
	    /**
	     * This player's own list of cells in walk order; each token's stepIndex indexes into it.
	     */
	    public ArrayList<BoardCell> path;
	    public Player(int playerIndex, Group layer, String imgRef, AssetManager ctx, int startOffset) {
	        this.playerIndex = playerIndex;
	        this.startOffset = startOffset;
	        path = new ArrayList<>();

	        // Copies the cell references into a new list; a startOffset outside 0 to 3 leaves the
	        // path empty.
	        if (startOffset == 0) {
	            for (int i = 0; i < BoardScreen.mainPath.size(); i++) {
	                path.add(BoardScreen.mainPath.get(i));
	            }
	        } else if (startOffset == 1) {
	            for (int i = 0; i < BoardScreen.secondPath.size(); i++) {
	                path.add(BoardScreen.secondPath.get(i));
	            }
	        } else if (startOffset == 2) {
	            for (int i = 0; i < BoardScreen.thirdPath.size(); i++) {
	                path.add(BoardScreen.thirdPath.get(i));
	            }
	        } else if (startOffset == 3) {
	            for (int i = 0; i < BoardScreen.fourthPath.size(); i++) {
	                path.add(BoardScreen.fourthPath.get(i));
	            }
	        }
	        // home coordinates of the four tokens
	        float x = 0, y = 0;

	        // Each branch puts the four homes in a 2x2 grid two cells apart; for example,
	        // startOffset 0 uses columns 1 and 3 and rows 13 and 11 below boardTop. A startOffset
	        // outside 0 to 3 leaves x and y at 0.
	        for (int i = 0; i < 4; i++) {
	            if (startOffset == 0) {
	                if (i == 0) {
	                    x = LudoGameScreen.cellSize * 1f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 13f - stride * 0.42f;
	                } else if (i == 1) {
	                    x = LudoGameScreen.cellSize * 1f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 11f - stride * 0.42f;
	                } else if (i == 2) {
	                    x = LudoGameScreen.cellSize * 3f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 11f - stride * 0.42f;
	                } else if (i == 3) {
	                    x = LudoGameScreen.cellSize * 3f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 13f - stride * 0.42f;
	                }
	            } else if (startOffset == 1) {
	                if (i == 0) {
	                    x = LudoGameScreen.cellSize * 1f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 4f - stride * 0.31f;
	                } else if (i == 1) {
	                    x = LudoGameScreen.cellSize * 1f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 2f - stride * 0.31f;
	                } else if (i == 2) {
	                    x = LudoGameScreen.cellSize * 3f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 2f - stride * 0.31f;
	                } else if (i == 3) {
	                    x = LudoGameScreen.cellSize * 3f + LudoGameScreen.cellSize * 0.46f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 4f - stride * 0.31f;
	                }
	            } else if (startOffset == 2) {
	                if (i == 0) {
	                    x = LudoGameScreen.cellSize * 10f + LudoGameScreen.cellSize * 0.6f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 4f - stride * 0.31f;
	                } else if (i == 1) {
	                    x = LudoGameScreen.cellSize * 10f + LudoGameScreen.cellSize * 0.6f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 2f - stride * 0.31f;
	                } else if (i == 2) {
	                    x = LudoGameScreen.cellSize * 12f + LudoGameScreen.cellSize * 0.53f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 2f - stride * 0.31f;
	                } else if (i == 3) {
	                    x = LudoGameScreen.cellSize * 12f + LudoGameScreen.cellSize * 0.53f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 4f - stride * 0.31f;
	                }
	            } else if (startOffset == 3) {
	                if (i == 0) {
	                    x = LudoGameScreen.cellSize * 10f + LudoGameScreen.cellSize * 0.6f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 13f - stride * 0.42f;
	                } else if (i == 1) {
	                    x = LudoGameScreen.cellSize * 10f + LudoGameScreen.cellSize * 0.6f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 11f - stride * 0.42f;
	                } else if (i == 2) {
	                    x = LudoGameScreen.cellSize * 12f + LudoGameScreen.cellSize * 0.53f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 11f - stride * 0.42f;
	                } else if (i == 3) {
	                    x = LudoGameScreen.cellSize * 12f + LudoGameScreen.cellSize * 0.53f;
	                    y = LudoGameScreen.boardTop - LudoGameScreen.cellSize * 13f - stride * 0.42f;
	                }
	            }

	            // homeX and homeY carry no margin; the image adds LudoGameScreen.margin, as
	            // retreat does when it snaps a token home.
	            tokens[i] = new Piece(x, y, i, this);
	            // layer must be set before any tap, since activate re-adds the image to it.
	            tokens[i].layer = layer;

	            // create the image (rectangular) for the token
	            tokens[i].image = UiFactory.addImage(
	                    layer,
	                    imgRef + ".png",
	                    LudoGameScreen.margin + tokens[i].currentX,
	                    tokens[i].currentY,
	                    LudoGameScreen.cellSize * 1f,   // width
	                    LudoGameScreen.cellSize * 1.2f, // height (taller rectangle)
	                    1f,
	                    1f,
	                    true,
	                    Touchable.enabled,
	                    ctx
	            );

	            // Attached only after image is assigned, because addClickListener dereferences it.
	            tokens[i].addClickListener();
	        }
	    }

	    /**
	     * With b true, sx goes first and stays in the list; with b false, sx is left out, so only
	     * the other tokens on sx's cell are arranged. Tokens of every player are considered.
	     */
	    public void layoutSelected(Piece sx, boolean b) {
	        selectedTokens.clear();

	        if (b) {
	            selectedTokens.add(sx);
	        }

	        // Only on-board tokens other than sx that sit on sx's row and column are added; the
	        // contains check stops duplicates.
	        for (int i = 0; i < LudoGameScreen.instance.players.length; i++) {
	            for (int j = 0; j < 4; j++) {
	                Player parent = LudoGameScreen.instance.players[i];
	                Piece child = LudoGameScreen.instance.players[i].tokens[j];
	                if (parent == null) {
	                    continue;
	                }

	                if (child == null) {
	                    continue;
	                }
	                // skip the selected token itself
	                if (sx == child) {
	                    continue;
	                }
	                // collect other on-board tokens sharing the same cell
	                if (child.onBoard) {
	                    if (child.row == sx.row && child.column == sx.column) {
	                        if (!selectedTokens.contains(child)) {
	                            selectedTokens.add(child);
	                        }
	                    }
	                }
	            }
	        }

	        System.out.println(" total size of check more " + selectedTokens.size());

	        // A lone token is put back at full scale at the same cell position advance uses; an
	        // empty list changes nothing.
	        if (selectedTokens.size() == 1) {
	            Piece cur = selectedTokens.get(selectedTokens.size() - 1);
	            cur.scale = 1f;
	            cur.image.setScale(1f);

	            cur.image.setPosition(
	                    LudoGameScreen.margin + cur.column * LudoGameScreen.cellSize,
	                    LudoGameScreen.boardTop - cur.row * LudoGameScreen.cellSize - LudoGameScreen.cellSize
	                            - LudoGameScreen.cellSize * 0.3f
	            );

	        } else if (selectedTokens.size() > 1) {
	            // spread tokens sharing a cell horizontally
	            Piece firstTokens = selectedTokens.get(0);
	            // Loops from last to first, so earlier tokens are re-added later and drawn on top;
	            // sx, which is first when b is true, ends up on top. Spacing shrinks with the
	            // count: 0.3 cells for 2, 0.2 for 3, 0.15 for 4, 0.1 beyond. Example with two
	            // tokens in column 6: x is margin + 5.8 cells and margin + 6.1 cells.
	            for (byte i = (byte) (selectedTokens.size() - 1); i >= 0; i--) {
	                Piece cur = selectedTokens.get(i);

	                cur.scale = 1f;
	                cur.image.setScale(1f);
	                cur.image.remove();
	                cur.layer.addActor(cur.image);

	                cur.image.setPosition(
	                        LudoGameScreen.margin + firstTokens.column * LudoGameScreen.cellSize - LudoGameScreen.cellSize * 0.2f
	                                + LudoGameScreen.cellSize * (selectedTokens.size() == 2 ? 0.3f
	                                : (selectedTokens.size() == 3 ? 0.2f : (selectedTokens.size() == 4 ? 0.15f : 0.1f))) * i,
	                        LudoGameScreen.boardTop - firstTokens.row * LudoGameScreen.cellSize - LudoGameScreen.cellSize
	                                - LudoGameScreen.cellSize * 0.3f
	                );
	            }
	        }
	    }

	 /**
	  * Scans the other players' unfinished on-board tokens for one on the mover's cell whose own
	  * stepIndex is not in BoardScreen.safeSpots; the first match is sent home with retreat and
	  * true is returned. At most one token is captured per call, even if several share the cell.
	  */
	 public boolean captureEnemy(Piece captureInProgress) {
	        System.out.println(" inside checking enemy ");
	        for (int i = 0; i < LudoGameScreen.instance.players.length; i++) {
	            for (int j = 0; j < 4; j++) {
	                Player parent = LudoGameScreen.instance.players[i];
	                // break skips the rest of this player's tokens, so the mover's own side is
	                // never checked.
	                if (parent == captureInProgress.owner) {
	                    break; // just stop looping this parent, move to next
	                }
	                Piece child = LudoGameScreen.instance.players[i].tokens[j];

	                if (child == null) {
	                    continue;
	                }

	                if (!child.onBoard) {
	                    continue;
	                }

	                // finished tokens are protected from capture
	                if (child.finished) {
	                    continue;
	                }

	                // if target is on same board cell -> capture
	                if (child.row == captureInProgress.row && child.column == captureInProgress.column) {
	                    // tokens on safe steps cannot be captured
	                    if (!BoardScreen.safeSpots.contains(LudoGameScreen.instance.players[i].tokens[j].stepIndex)) {
	                        System.out.println(captureInProgress + " found enemy at " + LudoGameScreen.instance.players[i].tokens[j]);
	                        if (!BoardScreen.muted) {
	                            BoardScreen.cutSound.play();
	                        }
	                        // retreat walks the token back from its current stepIndex and changes
	                        // the turn once the token is home; advance returns early on true so
	                        // that it does not change the turn itself.
	                        retreat(LudoGameScreen.instance.players[i].tokens[j], LudoGameScreen.instance.players[i].tokens[j].owner.path, LudoGameScreen.instance.players[i].tokens[j].stepIndex);//perform retreat

                        return true;

                    }
                }
            }
        }
        return false;//enemy not found
    }

	    /**
	     * Reports whether an opponent's unfinished token that is not on a safe step stands on the
	     * cell k steps ahead of sx along sx's own path; it captures nothing. sx.stepIndex + k must
	     * be a valid index into that path or path.get throws, and every tokens entry must be
	     * non-null here.
	     */
	    public boolean isEnemyAhead(Piece sx, int k) {
	        for (int i = 0; i < LudoGameScreen.instance.players.length; i++) {
	            // skip own pieces
	            for (int j = 0; j < 4; j++) {
	                Player parent = LudoGameScreen.instance.players[i];
	                if (parent == sx.owner) {
	                    break; // just stop looping this parent, move to next
	                }
	                Piece child = LudoGameScreen.instance.players[i].tokens[j];

	                if (!child.onBoard) {
	                    continue;
	                }

	                // finished tokens are protected from capture
	                if (child.finished) {
	                    continue;
	                }

	                // Only the target cell's row and column are compared with each opponent token.
	                BoardCell futurePos = sx.owner.path.get(sx.stepIndex + k);
	                // Check if this opponent piece is in that tile
	                if (LudoGameScreen.instance.players[i].tokens[j].onBoard) {
	                    if (!BoardScreen.safeSpots.contains(LudoGameScreen.instance.players[i].tokens[j].stepIndex)) {
	                        if (LudoGameScreen.instance.players[i].tokens[j].row == futurePos.row && LudoGameScreen.instance.players[i].tokens[j].column == futurePos.column) {
	                            System.out.println(" enemy active ");
	                            return true;
	                        }
	                    }
	                }
	            }
	        }

	        return false;
	    }


	    /**
	     * Moves sx one cell per call and chains the next call from the end of this one's actions,
	     * so the k + 1 steps play one after another. Example: stepIndex 10 and k 3 walk to 11, 12,
	     * 13 and 14, and only the call with k 0 runs the capture, finish and turn logic.
	     */
	    public void advance(Piece sx, ArrayList<BoardCell> turn, int k) {


	        // The cap keeps stepIndex at 56; a token already there is animated to the same cell
	        // again.
	        if (sx.stepIndex < 56) {
	            sx.stepIndex++;
	        }
	        System.out.println(sx.stepIndex + " size value " + turn.size());
	        // Past the end of the path nothing is animated and no turn logic runs.
	        if (sx.stepIndex >= turn.size()) {
	            return;
	        }
	        sx.image.setScale(1f);
	        sx.image.addAction(
	                Actions.sequence(

	                        Actions.moveTo(LudoGameScreen.margin + LudoGameScreen.cellSize * turn
	                                .get(sx.stepIndex).column,
	                                LudoGameScreen.boardTop - LudoGameScreen.cellSize * turn
	                                        .get(sx.stepIndex).row - LudoGameScreen.cellSize - LudoGameScreen.cellSize * 0.3f, BoardScreen.frameTime),

	                        Actions.run(new Runnable() {
	                            public void run() {

	                                // The logical position is written only after the move
	                                // animation ends, so the capture check later in this chain
	                                // sees the cell the token actually reached.
	                                sx.currentX = LudoGameScreen.margin + LudoGameScreen.cellSize * turn.get(sx.stepIndex).column;
	                                sx.currentY = LudoGameScreen.boardTop - LudoGameScreen.cellSize * turn
	                                        .get(sx.stepIndex).row - LudoGameScreen.cellSize - LudoGameScreen.cellSize * 0.3f;

	                                sx.row = turn.get(sx.stepIndex).row;
	                                sx.column = turn.get(sx.stepIndex).column;

	                            }
	                        }),
	                        Actions.delay(0.01f),
	                        Actions.run(new Runnable() {
	                            public void run() {

	                                if (sx.stepIndex >= turn.size()) {
	                                    return;
	                                }


	                                if (k > 0) {// keep stepping until the dice value is used up
	                                    advance(sx, turn, k - 1);
	                                } else {

	                                    System.out.println("parent " + LudoGameScreen.currentTurn + " all step has been completed current step " + sx.stepIndex);
	                                    // A capture ends this chain: retreat schedules the turn
	                                    // change once the captured token is home.
	                                    if (captureEnemy(sx)) {
	                                        return;
	                                    }

	                                    System.out.println(" no enemy found so normally working " + sx.stepIndex);
	                                    for (int j = 0; j < 4; j++) {
	                                        System.out.println();
	                                    }
	                                    // Because of the cap at the top of advance, the stepIndex
	                                    // > 55 test below means exactly 56, the last step.
	                                    Piece child = sx;
	                                    //check win and finished code
	                                    if (child.stepIndex > 55) {


	                                        if (!BoardScreen.muted) {
	                                            BoardScreen.finalSound.play();
	                                        }

	                                        System.out.println(" has been red ------------>>>>");
	                                        child.finished = true;
	                                        child.owner.activeCount--;
	                                        child.owner.finishedCount++;
	                                        child.image.setScale(0.75f);
	                                        // line up finished pawns of the same parent side by side
	                                        float offset = sx.owner.startOffset % 2 != 0 ? (sx.owner.startOffset == 1 ? 0.15f : 0.25f) : 0.25f;
	                                        // offset is 0.15 cells for startOffset 1 and 0.25 for
	                                        // the others, and each further finished token moves
	                                        // 0.15 image widths right. Example: the third finished
	                                        // token of startOffset 0 lands 0.25 cells left of its
	                                        // arrival x plus 0.3 widths.
	                                        child.image.setPosition(child.image.getX() - LudoGameScreen.cellSize * offset + child.image.getWidth() * 0.15f * (sx.owner.finishedCount - 1), child.image.getY());

	                                        System.out.println("TOTAL INVOLVE " + BoardScreen.turnCount + " active and finish " + child.owner.activeCount + "     " + child.owner.finishedCount);

	                                        // if all finished -> win check
	                                        if (child.owner.finishedCount >= 4) {

	                                            // phase counts the players who have finished so far;
	                                            // it becomes this player's rank and picks the label
	                                            // 1st, 2nd, 3rd or Last.
	                                            LudoGameScreen.instance.phase++;
	                                            child.owner.won = true;
	                                            child.owner.rank = LudoGameScreen.instance.phase;


	                                            // after marking won / phase ++
	                                            if (LudoGameScreen.instance.endButton != null && !LudoGameScreen.instance.endButton.isVisible()) {
	                                                LudoGameScreen.instance.endButton.setVisible(true);
	                                            }

	                                            // SHOW CROWN
	                                            UiFactory.addImage(LudoGameScreen.instance.boardGroup,
	                                                    LoadingScreen.assetDir + "crown.png",
	                                                    sx.owner.tokens[0].homeX, // X position
	                                                    sx.owner.tokens[0].homeY, // Y position
	                                                    BoardScreen.designHeight * 0.23f,
	                                                    BoardScreen.designHeight * 0.17f,
	                                                    1f, 1f, true, Touchable.disabled);

	                                            // SHOW RANK TEXT
	                                            UiFactory.createLabel(LudoGameScreen.instance.boardGroup,
	                                                    "" + (
	                                                            LudoGameScreen.instance.phase == 1 ? "1st" :
	                                                                    LudoGameScreen.instance.phase == 2 ? "2nd" :
	                                                                            LudoGameScreen.instance.phase == 3 ? "3rd" :
	                                                                                    "Last"),
	                                                    BoardScreen.titleFont,
	                                                    Color.WHITE, // text color
	                                                    sx.owner.tokens[0].homeX + BoardScreen.designHeight * 0.08f, // X
	                                                    sx.owner.tokens[0].homeY + BoardScreen.designWidth * 0.145f, // Y (slightly above crown)
	                                                    LudoGameScreen.cellSize, LudoGameScreen.cellSize, true,  // width, height, visibility
	                                                    Touchable.disabled,
	                                                    false, 2);

	                                            // When phase reaches turnCount - 1 the win screen is
	                                            // shown and no turn change follows; with turnCount 4
	                                            // that is after the third player finishes.
	                                            if (BoardScreen.turnCount - 1 == LudoGameScreen.instance.phase) {
	                                                LudoGameScreen.instance.showWinScreen();
	                                                return;
	                                            }
	                                            // Otherwise play goes on with changeTurn(true), the
	                                            // argument used for a roll other than six.
	                                            LudoGameScreen.instance.changeTurn(true);

	                                        } else {
	                                            // A token that finishes without a win passes false,
	                                            // the same argument a six passes below.
	                                            LudoGameScreen.instance.changeTurn(false);
	                                        }

	                                        return;
	                                    }
	                                    // b is true, so sx stays in the list and is drawn above
	                                    // any token it shares the cell with.
	                                    layoutSelected(sx, true);// re-layout tokens sharing the cell
	                                    // if dice = 6 , give another chance
	                                    LudoGameScreen.instance.changeTurn(LudoGameScreen.diceValue == 6 ? false : true);

	                                }
	                            }
	                        })
	                )
	        );
	    }

	 /**
	  * Walks sx backwards one path cell per call with 0.01-second moves, each call chained from
	  * the end of the last. stepIndex must be at least 1 on entry, or turn.get(-1) throws.
	  * Example: captured at step 5, the token visits cells 4, 3, 2, 1 and 0, then is reset and
	  * slides home.
	  */
	 public void retreat(Piece sx, ArrayList<BoardCell> turn, int i) {

	        sx.stepIndex--;//retreat one step back

// reset scale
	        sx.image.setScale(1f);

// backward movement on board
	        sx.image.addAction(Actions.sequence(
	                Actions.moveTo(
	                        LudoGameScreen.margin + LudoGameScreen.cellSize * turn.get(sx.stepIndex).column,
	                        LudoGameScreen.boardTop - LudoGameScreen.cellSize * turn.get(sx.stepIndex).row
	                                - LudoGameScreen.cellSize,
	                        0.01f
	                ),
	                Actions.run(new Runnable() {
	                    // row and column follow each backward step, so the token's logical cell
	                    // tracks the walk back.
	                    public void run() {
	                        // update logical grid coords
	                        sx.currentX = LudoGameScreen.cellSize * turn.get(sx.stepIndex).column;
	                        sx.currentY = LudoGameScreen.boardTop - turn.get(sx.stepIndex).row * LudoGameScreen.cellSize - sx.image.getHeight() / 2f;

	                        sx.row = turn.get(sx.stepIndex).row;
	                        sx.column = turn.get(sx.stepIndex).column;
	                    }
	                }),
	                Actions.delay(0f),
	                Actions.run(new Runnable() {
	                    public void run() {
	                        // after each retreat move
	                        if (sx.stepIndex > 0) {
	                            // still not back home, keep retreating
	                            retreat(sx, turn, i - 1);
	                        } else if (sx.stepIndex == 0) {
	                            // reached home position -> free this piece
	                            sx.stepIndex = -1;
	                            sx.onBoard = false;
	                            sx.owner.activeCount--;

	                            // Together with the lines above, this restores the state the
	                            // constructor sets: stepIndex -1, off the board, and one fewer
	                            // active token.
	                            sx.row = -1;
	                            sx.column = -1;


	                            // snap to home and then change the turn
	                            sx.image.addAction(Actions.sequence(
	                                    Actions.moveTo(LudoGameScreen.margin + sx.homeX, sx.homeY, BoardScreen.frameTime),
	                                    Actions.run(new Runnable() {
	                                        public void run() {
	                                            // The turn changes only after the slide home ends,
	                                            // with the same false argument the six-roll case
	                                            // uses.
	                                            LudoGameScreen.instance.changeTurn(false);
	                                        }
	                                    })
	                            ));
	                        }
	                    }
	                })
	        ));
	    }

	    /**
	     * Finished or null tokens are skipped, so this call leaves a finished token's touchable
	     * state as it was.
	     */
	    public void setTokensTouchable(Touchable value) {
	        for (byte i = 0; i < 4; i++) {
	            Piece token = tokens[i];
	            if (token == null || token.finished) {
	                continue;
	            }

	            if (token.image != null) {
	                token.image.setTouchable(value);
	            }
	        }
	    }

}
