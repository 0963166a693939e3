/*
 * Runs one Ludo match as a libGDX screen. show() calls buildBoard, which lays out the board, dice
 * and players on stage groups and ends in startGame; show() then adds the back and end buttons and
 * installs input. Each turn runs changeTurn and then rollDice, which picks a value after timed
 * actions and then activates a token chosen by pickMovablePiece, hands the token choice to a
 * human, or passes the turn. The static currentTurn and diceValue, and the scratch arrays canMove,
 * canCapture, canEnter and progress, are state shared between these methods; rollDice reads the
 * arrays right after pickMovablePiece fills them. The win and quit panels slide over the board and
 * lead to a new LudoGameScreen or a MenuScreen, and hide() tears the screen down through
 * clearBoard and then dispose.
 */
package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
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
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import app.loading.LoadingScreen;

import core.AnimationActor;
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

/**
 * Extending InputAdapter lets keyDown see the back and escape keys; show() puts this object ahead
 * of the stage in an InputMultiplexer. The static geometry and turn fields are rewritten by each
 * new screen, since a replay builds a fresh LudoGameScreen that runs buildBoard and startGame
 * again.
 */
public class LudoGameScreen extends InputAdapter implements Screen {
/* ===================== BOARD CONSTANTS ===================== */
    public static float margin;
    /**
     * Computed as designWidth − (designWidth − designHeight) / 2, which puts the square board of
     * side designHeight in the middle of the designWidth extent used along y. With 1280 and 720 it
     * is 1000, so the board spans y 280 to 1000.
     */
    public static float boardTop;   // y of the board's top edge
    /**
     * designHeight × 0.975 / stepCount, so fifteen cells fill 97.5% of the board's side; a
     * designHeight of 720 gives 46.8.
     */
    public static float cellSize;  // auto-calculated
    /**
     * buildBoard sets this to 15 together with stepCount.
     */
    public static int trackLength;
    /**
     * Divisor for cellSize; buildBoard sets it to 15.
     */
    public static int stepCount;  // cells across the board
    /**
     * Seat index from 0 to turnCount − 1 of the player to move. It indexes players, diceViews and
     * diceImages, and isUserTurn compares it with BoardScreen.userCount. Being static, it is
     * shared with every other instance.
     */
    public static int currentTurn;
    /**
     * Last roll, kept between 1 and 6 by rollDice and read by pickMovablePiece. It is separate
     * from BoardScreen.diceValue, which buildBoard uses for board rotation and colour offsets.
     */
    public static int diceValue;
    /**
     * Set by the constructor, so it refers to the most recently built screen.
     */
    public static LudoGameScreen instance;
    /**
     * Non-null while the result panel exists. During that time changeTurn stops at once and
     * showWinScreen refuses to build a second panel.
     */
    Group resultGroup;
    /**
     * Non-null from the moment the quit panel is built until one of its buttons removes it;
     * showQuitDialog and keyDown both check it to keep a single panel.
     */
    Group quitGroup;
/* ===================== UI ===================== */
    public Image turnMarker;            // frame over the current player's home area
    /**
     * Moved to the current seat by moveTurnIndicator. rollDice hides it, runs the roll's timed
     * actions on it and swaps its drawable to the rolled face.
     */
    public Image diceAnimation;
    /**
     * Pulsing frame around the current seat's dice, placed and animated by animateHighlight.
     */
    public Image highlightImage;
    /**
     * rollDice uses its action queue to delay a computer seat's move by half a second; clearing
     * its actions drops a pending move.
     */
    public Image selectImage;
    /**
     * Rotated by a quarter turn per unit of BoardScreen.diceValue in buildBoard.
     */
    public Image boardImage;
    /**
     * Cross button made in show(); its name "end" makes the button listener open the result panel.
     * buildBoard hides it when it already exists.
     */
    public Image endButton;

/* ===================== GAME FLOW ===================== */
    public Player players[];          // 2–4 players
    /**
     * Per-seat roll animations, with the index matching the seat; rollDice shows and restarts the
     * current one.
     */
    private AnimationActor[] diceViews;
    /**
     * Per-seat dice face images named "diceanim". Tapping the current one during a human turn
     * starts a roll, and rollDice swaps its drawable to the rolled face.
     */
    private Image[] diceImages;
    public Label[] nameLabels;   // names of players

    /**
     * Reset to 0 by clearBoard.
     */
    public byte phase;
    /**
     * paused stops render from advancing actions while drawing goes on. transitioning keeps
     * keyDown from opening the quit panel while a panel or a screen change is under way.
     */
    boolean paused, transitioning;
    /**
     * Effects created by showWinScreen when a winner exists; they are removed and disposed when
     * Home or Replay is tapped.
     */
    RainEffect leftBadge, rightBadge, circleBadge;
    /**
     * Reused result holder for getDicePosition, so that method allocates no vectors.
     */
    Vector2 scratchPoint = new Vector2();
    /**
     * Per-token flag arrays of size 4, indexed by token slot rather than by seat. canMove,
     * canCapture and canEnter are filled by pickMovablePiece and read by rollDice right after it
     * returns.
     */
    boolean[] canMove = new boolean[4];
    boolean[] canCapture = new boolean[4];
    boolean[] canEnter = new boolean[4];
    /**
     * Step index of each movable token, and 0 for the others; pickMovablePiece uses it to prefer
     * the token furthest along.
     */
    int[] progress = new int[4];

    /**
     * Main stage for the board, buttons and panels; it is also handed to the next screen on replay
     * or quit.
     */
    public Stage stage;
    /**
     * Asset manager passed to every UiFactory call here and to the next screen.
     */
    public AssetManager gameContext;
    /**
     * Holds the board, dice, tokens and name labels. Its touchability decides whether dice and
     * tokens can be tapped.
     */
    Group boardGroup;
    /**
     * Holds the back and end buttons.
     */
    Group buttonGroup;
    private Group backgroundGroup;

