/*
 * Runs one snakes-and-ladders match for the seats counted by turnCount, using scene2d actors on
 * the shared stage plus a backdrop on uiStage. show() computes the board geometry and builds the
 * controls, then setupBoard() creates the pieces and starts the first turn. From there control
 * cycles through playTurn, rollDice and movePiece, each step chained by actions so the next call
 * runs only when an animation ends; a human seat's roll waits for a tap on the dice. Squares 0 to
 * 99 map to screen points through computeSquarePosition, and applyLadder and applySnake give jump
 * targets. The match ends in showResultScreen or leaves through showQuitDialog, each guarded by
 * its group field and inputLocked.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import java.util.ArrayList;

import app.loading.LoadingScreen;
import core.BoardScreen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static core.BoardScreen.*;
import static app.loading.LoadingScreen.assetDir;

/**
 * Extends InputAdapter as well as implementing Screen so the same object can sit first in the
 * input multiplexer and catch back and escape.
 */
public class SnakeLadderScreen extends InputAdapter implements Screen {
    /**
     * Shared through a static field; setupBoard replaces it each match, and playTurn moves it onto
     * the dice spot before showing it.
     */
    public static DiceAnimation dice;
    /**
     * Jump destination written by applySnake and read later in movePiece's snake completion
     * runnable; it means something only right after applySnake returns true.
     */
    private int snakeTarget;
    /**
     * endGroup is non-null while the result panel exists, which stops playTurn and the control
     * buttons; quitGroup is non-null while the quit dialog is open, which stops keyDown from
     * opening another.
     */
    Group endGroup, quitGroup;
    /**
     * Board geometry set in show(): boardLeft and boardTop are the origin of square 0, and
     * cellSize is the side of one square.
     */
    float boardTop, boardLeft, cellSize;
    /**
     * Six frames loaded in show() from spr0 to spr5 and handed to the DiceAnimation.
     */
    com.badlogic.gdx.graphics.g2d.TextureRegion[] diceSprites;
    private Image diceImage, crossImage;
    /**
     * diceValue is the latest roll, 1 to 6; currentPlayer is the seat whose turn it is, kept below
     * turnCount.
     */
    private byte diceValue, currentPlayer;
    private Piece[] pieces;
    private Image[] tileImages;
    /**
     * Count of pieces that have reached square 99; it gives each finisher its rank and decides
     * when the match ends.
     */
    private byte finishedCount;
    /**
     * Set by pause() and cleared by resume(); while true, render still draws but neither stage
     * acts, so animations and the turns chained on them freeze.
     */
    boolean paused;
    /**
     * Set while the quit dialog or the result panel is open or about to open, so keyDown does not
     * open the quit dialog again.
     */
    boolean inputLocked;
    /**
     * Jump destination written by applyLadder and read in movePiece's ladder completion runnable;
     * it means something only right after applyLadder returns true.
     */
    private int ladderTarget;
    /**
     * Reused target for the dice slide, filled by positionDice.
     */
    private Vector2 dicePosition = new Vector2();
    /**
     * Output of computeSquarePosition as {x, y}; every call overwrites it, so callers read it
     * right away.
     */
    float[] squarePosition = new float[2];
    /**
     * Scratch list for stackPieces, cleared at the start of each call.
     */
    ArrayList<Piece> sameSquarePieces = new ArrayList<Piece>();
    public Stage stage;
    public AssetManager assets;
    /**
     * tileGroup holds the seat portraits, controlGroup the back and end buttons, boardGroup the
     * board, pieces, dice and labels.
     */
    Group tileGroup, controlGroup, boardGroup;
    private Group backdropGroup;