    /* ===================== CONSTRUCTOR ===================== */
    public LudoGameScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.gameContext = assets;
        // Stored statically before any building, so code that reaches the screen through instance
        // finds this object.
        instance = this;
        boardGroup = new Group();
        // Taps on the board stay off until startGame opens them.
        boardGroup.setTouchable(Touchable.disabled);
        stage.addActor(boardGroup);
        buttonGroup = new Group();
        stage.addActor(buttonGroup);
        backgroundGroup = new Group();
        // The background goes on uiStage, which render() draws beneath stage.
        BoardScreen.uiStage.addActor(backgroundGroup);
    }

    /* ===================== UTILITY METHODS ===================== */
    public static boolean isUserTurn() {
        // Seats below userCount are human and the rest are computer seats.
        return currentTurn < BoardScreen.userCount;
    }
    /**
     * clearBoard runs before dispose. Tokens, the dice animation, the marker and the labels are
     * removed and their references nulled before the groups themselves are cleared and taken off
     * their stages.
     */
    @Override
    public void hide() {
        clearBoard();
        transitioning = false;
        dispose();
    }
    /**
     * Creates one Player per seat on boardGroup, each with the asset prefix "p" plus a colour
     * index. Seat k gets colour (BoardScreen.diceValue + offset) % 4, with offsets 0 and 2 for two
     * players, 0, 1 and 2 for three, and 0 to 3 for four; the nested conditionals spell out those
     * sums for BoardScreen.diceValue 0 to 3. The last argument repeats the offset. Only turnCount
     * 2, 3 and 4 fill the array.
     */
    public void createPlayers() {
        if (BoardScreen.turnCount == 2) {
            // With BoardScreen.diceValue 1 in a two-player game, seat 0 gets "p1" and seat 1 gets
            // "p3", the same colours buildBoard gives their dice.
            players[0] = new Player(0, boardGroup, LoadingScreen.assetDir + "p" + BoardScreen.diceValue, gameContext, 0);
            players[1] = new Player(1, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 2 : BoardScreen.diceValue == 1 ? 3 :
                    BoardScreen.diceValue == 2 ? 0 : 1 ), gameContext, 2);
        } else if (BoardScreen.turnCount == 3) {
            players[0] = new Player(0, boardGroup, LoadingScreen.assetDir + "p" + BoardScreen.diceValue, gameContext,0);
            players[1] = new Player(1, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 1 : BoardScreen.diceValue == 1 ? 2 :
                    BoardScreen.diceValue == 2 ? 3 : 0 ), gameContext,1);
            players[2] = new Player(2, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 2 : BoardScreen.diceValue == 1 ? 3 :
                    BoardScreen.diceValue == 2 ? 0 : 1 ), gameContext,2);
        } else if (BoardScreen.turnCount == 4) {
            players[0] = new Player(0, boardGroup, LoadingScreen.assetDir + "p" + BoardScreen.diceValue, gameContext,0);
            players[1] = new Player(1, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 1 : BoardScreen.diceValue == 1 ? 2 :
                    BoardScreen.diceValue == 2 ? 3 : 0 ), gameContext,1);
            players[2] = new Player(2, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 2 : BoardScreen.diceValue == 1 ? 3 :
                    BoardScreen.diceValue == 2 ? 0 : 1 ), gameContext,2);
            players[3] = new Player(3, boardGroup, LoadingScreen.assetDir + "p" + ( BoardScreen.diceValue == 0 ? 3 : BoardScreen.diceValue == 1 ? 0 :
                    BoardScreen.diceValue == 2 ? 1 : 2 ), gameContext,3);
        }
    }
    /**
     * Builds the match in a fixed order. Geometry comes first because every size below uses
     * cellSize, then the images, then the per-seat arrays and dice, then the players and the tap
     * listener. startGame runs last because it needs players and diceImages to exist.
     */
    public void buildBoard() {
        stepCount = 15;
        trackLength = 15;
        // For a designHeight of 720: 702 / 15 = 46.8.
        cellSize = (BoardScreen.designHeight * 0.975f) / stepCount;
        // 720 × 0.025 / 2 = 9.
        margin = ((BoardScreen.designHeight * 0.025f) / 2f);
        boardTop = BoardScreen.designWidth - ((BoardScreen.designWidth - BoardScreen.designHeight) / 2);
        // endButton is created by show() after buildBoard runs, so on the first build this check
        // finds null.
        if ( endButton != null) {
            endButton.setVisible(false);
        }
        // Board taps stay off while building; startGame turns them on.
        boardGroup.setTouchable(Touchable.disabled);
        // Placed from designHeight and designWidth fractions at a small size; rollDice uses it
        // only as a holder of delayed actions.
        selectImage = UiFactory.addImage(boardGroup, LoadingScreen.assetDir + "select.png", BoardScreen.designHeight * 1.85f, BoardScreen.designWidth * 0.9f,
                0.1f, 0.1f, 1, 1, true, Touchable.disabled,
                gameContext);
        // The background goes into backgroundGroup, so it sits beneath everything on the board.
        UiFactory.addImage(backgroundGroup,LoadingScreen.assetDir + "mainbg.jpg",0,0,BoardScreen.designHeight,BoardScreen.designWidth,1,1,true,
                Touchable.disabled, gameContext);
        // A square of side designHeight starting at x 0, with its top edge at boardTop.
        boardImage = UiFactory.addImage(boardGroup, LoadingScreen.assetDir + "ludo.png", 0, boardTop - BoardScreen.designHeight, BoardScreen.designHeight
                , BoardScreen.designHeight, 1, 1, true, Touchable.disabled, gameContext);
        // placeTurnMarker later resizes this to 6 by 6 cells, positions it and makes it visible.
        turnMarker = UiFactory.addImage(boardGroup, LoadingScreen.assetDir + "rect.png", 0, boardTop - 15*cellSize,5.9f*cellSize , 6f*cellSize, 1, 1, false,
                (Touchable.disabled), gameContext);
        highlightImage = UiFactory.addImage(boardGroup, LoadingScreen.assetDir + "indicate.png", (BoardScreen.designHeight * 0.32f) - cellSize,BoardScreen.designWidth * 0.13f - BoardScreen.designHeight * 0.01f,
                cellSize * 2, cellSize * 2, 1, 1, false,
                (Touchable.enabled), gameContext);
        // Starts on face "1.png". Its name differs from "diceanim", so the board listener ignores
        // taps on it.
        diceAnimation = UiFactory.addImage(boardGroup, LoadingScreen.assetDir + "1.png", (BoardScreen.designHeight * 0.5f) - cellSize, BoardScreen.designWidth * 0.1f,
                cellSize * 2, cellSize * 2, 1, 1, false,
                (Touchable.disabled), gameContext);
        diceAnimation.setName("animation");
        // All three arrays are sized by turnCount, so a seat index is valid in each of them.
        players = new Player[BoardScreen.turnCount];
        diceViews = new AnimationActor[BoardScreen.turnCount];
        diceImages = new Image[BoardScreen.turnCount];
        System.out.println(cellSize + " real user value " + BoardScreen.diceValue);
        // Dice face size of 1.5 cells; a cellSize of 46.8 gives 70.2.
        float boardScale =(cellSize * 1.5f);
        System.out.println(" MODE is 2 and rotating according to this " + BoardScreen.diceValue);
        // BoardScreen.diceValue 0 to 3 turns the board by 0, 90, 180 or 270 degrees, in step with
        // the colour rotation used for dice and players.
        boardImage.setRotation(BoardScreen.diceValue * 90);
        // Each seat's dice uses colour (BoardScreen.diceValue + offset) % 4 in its file names:
        // "ds" plus the colour for the roll animation, and "d" plus the colour plus "1" for the
        // face. The colour is also passed as the last createTaggedImage argument. With
        // BoardScreen.diceValue 3 and two players, seat 0 loads "d31.png" and seat 1 loads
        // "d11.png".
        if (BoardScreen.turnCount == 2) {
            diceViews[0] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 0) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.29f, BoardScreen.designWidth * 0.15f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[1] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 2) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.62f, BoardScreen.designWidth * 0.79f, 2 * cellSize, 2 * cellSize, false, false);
            // getDicePosition is called twice per line for the same seat, so the shared
            // scratchPoint gives matching x and y. In two-player games seat 1 takes seat 2's
            // position, the corner opposite seat 0.
            diceImages[0] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 0) % 4 + "1" + ".png", getDicePosition(0).x, getDicePosition(0).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 0) % 4);
            diceImages[1] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 2) % 4 + "1" + ".png", getDicePosition(2).x, getDicePosition(2).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 2) % 4);
        } else if (BoardScreen.turnCount == 3) {
            diceViews[0] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 0) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.15f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[1] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 1) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.79f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[2] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 2) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.79f, 2 * cellSize, 2 * cellSize, false, false);
            diceImages[0] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 0) % 4 + "1" + ".png", getDicePosition(0).x, getDicePosition(0).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 0) % 4);
            diceImages[1] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 1) % 4 + "1" + ".png", getDicePosition(1).x, getDicePosition(1).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 1) % 4);
            diceImages[2] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 2) % 4 + "1" + ".png", getDicePosition(2).x, getDicePosition(2).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 2) % 4);
        } else {
            diceViews[0] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 0) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.15f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[1] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 1) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.79f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[2] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 2) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.79f, 2 * cellSize, 2 * cellSize, false, false);
            diceViews[3] = new AnimationActor(boardGroup, LoadingScreen.assetDir + "ds" + (BoardScreen.diceValue + 3) % 4 + ".png", (0.08f), 5, BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.15f, 2 * cellSize, 2 * cellSize, false, false);
            diceImages[0] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 0) % 4 + "1" + ".png", getDicePosition(0).x, getDicePosition(0).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 0) % 4);
            diceImages[1] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 1) % 4 + "1" + ".png", getDicePosition(1).x, getDicePosition(1).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 1) % 4);
            diceImages[2] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 2) % 4 + "1" + ".png", getDicePosition(2).x, getDicePosition(2).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 2) % 4);
            diceImages[3] = UiFactory.createTaggedImage(boardGroup, LoadingScreen.assetDir + "d" + (BoardScreen.diceValue + 3) % 4 + "1" + ".png", getDicePosition(3).x, getDicePosition(3).y, boardScale, boardScale, 1, 1, true, (Touchable.enabled),
                    gameContext, "diceanim", (BoardScreen.diceValue + 3) % 4);
        }
        // Needs the players array allocated above.
        createPlayers();
        // all dice start out grey
        if (diceImages != null) {
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setColor(Color.GRAY);
            }
        }
        // Starts a roll when a human taps the current seat's dice. The hit test honours
        // touchability, and changeTurn leaves only the current seat's dice touchable, so other
        // dice are not hit. The tapped dice and the whole board are disabled before rollDice so
        // that a second tap cannot start another roll. Returning false asks for no further touch
        // events from this gesture.
        boardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first finger counts.
                if (pointer != 0) return false;
                // x and y arrive in boardGroup's own coordinates, which is what its hit method
                // expects.
                Actor hit=boardGroup.hit(x, y, true);
                if (hit != null && hit.getName() != null  && hit.getName().equals("diceanim") && isUserTurn() ) {
                    if (!BoardScreen.muted) {
                        BoardScreen.diceSound.play();
                    }
                    System.out.println(" touch on animation ");
                    hit.setTouchable(Touchable.disabled);
                    boardGroup.setTouchable(Touchable.disabled);
                    rollDice();
                }
                return false;
            }
        });
        startGame();
    }
    /**
     * When auto is true, hands the move to the next seat; when false, as startGame passes it, it
     * re-announces the current seat. Seats that have won are skipped by recursing with auto true.
     * It then updates the dice position, turn marker, dice colours and highlight. Finally it
     * either opens the current seat's dice to a human tap or, for a computer seat, rolls at once.
     */
    public void changeTurn(boolean auto) {
        // No turn changes once the result panel is up.
        if (resultGroup != null) return;
        if (auto) {
            currentTurn++;
        }
        // Wraps past the last seat: with three seats, seat 2 plus one becomes 3 and resets to 0.
        if ( currentTurn >= BoardScreen.turnCount) {
            currentTurn = 0;
        }
        System.out.println(" inside changing turn " + currentTurn);
        //handiling the skip turn
        if (players[currentTurn].won) {
            // auto is true, so the recursion moves on; a skipped seat gets no UI update.
            changeTurn(true);
            return;
        }
        moveTurnIndicator(currentTurn);
        placeTurnMarker(currentTurn);
        updateDiceColors();
        // Board input is shut first and reopened below only for a human turn.
        boardGroup.setTouchable(Touchable.disabled);
        animateHighlight();
        if (isUserTurn()) {
            System.out.println("inside changingturn method for user only");
            boardGroup.setTouchable(Touchable.enabled);
            // Only the current seat's dice stays tappable.
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setTouchable(i == currentTurn ? Touchable.enabled : Touchable.disabled);
            }
        } else {
            // A computer seat gets no tappable dice and rolls right away, with the same sound a
            // human tap plays.
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setTouchable(Touchable.disabled);
            }
            System.out.println("system only so animating ludo  current turn " + currentTurn);
            if (!BoardScreen.muted) {
                BoardScreen.diceSound.play();
            }
            rollDice();
        }
    }
    /**
     * Chooses a token for the current roll and marks every candidate. A token is movable when it
     * is on the board, unfinished, and stepIndex + diceValue stays below the path length. It can
     * capture when it is movable and player.isEnemyAhead also holds, and it can enter when it is
     * off the board and the roll is 6. Priority is capture, then entry, then the movable token
     * furthest along, with the lowest slot winning ties. Null means no token can use the roll, and
     * the flag arrays stay filled for rollDice to read.
     */
    public Piece pickMovablePiece(Player player) {
        for (int i = 0; i < canMove.length; i++) {
            canMove[i] = false;
        }
        for (int i = 0; i < canCapture.length; i++) {
            canCapture[i] = false;
        }
        for (int i = 0; i < canEnter.length; i++) {
            canEnter[i] = false;
        }
        for (int i = 0; i < progress.length; i++) {
            progress[i] = 0;
        }
        for (int i = 0; i < player.tokens.length; i++) {
            if (player.tokens[i] != null && player.tokens[i].onBoard && !player.tokens[i].finished) {
                // Example with a path of 57 steps and a roll of 6: stepIndex 50 gives 56, which is
                // allowed, while stepIndex 51 gives 57, which is not.
                if (player.tokens[i].stepIndex + diceValue < player.path.size()) {
                    canMove[i] = true;
                    progress[i] = player.tokens[i].stepIndex;
                    // Capture is tested only for tokens that can make the move.
                    canCapture[i] = player.isEnemyAhead(player.tokens[i], diceValue);
                }
            }
            // Entry needs a 6 and a token off the board.
            if (!player.tokens[i].onBoard && diceValue == 6) {
                canEnter[i] = true;
            }
        }
        for (int i = 0; i < player.tokens.length; i++) {
            if ((canMove[i] || canEnter[i]) && !player.tokens[i].finished) {
                // Each candidate gets a pulse of 0.2 s up to scale 1.1 and 0.2 s back; the action
                // has no end of its own.
                player.tokens[i].image.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f))));
            }
        }
        System.out.println(
                "cutting boolean  " + canCapture[0] + "  " + canCapture[1] + "  " + canCapture[2] + "  " + canCapture[3] + "  ");
        // Capturing moves come first, lowest slot first.
        if (canCapture[0]) {
            return player.tokens[0];
        } else if (canCapture[1]) {
            return player.tokens[1];
        } else if (canCapture[2]) {
            return player.tokens[2];
        } else if (canCapture[3]) {
            return player.tokens[3];
        }
        System.out.println(
                "nonactive boolean  " + canEnter[0] + "  " + canEnter[1] + "  " + canEnter[2] + "  " + canEnter[3] + "  ");
        // Entries come next, so with a 6 a token leaves the base before any plain move is chosen.
        if (canEnter[0]) {
            return player.tokens[0];
        } else if (canEnter[1]) {
            return player.tokens[1];
        } else if (canEnter[2]) {
            return player.tokens[2];
        } else if (canEnter[3]) {
            return player.tokens[3];
        }
        System.out.println(
                "normal child boolean  " + canMove[0] + "  " + canMove[1] + "  " + canMove[2] + "  " + canMove[3] + "  ");
        // A token wins when it can move and no progress value is larger. Unmovable tokens hold
        // progress 0, so whenever any token can move, one of these tests passes. Example: canMove
        // {true, false, true, true} with progress {10, 0, 25, 25} returns slot 2. These lines read
        // players[currentTurn], which is the player passed in at both call sites.
        if (canMove[0] && progress[0] >= progress[1] && progress[0] >= progress[2] && progress[0] >= progress[3]) {
            return players[currentTurn].tokens[0];
        }
        if (canMove[1] && progress[1] >= progress[0] && progress[1] >= progress[2] && progress[1] >= progress[3]) {
            return players[currentTurn].tokens[1];
        }
        if (canMove[2] && progress[2] >= progress[1] && progress[2] >= progress[0] && progress[2] >= progress[3]) {
            return players[currentTurn].tokens[2];
        }
        if (canMove[3] && progress[3] >= progress[0] && progress[3] >= progress[1] && progress[3] >= progress[2]) {
            return players[currentTurn].tokens[3];
        }
        return null;
    }
    /**
     * Removes each token image and nulls the token, then the dice animation, turn marker and name
     * labels, and finally clears boardGroup. The inner loop walks four token slots per player.
     */
    public void clearBoard( ) {
        if (players != null) {
            for (byte i = 0; i < players.length; i++) {
                for (int j = 0; j < 4; j++) {
                    Piece token = players[i].tokens[j];
                    if (token != null) {
                        token.image.remove();
                        // The image field is nulled before the slot itself.
                        players[i].tokens[j].image = null;
                        players[i].tokens[j] = null;
                    }
                }
            }
        }
        if (diceAnimation != null) {
            diceAnimation.clear();
            diceAnimation.remove();
            diceAnimation = null;
        }
        if (turnMarker != null) {
            turnMarker.clear();
            turnMarker.remove();
            turnMarker = null;
        }
        // Clear all name labels
        if (nameLabels != null) {
            for (int i = 0; i < nameLabels.length; i++) {
                if (nameLabels[i] != null) {
                    nameLabels[i].remove();
                    nameLabels[i]=null;
                }
            }
        }
        if (boardGroup != null) {
            // Group.clear drops the remaining children, actions and listeners, including the dice
            // tap listener.
            boardGroup.clear();
        }
        phase = 0;
    }
    /**
     * Moves the pulsing 6-by-6-cell frame onto the corner of the given seat. Seat 0 sits at the
     * bottom left; in two-player games seat 1 takes the top-right corner that seat 2 uses
     * otherwise. With cellSize 46.8, boardTop 1000 and margin 9, seat 0 lands at (9, 289). Any
     * other seat number keeps the last position.
     */
    public void placeTurnMarker(int player) {
        if (turnMarker != null) {
            turnMarker.setVisible(true);
            // Old actions and scale are reset first, so repeated calls do not stack pulses or
            // leave the frame mid-pulse.
            turnMarker.clearActions();
            turnMarker.setScale(1f);
            turnMarker.setSize(cellSize * 6f, cellSize * 6f);
            if (BoardScreen.turnCount == 2) {
                if (player == 0) {
                    turnMarker.setPosition(margin, boardTop - (cellSize * 15f) - margin);
                } else if (player == 1) {
                    turnMarker.setPosition((9 * cellSize) + margin, boardTop - cellSize * 6f - margin);
                }
            } else {
                if (player == 0) {
                    turnMarker.setPosition(margin, boardTop - (cellSize * 15f) - margin);
                } else if (player == 1) {
                    turnMarker.setPosition(margin, boardTop - (cellSize * 6f) - margin);
                } else if (player == 2) {
                    turnMarker.setPosition(9 * cellSize + margin, boardTop - 6f * cellSize - margin);
                } else if (player == 3) {
                    turnMarker.setPosition(9 * cellSize + margin, boardTop - 15f * cellSize - margin);
                }
            }
            // Shrinks to 0.975 and back every 0.24 s until the next call clears it.
            turnMarker.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.975f, 0.975f, 0.12f), Actions.scaleTo(1f, 1f, 0.12f))));
        }
    }
    /**
     * Builds the quit panel once. The group starts shifted right by scaleFactor × designHeight and
     * slides to 0 in 0.5 s. The tap listener is attached only when the slide ends, so taps during
     * the slide do nothing. Yes fades the stage into a new MenuScreen; No slides the panel off to
     * the left, removes it and reopens the button row.
     */
    public void showQuitDialog() {
        if (quitGroup != null) return;
        quitGroup = new Group();
        stage.addActor(quitGroup);
        quitGroup.setPosition(BoardScreen.scaleFactor*BoardScreen.designHeight, 0);
        // A dim layer twice the design size, starting at negative coordinates so it covers the
        // area around the panel; it is made visible when the slide ends.
        Image transImage = UiFactory.addImage(quitGroup, LoadingScreen.assetDir + "trans.png", -BoardScreen.designHeight * BoardScreen.scaleFactor, -BoardScreen.designWidth * BoardScreen.scaleFactor, BoardScreen.scaleFactor * 2 * BoardScreen.designHeight, BoardScreen.scaleFactor * 2 * BoardScreen.designWidth,
                1f, 1f, false, Touchable.enabled, gameContext);
        UiFactory.addImage(quitGroup, LoadingScreen.assetDir + "bg2.png", BoardScreen.designHeight * 0.1f, BoardScreen.designWidth * 0.45f,
                BoardScreen.designHeight * 0.8f, BoardScreen.designHeight * 0.3f, 1f, 1f, true, Touchable.enabled,
                gameContext);

        UiFactory.createLabel(quitGroup, "End Current Progress ? ",
                BoardScreen.labelFont, Color.WHITE, BoardScreen.designHeight * 0.475f, BoardScreen.designWidth * 0.591f, cellSize,cellSize,
                true, Touchable.disabled, false, 2);

        // The names "yes" and "no" are what the listener switches on. Each button's user object is
        // its text label, which the listener scales along with the button.
        Actor btn1 = UiFactory.addImage(quitGroup, LoadingScreen.assetDir + "btn1.png", BoardScreen.designHeight * 0.2f, BoardScreen.designWidth * 0.47f,
                BoardScreen.designHeight * 0.2f, BoardScreen.designHeight * 0.12f, 1.0f, true, Touchable.enabled,
                "yes",this.gameContext);

        btn1.setUserObject(UiFactory.addLabel(quitGroup, "Yes", BoardScreen.smallFont, Color.WHITE, btn1.getX() + (btn1.getWidth() * 0.38f),
                btn1.getY()+(btn1.getHeight() * 0.625f), BoardScreen.designHeight * 0.05f, true, Touchable.disabled,false,2, ""));
        Actor btn2 = UiFactory.addImage(quitGroup, LoadingScreen.assetDir + "btn1.png", BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.47f,
                BoardScreen.designHeight * 0.2f, BoardScreen.designHeight * 0.12f, 1.0f,true, Touchable.enabled,
                "no",this.gameContext);

        btn2.setUserObject(UiFactory.addLabel(quitGroup, "Not", BoardScreen.smallFont, Color.WHITE,btn2.getX() + (btn2.getWidth() * 0.38f),
                btn2.getY()+(btn2.getHeight() * 0.625f), BoardScreen.designHeight * 0.05f, true,
                Touchable.disabled,false,2, ""));
        quitGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                transImage.setVisible(true);
                quitGroup.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        Actor a = quitGroup.hit(x, y, true);
                        if (a == null || a.getName() == null) return false;
                        // After one accepted tap the panel takes no more taps. Nameless actors,
                        // such as the dim layer, return earlier and leave the panel open.
                        quitGroup.setTouchable(Touchable.disabled);
                        // The user object is cast to Container, so every named actor in this group
                        // must carry a Container or null.
                        Container c = (Container) a.getUserObject();
                        if (c != null) c.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                        a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if ("yes".equals(a.getName())) {
                                    // The panel is removed before the fade, so it is no longer on
                                    // the stage the next screen uses.
                                    if (quitGroup != null) {
                                        quitGroup.clear();
                                        quitGroup.remove();
                                        quitGroup = null;
                                    }
                                    // Yes fades the stage out, hands a new MenuScreen to
                                    // BoardScreen.instance.setScreen, then fades back in.
                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            BoardScreen.instance.setScreen(
                                                    new MenuScreen(stage,
                                                            gameContext));
                                            // Cleared once setScreen has been called.
                                            transitioning = false;
                                        }
                                    }), Actions.fadeIn(0.35f)));
                                } else if ("no".equals(a.getName())) {
                                    // The dim layer is hidden first; the panel then slides off to
                                    // the left by the same distance it entered from.
                                    transImage.setVisible(false);
                                    quitGroup.addAction(Actions.sequence(Actions.moveTo(-BoardScreen.designHeight * BoardScreen.scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (quitGroup != null) {
                                                quitGroup.clear();
                                                quitGroup.remove();
                                                quitGroup = null;
                                            }
                                            // The button listener shut the button row when Back
                                            // was tapped; childrenOnly lets its buttons receive
                                            // taps again.
                                            buttonGroup.setTouchable(Touchable.childrenOnly);
                                            // Lets the back key open the panel again.
                                            transitioning = false;
                                        }
                                    })));
                                }
                            }
                        })));
                        return false;
                    }
                });
            }
        })));
    }

    /**
     * Every call writes the same scratchPoint, so x and y must be read before the next call. A
     * seat outside 0–3 gets the point with whatever it last held.
     */
    public  Vector2 getDicePosition(int player) {
        // Seats 0 and 1 share x at 0.29 of designHeight and seats 2 and 3 share 0.62; seats 0 and
        // 3 sit at 0.15 of designWidth and seats 1 and 2 at 0.79.
        if (player == 0) return scratchPoint.set(BoardScreen.designHeight * 0.29f, BoardScreen.designWidth * 0.15f);
        if (player == 1) return scratchPoint.set(BoardScreen.designHeight * 0.29f, BoardScreen.designWidth * 0.79f);
        if (player == 2) return scratchPoint.set(BoardScreen.designHeight * 0.62f, BoardScreen.designWidth * 0.79f);
        if (player == 3) return scratchPoint.set(BoardScreen.designHeight * 0.62f, BoardScreen.designWidth * 0.15f);
        return scratchPoint;
    }
    /**
     * Moves diceAnimation to the given seat's dice area, at the same points as that seat's
     * diceViews entry in three- and four-seat games. As with the dice, two-player seat 1 uses the
     * top-right spot. Any other seat number leaves it in place.
     */
    public void moveTurnIndicator(int player) {
        System.out.println(" current turn is " + player);
        if (BoardScreen.turnCount == 2) {
            if (player == 0) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.15f);
            } else if (player == 1) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.79f);
            }
        } else {
            if (player == 0) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.15f);
            } else if (player == 1) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.27f, BoardScreen.designWidth * 0.79f);
            } else if (player == 2) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.79f);
            } else if (player == 3) {
                diceAnimation.setPosition(BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.15f);
            }
        }
    }
    /**
     * The current seat's dice turns white and the rest turn grey.
     */
    public void updateDiceColors() {
        if (diceImages != null) {
            for (int i = 0; i < diceImages.length; i++) {
                diceImages[i].setColor(i == currentTurn ? Color.WHITE : Color.GRAY);
            }
        }
    }
    /**
     * Runs one roll in timed steps on diceAnimation's action queue. At once, the highlight
     * restarts, the seat's roll animation is shown and restarted, and both still images are
     * hidden. After 0.4 s the value is chosen and the face shown. After another 0.51 s the roll
     * enters the seat's score history and the move is resolved. currentTurn is read again at each
     * step, so it must not change in between.
     */
    public void rollDice() {
        animateHighlight();
        if (  diceViews[currentTurn] != null ) {
            diceViews[currentTurn].setVisible(true);
            diceViews[currentTurn].reset();
        }
        diceAnimation.setVisible(false);
        diceImages[currentTurn].setVisible(false);
        System.out.println(" ludo dice animation working ");
        if (diceAnimation != null) {
            diceAnimation.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // A human seat with a token already out, whose last two rolls were both below
                    // 3, gets 4 to 6: nextInt(3) gives 0 to 2, then adding 1 and 3 lifts it.
                    // Example: scores {1, 2} and nextInt 2 give 6.
                    if (isUserTurn() && players[currentTurn].activeCount>0 && players[currentTurn].scores[0] < 3 && players[currentTurn].scores[1] < 3) {
                        diceValue = (1 + ( BoardScreen.random.nextInt(3))) + 3;
                    } else {
                        // A seat with no active tokens, human or computer, gets 5 or 6. After two
                        // sixes in a row it gets 1 to 5, and otherwise 1 to 6.
                        diceValue = players[currentTurn].activeCount == 0 ? 5 + (BoardScreen.random.nextInt(2)) : (players[currentTurn].scores[0] == 6 && players[currentTurn].scores[1] == 6) ? (1 + (BoardScreen.random.nextInt(5))) : 1 + (BoardScreen.random.nextInt(6));
                    }
                    diceAnimation.setVisible(false);
                    diceImages[currentTurn].setVisible(true);
                    highlightImage.setVisible(true);
                    highlightImage.clearActions();
                    highlightImage.setScale(1);
                    if (diceValue < 1 || diceValue > 6) {
                        diceValue = 1;
                    }
                    // A computer seat with a token out that rolls a 6 rolls again, half the time
                    // over 1 to 6 and half over 1 to 5. A first 6 therefore stands with chance
                    // 1/12.
                    if (diceValue == 6 && players[currentTurn].activeCount>0 && !isUserTurn() ) {
                        if (BoardScreen.random.nextInt(2) == 1) {
                            diceValue = 1 + (BoardScreen.random.nextInt(6));
                        } else {
                            diceValue = 1 + (BoardScreen.random.nextInt(5));
                        }
                    }
                    // Each roll asks UiFactory.loadTexture for face textures by name.
                    // diceAnimation gets the value plus ".png", and the seat's dice gets "d" plus
                    // the image's user object plus the value; a user object of 2 and a roll of 5
                    // give "d25.png".
                    diceAnimation.setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture((LoadingScreen.assetDir + diceValue + ".png")))));
                    diceImages[currentTurn].setDrawable(new SpriteDrawable(new Sprite(UiFactory.loadTexture((LoadingScreen.assetDir + "d" + diceImages[currentTurn].getUserObject() + diceValue + ".png")))));
                    System.out.println(" dice animation  finished " + diceValue);
                }
            }), Actions.delay(0.51f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    //removing second last value from score list
                    players[currentTurn].scores[0] = players[currentTurn].scores[1];
                    //storing the new roll
                    players[currentTurn].scores[1] = diceValue;
                    // The history shift above turns scores {6, 2} and a roll of 4 into {2, 4}, the
                    // pair the value rules test on the next roll. For a human, one active token
                    // and a roll other than 6 leave no choice, so the move is made, or the turn
                    // passes, without a tap.
                    if (isUserTurn()) {
                        if (players[currentTurn].activeCount == 1 && diceValue != 6) {
                            System.out.println(" user MODE  and only one active active and finish "+players[currentTurn].activeCount+ "  " + players[currentTurn].finishedCount);
                            // Token taps are shut so that a tap cannot double the automatic move.
                            players[currentTurn].setTokensTouchable(Touchable.disabled);
                            Piece token =  pickMovablePiece(players[currentTurn]);
                            if(token!=null)  {
                                token.activate();
                            } else {
                                changeTurn(true);
                            }
                        } else {
                            System.out.println(" user turn >1 active or none active  ");
                            // pickMovablePiece here mainly fills the flags. When any entry is
                            // possible, or more than one token can move, the human picks by
                            // tapping a token. With exactly one movable token, it moves by itself;
                            // with nothing possible, the turn passes.
                            if ( pickMovablePiece(players[currentTurn])!=null) {
                                if ( canEnter[0] || canEnter[1] || canEnter[2] || canEnter[3] ) {
                                    System.out.println(" someone is non active and having 6");
                                    boardGroup.setTouchable(Touchable.enabled);
                                    players[currentTurn].setTokensTouchable(Touchable.enabled);
                                } else if ( canMove[0] && !canMove[1] && !canMove[2] && !canMove[3]) {
                                    players[currentTurn].tokens[0].activate();
                                } else if(canMove[1] && !canMove[0] && !canMove[2] && !canMove[3]) {
                                    players[currentTurn].tokens[1].activate();
                                } else if( canMove[2] && !canMove[0] && !canMove[1] && !canMove[3]) {
                                    players[currentTurn].tokens[2].activate();
                                } else if( canMove[3] && !canMove[0] && !canMove[1] && !canMove[2]) {
                                    players[currentTurn].tokens[3].activate();
                                } else {
                                    boardGroup.setTouchable(Touchable.enabled);
                                    players[currentTurn].setTokensTouchable(Touchable.enabled);
                                }
                            } else {
                                changeTurn(true);
                            }
                        }
                    } else if( !isUserTurn()  )  {
                        // Any pending delayed move is dropped before a new one is scheduled.
                        selectImage.clearActions();
                        final Piece token =  pickMovablePiece(players[currentTurn]);
                        if ( token != null ) {
                            // The computer's move comes half a second after the face appears;
                            // token is final so the inner Runnable can use it.
                            selectImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    token.activate();
                                }
                            })));
                        }  else {
                            changeTurn(true);
                        }
                    }
                }
            })));
        }
    }
    /**
     * Shows the result panel once per screen. It marks a transition, shuts all input, hides the
     * turn marker and slides a panel down from above the design area. Battles are counted when a
     * seat is named "you", and wins when that seat holds rank 1. With no rank-1 player the panel
     * carries only its buttons. Home and Replay fade the stage into a MenuScreen or a fresh
     * LudoGameScreen.
     */
    public void showWinScreen() {
        if ( resultGroup !=null ) return;
        if (!BoardScreen.muted) {
            BoardScreen.clearSound.play();
        }
        transitioning = true;
        resultGroup = new Group();
        resultGroup.setPosition(0, BoardScreen.scaleFactor * BoardScreen.designWidth);
        stage.addActor(resultGroup);
        boardGroup.setTouchable(Touchable.disabled);
        buttonGroup.setTouchable(Touchable.disabled);
        resultGroup.setTouchable(Touchable.disabled);
        if (turnMarker != null) {
            turnMarker.clearActions();
            turnMarker.setVisible(false);
        }
        final Image transImage = UiFactory.addImage(resultGroup, LoadingScreen.assetDir + "trans.png",-BoardScreen.designHeight*BoardScreen.scaleFactor,-BoardScreen.designWidth*BoardScreen.scaleFactor,BoardScreen.scaleFactor*2*BoardScreen.designHeight ,BoardScreen.scaleFactor*2*BoardScreen.designWidth,
                1f,1f,false,Touchable.disabled,gameContext);
        UiFactory.addImage(resultGroup, LoadingScreen.assetDir + "bg2.png", BoardScreen.designHeight * 0.1f, 0.335f * BoardScreen.designWidth,
                BoardScreen.designHeight * 0.8f, BoardScreen.designHeight * 0.64f, 1f, 1f, true, Touchable.disabled,
                gameContext).setName("refdtry");
        Player winner = null;
        // Only a one-human game names a seat "You", stored lowercased by startGame, so games with
        // several humans leave both counts unchanged.
        for ( byte i = 0; i < players.length; i++ ) {
            if ( "you".equalsIgnoreCase(players[i].name)) {
                BoardScreen.battles++;
                break;
            }
        }
        for ( byte i = 0; i < players.length; i++ ) {
            // The first seat with rank 1 is taken as the winner.
            if ( players[i].rank == 1) {
                winner = players[i];
                break;
            }
        }
        if ( winner != null ) {
            if ( winner.name.equalsIgnoreCase("you") ) {
                BoardScreen.wins++;
            }
            // The badges, cups and labels show the winner's name and the running battle and win
            // counts.
            leftBadge = UiFactory.createEffect("newpass",resultGroup,BoardScreen.designHeight*0.11f,BoardScreen.designWidth * 0.72f,0.5f);
            rightBadge = UiFactory.createEffect("newpass",resultGroup,BoardScreen.designHeight*0.87f,BoardScreen.designWidth * 0.732f,0.5f);
            UiFactory.createLabel(resultGroup, (winner.name + " Won ").toUpperCase(), BoardScreen.largeFont, Color.WHITE, BoardScreen.designHeight * 0.475f, BoardScreen.designWidth * 0.71f, cellSize,cellSize,
                    true, Touchable.disabled, false, 2);
            UiFactory.addImage(resultGroup,LoadingScreen.assetDir+"cup.png",BoardScreen.designHeight * 0.08f, BoardScreen.designWidth * 0.635f,
                    BoardScreen.designHeight*0.2f, BoardScreen.designHeight*0.22f, 1.0f, 1.0f, true, Touchable.disabled,gameContext).setRotation(45);
            UiFactory.addImage(resultGroup,LoadingScreen.assetDir+"cup.png",BoardScreen.designHeight * 0.72f, BoardScreen.designWidth * 0.635f,
                    BoardScreen.designHeight*0.2f, BoardScreen.designHeight*0.22f, 1.0f, 1.0f, true, Touchable.disabled,gameContext).setRotation(-45);
            circleBadge = UiFactory.createEffect("circle1",resultGroup,BoardScreen.designHeight*0.48f,BoardScreen.designWidth * 0.42f,0.95f);
            UiFactory.createLabel(resultGroup,"Total Battle",BoardScreen.largeFont,Color.WHITE,BoardScreen.designHeight*0.36f,BoardScreen.designWidth * 0.60f,cellSize,cellSize,true,Touchable.disabled,false,2);
            UiFactory.createLabel(resultGroup,""+BoardScreen.battles,BoardScreen.largeFont,Color.WHITE,BoardScreen.designHeight*0.7f,BoardScreen.designWidth * 0.60f,cellSize,cellSize,true,Touchable.disabled,false,2);
            UiFactory.createLabel(resultGroup,"You Won",BoardScreen.largeFont,Color.WHITE,BoardScreen.designHeight*0.32f,BoardScreen.designWidth * 0.525f,cellSize,cellSize,true,Touchable.disabled,false,2);
            UiFactory.createLabel(resultGroup,""+BoardScreen.wins,BoardScreen.largeFont,Color.WHITE,BoardScreen.designHeight*0.7f,BoardScreen.designWidth * 0.525f,cellSize,cellSize,true,Touchable.disabled,false,2);
        }
        // The buttons follow the quit panel's pattern: the names "home" and "retry" drive the
        // listener, and each label is the button's user object.
        final Actor home = UiFactory.addImage(resultGroup, LoadingScreen.assetDir + "btn1.png", BoardScreen.designHeight * 0.1f, BoardScreen.designWidth * 0.305f,
                BoardScreen.designHeight * 0.3f, BoardScreen.designHeight * 0.135f, 1.0f, true, (Touchable.enabled),
                "home", this.gameContext);
        home.setUserObject(UiFactory.addLabel(resultGroup, "HOME", BoardScreen.mediumFont, Color.WHITE, home.getX() + (home.getWidth() * 0.4f),
                home.getY()+(home.getHeight()* 0.65f), BoardScreen.designHeight * 0.05f, true,
                Touchable.disabled, false,2, ""));
        final Actor replay = UiFactory.addImage(resultGroup, LoadingScreen.assetDir + "btn1.png", BoardScreen.designHeight * 0.6f, BoardScreen.designWidth * 0.305f,
                BoardScreen.designHeight * 0.3f, BoardScreen.designHeight * 0.135f, 1.0f, true, (Touchable.enabled),
                "retry", this.gameContext);
        replay.setUserObject(UiFactory.addLabel(resultGroup, "REPLAY", BoardScreen.mediumFont, Color.WHITE, replay.getX() + (replay.getWidth() * 0.4f),
                replay.getY()+(replay.getHeight()*0.65f), BoardScreen.designHeight * 0.05f, true, Touchable.disabled,false,2, ""));
        resultGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                final Actor a = resultGroup.hit(x, y, true);
                if (a == null || a.getName() == null) return false;
                // One tap per panel: it stays shut after a named button is hit.
                resultGroup.setTouchable(Touchable.disabled);
                Container c = (Container) a.getUserObject();
                if (c != null) c.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (a.getName().equals("retry")) {
                            // The badges are removed and disposed before the screen change; Home
                            // does the same.
                            if (leftBadge != null) {
                                leftBadge.remove();
                                leftBadge.dispose();
                            }
                            if (rightBadge != null) {
                                rightBadge.remove();
                                rightBadge.dispose();
                            }
                            if (circleBadge != null) {
                                circleBadge.remove();
                                circleBadge.dispose();
                            }
                            // uiStage fades out and back in alongside the stage, so the background
                            // dims with the board.
                            BoardScreen.uiStage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.fadeIn(0.35f)));
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Removed inside the fade's run step, so the panel is gone
                                    // before the new screen is shown on this same stage.
                                    if ( resultGroup!=null) {
                                        resultGroup.clear();
                                        resultGroup.remove();
                                        resultGroup = null;
                                    }
                                    LudoGameScreen.this.transitioning = false;
                                    // A new screen with the same stage and assets replays the
                                    // match; its constructor replaces instance.
                                    BoardScreen.instance.setScreen(new LudoGameScreen(LudoGameScreen.this.stage,LudoGameScreen.this.gameContext));
                                }
                            }), Actions.fadeIn(0.35f)));
                        } else if (a.getName().equals("home")) {
                            if (leftBadge != null) {
                                leftBadge.remove();
                                leftBadge.dispose();
                            }
                            if (rightBadge != null) {
                                rightBadge.remove();
                                rightBadge.dispose();
                            }
                            if (circleBadge != null) {
                                circleBadge.remove();
                                circleBadge.dispose();
                            }
                            BoardScreen.uiStage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.fadeIn(0.35f)));
                            stage.addAction(Actions.sequence( Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if ( resultGroup!=null) {
                                        resultGroup.clear();
                                        resultGroup.remove();
                                        resultGroup = null;
                                    }
                                    transitioning = false;
                                    BoardScreen.instance.setScreen(new MenuScreen(stage,gameContext));
                                }
                            }), Actions.fadeIn(0.35f)));
                        }
                    }
                })));
                return false;
            }
        });
        // Taps open and the music starts only when the slide ends.
        resultGroup.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
            @Override
            public void run() {
                transImage.setVisible(true);
                resultGroup.setTouchable(Touchable.enabled);
                if ( BoardScreen.instance.platform!=null )  {
                    BoardScreen.instance.platform.playMusic();
                }
            }
        })));
    }
    /**
     * Restarts the pulse on the highlight around the current seat's dice. The face is 1.5 cells
     * and the frame 2, so shifting x by (2 − 1.5) / 2 = 0.25 cells centres it across.
     */
    public void animateHighlight() {
        highlightImage.setVisible(true);
        highlightImage.clearActions();
        highlightImage.setScale(1);
        // Repositioning is skipped when currentTurn is outside the dice array.
        if (currentTurn < diceImages.length) {
            // center on the current player's dice
            highlightImage.setPosition(diceImages[currentTurn].getX() - (0.25f) * cellSize, diceImages[currentTurn].getY() - 0.225f * cellSize);
        }
        highlightImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1f, 1f, 0.15f))));
    }
    /* ===================== GAME INITIALIZATION ===================== */
    public void startGame() {
        // Determine names
        currentTurn = BoardScreen.random.nextInt(BoardScreen.userCount);
        // currentTurn was drawn from 0 to userCount − 1, the human seats, so a human always moves
        // first. nextInt throws if userCount is 0. Board input opens here, after buildBoard kept
        // it disabled.
        boardGroup.setTouchable(Touchable.enabled);
        // One label per seat. Names depend on turnCount and userCount: the first userCount seats
        // are humans, called "You" for a single human or "User n" for several, and the rest are
        // "Com" or "Com n". A userCount not listed for the seat count leaves playerTypes as it
        // was.
        nameLabels = new Label[BoardScreen.turnCount];
        if (BoardScreen.turnCount == 2) {
            if ( BoardScreen.userCount == 1 ) {
                BoardScreen.playerTypes[0] = "You";
                BoardScreen.playerTypes[1] = "Com";
            } else if ( BoardScreen.userCount == 2 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
            }
            // Seat 0's label sits just below the board at the left. Seats 1 and 2 go 2.4 cells
            // above boardTop, at the left and right, and seat 3 goes below at the right. In
            // two-player games seat 1's label goes to the upper right.
            nameLabels[0] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[0].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 1.8f,
                    boardTop - (cellSize * 15.1f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[1] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[1].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 12.3f,
                    boardTop + (cellSize * 2.4f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
        } else if ( BoardScreen.turnCount == 3) {
            if ( BoardScreen.userCount == 1 ) {
                BoardScreen.playerTypes[0] = "You";
                BoardScreen.playerTypes[1] = "Com 1";
                BoardScreen.playerTypes[2] = "Com 2";
            } else if ( BoardScreen.userCount == 2 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
                BoardScreen.playerTypes[2] = "Com 1";
            } else if ( BoardScreen.userCount == 3 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
                BoardScreen.playerTypes[2] = "User 3";
            }
            nameLabels[0] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[0].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 1.8f,
                    boardTop - (cellSize * 15.1f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[1] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[1].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 1.8f,
                    boardTop + (cellSize * 2.4f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[2] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[2].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 12.3f,
                    boardTop + (cellSize * 2.4f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
        } else if (BoardScreen.turnCount == 4) {
            if ( BoardScreen.userCount == 1 ) {
                BoardScreen.playerTypes[0] = "You";
                BoardScreen.playerTypes[1] = "Com 1";
                BoardScreen.playerTypes[2] = "Com 2";
                BoardScreen.playerTypes[3] = "Com 3";
            } else if ( BoardScreen.userCount == 2 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
                BoardScreen.playerTypes[2] = "Com 1";
                BoardScreen.playerTypes[3] = "Com 2";
            } else if ( BoardScreen.userCount == 3 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
                BoardScreen.playerTypes[2] = "User 3";
                BoardScreen.playerTypes[3] = "Com";
            } else if ( BoardScreen.userCount == 4 ) {
                BoardScreen.playerTypes[0] = "User 1";
                BoardScreen.playerTypes[1] = "User 2";
                BoardScreen.playerTypes[2] = "User 3";
                BoardScreen.playerTypes[3] = "User 4";
            }
            nameLabels[0] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[0].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 1.8f,
                    boardTop - (cellSize * 15.1f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[1] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[1].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 1.8f,
                    boardTop + (cellSize * 2.4f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[2] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[2].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 12.3f,
                    boardTop + (cellSize * 2.4f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
            nameLabels[3] = UiFactory.createLabel(boardGroup,
                    BoardScreen.playerTypes[3].toLowerCase(),
                    BoardScreen.bodyFont,
                    Color.WHITE,
                    cellSize * 12.3f,
                    boardTop - (cellSize * 15.1f),
                    cellSize,
                    cellSize,
                    true, Touchable.disabled, false, 2);
        }
        // Names are stored lowercased, which the "you" checks in showWinScreen rely on.
        for (byte i = 0; i < BoardScreen.turnCount; i++) {
            players[i].name = BoardScreen.playerTypes[i].toLowerCase();
        }
        // auto false keeps the seat drawn above and sets up its first turn.
        changeTurn(false);
    }
    /**
     * Only acting stops while paused; render still draws both stages.
     */
    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void show() {
        // The platform hook is called before building and again after input is set up.
        if ( BoardScreen.instance.platform!=null )  BoardScreen.instance.platform.setPlaying(false,true);
        // buildBoard ends in startGame, so the first turn is already set up when the buttons below
        // are added.
        buildBoard();
        final Actor back = UiFactory.addImage(buttonGroup, LoadingScreen.assetDir + "btn1.png", BoardScreen.designHeight * 0.44f, BoardScreen.designWidth * 0.94f,
                BoardScreen.designHeight * 0.12f, BoardScreen.designHeight * 0.075f, 1.0f, true, (Touchable.enabled),
                "back", this.gameContext);
        back.setUserObject(UiFactory.addLabel(buttonGroup, "Back", BoardScreen.tinyFont, Color.WHITE, back.getX() + (back.getWidth() * 0.28f),
                back.getY()+(back.getHeight() * 0.5f), BoardScreen.designHeight * 0.05f, true,
                Touchable.disabled, false,2, ""));
        // The name "end" makes the button listener open the result panel directly.
        endButton = UiFactory.addImage(buttonGroup, LoadingScreen.assetDir + "cross.png", BoardScreen.designHeight * 0.45f, BoardScreen.designWidth * 0.87f,
                BoardScreen.designHeight * 0.1f, BoardScreen.designHeight * 0.1f, 1.0f, 1.0f, false, (Touchable.enabled),
                gameContext);
        endButton.setName("end");
        // Each accepted tap shuts the row. The quit panel's No button reopens it, while the result
        // panel leaves it shut.
        buttonGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) return false;
                final Actor a = buttonGroup.hit(x, y, true);
                if (a == null || a.getName() == null) return false;
                buttonGroup.setTouchable(Touchable.disabled);
                Container c = (Container) a.getUserObject();
                if (c != null) c.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                a.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1, 1, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if ("end".equalsIgnoreCase(a.getName())) {
                                    System.out.println(" touch on end ");
                                    showWinScreen();
                                }
                                else if ( "back".equalsIgnoreCase(a.getName())) {
                                    System.out.println(" touch on back ");
                                    showQuitDialog();
                                }
                            }
                        }
                )));
                return false;
            }
        });
        // This screen comes first, so keyDown sees keys. keyDown returns false, so the stage still
        // receives them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this,stage));
        // The back key reaches keyDown instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        if ( BoardScreen.instance.platform!=null )  BoardScreen.instance.platform.setPlaying(false,true);
    }
    @Override
    public void resize(int width, int height) {
        // After the viewport update, the camera is put back at the same fixed point every time.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360;
        stage.getCamera().position.y = 640;
        stage.getCamera().update();
    }
    /**
     * Removes every group from its stage and disposes each roll animation; hide calls it after
     * clearBoard.
     */
    public void dispose() {
        if (boardGroup != null) {
            boardGroup.clear();
            boardGroup.remove();
        }
        if (buttonGroup != null) {
            buttonGroup.clear();
            buttonGroup.remove();
        }
        if ( resultGroup!=null) {
            resultGroup.clear();
            resultGroup.remove();
        }
        if ( quitGroup!=null) {
            quitGroup.clear();
            quitGroup.remove();
        }
        if ( backgroundGroup!=null) {
            backgroundGroup.clear();
            backgroundGroup.remove();
        }
        if (diceViews != null)
            for (AnimationActor view : diceViews)
                view.dispose();
    }
    /**
     * Both stages are drawn every frame, uiStage first. While paused, their actions, slides and
     * pulses stand still.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if ( !paused) {
            BoardScreen.uiStage.act();
            stage.act();
        }
        BoardScreen.uiStage.draw();
        stage.draw();
    }
    /**
     * Back or escape opens the quit panel unless a panel or a transition is already up.
     * transitioning is set first, so a repeated key press does nothing until the panel's Yes or No
     * path clears it.
     */
    @Override
    public boolean keyDown(int keycode) {
        if ((keycode == Keys.BACK || keycode == Keys.ESCAPE) && !transitioning && quitGroup == null ) {
            transitioning = true;
            showQuitDialog();
        }
        return false;
    }
}