    /**
     * Only creates and attaches the empty groups; their actors are built later, in show().
     */
    public SnakeLadderScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        // Groups draw in the order added, so boardGroup is drawn last and hit first. The backdrop
        // goes on uiStage, which render() draws before stage.
        this.tileGroup = new Group();
        tileGroup.setTouchable(Touchable.disabled);
        stage.addActor(tileGroup);
        this.controlGroup = new Group();
        stage.addActor(controlGroup);
        this.boardGroup = new Group();
        stage.addActor(boardGroup);
        this.backdropGroup = new Group();
        uiStage.addActor(backdropGroup);
    }

    @Override
    public void hide() {
        // Tears down the match: clearBoard drops the pieces and dice, then dispose detaches every
        // group, so the next screen starts from an empty stage.
        clearBoard();
        inputLocked = false;
        dispose();
    }

    /**
     * With nextPlayer true the seat advances and wraps at turnCount; with false the current seat
     * plays again, as after a six. Example with turnCount 3: seat 2 advances to 3, which wraps to
     * 0. Nothing happens once endGroup exists.
     */
    public void playTurn(boolean nextPlayer) {
        if (endGroup == null) {
            if(nextPlayer){
                currentPlayer ++;
            }
            if (currentPlayer >= turnCount) currentPlayer = 0;
            // Finished seats are passed over by recursing; this ends only if some piece is
            // unfinished, which movePiece keeps by ending the match once all but one have
            // finished.
            if (pieces[currentPlayer].finished) {
                playTurn(true);
                return;
            }
            positionDice();
            // Touch stays off during the 0.51 s slide so a tap cannot roll mid-flight; it comes
            // back only for a human seat when the slide ends.
            diceImage.setTouchable(Touchable.disabled);
            boardGroup.setTouchable(Touchable.disabled);
            // The click plays only when the turn moves to another seat, not on a repeat turn.
            if(!muted && nextPlayer){
                clickSound.play();
            }
            diceImage.addAction(sequence(moveTo(dicePosition.x,
                    dicePosition.y, 0.51f, Interpolation.circle), run(new Runnable() {
                public void run() {
                    // The frame animation is placed where the slide ended, so it and the still
                    // image share the same corner.
                    dice.moveTo(diceImage.getX(), diceImage.getY());
                    diceImage.setVisible(true);
                    dice.setVisible(true);
                    pulseImage(tileImages[currentPlayer]);

                    // Indices below userCount are humans and wait for a tap. The rest roll on
                    // their own once the slide ends.
                    if(!isUserTurn(currentPlayer)){
                        System.out.println("system "+currentPlayer+" turn ");
                        rollDice();
                    }else
                    if(isUserTurn(currentPlayer)){
                        System.out.println(" user "+currentPlayer+" turn ");
                        diceImage.setTouchable(Touchable.enabled);
                        boardGroup.setTouchable(Touchable.enabled);
                    }
                }
            })));
        }
    }

    /**
     * Detaches the dice image and every piece, empties boardGroup and resets the finish count. It
     * reads pieces.length, so setupBoard must have run first.
     */
    public void clearBoard() {
        if(diceImage!=null){
            diceImage.clear();
            diceImage.remove();
            diceImage=null;
        }
        for (byte i = 0; i < pieces.length; i++) {
            if(pieces[i]!=null){
                pieces[i].clear();
                pieces[i].remove();
                pieces[i] =null;
            }
        }
        if (boardGroup != null)
            boardGroup.clear();
        if(crossImage!=null)crossImage.setVisible(false);

        finishedCount = 0;
    }

    /**
     * Stops the pulse on every seat portrait and resets scale and rotation, then gives only the
     * given image an endless 0.9 to 1 scale loop of 0.42 s per cycle, which marks whose turn it
     * is.
     */
    public void pulseImage(Image image) {
        for (byte i = 0; i < tileImages.length; i++) {
            tileImages[i].clearActions();
            tileImages[i].setScale(1f);
            tileImages[i].setRotation(0f);
        }
        image.addAction(sequence(forever(sequence(
                scaleTo(0.9f, 0.9f, 0.21f),
                scaleTo(1f, 1f, 0.21f)))));
    }

    /**
     * Hides the still dice face, plays the roll, and after 0.6 s picks the value and moves the
     * piece. Both human and computer seats go straight on to movePiece here; the human's tap
     * happened earlier, on the dice.
     */
    public void rollDice() {
        System.out.println(" dice animation starts");
            // Sounds here play only when muted is false.
            if(!muted) {
                diceSound.play();
            }
        diceImage.setVisible(false);
        dice.reset();
        diceImage.addAction(sequence(delay(
                0.6f),
                run(new Runnable() {
                    public void run() {
            // nextInt(6) + 1 gives a value from 1 to 6.
            diceValue = (byte) (random.nextInt(6) + 1);
            // a third six in a row is rerolled
            if (pieces[currentPlayer].prevRoll == 6
                    && pieces[currentPlayer].lastRoll == 6 && diceValue == 6) {
                // The reroll draws from 1 to 5, so a seat whose last two rolls were sixes cannot
                // roll a third.
                diceValue = (byte) (random.nextInt(5) + 1);
            }
            // The rolls shift down, so the check above always sees the seat's two most recent
            // rolls, including rolls that could not be moved.
            pieces[currentPlayer].prevRoll = pieces[currentPlayer].lastRoll;
            pieces[currentPlayer].lastRoll = diceValue;
            if(diceValue<1 || diceValue>6)
            diceValue = 1;
            System.out.println("dice final "+diceValue);
            diceImage.setVisible(true);
            // The face image is swapped only when its texture is loaded; otherwise the earlier
            // face stays.
            if(assets.isLoaded(LoadingScreen.assetDir +diceValue+".png")) {
                diceImage.setDrawable(new SpriteDrawable(new com.badlogic.gdx.graphics.g2d.Sprite(UiFactory.loadTexture(LoadingScreen.assetDir +diceValue+".png"))));
            }
            // A move is made only if it stays within square 99. Example: from 95 a 4 lands on 99
            // and moves, while a 5 would give 100, so the turn passes to the next seat with no
            // move.
            if(isUserTurn(currentPlayer) && pieces[currentPlayer].square+diceValue<100) {
                // With current false, stackPieces lays out the other pieces left on this square
                // without the mover.
                stackPieces(pieces[currentPlayer],false);
                pieces[currentPlayer].addAction(sequence(forever(sequence(scaleTo(1.1f, 1.1f, 0.15f), scaleTo(1f, 1f, 0.15f)))));
                movePiece(pieces[currentPlayer],diceValue);
                boardGroup.setTouchable(Touchable.enabled);
                System.out.println((int)currentPlayer+"  waiting for user touch to move ");
            }else if(!isUserTurn(currentPlayer) && pieces[currentPlayer].square+diceValue<100){
                stackPieces(pieces[currentPlayer],false);
                pieces[currentPlayer].addAction(sequence(forever(sequence(scaleTo(1.1f, 1.1f, 0.15f), scaleTo(1f, 1f, 0.15f)))));
                System.out.println(" system movement automatic not waiting ");
                movePiece(pieces[currentPlayer],diceValue);
            }else{
                // An overshooting roll passes the turn even when it is a six.
                playTurn(true);
            }

                    }
                })));


    }

    /**
     * Builds the confirm panel once; a call while quitGroup exists does nothing. It starts at x
     * designHeight*scaleFactor, off to the right, and slides to 0 in 0.5 s; only then is the
     * dimmer shown and the listener attached, so taps during the slide do nothing.
     */
    public void showQuitDialog() {
        if (quitGroup == null) {
            inputLocked = true;
            quitGroup = new Group();
            stage.addActor(quitGroup);
            quitGroup.setPosition(designHeight * scaleFactor, 0);
            // The dimmer is twice the design size and offset by minus one size, so it covers the
            // view around the panel; once shown it is touchable and sits above the board, so taps
            // there stop at the dialog.
            final Image dimmer = UiFactory.addImage(quitGroup, assetDir + "trans.png", -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor, designWidth * 2 * scaleFactor, 1, 1, false, Touchable.enabled, assets);

            UiFactory.addImage(quitGroup, assetDir + "bg2.png", designHeight * 0.1f, designWidth * 0.45f, designHeight * 0.8f, designHeight * 0.35f, 1, 1, true, Touchable.enabled, assets);
            UiFactory.createLabel(quitGroup, "End Current Progress ? ", labelFont, Color.WHITE, designHeight * 0.475f, designWidth * 0.591f, cellSize, cellSize, true, Touchable.disabled, false, 2);
            // Buttons are told apart by their names "yes" and "no"; each keeps its caption label
            // as user object so a tap can pulse both.
            Image yesBtn = UiFactory.addImage(quitGroup, assetDir + "btn1.png", designHeight * 0.2f, designWidth * 0.47f, designHeight * 0.2f, designHeight * 0.12f, 1f, true, Touchable.enabled, "yes", assets);
            yesBtn.setUserObject(UiFactory.addLabel(quitGroup, "Yes", smallFont, Color.WHITE, yesBtn.getX() + yesBtn.getWidth() * 0.38f, yesBtn.getY() + yesBtn.getHeight() * 0.625f, designHeight * 0.05f, true, Touchable.disabled, false, 2, ""));

            final Image noImage = UiFactory.addImage(quitGroup, assetDir + "btn1.png", designHeight * 0.6f, designWidth * 0.47f, designHeight * 0.2f, designHeight * 0.12f, 1f, true, Touchable.enabled, "no", assets);
            noImage.setUserObject(UiFactory.addLabel(quitGroup, "Not", smallFont, Color.WHITE, noImage.getX() + noImage.getWidth() * 0.38f, noImage.getY() + noImage.getHeight() * 0.625f, designHeight * 0.05f, true, Touchable.disabled, false, 2, ""));

           quitGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.swing), run(new Runnable() {
                public void run() {
                    dimmer.setVisible(true);
                    quitGroup.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x,
                                                 float y, int pointer, int button) {
                            // Only the first pointer counts and only named actors act; the group's
                            // touch then goes off so a second tap cannot start another action.
                            if (pointer == 0) {
                                final Actor object = quitGroup.hit(x, y, true);
                                if (object != null && object.getName() != null) {
                                    quitGroup.setTouchable(Touchable.disabled);
                                    final Container userimage = (Container) object.getUserObject();
                                    if (userimage != null)
                                        userimage.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f)));
                                    object.addAction(sequence(scaleTo(0.95f, 0.95f, 0.1f), scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable(){
                                        public void run() {
                                            if ("yes".equals(object.getName())) {
                                                if (quitGroup != null) {
                                                    quitGroup.clear();
                                                    quitGroup.remove();
                                                    quitGroup = null;
                                                }

                                                // The fade-out finishes before the menu screen is
                                                // set, then the stage fades back in.
                                                stage.addAction(sequence(fadeOut(0.35f), Actions.run(new Runnable() {
                                                    public void run() {
                                                        BoardScreen.instance.setScreen(new MenuScreen(stage, assets));
                                                        inputLocked = false;
                                                    }
                                                }), fadeIn(0.35f)));
                                            } else if ("no".equals(object.getName())) {
                                                dimmer.setVisible(false);
                                                // Slides the panel out to the left over 0.51 s, then
                                                // detaches it and releases the input lock so back
                                                // works again.
                                                quitGroup.addAction(sequence(moveTo(-designHeight * scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                                    public void run() {
                                                        if (quitGroup != null) {
                                                            quitGroup.clear();
                                                            quitGroup.remove();
                                                            quitGroup = null;
                                                        }
                                                                inputLocked = false;
                                                    }
                                                })));
                                            }
                                        }
                                    })));

                                }
                            }
                            // Returning false leaves the event unhandled, so this listener gets no
                            // later touch events for this press; all the work is done here.
                            return false;
                        }
                    });
                }
            })));
        }
    }

    // rows of the board alternate direction
    public void computeSquarePosition(int newSquare) {
        // Row is square / 10 and column square % 10; even rows count from the left, odd rows from
        // the right. Example: square 23 is row 2, column 3, so x = boardLeft + 3*cellSize; square
        // 15 is row 1, column 5, so x = boardLeft + 4*cellSize.
        squarePosition[0] =  (newSquare / 10) % 2 == 0 ? boardLeft + cellSize * (newSquare % 10) : boardLeft + (cellSize * 9 - cellSize * (newSquare % 10));
        // Each row is one cellSize higher than the one before, so square 23 gets y = boardTop +
        // 2*cellSize.
        squarePosition[1] =   boardTop + cellSize * (newSquare / 10);
    }

    /**
     * Builds a match: seat names, side panels, pieces, portraits, the dice and the board image,
     * then starts the first turn and attaches the dice-tap listener. It needs show() to have set
     * cellSize, boardLeft, boardTop and diceSprites.
     */
    public void setupBoard() {
        float startX, startY;

         // This first value only picks the dice face shown before any roll.
         diceValue = (byte) (random.nextInt(6) + 1);
        // The first player is always a human, since only indices below userCount are drawn.
        currentPlayer =(byte) random.nextInt(userCount);
        pieces = new Piece[turnCount];
        tileImages = new Image[pieces.length];
        // A single human is named "You" and several are "User n", while computer seats are "Com"
        // or "Com n"; showResultScreen counts a win by these prefixes.
        if (turnCount == 2) {
            if (userCount == 1) {
                playerTypes[0] = "You";
                playerTypes[1] = "Com";
            } else
            if (userCount == 2) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
            }
        } else
        if (turnCount == 3) {
            if (userCount == 1) {
                playerTypes[0] = "You";
                playerTypes[1] = "Com 1";
                playerTypes[2] = "Com 2";
            }
            else if (userCount == 2) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
                playerTypes[2] = "Com 1";
            }
            else if (userCount == 3) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
                playerTypes[2] = "User 3";
            }
        } else
        if (turnCount == 4) {
            if (userCount == 1) {
                playerTypes[0] = "You";
                playerTypes[1] = "Com 1";
                playerTypes[2] = "Com 2";
                playerTypes[3] = "Com 3";
            }
            else if (userCount == 2) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
                playerTypes[2] = "Com 1";
                playerTypes[3] = "Com 2";
            }
            else if (userCount == 3) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
                playerTypes[2] = "User 3";
                playerTypes[3] = "Com";
            }else if (userCount == 4) {
                playerTypes[0] = "User 1";
                playerTypes[1] = "User 2";
                playerTypes[2] = "User 3";
                playerTypes[3] = "User 4";
            }
        }

        // Side panels and pieces by seat: seats 0 and 1 on the left, 2 and 3 on the right, with 0
        // and 3 low and 1 and 2 high. Pieces start in a row at designWidth*0.24, 1.1 cells apart,
        // with square 0, so their first step lands on square 1.
        for (byte i = 0; i < turnCount; i++) {
            UiFactory.addImage(boardGroup, assetDir + "inside.png", designHeight * (i < 2 ? 0f : 0.68f), designWidth * (i == 0 || i == 3 ? 0.133f : 0.85f), cellSize * 3.4f, cellSize * 1.6f, 1, 1, true, Touchable.disabled, assets);
            pieces[i] = new Piece(boardGroup, UiFactory.loadRegion(assetDir + playerNames[i] + ".png", assets), (byte) i, designHeight * 0.02f + (cellSize * 1.1f) * i, designWidth * 0.24f, cellSize, cellSize*1.2f, 1, true, Touchable.disabled);
        }
        for (byte i = 0; i < turnCount; i++) {
            pieces[i].name = playerTypes[i];
        }
        tileImages = new Image[pieces.length];
        for (byte i = 0; i < turnCount; i++) {
            // Portraits follow the same corner pattern as the panels above.
            startX = designHeight * (i == 0 || i == 1 ? 0.02f : 0.875f);
            startY = designWidth * (i == 0 || i == 3 ? 0.15f : 0.87f);
            tileImages[i] = UiFactory.addImage(tileGroup, assetDir + playerNames[i] + ".png", startX, startY - cellSize * 0.15f, cellSize * 1, cellSize * 1.2f, 1, 1, true, Touchable.disabled, assets);
            UiFactory.createLabel(boardGroup, playerTypes[i].toLowerCase(), bodyFont, Color.WHITE, designHeight * (i < 2 ? 0.1f : 0.8f), designWidth * (i == 0 || i == 3 ? 0.16f : 1.01f) - cellSize * 0.15f, cellSize, cellSize, true, Touchable.disabled, false, 2);
        }

        // Named "animation" so the boardGroup listener recognises taps on it; it starts at the
        // dice spot of the first seat.
        diceImage = UiFactory.addImage(boardGroup, assetDir+diceValue+".png", designHeight * 0.5f - cellSize, designWidth * 0.11f, cellSize * 1.7f, cellSize * 1.7f, 1, 1, true, Touchable.disabled, assets);
        diceImage.setName("animation");
        positionDice();
        diceImage.setPosition(dicePosition.x,dicePosition.y);
        // The frame animation gets the same size and place as the still dice image.
        dice = new DiceAnimation(boardGroup, diceSprites, 0.1f, com.badlogic.gdx.graphics.g2d.Animation.PlayMode.NORMAL, diceImage.getX(), diceImage.getY(), cellSize * 1.7f, cellSize * 1.7f);
        // The board image follows the pieces in boardGroup's child order; movePiece re-adds a
        // moving piece at the end so it draws above the board.
        UiFactory.addImage(boardGroup, assetDir + "sbg.jpg", boardLeft, boardTop, cellSize * 10, cellSize * 10, 1, 1, true, Touchable.disabled, assets);
        // false keeps the randomly chosen first seat rather than advancing past it.
        playTurn(false);
        boardGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                // A tap rolls only when it hits the actor named "animation", which playTurn makes
                // touchable on a human seat's turn; touch goes off at once so the roll cannot
                // start twice.
                if (pointer == 0) {
                    final Actor object = boardGroup.hit(x, y, true);
                    System.out.println(object+"  touch down of groupobject "+x+"  "+y);

                    if (object != null && object.getName() != null) {

                        if (object.getName().equals("animation")) {
                            System.out.println(" touch on animation ");
                            diceImage.setTouchable(Touchable.disabled);
                            boardGroup.setTouchable(Touchable.disabled);
                            rollDice();
                            return false;
                        }


                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the ladder starting at position; on a hit it stores the top in ladderTarget and
     * returns true. Example: landing on 20 gives 56. Positions and targets use the same square
     * numbers as computeSquarePosition.
     */
    public boolean applyLadder(int position) {
        if (position == 3) {
            ladderTarget = 24;
            return true;
        }
        if (position == 9) {
            ladderTarget = 28;
            return true;
        }
        if (position == 20) {
            ladderTarget = 56;
            return true;
        }
        if (position == 40) {
            ladderTarget = 61;
            return true;
        }
        if (position == 49) {
            ladderTarget = 73;
            return true;
        }
        if (position == 69) {
            ladderTarget = 91;
            return true;
        }
        if (position == 83) {
            ladderTarget =  97;
            return true;
        }
        return false;
    }

    /**
     * Clears the flag set by pause(), so render acts the stages again.
     */
    @Override
    public void resume() {
        paused = false;
    }

    /**
     * Same scheme for snakes: on a hit snakeTarget gets the tail and true is returned. No square
     * starts both a ladder and a snake, so at most one of the two matches. Example: 98, one square
     * before the finish, drops to 60.
     */
    public boolean applySnake(int position) {
        if (position == 46) {
            snakeTarget = 22;
            return true;
        }
        if (position == 76) {
            snakeTarget = 54;
            return true;
        }
        if (position == 87) {
            snakeTarget = 68;
            return true;
        }
        if (position == 93) {
            snakeTarget =  65;
            return true;
        }
        if (position == 98) {
            snakeTarget = 60;
            return true;
        }
        return false;
    }

    /**
     * Sets the flag render checks, so nothing advances until resume().
     */
    @Override
    public void pause() {
        paused = true;
    }
    public boolean isUserTurn(byte seat){
        // The first userCount seats are humans, matching the names set in setupBoard.
        if(seat < userCount){
            return true;
        }else{
            return false;
        }

    }
    /**
     * Builds the screen each time it is shown: board geometry first, since setupBoard and every
     * layout call use it, then dice frames, backdrop, the back and end buttons, and last the board
     * and the input processors. Example: with designHeight 720, boardLeft is 36 and cellSize is
     * (720 - 72) / 10 = 64.8.
     */
    @Override
    public void show() {
        if (BoardScreen.instance.platform != null)
            BoardScreen.instance.platform.setPlaying(false, true);

        boardLeft = designHeight * 0.05f;
        cellSize = (designHeight - (boardLeft * 2)) / 10;
        // Centres a band of 0.95*designHeight within designWidth and drops nine cells from its
        // top. With designHeight 720 and designWidth 1280, the band top is 1280 - (1280 - 684) / 2
        // = 982, so boardTop = 982 - 648 + 64.8 = 398.8.
        boardTop = designWidth - ((designWidth - (designHeight * 0.95f)) / 2) - (10 * cellSize) + cellSize;
        diceSprites=new com.badlogic.gdx.graphics.g2d.TextureRegion[6];
        for(byte i=0;i<6;i++){
            diceSprites[i]=new com.badlogic.gdx.graphics.g2d.TextureRegion(UiFactory.loadRegion(LoadingScreen.assetDir+"spr"+i+".png",assets));
        }
        UiFactory.addImage(backdropGroup, LoadingScreen.assetDir + "mainbg.jpg", 0, 0, designHeight, designWidth, 1, 1, true, Touchable.disabled, assets);
        Image backBtn=UiFactory.addImage(controlGroup,LoadingScreen.assetDir + "btn1.png", designHeight * 0.44f, designWidth * 0.94f, designHeight * 0.12f,  designHeight * 0.075f,1, true, Touchable.enabled,"back",assets);
        backBtn.setUserObject(UiFactory.addLabel(controlGroup, "Back", tinyFont, Color.WHITE, backBtn.getX() + backBtn.getWidth() * 0.28f, backBtn.getY() + backBtn.getHeight() * 0.5f, designHeight* 0.05f, true, Touchable.disabled, false, 2, ""));

        // The end button starts hidden; movePiece shows it after the first finisher in matches of
        // more than two seats, and a tap on it ends the match.
        crossImage=UiFactory.addImage(controlGroup, LoadingScreen.assetDir + "cross.png", designHeight * 0.45f, designWidth * 0.87f, designHeight * 0.1f, designHeight * 0.1f, 1, 1, false, Touchable.enabled, assets);
        crossImage.setName("end");
        controlGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                // Ignored once the result panel exists. A tap pulses the button and its caption,
                // and the action runs after the 0.2 s pulse.
                if (pointer == 0 && endGroup==null) {
                    final Actor object = controlGroup.hit(x, y, true);
                    System.out.println(object+"  touch down of groupextra "+x+"  "+y);

                    if (object != null && object.getName() != null) {
                        if (!muted) clickSound.play();
                        final Container userimage = (Container) object.getUserObject();
                        if (userimage != null)
                            userimage.addAction( sequence( scaleTo(0.95f, 0.95f,0.1f), scaleTo(1f, 1f,0.1f)));
                        object.addAction(sequence(scaleTo(0.95f, 0.95f,0.1f), scaleTo(1f, 1f,0.1f),run(new Runnable(){
                            public void run() {
                                if ("end".equalsIgnoreCase(object.getName())) {
                                    System.out.println(" touch on end ");
                                    showResultScreen();
                                    return;
                                }
                                if ("back".equalsIgnoreCase(object.getName())) {
                                    System.out.println(" touch on back ");
                                    showQuitDialog();
                                }
                            }
                        })));
                    }
                    return false;
                }
                return false;
            }
        });

        setupBoard();
        // This screen comes first in the multiplexer so keyDown sees back and escape before the
        // stage; keyDown returns false, so the stage still gets them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Keeps the Android back key from leaving the app so it can open the quit dialog instead.
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Lays out the pieces sharing checkPiece's square. Other unfinished pieces on that square are
     * gathered only when the square is above 0, and checkPiece is added last when current is true.
     * One piece is drawn full size, two to four at 0.55 scale in a 2x2 grid. Example: three pieces
     * on square 12 take the lower-left, lower-right and upper-left slots.
     */
    public void stackPieces(Piece checkPiece,final boolean current) {
        System.out.println(" checking more than once");
        sameSquarePieces.clear();
        for (byte j = 0; j < pieces.length; j++) {
            if (pieces[j] != null) {
                if (!pieces[j].finished && pieces[j] != checkPiece
                        && (checkPiece.square > 0 && pieces[j].square == checkPiece.square))
                    sameSquarePieces.add( pieces[j]);
            }
        }
        if (current)
            sameSquarePieces.add(checkPiece);
        System.out.println(" more than size "+sameSquarePieces.size());
        // A lone piece goes back to full scale, which undoes the shrink when its partner leaves.
        if (sameSquarePieces.size() == 1) {
            final Piece piece =  sameSquarePieces.get(0);
            computeSquarePosition(piece.square);
            piece.setScale(1f);
            piece.setPosition(squarePosition[0] , squarePosition[1] - cellSize*0.15f);
        } else if (sameSquarePieces.size() > 1) {
            // Slot offsets are fractions of cellSize: x shifts by -0.05 or +0.45, y by -0.05 or
            // +0.3. There are four slots, so a fifth piece would not be placed.
            computeSquarePosition(sameSquarePieces.get(0).square);
            for (byte m = 0; m < sameSquarePieces.size(); m++) {
                final Piece pick = sameSquarePieces.get(m);
                pick.setScale(0.55f);
                if (m == 0) {
                    pick.setPosition(squarePosition[0] - cellSize * 0.05f,squarePosition[1] - cellSize * 0.05f);
                    }
                else if (m == 1) {
                    pick.setPosition(squarePosition[0] + cellSize * 0.45f,squarePosition[1] - cellSize * 0.05f);
                    }
                else if (m == 2) {
                    pick.setPosition(squarePosition[0] - cellSize * 0.05f, squarePosition[1] + cellSize * 0.3f);
                }
                else if (m == 3) {
                    pick.setPosition(squarePosition[0] + cellSize * 0.45f, squarePosition[1] + cellSize * 0.3f);
                }
            }
        }
    }

    /**
     * Updates the viewport, then re-centres the camera at (360, 640) after each update.
     */
    @Override
    public void resize(int width, int height) {
         stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        stage.getCamera().update();
    }

    /**
     * Walks the piece forward diceCount squares one at a time, then resolves the landing square.
     * Each step adds 1 to square and starts a 0.25 s slide, with 0.3 s between steps, so a roll of
     * 4 takes about 1.2 s. The next turn starts from the final runnable, never from the caller.
     */
    public void movePiece(final Piece piece, final int diceCount) {
            // Clearing actions first drops any pulse or slide still running on this piece.
            piece.clearActions();
            // Removing and re-adding puts the piece last in boardGroup, so it draws above the
            // board and the other pieces while it moves.
            piece.remove();
            boardGroup.addActor(piece);
            if(!piece.finished){
                piece.setScale(1);
            }
            if(!muted){
                rightSound.play();
            }
            piece.addAction(sequence(repeat(diceCount, sequence(run(new Runnable() {
            public void run() {
                    piece.square++;
                    stepPiece(piece);
            }
        }), delay(0.3f))), run(new Runnable() {
                public void run() {
                    System.out.println(" all movement finished "+piece.square);
                    // Stops any action still running on every piece before the landing is handled.
                    for (byte i = 0; i < pieces.length; i++) {
                        pieces[i].clearActions();
                    }
                    // Reaching 99 finishes the piece; rollDice moves only when the sum stays below
                    // 100, so the piece lands exactly on 99.
                    if (piece.square >= 99) {
                        System.out.println(" object is red ");
                        finishedCount++;
                        piece.finished = true;
                        piece.rank = finishedCount;
                        // In matches of more than two seats, the end button appears after the
                        // first finish so the rest can stop early.
                        if (turnCount > 2 && crossImage!=null){
                            if(!crossImage.isVisible()){
                                crossImage.setVisible(true);
                            }
                        }
                        // Finished pieces line up at the top row's height plus 0.1 cell, each 0.15
                        // cell right of the one before; the first sits at boardLeft.
                        piece.setPosition(boardLeft + finishedCount * (cellSize * 0.15f) - cellSize * 0.15f, boardTop + cellSize * 9 + (cellSize * 0.1f));
                        piece.setScale(0.7f);
                        // The rank label sits above the seat's portrait, to the right for seats 0
                        // and 1 and to the left for seats 2 and 3; counts above 3 all read "4th".
                        UiFactory.createLabel(boardGroup, "" + ((finishedCount == 1) ? "1st" : (finishedCount == 2) ? "2nd" : (finishedCount == 3) ? "3rd" : "4th"), bodyFont, Color.WHITE, tileImages[piece.index].getX() + (piece.index < 2 ? piece.getWidth() * 1.3f : -tileImages[piece.index].getWidth() * 1.4f), tileImages[piece.index].getY() + tileImages[piece.index].getHeight() + cellSize * 0.1f, designHeight * 0.1f, cellSize, true, Touchable.disabled, false, 2);
                        // The match ends when one unfinished piece is left, e.g. at the third
                        // finish in a four-seat match; otherwise play goes to the next seat, even
                        // when the last roll was a six.
                        if (finishedCount + 1 == turnCount) {
                            boardGroup.setTouchable(Touchable.disabled);
                            showResultScreen();
                        } else {
                            playTurn(true);
                        }
                    } else {
                        System.out.println(" object is not red  "+piece.square);
                        boolean ladder = applyLadder( piece.square);
                        boolean snake = applySnake(piece.square);
                        // A jump slides straight to the target in 0.5 s; square changes only when
                        // the slide ends, then the piece is re-stacked and a six still grants
                        // another turn.
                        if (ladder) {
                            computeSquarePosition(ladderTarget);
                            if(!muted){
                                finalSound.play();
                            }
                            piece.addAction(sequence(moveTo(squarePosition[0], squarePosition[1] - cellSize * 0.15f, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                public void run() {
                                    piece.square = ladderTarget;
                                    System.out.println(" ladder found calling more than one");
                                    stackPieces( piece, true);
                                    if (diceValue == 6) {
                                        playTurn(false);
                                    } else playTurn(true);

                                }
                            })));
                        } else if (snake) {
                                    if(!muted){
                                         cutSound.play();
                                    }
                            computeSquarePosition(snakeTarget);
                            piece.addAction(sequence(moveTo(squarePosition[0], squarePosition[1] - cellSize * 0.15f, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                public void run() {
                                    piece.square = snakeTarget;
                                    System.out.println(" snake bites calling more than one");
                                    stackPieces( piece, true);
                                    if (diceValue == 6) {
                                        playTurn(false);
                                    } else playTurn(true);
                                }
                            })));
                        } else {
                            System.out.println(" normal found so calling morethanone");
                            stackPieces( piece, true);
                            // With no jump, the same seat plays again on a six and the next seat
                            // plays on any other roll.
                            playTurn(diceCount != 6);
                        }
                    }
            }
        })));

    }

    /**
     * Clears and detaches each group that exists, the result panel and quit dialog included; the
     * group fields are left as they are.
     */
    public void dispose() {
        if (tileGroup != null) {
            tileGroup.clear();
            tileGroup.remove();
        }
        if (controlGroup != null) {
            controlGroup.clear();
            controlGroup.remove();
        }


        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (endGroup != null) {
            endGroup.clear();
            endGroup.remove();
        }
        if (quitGroup != null) {
            quitGroup.clear();
            quitGroup.remove();
        }
        if(backdropGroup!=null){
            backdropGroup.clear();
            backdropGroup.remove();
        }
    }

    /**
     * Shows the end panel once; a call while endGroup exists does nothing. It locks input, finds
     * the rank-1 piece for the headline, adds one to battles and, for a human winner, to wins plus
     * a RainEffect, then slides the panel down from designWidth*scaleFactor to 0 in 0.5 s.
     */
    public void showResultScreen() {
        if(endGroup == null){
        if(!muted){ clearSound.play();}
        inputLocked = true;
        tileGroup.setTouchable(Touchable.disabled);
        endGroup = new Group();
        endGroup.setPosition(0, designWidth* scaleFactor);
        stage.addActor(endGroup);
        final Image dimmer = UiFactory.addImage(endGroup, assetDir + "trans.png", -designHeight * scaleFactor, -designWidth* scaleFactor, designHeight * 2 * scaleFactor,  designWidth * 2 * scaleFactor, 1, 1, false, Touchable.enabled, assets);
        UiFactory.addImage(endGroup, assetDir + "bg2.png", designHeight * 0.1f, designWidth * 0.40f, designHeight * 0.8f, designHeight * 0.5f, 1, 1, true, Touchable.disabled, assets).setName("refdtry");
        String winName = "";
        // Only a piece with rank 1 sets winName; if none has finished, winName stays empty and the
        // headline reads just " the match".
        for (byte i = 0; i < pieces.length; i++) {
                if (pieces[i] != null)
            if (pieces[i].rank == 1)
                winName = pieces[i].name + " win";
        }

        battles = battles+1;
        // Every human seat is named "You" or "User n" in setupBoard and computer seats "Com...",
        // so this lowercase prefix check matches only human winners.
        if(winName.toLowerCase().startsWith("user") || winName.toLowerCase().startsWith("you"))
            wins = wins+1;
        UiFactory.createLabel(endGroup, (winName + " the match ").toLowerCase(), headerFont, Color.YELLOW, designHeight * 0.475f, designWidth * 0.69f, cellSize, cellSize, true, Touchable.disabled, false, 2).addAction(sequence(forever(sequence(fadeIn(0.2f), fadeOut(0.2f), delay(0.1f)))));
        UiFactory.createLabel(endGroup, "total battle ", headerFont, Color.WHITE, designHeight * 0.35f, designWidth * 0.615f, cellSize, cellSize, true, Touchable.disabled, false, 2);
        UiFactory.createLabel(endGroup, "you won ", headerFont, Color.WHITE, designHeight * 0.35f, designWidth * 0.565f, cellSize, cellSize, true, Touchable.disabled, false, 2);
        UiFactory.createLabel(endGroup, ""+battles, headerFont, Color.WHITE, designHeight * 0.725f, designWidth * 0.615f, cellSize, cellSize, true, Touchable.disabled, false, 2);
        UiFactory.createLabel(endGroup, ""+wins, headerFont, Color.WHITE, designHeight * 0.725f, designWidth * 0.565f, cellSize, cellSize, true, Touchable.disabled, false, 2);

        Image homeButton = UiFactory.addImage(endGroup, assetDir + "btn1.png", designHeight * 0.1f, designWidth * 0.365f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled, "home", assets);
        homeButton.setUserObject(UiFactory.addLabel(endGroup, "HOME", mediumFont, Color.WHITE, homeButton.getX() + homeButton.getWidth() * 0.4f, homeButton.getY() + homeButton.getHeight() * 0.65f, designHeight * 0.05f, true, Touchable.disabled, false, 2, ""));
        Image replayButton = UiFactory.addImage(endGroup, assetDir + "btn1.png", designHeight * 0.6f, designWidth * 0.365f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled, "retry", assets);
        replayButton.setUserObject(UiFactory.addLabel(endGroup, "REPLAY", mediumFont, Color.WHITE, replayButton.getX() + replayButton.getWidth() * 0.4f, replayButton.getY() + replayButton.getHeight() * 0.65f, designHeight * 0.05f, true, Touchable.disabled, false, 2, ""));
            if(winName.toLowerCase().startsWith("user") || winName.toLowerCase().startsWith("you")) {
                final RainEffect victory = new RainEffect(false);
                victory.load(Gdx.files.internal(assetDir + "circle1"), Gdx.files.internal(assetDir));
                victory.setPosition(designHeight * 0.5f, designWidth * 0.42f);
                victory.scaleEffect(0.95f);
                victory.start();
                endGroup.addActor(victory);
            }
        // Taps act on the names "retry" and "home"; the panel's touch goes off at the first tap so
        // only one choice runs. Both fade the stage out, remove the panel, unlock input and set
        // the new screen, then fade back in.
        endGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x,
                                     float y, int pointer, int button) {
                if (pointer == 0) {
                    final Actor object = endGroup.hit(x, y, true);
                    if (object != null && object.getName() != null) {
                        endGroup.setTouchable(Touchable.disabled);
                        if(!muted){
                            touchSound.play();
                        }
                        final Container userimage = (Container) object.getUserObject();
                        if (userimage != null)
                            userimage.addAction( sequence( scaleTo(0.95f, 0.95f,0.1f), scaleTo(1f, 1f,0.1f)));
                        object.addAction(sequence(scaleTo(0.95f, 0.95f,0.1f), scaleTo(1f, 1f,0.1f),run(new Runnable(){
                            public void run() {
                                if (object.getName().equals("retry")) {
                                    stage.addAction(sequence(fadeOut(0.25f), Actions.run(new Runnable() {
                                        public void run() {
                                            if (endGroup != null) {
                                                endGroup.clear();
                                                endGroup.remove();
                                                endGroup = null;
                                            }
                                            inputLocked = false;
                                            // Replay builds a fresh SnakeLadderScreen on the same
                                            // stage and assets, so every field of this class
                                            // starts over.
                                            BoardScreen.instance.setScreen(new SnakeLadderScreen(stage, assets));
                                        }
                                    }), fadeIn(0.25f)));
                                } else if (object.getName().equals("home")) {
                                    stage.addAction(sequence(fadeOut(0.25f), Actions.run(new Runnable() {
                                        public void run() {
                                            if (endGroup != null) {
                                                endGroup.clear();
                                                endGroup.remove();
                                                endGroup = null;
                                            }
                                            inputLocked = false;
                                            BoardScreen.instance.setScreen(new MenuScreen(stage, assets));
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
        endGroup.addAction(sequence(moveTo(0, 0, 0.5f, Interpolation.swing), run(new Runnable() {
            public void run() {
                // The dimmer appears only once the panel is in place.
                dimmer.setVisible(true);
                if (BoardScreen.instance.platform != null)
                    BoardScreen.instance.platform.playMusic();
            }
        })));

        }
    }

    /**
     * Slides the piece to the screen point of its current square in 0.25 s; y is lowered by 0.15
     * cell, the same offset used for every piece resting alone on a square.
     */
    public void stepPiece(final Piece piece) {
        computeSquarePosition(piece.square);
        piece.addAction(moveTo(squarePosition[0], squarePosition[1] - cellSize * 0.15f, 0.25f, Interpolation.circle));
    }

    /**
     * Picks the dice spot by the current seat's corner, matching the seat panels in setupBoard; a
     * seat above 3 keeps the previous spot.
     */
    public void positionDice() {
        if(currentPlayer == 0){
 dicePosition.set(designHeight * 0.15f,designWidth * 0.13f);
        }else if(currentPlayer==1){
            dicePosition.set(designHeight * 0.15f,designWidth *0.847f);
        }else if(currentPlayer==2){
            dicePosition.set(designHeight * 0.7f,designWidth *0.847f);
        }else if(currentPlayer==3){
            dicePosition.set(designHeight * 0.7f,designWidth *0.13f);
        }


    }

    /**
     * Clears to black, advances both stages unless paused, then draws uiStage before stage so the
     * backdrop lies under the board.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            uiStage.act();
            stage.act();
        }
        uiStage.draw();
        stage.draw();
    }

    /**
     * Back or escape opens the quit dialog unless input is locked or the dialog is already open;
     * false is returned in every case so the stage still sees the key.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !inputLocked && quitGroup==null) {
            inputLocked = true;
            showQuitDialog();
        }
        return false;
    }

    /**
     * One seat's piece: square is 0 before its first step and 99 at the end, rank is its finishing
     * place, and prevRoll and lastRoll are the seat's last two rolls.
     */
    public static class Piece extends Image {
        public int square, rank, index, prevRoll, lastRoll;
        public String name;
        /**
         * Set once the piece reaches 99; playTurn skips finished seats and stackPieces leaves them
         * out.
         */
        public boolean finished;

        /**
         * Stores index, which movePiece uses to find the seat's portrait, then passes position,
         * size, scale and visibility to UiFactory.place.
         */
        public Piece(Group group, Texture texture, int index, float x, float y, float width, float height,
                     float scale, boolean visible, Touchable touchable) {
            super(texture);
            this.index = index;
            UiFactory.place(group, this, x, y, width, height, scale, scale, visible, touchable);
        }
    }
}
