/*
 * Runs a libGDX scene2d main menu. show() fills mainGroup with mode, sound and exit buttons, and
 * mainGroup's listener turns each named tap, after a 0.2 s press animation, into a call to one of
 * four setup builders or to the exit dialog. Each builder slides in a Group held in panel, and its
 * listener writes the player's choices into shared, statically imported fields such as userCount,
 * computerCount, turnCount and diceValue. Play slides the panel out, fades the stage and passes
 * the same stage and asset manager to a new game screen. panel and exitPanel act as open guards,
 * and busy together with mainGroup's touchability keeps flows from overlapping.
 */
package game;

import static core.BoardScreen.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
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
import com.badlogic.gdx.utils.Align;

import java.util.Iterator;

import com.badlogic.gdx.assets.AssetManager;
import core.WidgetFactory;
import app.loading.BoardScreen;
import app.loading.LoadingScreen;

/**
 * The main menu screen. It holds at most one setup panel in panel and the exit dialog in
 * exitPanel. busy marks a running transition or open flow, and keyDown ignores Back and Escape
 * while it is set, unless a setup panel is open.
 */
public class MenuScreen extends InputAdapter implements Screen {
    /**
     * The menu's own stage. Every Play branch passes this same Stage object to the next game
     * screen's constructor, and the fade actions that run during the swap are queued on it.
     */
    public Stage stage;
    /**
     * Passed to every UiFactory image call so textures come from this manager, and handed on
     * unchanged to each game screen that a Play button creates.
     */
    public AssetManager host;
    /**
     * Created afresh on every show() and released in dispose(), which hide() calls, so each show()
     * is matched by one release.
     */
    BitmapFont font;
    /**
     * Null until show() builds it inside mainGroup. disposeRain releases it both when the screen
     * is hidden and when Yes is chosen in the exit dialog.
     */
    private RainEffect rainEffect;
    /**
     * paused stops acting in render; busy blocks back handling.
     */
    boolean paused, busy;
    /**
     * Set to a fixed opaque colour each time show() runs.
     */
    Color tint;
    /**
     * mainGroup is added to the stage in the constructor and filled by show(). exitPanel is
     * non-null only while the exit dialog exists, and showExitDialog tests it as its open guard.
     */
    Group mainGroup, exitPanel;
    /**
     * Shared by all four setup panels; each show method returns at once while it is non-null.
     */
    Group panel;
    /**
     * Lives on the shared uiStage rather than on stage, so render() draws it in a separate,
     * earlier pass.
     */
    private Group backgroundGroup;
    
    /**
     * mainGroup goes on the given stage and backgroundGroup on the shared uiStage. Neither holds
     * anything until show() fills them.
     */
    public MenuScreen(Stage stage, AssetManager host) {
        this.stage = stage;
        this.host = host;
        this.mainGroup = new Group();
        // Adding mainGroup here means show() only has to fill it. Its touchability is later
        // switched between disabled, enabled and childrenOnly to lock and unlock the menu.
        this.stage.addActor(this.mainGroup);
        this.backgroundGroup = new Group();
        // uiStage is a statically imported stage shared with other screens, and render() both acts
        // and draws it here as well as the menu stage.
        uiStage.addActor(this.backgroundGroup);
    }
    
    /**
     * Builds the sholo setup panel: a player count of 1 or 2 and a colour pair. It does nothing
     * while any setup panel is open, because they all share the panel field. The defaults,
     * userCount 1 and pair sh0/sh1, match where both markers start.
     */
    private void showSholoSetup() {
        // This is the open guard. A second call while any panel exists returns without resetting
        // userCount or pawnNames, so a running selection is never overwritten.
        if (panel == null) {
            userCount = 1;
            pawnNames[0] = "sh0";
            pawnNames[1] = "sh1";
            panel = new Group();
            stage.addActor(panel);
            // busy is set while the panel is open. keyDown still closes the panel on Back, because
            // it tests panel != null before busy.
            busy = true;
            // Locking mainGroup keeps the menu buttons under the overlay from reacting while the
            // panel is up. The close branch unlocks it again after the slide-out.
            mainGroup.setTouchable(Touchable.disabled);
            // The panel starts one scaled design height to the right, off-screen, and slides to 0.
            // close and play slide it the same distance to the left.
            panel.setPosition(designHeight * scaleFactor, 0);
            // The overlay runs from minus one scaled design size to plus one on each axis, twice
            // the screen, so it covers the whole view once the panel is at 0. It is shown only
            // when the slide-in ends and hidden before any slide-out.
            final Image overlay =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "trans.png", Color.WHITE, -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor, designWidth * 2 *
                            scaleFactor, 1, false, Touchable.disabled, null, host);
            // Backdrop for the panel. It has a null name and is untouchable, so the listener never
            // treats it as a button.
            UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "bg2.png", Color.WHITE, designHeight * 0.05f, designWidth * 0.3f, designHeight * 0.9f, designHeight * 0.8f, 1, true,
                    Touchable.disabled, null, host);
            final Image colorSelector;
            final Image countSelector;
            // This panel names its close button "close", while the other setup panels use "cross".
            // The listener below tests this exact string.
            final Actor close =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.75f, designWidth * 0.745f, designHeight * 0.2f, designHeight * 0.12f, 1, true,
                            Touchable.enabled, "close", host);
            // The label is stored as the button's user object so that a press scales the label
            // along with the button. The listener casts it back to Container, so addLabel must
            // return one.
            close.setUserObject(UiFactory.addLabel(panel, "Close", smallFont, Color.WHITE, close.getX() + close.getWidth() * 0.38f, close.getY() + close.getHeight() * 0.625f, designHeight * 0.05f,
                    true, Touchable.disabled, false, 2, ""));
            // Heading above the player-count row. It is untouchable, and since it is given no name
            // it is never a tap target.
            UiFactory.addText(panel, "Choose Number Of Player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.72f, designHeight * 0.05f,
                    Align.center, true, Touchable.disabled);
            // Both markers are named but untouchable, so hit() skips them and they never reach the
            // name checks. They start at zero size and get their place and size on the first pass
            // of the loops below.
            countSelector = UiFactory.addImage(panel, LoadingScreen.assetDir + "inside.png", 0, 0, 0, 0, 1, true, Touchable.disabled, "112", host);
            colorSelector = UiFactory.addImage(panel, LoadingScreen.assetDir + "inside.png", 0, 0, 0, 0, 1, true, Touchable.disabled, "1112", host);
            // Builds the two count buttons named "1" and "2". Their x is 0.3 + 0.25 × a of
            // designHeight, so "1" sits at 0.3 and "2" at 0.55, both on the same row.
            for (int a = 0; a < 2; a++) {
                if (a == 0) {
                    // Placing the marker on the first button puts it on "1", matching the default
                    // userCount 1.
                    countSelector.setPosition(designHeight * 0.3f + a * designHeight * 0.25f, designWidth * 0.6f);
                    countSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                // The image file number and the actor name are both a + 1, so the listener can map
                // the name straight to userCount.
                UiFactory.addImage(panel, LoadingScreen.assetDir + (a + 1) + ".png", designHeight * 0.3f + a * designHeight * 0.25f, designWidth * 0.6f, designHeight * 0.125f,
                        designHeight * 0.125f, 1, true, Touchable.enabled, (a + 1) + "", host);
            }
            UiFactory.addText(panel, "Choose  Your  Color ", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.53f, designHeight * 0.05f,
                    Align.center, true, Touchable.disabled);
            // Builds the top row of six colour tiles, named color0 to color5 and stepped 0.138 ×
            // designHeight apart from x 0.1. Tile i shows shi.png.
            for (byte i = 0; i < 6; i++) {
                if (i == 0) {
                    // This runs only for i == 0, so the marker starts at x 0.09 × designHeight,
                    // 0.01 left of the first tile, to match the default pair sh0/sh1.
                    colorSelector.setPosition(designHeight * 0.1f + i * designHeight * 0.15f - (0.01f * designHeight), designWidth * 0.365f);
                    colorSelector.setSize(designHeight * 0.1f, designHeight * 0.2f);
                }
                // The colour index i becomes both the image name and the actor name. The
                // listener's colour table depends on this match.
                UiFactory.addImage(panel, LoadingScreen.assetDir + "sh" + i + ".png", designHeight * 0.1f + i * designHeight * 0.138f, designWidth * 0.43f, designHeight * 0.081f,
                        designHeight * 0.081f, 1, true, Touchable.enabled, "color" + i, host);
            }
            // The bottom colour row reuses the names color0 to color5 but swaps each pair (sh1 in
            // column 0, sh0 in column 1, and so on). For every column the top image is the pair's
            // pawnNames[0] and the bottom image its pawnNames[1], so tapping either row picks the
            // same pair.
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh1.png", designHeight * 0.1f + designHeight * (0) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 0, host);
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh0.png", designHeight * 0.1f + designHeight * (1) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 1, host);
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh3.png", designHeight * 0.1f + designHeight * (2) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 2, host);
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh2.png", designHeight * 0.1f + designHeight * (3) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 3, host);
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh5.png", designHeight * 0.1f + designHeight * (4) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 4, host);
            UiFactory.addImage(panel, LoadingScreen.assetDir + "sh4.png", designHeight * 0.1f + designHeight * (5) * 0.138f, designWidth * 0.37f, designHeight * 0.081f, designHeight * 0.081f,
                    1, true, Touchable.enabled, "color" + 5, host);
            // The Play button. Its name "play" is what the listener checks before it commits
            // pawnNames and userCount and leaves the menu.
            final Actor play =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.35f, designWidth * 0.26f, designHeight * 0.3f, designHeight * 0.135f, 1, true,
                            Touchable.enabled, "play", host);
            // As with close, the label becomes the user object so that the press animation also
            // scales it.
            play.setUserObject(UiFactory.addLabel(panel, "PLAY", mediumFont, Color.WHITE, play.getX() + play.getWidth() * 0.4f, play.getY() + play.getHeight() * 0.65f, designHeight * 0.05f, true,
                    Touchable.disabled, false, 2, ""));
            // The listener is attached and the panel made touchable only once the slide-in ends,
            // so taps during the 0.51 s slide do nothing here.
            panel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    overlay.setVisible(true);
                    panel.setTouchable(Touchable.enabled);
                    // The listener is added once, inside the slide-in callback. Until the callback
                    // runs, the panel has no listener, so taps do nothing.
                    panel.addListener(new InputListener() {
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Only the first pointer is handled, so a second finger cannot start a
                            // parallel selection.
                            if (pointer == 0) {
                                // InputListener gives x and y in the panel's own coordinates,
                                // which is what hit() expects. Passing true skips untouchable
                                // actors such as the markers and the overlay.
                                Actor target = panel.hit(x, y, true);
                                if (target != null) {
                                    // Only named actors act as buttons; the backdrop and overlay
                                    // are created with a null name.
                                    if (target.getName() != null) {
                                        // A diagnostic print to the console on every named tap.
                                        System.out.println(" touch down on actor " + target);
                                        // Touch is off until the press animation ends. Each
                                        // selection branch turns it back on; close and play leave
                                        // it off because the panel is being removed.
                                        panel.setTouchable(Touchable.disabled);
                                        // muted is a shared flag toggled by the menu's Sound
                                        // button, so the tap sound follows that setting across
                                        // screens.
                                        if (!muted) touchSound.play();
                                        // Any user object on a named actor must be a Container
                                        // (the label placed over a button), otherwise this cast
                                        // throws. Actors with no user object skip the label
                                        // animation.
                                        Container user = (Container) target.getUserObject();
                                        if (user != null) user.addAction(Actions.sequence(Actions.scaleTo(0.950f, 0.950f, 0.1f),
                                                Actions
                                                        .scaleTo(1f, 1f,
                                                                0.1f)));
                                        // The handler runs after the 0.1 s shrink and 0.1 s grow,
                                        // so each choice takes effect 0.2 s after the press.
                                        target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                            public void run() {
                                                // Every choice is made by comparing the actor name
                                                // with a string. The branches are tried in order and
                                                // a name that matches none does nothing, leaving the
                                                // panel untouchable.
                                                if ("close".equals(target.getName())) {
                                                    // The overlay is hidden before the slide so it does
                                                    // not trail across the screen while the panel moves.
                                                    overlay.setVisible(false);
                                                    // Slides left by one scaled design height over 0.51
                                                    // s, then clears and detaches the panel. The null
                                                    // check covers the back key having removed it first.
                                                    panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                                        public void run() {
                                                            if (panel != null) {
                                                                panel.clear();
                                                                panel.remove();
                                                                panel = null;
                                                            }
                                                            // mainGroup is set to enabled here, while the other
                                                            // panels restore childrenOnly. In both cases menu
                                                            // buttons take taps again.
                                                            busy = false;
                                                            mainGroup.setTouchable(Touchable.enabled);
                                                        }
                                                    })));
                                                } else if ("1".equals(target.getName())) {
                                                    // The count buttons share one row, so only X needs
                                                    // to follow the tap.
                                                    countSelector.setX(target.getX());
                                                    // userCount is the only count this panel sets;
                                                    // computerCount is left as any earlier screen set
                                                    // it.
                                                    userCount = 1;
                                                    // Touch is turned back on only after the 0.2 s press
                                                    // animation, so fast repeated taps are dropped
                                                    // rather than queued.
                                                    panel.setTouchable(Touchable.enabled);
                                                } else if ("2".equals(target.getName())) {
                                                    countSelector.setX(target.getX());
                                                    userCount = 2;
                                                    panel.setTouchable(Touchable.enabled);
                                                } else if (target.getName().startsWith("color")) {
                                                    // Each column maps to a fixed pair that matches the
                                                    // two images drawn in it. For example, color2 gives
                                                    // pawnNames {sh2, sh3}, the same as sh2.png on top
                                                    // and sh3.png below. Keep this table and both image
                                                    // rows in step when adding colours.
                                                    if ("color0".equals(target.getName())) {
                                                        pawnNames[0] = "sh0";
                                                        pawnNames[1] = "sh1";
                                                    } else if ("color1".equals(target.getName())) {
                                                        pawnNames[0] = "sh1";
                                                        pawnNames[1] = "sh0";
                                                    } else if ("color2".equals(target.getName())) {
                                                        pawnNames[0] = "sh2";
                                                        pawnNames[1] = "sh3";
                                                    } else if ("color3".equals(target.getName())) {
                                                        pawnNames[0] = "sh3";
                                                        pawnNames[1] = "sh2";
                                                    } else if ("color4".equals(target.getName())) {
                                                        pawnNames[0] = "sh4";
                                                        pawnNames[1] = "sh5";
                                                    } else if ("color5".equals(target.getName())) {
                                                        pawnNames[0] = "sh5";
                                                        pawnNames[1] = "sh4";
                                                    }
                                                    // The marker sits 0.01 × designHeight left of the
                                                    // tapped tile so its wider frame (0.1 against the
                                                    // tile's 0.081) stays roughly centred. Only X moves;
                                                    // Y stays where the first loop pass put it.
                                                    colorSelector.setX(target.getX() - (designHeight * 0.01f));
                                                    panel.setTouchable(Touchable.enabled);
                                                } else if ("play".equals(target.getName())) {
                                                    overlay.setVisible(false);
                                                    // This slide-out takes 0.5 s rather than the 0.51 s
                                                    // used by close, and only after it ends is the
                                                    // screen swap started.
                                                    panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                        public void run() {
                                                            if (panel != null) {
                                                                panel.clear();
                                                                panel.remove();
                                                                panel = null;
                                                            }
                                                            // busy is cleared, but mainGroup is left untouchable
                                                            // because this menu is about to be replaced.
                                                            busy = false;
                                                            // The stage fades out, the screen is swapped while
                                                            // it is transparent, and the closing fadeIn restores
                                                            // the alpha of this same stage, which the new screen
                                                            // is given.
                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
                                                                public void run() {
                                                                    // The new screen is built with this menu's stage and
                                                                    // asset manager. The fadeIn that follows runs on the
                                                                    // same stage, which the new screen is given.
                                                                    instance.setScreen(new BoardScreen(stage, host));
                                                                }
                                                            }), Actions.fadeIn(0.35f)));
                                                        }
                                                    })));
                                                }
                                            }
                                        })));
                                    }
                                }
                            }
                            // Returning false leaves the touch unclaimed, so this listener gets no
                            // touchUp or drag events for that pointer.
                            return false;
                        }
                    });
                }
            })));
        }
    }
    /**
     * Stops the rain and tears down every group. busy is cleared so a later show() starts
     * unlocked.
     */
    @Override public void hide() {
        disposeRain();
        busy = false;
        dispose();
    }
    /**
     * rainEffect stays null until show() has created it.
     */
    public void disposeRain() { if (rainEffect != null) rainEffect.dispose(); }
    /**
     * Sets up the two single-device modes. type 0 asks for computer players: s1 to s3 set
     * userCount 1 and computerCount 1 to 3. type 1 asks for users: u1 to u3 set userCount 2 to 4
     * and computerCount 0. Any other type keeps whatever counts were set before.
     */
    public void showModeSetup(final int type) {
        // Open guard shared by all setup builders. A call while a panel exists changes none of the
        // shared counts.
        if (panel == null) {
            // type 0 defaults to one user and one computer. type 1 defaults to two users and none.
            // These match the count marker starting on the first button in both cases.
            if (type == 0) {
                userCount = 1;
                computerCount = 1;
            } else if (type == 1) {
                userCount = 2;
                computerCount = 0;
            }
            // Both defaults total two players: type 0 gives 1 + 1, type 1 gives 2 + 0. diceValue 0
            // matches colorSelector starting on color0.
            turnCount = userCount + computerCount;
            // diceValue holds the chosen colour index in this flow. Starting at 0 puts it on the
            // first tile, where colorSelector is first placed.
            diceValue = 0;
            panel = new Group();
            stage.addActor(panel);
            busy = true;
            // The panel starts one scaled design height to the right and slides to x 0 at the end
            // of this method.
            panel.setPosition(designHeight * scaleFactor, 0);
            // mainGroup stays untouchable for the whole life of the panel and is set to
            // childrenOnly again when the panel closes.
            mainGroup.setTouchable(Touchable.disabled);
            // A full-screen overlay created invisible. It is shown only when the slide-in ends and
            // hidden before either slide-out.
            final Image overlay =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "trans.png", Color.WHITE, -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor, designWidth * 2 *
                            scaleFactor, 1, false, Touchable.disabled, null, host);
            // Centres the backdrop vertically around 0.51 of designWidth. For designHeight 720 and
            // designWidth 1280 the Y is 652.8 - 324 = 328.8.
            UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "bg2.png", Color.WHITE, designHeight * 0.075f, designWidth * 0.51f - ((1 - 0.1f) * designHeight) / 2, designHeight * 0.85f,
                    designHeight * 0.8f, 1, true, Touchable.disabled, null, host);
            // Named "cross" here, and that is the string this panel's listener checks for closing.
            final Actor close =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.725f, designWidth * 0.7f, designHeight * 0.2f, designHeight * 0.12f, 1, true, Touchable.enabled,
                            "cross", host);
            close.setUserObject(UiFactory.addLabel(panel, "Close", smallFont, Color.WHITE, close.getX() + close.getWidth() * 0.38f, close.getY() + close.getHeight() * 0.625f, designHeight * 0.05f,
                    true, Touchable.disabled, false, 2, ""));
            // The heading text depends on type: 0 gives "choose computer player" and anything else
            // gives "choose user player".
            UiFactory.addText(panel, "choose " + (type == 0 ? "computer" : "user") + " player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.68f, designHeight * 0.05f,
                    Align.center, true, Touchable.disabled);
            // The two markers are untouchable and carry the names "112" and "1112". Since they
            // match no branch, hit() skipping them is what keeps them out of the listener.
            final Image countSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true, Touchable.disabled, "112",
                            host);
            final Image colorSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true, Touchable.disabled,"1112",
                            host);
            // Three count buttons are spaced 0.175 × designHeight apart from x 0.23, so they sit
            // at 0.23, 0.405 and 0.58.
            for (int a = 0; a < 3; a++) {
                if (a == 0) {
                    // For a == 0 the marker lands on the first count button. That is s1
                    // (computerCount 1) for type 0 and u1 (userCount 2) for type 1, matching the
                    // defaults set above.
                    countSelector.setPosition(designHeight * 0.23f + a * designHeight * 0.175f- designHeight*0, designWidth * 0.56f-designHeight*0);
                    countSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                // The image number equals the count the button selects. type 0 shows 1 to 3 for
                // computerCount 1 to 3; type 1 shows 2 to 4 (a + 2) for userCount 2 to 4. The names
                // are s1 to s3 or u1 to u3 either way.
                UiFactory.addImage(panel, LoadingScreen.assetDir + ((type == 0 ? (a + 1) : (a + 2)) + ".png"), designHeight * 0.23f + a * designHeight * 0.175f,
                        designWidth * 0.56f, designHeight * 0.125f, designHeight * 0.125f, 1, true, Touchable.enabled, (type == 0 ? "s" : "u") + (a + 1), host);
            }
            // The colour heading reads "your" for type 0 and "start " for other types. The count
            // heading above depends on the same type value.
            UiFactory.addText(panel, "choose " + (type == 0 ? "your" : "start ") + " Color", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.5f, designHeight * 0.05f,
                    Align.center, true, Touchable.disabled);
            // Builds four colour tiles, color0 to color3, at x 0.17 + 0.175 × a of designHeight
            // and y 0.38 × designWidth.
            for (int a = 0; a < 4; a++) {
                if (a == 0) {
                    // The colour marker is 0.145 of designHeight square, shifted 0.01 left and
                    // down, so it frames the 0.125 tile with a 0.01 margin on each side (0.125 + 2
                    // × 0.01 = 0.145).
                    colorSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f - (0.01f * designHeight), designWidth * 0.38f-(0.01f * designHeight));
                    colorSelector.setSize(designHeight * 0.145f, designHeight * 0.145f);
                }
                // Each colour tile is white.png tinted by highlightColors[a]. Indices 0 to 3 are
                // read, so that array needs at least four entries. The tapped index is later
                // stored in diceValue.
                UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "white.png", highlightColors[a], designHeight * 0.17f + a * designHeight * 0.175f, designWidth * 0.38f, designHeight * 0.125f,
                        designHeight * 0.125f, 1, true, Touchable.enabled, "color" + a, host);
            }
            final Actor play =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.35f, designWidth * 0.225f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled,
                            "play", host);
            play.setUserObject(UiFactory.addLabel(panel, "PLAY", mediumFont, Color.WHITE, play.getX() + play.getWidth() * 0.4f, play.getY() + play.getHeight() * 0.65f, designHeight * 0.05f, true,
                    Touchable.disabled, false, 2, ""));
            // This listener is live from the start, including during the slide-in, and the panel
            // is never made untouchable in this flow.
            panel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // Coordinates are local to the panel, and untouchable children such as the
                        // markers, the backdrop and the overlay are skipped.
                        Actor target = panel.hit(x, y, true);
                        if (target != null) {
                            if (target.getName() != null) {
                                // The sound plays before the animation starts, so feedback comes
                                // at once even though the choice lands 0.2 s later.
                                if (!muted) touchSound.play();
                                // This cast requires any user object to be a Container. In this
                                // panel only close and play have one.
                                Container user = (Container) target.getUserObject();
                                if (user != null) user.addAction(Actions.sequence(Actions.scaleTo(0.950f, 0.950f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                                // Touch stays enabled in this panel during the animation, so a
                                // second tap on another button can queue its own handler.
                                target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                    public void run() {
                                        // cross discards the panel. userCount, computerCount and
                                        // diceValue keep whatever the last taps set, but turnCount
                                        // is not recomputed here.
                                        if ("cross".equals(target.getName())) {
                                            overlay.setVisible(false);
                                            panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {
                                                    if (panel != null) {
                                                        panel.clear();
                                                        panel.remove();
                                                        panel = null;
                                                    }
                                                    // childrenOnly lets mainGroup's buttons take hits
                                                    // while the group itself does not. Their touch
                                                    // events still bubble up to mainGroup's listener.
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                }
                                            })));
                                        } else if ("u1".equals(target.getName())) {
                                            // The u buttons set userCount to the button number
                                            // plus one, with no computers. For example, u3 gives 4
                                            // users and 0 computers.
                                            userCount = 2;
                                            computerCount = 0;
                                            // The designHeight * 0 terms are zero, so the marker
                                            // lands exactly on the tapped button's origin.
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("u2".equals(target.getName())) {
                                            userCount = 3;
                                            computerCount = 0;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("u3".equals(target.getName())) {
                                            userCount = 4;
                                            computerCount = 0;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s1".equals(target.getName())) {
                                            // The s buttons keep one user and set computerCount to
                                            // the button number. For example, s2 gives 1 + 2
                                            // players.
                                            userCount = 1;
                                            computerCount = 1;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s2".equals(target.getName())) {
                                            userCount = 1;
                                            computerCount = 2;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s3".equals(target.getName())) {
                                            userCount = 1;
                                            computerCount = 3;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("color0".equals(target.getName())) {
                                            // diceValue is set to the tile index, so color2 stores
                                            // 2 and moves the marker onto that tile.
                                            diceValue = 0;
                                            // The marker is offset 0.01 × designHeight left and
                                            // down, so it frames the tapped tile.
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f),  target.getY() -(designHeight*0.01f));
                                        } else if ("color1".equals(target.getName())) {
                                            diceValue = 1;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f),  target.getY() -(designHeight*0.01f));
                                        } else if ("color2".equals(target.getName())) {
                                            diceValue = 2;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f),  target.getY() -(designHeight*0.01f));
                                        } else if ("color3".equals(target.getName())) {
                                            diceValue = 3;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f),  target.getY() -(designHeight*0.01f));
                                        } else if ("play".equals(target.getName())) {
                                            // The u and s branches change userCount and
                                            // computerCount without touching turnCount, so it is
                                            // recomputed here before the game screen reads it. For
                                            // example, s3 gives 1 + 3 = 4.
                                            turnCount = userCount + computerCount;
                                            // The overlay is hidden before sliding, as the close
                                            // branch does.
                                            overlay.setVisible(false);
                                            // The game screen is started only after this 0.5 s
                                            // slide-out has finished.
                                            panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {
                                                    if (panel != null) {
                                                        panel.clear();
                                                        panel.remove();
                                                        panel = null;
                                                    }
                                                    // The menu is unlocked before the fade, but the
                                                    // screen swap that follows replaces it anyway.
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                    // Fades out over 0.25 s, swaps screens while the
                                                    // stage is transparent, then fades back in over 0.25
                                                    // s.
                                                    stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                        public void run() {
                                                            // The game screen gets the same stage and asset
                                                            // manager and reads the shared counts and diceValue
                                                            // set by this panel.
                                                            instance.setScreen(new LudoGameScreen(stage, host));
                                                        }
                                                    }), Actions.fadeIn(0.25f)));
                                                }
                                            })));
                                        }
                                    }
                                })));
                            }
                        }
                    }
                    // Returning false means the stage does not keep this pointer for the listener,
                    // so touchUp and drag events are not delivered here.
                    return false;
                }
            });
            // Slides the panel to x 0 over 0.5 s. The overlay becomes visible only when the move
            // ends.
            panel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    overlay.setVisible(true);
                }
            })));
        }
    }
    /**
     * Slides in a Yes / Rate / No dialog from the left. It is guarded by exitPanel, not panel.
     * busy is cleared here, so Back stays live: a second Back press reaches this method, returns
     * at once, and leaves busy true until No or Rate closes the dialog.
     */
    public void showExitDialog() {
        // exitPanel is the only guard here, so the dialog can open even while a setup panel
        // exists. A second call while the dialog is up does nothing.
        if (exitPanel == null) {
            busy = false;
            exitPanel = new Group();
            stage.addActor(exitPanel);
            // The menu behind the dialog is locked until No or Rate finishes its slide-out.
            mainGroup.setTouchable(Touchable.disabled);
            // The dialog is untouchable until the slide-in ends, then switches to childrenOnly so
            // only its buttons take hits while the group's listener still sees them.
            exitPanel.setTouchable(Touchable.disabled);
            // Unlike the setup panels, the dialog starts one scaled design height to the left, and
            // it leaves toward the same side.
            exitPanel.setPosition(-1 * designHeight * scaleFactor, 0);
            // The overlay is built with addImage rather than addTintedImage. Like the panel
            // overlays, it starts invisible and is given no name.
            final Image overlay = UiFactory.addImage(exitPanel, LoadingScreen.assetDir + "trans.png", -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor,
                    designWidth * 2 * scaleFactor, 1, false,Touchable.disabled, null, host);
            // The dialog backdrop is 0.43 × designWidth tall, shorter than the setup panels,
            // because it only holds a heading and three buttons.
            UiFactory.addTintedImage(exitPanel, LoadingScreen.assetDir + "bg2.png", Color.WHITE, designHeight * 0.08f, designWidth * 0.3f, designHeight * 0.84f, designWidth * 0.43f, 1, true,
                    Touchable.disabled, null, host);
            // Untouchable heading, so hit() never returns it as a target.
            UiFactory.addText(exitPanel, " Do You Want To Exit ? ", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.69f, designHeight * 0.05f, Align.center, true, Touchable.disabled);
            // The display labels. Each is lowercased to form the button name, so "Rate" becomes
            // "rate".
            final String[] exitLabels = {"Yes", "Rate", "No"};
            for (byte i = 0; i < 3; i++) {
                // Buttons stack downward 0.175 × designHeight apart, starting with Yes at 0.545 ×
                // designWidth. The lowercased label is also the name the listener tests: "yes",
                // "rate" or "no".
                final Actor exit =
                        UiFactory.addImage(exitPanel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.35f, designWidth * 0.545f - (i * (designHeight * 0.175f)), designHeight * 0.3f,
                                designHeight * 0.135f, 1, true, Touchable.enabled, exitLabels[i].toLowerCase(), host);
                // Each label is stored as its button's user object, so the listener can scale it
                // along with the button.
                exit.setUserObject(UiFactory.addLabel(exitPanel, exitLabels[i], mediumFont, Color.WHITE, exit.getX() + exit.getWidth() * 0.4f, exit.getY() + exit.getHeight() * 0.65f, designHeight * 0.05f, true,
                        Touchable.disabled,
                        false, 2, ""));
            }
            // This listener is attached at once, but the dialog stays untouchable until the
            // slide-in ends, so it sees no taps before then.
            exitPanel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // The target is final so the Runnable created below can read it after the
                        // animation.
                        final Actor target = exitPanel.hit(x, y, true);
                        if (target != null) {
                            if (target.getName() != null) {
                                // Touch is turned off for the 0.2 s press animation, so a second
                                // tap cannot start a second branch.
                                exitPanel.setTouchable(Touchable.disabled);
                                if (!muted) touchSound.play();
                                Container user = (Container) target.getUserObject();
                                // The press scales to 0.96 here, against 0.95 in the setup panels,
                                // with the same 0.1 s down and 0.1 s up.
                                if (user != null) user.addAction(Actions.sequence(Actions.scaleTo(0.960f, 0.960f, 0.100f), Actions.scaleTo(1f, 1f, 0.1f)));
                                target.addAction(Actions.sequence(Actions.scaleTo(0.960f, 0.960f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                    public void run() {
                                        if ("rate".equals(target.getName())) {
                                            // instance is the shared application object. platform
                                            // is read into a local so that the null check and the
                                            // call use the same reference.
                                            WidgetFactory platform = instance.platform;
                                            // The rate link opens only when instance.platform is set;
                                            // the dialog closes either way.
                                            if (platform != null) Gdx.net.openURI(platform.getRateUrl());
                                            overlay.setVisible(false);
                                            exitPanel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {

                                                    // The dialog's children are cleared before exitPanel
                                                    // is dropped, so its listener and buttons do not
                                                    // remain attached to it.
                                                    exitPanel.clear();
                                                    // Nulling exitPanel lets showExitDialog build a new
                                                    // dialog next time.
                                                    exitPanel = null;
                                                    // The menu is unlocked with childrenOnly and busy is
                                                    // cleared, so both taps and Back work again.
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                }
                                            })));
                                        } else if ("no".equals(target.getName())) {
                                            // No closes the dialog in the same way as Rate, but
                                            // does not open any link.
                                            overlay.setVisible(false);
                                            exitPanel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {

                                                    exitPanel.clear();
                                                    exitPanel = null;
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                }
                                            })));
                                        } else if ("yes".equals(target.getName())) {
                                            // The rain is released first, so its particles stop
                                            // before the stages fade.
                                            disposeRain();
                                            // Both stages fade to transparent over 0.25 s, and the
                                            // app exits when the menu stage's fade ends.
                                            uiStage.addAction(Actions.sequence(Actions.alpha(0, 0.25f)));
                                            stage.addAction(Actions.sequence(Actions.alpha(0, 0.25f), Actions.run(new Runnable() {
                                                public void run() {
                                                    // busy is cleared just before the app is asked to
                                                    // quit.
                                                    busy = false;
                                                    // Gdx.app.exit asks the backend to end the
                                                    // application; it does not stop this frame's
                                                    // remaining work.
                                                    Gdx.app.exit();
                                                }
                                            })));
                                        }
                                        // This runs as soon as a branch has started its slide-out,
                                        // so exitPanel is still set here and touch comes back on
                                        // straight away rather than after the slide.
                                        exitPanel.setTouchable(Touchable.enabled);
                                    }
                                })));
                            }
                        }
                    }
                    // Returning false leaves the pointer unclaimed by this listener.
                    return false;
                }
            });
            // Slides in from the left over 0.51 s. Buttons become tappable only when the move
            // ends.
            exitPanel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.51f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    exitPanel.setTouchable(Touchable.childrenOnly);
                    overlay.setVisible(true);
                }
            })));
        }
    }
    /**
     * Sets up a local multiplayer game with 1 to 4 users (u1 to u4) and 0 to 3 computers (s1 to
     * s4). Each user-count branch hides the computer options that would take userCount +
     * computerCount outside 2 to 4. colorCode only changes the heading: "your" for 0, "start " for
     * anything else.
     */
    public void showMultiSetup(final int colorCode) {
        // Open guard: while any panel exists the call changes none of the shared counts or
        // diceValue.
        if (panel == null) {
            // The defaults of 2 users and 0 computers give turnCount 2, which matches
            // countSelector starting on u2 and soundSelector on s1.
            userCount = 2;
            computerCount = 0;
            turnCount = userCount + computerCount;
            // diceValue is set from turnCount, which is 2 here, so colour index 2 starts selected.
            // The colour loop below places colorSelector on a == turnCount to match.
            diceValue = turnCount;
            panel = new Group();
            stage.addActor(panel);
            busy = true;
            // The panel starts one scaled design height to the right and slides to x 0 at the end
            // of this method.
            panel.setPosition(designHeight * scaleFactor, 0);
            mainGroup.setTouchable(Touchable.disabled);
            // A full-screen overlay created invisible and shown only after the slide-in.
            final Image overlay =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "trans.png", Color.WHITE, -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor, designWidth * 2 *
                            scaleFactor, 1, false,Touchable.disabled, null, host);
            // This backdrop is 0.85 × designHeight tall, a little taller than the mode panel's
            // 0.8, to fit three rows of choices.
            UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "bg2.png", Color.WHITE, designHeight * 0.075f, designWidth * 0.51f - ((1 - 0.1f) * designHeight) / 2, designHeight * 0.85f,
                    designHeight * 0.85f, 1, true,Touchable.disabled, null, host);
            // Named "cross"; the listener below closes the panel on this string.
            final Actor close =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.725f, designWidth * 0.73f, designHeight * 0.2f, designHeight * 0.12f, 1, true,
                            Touchable.enabled, "cross", host);
            close.setUserObject(UiFactory.addLabel(panel, "Close", smallFont, Color.WHITE, close.getX() + close.getWidth() * 0.38f, close.getY() + close.getHeight() * 0.625f, designHeight * 0.05f,
                    true,Touchable.disabled, false, 2, ""));
            // Three untouchable markers: countSelector frames the user row, soundSelector the
            // computer row, and colorSelector the colour row.
            final Image countSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled, "112",
                            host);
            final Image soundSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled,"1112",
                            host);
            final Image colorSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled,"1112",
                            host);
            // Heading above the user row.
            UiFactory.addText(panel, "choose user player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.71f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // Four user buttons u1 to u4 at x 0.17, 0.345, 0.52 and 0.695 of designHeight, on the
            // row at 0.61 × designWidth.
            for (int a = 0; a < 4; a++) {
                // countSelector starts on u2 (a == 1), matching the default userCount 2.
                if (a == 1) {
                    countSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f- designHeight*0, designWidth * 0.61f-designHeight*0);
                    countSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                // The image number equals the user count the button sets, so u3 shows 3.png and
                // sets userCount 3.
                UiFactory.addImage(panel, LoadingScreen.assetDir + ((a + 1) + ".png"), designHeight * 0.17f + a * designHeight * 0.175f,
                        designWidth * 0.61f, designHeight * 0.125f, designHeight * 0.125f, 1, true, Touchable.enabled, "u" + (a + 1), host);
            }
            // Heading above the computer row.
            UiFactory.addText(panel, "choose computer player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.575f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // The computer buttons use the same x columns as the user row, one row lower at 0.47 ×
            // designWidth, so each s button sits under a u button.
            for (int a = 0; a < 4; a++) {
                // soundSelector starts on s1, matching the default computerCount 0.
                if (a == 0) {
                    soundSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f- designHeight*0, designWidth * 0.47f-designHeight*0);
                    soundSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                // s1 shows nothing.png and stands for zero computers, while s2 to s4 show 1.png to
                // 3.png. The computerCount each sets is therefore the button number minus one.
                UiFactory.addImage(panel, LoadingScreen.assetDir + ((a == 0 ? "nothing" : a) + ".png"), designHeight * 0.17f + a * designHeight * 0.175f,
                        designWidth * 0.47f, designHeight * 0.125f, designHeight * 0.125f, 1, a!=3, Touchable.enabled, "s" + (a + 1), host);
            }
            // colorCode only picks the heading word; the tiles and their handling are the same
            // whatever its value.
            UiFactory.addText(panel, "choose " + (colorCode == 0 ? "your" : "start ") + " Color", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.44f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // The marker is placed where a equals turnCount. With turnCount 2 its x is 0.17 + 2 ×
            // 0.175 − 0.01 = 0.51 of designHeight, framing color2.
            for (int a = 0; a < 4; a++) {
                if (a == turnCount) {
                    colorSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f - (0.01f * designHeight), designWidth * 0.32f-(0.01f * designHeight));
                    colorSelector.setSize(designHeight * 0.145f, designHeight * 0.145f);
                }
                // Each tile is white.png tinted by highlightColors[a], which needs at least four
                // entries. A tap stores a in diceValue.
                UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "white.png", highlightColors[a], designHeight * 0.17f + a * designHeight * 0.175f, designWidth * 0.32f, designHeight * 0.125f,
                        designHeight * 0.125f, 1, true, Touchable.enabled, "color" + a, host);
            }
            // Play is named "play". Its branch leaves the menu only if diceValue and turnCount are
            // not -1.
            final Actor play =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.35f, designWidth * 0.225f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled,
                            "play", host);
            play.setUserObject(UiFactory.addLabel(panel, "PLAY", mediumFont, Color.WHITE, play.getX() + play.getWidth() * 0.4f, play.getY() + play.getHeight() * 0.65f, designHeight * 0.05f, true,
                    Touchable.disabled, false, 2, ""));
            panel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // x and y are local to the panel, and hit() skips the untouchable markers,
                        // overlay and backdrop.
                        Actor target = panel.hit(x, y, true);
                        if (target != null) {
                            if (target.getName() != null) {
                                if (!muted) touchSound.play();
                                Container user = (Container) target.getUserObject();
                                if (user != null) user.addAction(Actions.sequence(Actions.scaleTo(0.950f, 0.950f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                                // A diagnostic print of each tapped button's name.
                                System.out.println(" name " + target.getName());
                                // Touch is turned off for the 0.2 s press animation and turned
                                // back on at the end of the handler, so overlapping taps are
                                // dropped.
                                panel.setTouchable(Touchable.disabled);
                                target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                    public void run() {
                                        // Closing leaves the shared counts at their last values
                                        // and unlocks the menu.
                                        if ("cross".equals(target.getName())) {
                                            overlay.setVisible(false);
                                            panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {
                                                    if (panel != null) {
                                                        panel.clear();
                                                        panel.remove();
                                                        panel = null;
                                                    }
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                }
                                            })));
                                        } else if ("u1".equals(target.getName())) {
                                            // One user needs at least one computer, so s1 (zero
                                            // computers) is hidden and disabled and s2 to s4 are
                                            // shown. computerCount 1 with the selector moved to s2
                                            // keeps the marker on the stored value, for a total of
                                            // 1 + 1 = 2.
                                            userCount = 1;
                                            computerCount = 1;
                                            // turnCount is kept current on every user choice as
                                            // well, so Play reads the total as it stands.
                                            turnCount = userCount + computerCount;
                                            // The designHeight * 0 terms are zero, so
                                            // countSelector lands on the tapped button's origin.
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Walks every panel child by name. The markers (names
                                            // "112" and "1112") and unnamed images fall through
                                            // unchanged.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        // s1 is also made untouchable while hidden, so hit()
                                                        // cannot return it even though it stays in the
                                                        // panel.
                                                        if (a.getName().equals("s1")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            // Only s2's position is copied into soundSelector,
                                                            // matching computerCount 1 set above.
                                                            if (a.getName().equals("s2"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u2".equals(target.getName())) {
                                            // Two users hide s4, capping the total at 2 + 2 = 4.
                                            // computerCount drops to 0 and the marker goes to s1, so
                                            // stored value and marker agree.
                                            userCount = 2;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Same walk as for u1; here only s4 is hidden, and the
                                            // others are shown and made touchable.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s1")) {
                                                            // The marker moves to s1, matching computerCount 0
                                                            // set above.
                                                            if (a.getName().equals("s1"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u3".equals(target.getName())) {
                                            // Three users hide s3 and s4, so the total is at most
                                            // 3 + 1 = 4. computerCount resets to 0 to match the
                                            // marker on s1.
                                            userCount = 3;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Same walk; s3 and s4 are hidden and made
                                            // untouchable, while s1 and s2 stay available.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s1")) {
                                                            // The marker returns to s1 because computerCount was
                                                            // reset to 0 above.
                                                            if (a.getName().equals("s1"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u4".equals(target.getName())) {
                                            // Four users leave only s1 (zero computers), so the
                                            // total is exactly 4.
                                            userCount = 4;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Same walk; only s1 stays visible and touchable.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s1")) {
                                                            // The inner test repeats the outer one, so the
                                                            // marker always moves to s1 in this branch.
                                                            if (a.getName().equals("s1"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("s1".equals(target.getName())) {
                                            // Each computer button keeps turnCount current on
                                            // every tap. Hidden ones are also untouchable, so
                                            // hit() cannot return them.
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s2".equals(target.getName())) {
                                            // s2 means one computer. With userCount 2 this gives
                                            // turnCount 3.
                                            computerCount = 1;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s3".equals(target.getName())) {
                                            // s3 means two computers; it can be tapped only when
                                            // userCount is 1 or 2, so the total stays at most 4.
                                            computerCount = 2;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s4".equals(target.getName())) {
                                            // s4 means three computers and can be tapped only
                                            // after u1 has made it visible and touchable, giving 1
                                            // + 3 = 4.
                                            computerCount = 3;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("color0".equals(target.getName())) {
                                            // diceValue is the tile index; this panel starts it at
                                            // turnCount, not at 0.
                                            diceValue = 0;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color1".equals(target.getName())) {
                                            diceValue = 1;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color2".equals(target.getName())) {
                                            diceValue = 2;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color3".equals(target.getName())) {
                                            diceValue = 3;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("play".equals(target.getName())) {
                                            // -1 marks an unset value, and Play does nothing while
                                            // either value holds it. This method starts both at
                                            // non-negative values.
                                            if (diceValue != -1 && turnCount != -1) {
                                                overlay.setVisible(false);
                                                // The stage fade and screen swap are started only
                                                // after this 0.5 s slide-out ends.
                                                panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                    public void run() {
                                                        if (panel != null) {
                                                            panel.clear();
                                                            panel.remove();
                                                            panel = null;
                                                        }
                                                        // The menu is unlocked before the fade. The screen
                                                        // swap that follows replaces it.
                                                        mainGroup.setTouchable(Touchable.childrenOnly);
                                                        busy = false;
                                                        // 0.25 s fade out, swap while transparent, then 0.25
                                                        // s fade back in on the same stage.
                                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable() {
                                                            public void run() {
                                                                // The game screen gets the same stage and asset
                                                                // manager and reads the shared counts and diceValue.
                                                                instance.setScreen(new LudoGameScreen(stage, host));
                                                            }
                                                        }), Actions.fadeIn(0.25f)));
                                                    }
                                                })));
                                            }
                                        }
                                        // panel is cleared only when a slide-out finishes, so for
                                        // cross and play it is still set at this point. Touch is
                                        // therefore switched back on for the rest of the slide-out
                                        // as well.
                                        if (panel != null) panel.setTouchable(Touchable.enabled);
                                    }
                                })));
                            }
                        }
                    }
                    // Returning false leaves the pointer unclaimed by this listener.
                    return false;
                }
            });
            // Slides the panel to x 0 over 0.5 s. The overlay is shown once it arrives.
            panel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    overlay.setVisible(true);
                }
            })));
        }
    }
    /**
     * Sets up snake and ladders with users u1 to u4, a starting face p0 to p3 (stored in
     * diceValue), and computers s1 to s4. The user buttons use the same count rules as
     * showMultiSetup. Defaults are 2 users, 0 computers and face 0.
     */
    public void showSnakeSetup(final int colorCode) {
        // Open guard: while any panel exists, the defaults below are not applied.
        if (panel == null) {
            userCount = 2;
            computerCount = 0;
            turnCount = userCount + computerCount;
            // diceValue here holds the chosen face index, and 0 matches colorSelector starting on
            // the first face.
            diceValue = 0;
            panel = new Group();
            stage.addActor(panel);
            busy = true;
            // The panel starts one scaled design height to the right and slides to x 0 at the end
            // of this method.
            panel.setPosition(designHeight * scaleFactor, 0);
            mainGroup.setTouchable(Touchable.disabled);
            // Full-screen overlay, invisible until the slide-in ends.
            final Image overlay =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "trans.png", Color.WHITE, -designHeight * scaleFactor, -designWidth * scaleFactor, designHeight * 2 * scaleFactor, designWidth * 2 *
                            scaleFactor, 1, false,Touchable.disabled, null, host);
            // The backdrop is centred about 0.5 × designWidth, rather than 0.51, and is 0.87 ×
            // designHeight tall to fit three rows.
            UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "bg2.png", Color.WHITE, designHeight * 0.075f, designWidth * 0.5f - ((1 - 0.1f) * designHeight) / 2, designHeight * 0.85f,
                    designHeight * 0.87f, 1, true,Touchable.disabled, null, host);
            // Named "cross", the string the listener checks to close the panel.
            final Actor close =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.725f, designWidth * 0.73f, designHeight * 0.2f, designHeight * 0.12f, 1, true,
                            Touchable.enabled, "cross", host);
            close.setUserObject(UiFactory.addLabel(panel, "Close", smallFont, Color.WHITE, close.getX() + close.getWidth() * 0.38f, close.getY() + close.getHeight() * 0.625f, designHeight * 0.05f,
                    true,Touchable.disabled, false, 2, ""));
            // Three untouchable markers: countSelector for users, soundSelector for computers, and
            // colorSelector for the face row.
            final Image countSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled, "112",
                            host);
            final Image soundSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled,"1112",
                            host);
            final Image colorSelector =
                    UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "inside.png", Color.WHITE, 0, 0, 0, 0, 1, true,Touchable.disabled,"1112",
                            host);
            // Heading above the user row.
            UiFactory.addText(panel, "choose snake user player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.71f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // Four user buttons u1 to u4. The marker goes on a == 1 (u2), matching the default
            // userCount 2.
            for (int a = 0; a < 4; a++) {
                if (a == 1) {
                    countSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f- designHeight*0, designWidth * 0.6f-designHeight*0);
                    countSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                UiFactory.addImage(panel, LoadingScreen.assetDir + ((a + 1) + ".png"), designHeight * 0.17f + a * designHeight * 0.175f,
                        designWidth * 0.6f, designHeight * 0.125f, designHeight * 0.125f, 1, true, Touchable.enabled, "u" + (a + 1), host);
            }
            // colorCode 0 gives "choose starting  face" and any other value gives "choose start
            // face".
            UiFactory.addText(panel, "choose " + (colorCode == 0 ? "starting " : "start ") + " face", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.57f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // Four face tiles p0 to p3, named color0 to color3, on the row at 0.46 × designWidth.
            // The listener's colour branches set diceValue from these names.
            for (int a = 0; a < 4; a++) {
                if (a == 0) {
                    colorSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f - (0.01f * designHeight), designWidth * 0.46f-(0.01f * designHeight));
                    // This marker is 0.12 wide rather than 0.145 because the face images are 0.1
                    // wide, not 0.125.
                    colorSelector.setSize(designHeight * 0.12f, designHeight * 0.145f);
                }
                // The faces are drawn untinted, unlike the colour tiles in the other panels.
                UiFactory.addTintedImage(panel, LoadingScreen.assetDir + "p" + a + ".png", Color.WHITE, designHeight * 0.17f + a * designHeight * 0.175f, designWidth * 0.46f, designHeight * 0.1f,
                        designHeight * 0.125f, 1, true, Touchable.enabled, "color" + a, host);
            }
            // Heading above the computer row, which sits lowest in this panel at 0.31 ×
            // designWidth.
            UiFactory.addText(panel, "choose computer player", mediumFont, Color.WHITE, designHeight * 0.47f, designWidth * 0.42f, designHeight * 0.05f,
                    Align.center, true,Touchable.disabled);
            // The computer buttons share the face and user columns. The marker starts on s1,
            // matching computerCount 0.
            for (int a = 0; a < 4; a++) {
                if (a == 0) {
                    soundSelector.setPosition(designHeight * 0.17f + a * designHeight * 0.175f- designHeight*0, designWidth * 0.31f-designHeight*0);
                    soundSelector.setSize(designHeight * 0.125f, designHeight * 0.125f);
                }
                // s1 shows nothing.png and means zero computers; s2 to s4 show 1.png to 3.png and
                // set computerCount 1 to 3.
                UiFactory.addImage(panel, LoadingScreen.assetDir + ((a == 0 ? "nothing" : a) + ".png"), designHeight * 0.17f + a * designHeight * 0.175f,
                        designWidth * 0.31f, designHeight * 0.125f, designHeight * 0.125f, 1, a!=3, Touchable.enabled, "s" + (a + 1), host);
            }
            // Play is named "play". Its branch rotates playerNames before it leaves the menu.
            final Actor play =
                    UiFactory.addImage(panel, LoadingScreen.assetDir + "btn1.png", designHeight * 0.35f, designWidth * 0.21f, designHeight * 0.3f, designHeight * 0.135f, 1, true, Touchable.enabled, "play",
                            host);
            play.setUserObject(UiFactory.addLabel(panel, "PLAY", mediumFont, Color.WHITE, play.getX() + play.getWidth() * 0.4f, play.getY() + play.getHeight() * 0.65f, designHeight * 0.05f, true,
                    Touchable.disabled,false, 2, ""));
            panel.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (pointer == 0) {
                        // Local panel coordinates, skipping untouchable actors.
                        Actor target = panel.hit(x, y, true);
                        if (target != null) {
                            if (target.getName() != null) {
                                if (!muted) touchSound.play();
                                // A diagnostic print of each tapped button's name.
                                System.out.println(" name " + target.getName());
                                // Touch is off during the 0.2 s animation and turned back on at
                                // the end of the handler.
                                panel.setTouchable(Touchable.disabled);
                                Container user = (Container) target.getUserObject();
                                if (user != null) user.addAction(Actions.sequence(Actions.scaleTo(0.950f, 0.950f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                                target.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                    public void run() {
                                        // Closing keeps the shared counts at their last values and
                                        // unlocks the menu.
                                        if ("cross".equals(target.getName())) {
                                            overlay.setVisible(false);
                                            panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                public void run() {
                                                    if (panel != null) {
                                                        panel.clear();
                                                        panel.remove();
                                                        panel = null;
                                                    }
                                                    mainGroup.setTouchable(Touchable.childrenOnly);
                                                    busy = false;
                                                }
                                            })));
                                        } else if ("u1".equals(target.getName())) {
                                            // The same rule as in the multiplayer panel: one user
                                            // forces at least one computer, so s1 is hidden and
                                            // the marker moves to s2.
                                            userCount = 1;
                                            computerCount = 1;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s1")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            if (a.getName().equals("s2")) soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u2".equals(target.getName())) {
                                            userCount = 2;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Two users hide s4 so the total cannot exceed 4, and
                                            // the marker returns to s1 to match computerCount 0.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s1")) {
                                                            if (a.getName().equals("s1")) soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u3".equals(target.getName())) {
                                            userCount = 3;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Three users hide s3 and s4, leaving at most one
                                            // computer.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s2") || a.getName().equals("s1")) {
                                                            if (a.getName().equals("s1"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("u4".equals(target.getName())) {
                                            userCount = 4;
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            countSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                            // Four users leave only s1, so computerCount stays 0.
                                            Iterator<Actor> it = panel.getChildren().iterator();
                                            while (it.hasNext()) {
                                                Actor a = it.next();
                                                if (a != null) {
                                                    if (a.getName() != null) {
                                                        if (a.getName().equals("s2") || a.getName().equals("s3") || a.getName().equals("s4")) {
                                                            a.setTouchable(Touchable.disabled);
                                                            a.setColor(Color.GRAY);
                                                            a.setVisible(false);
                                                        } else if (a.getName().equals("s1")) {
                                                            if (a.getName().equals("s1"))soundSelector.setPosition(a.getX()-designHeight*0, a.getY()-designHeight*0);
                                                            a.setTouchable(Touchable.enabled);
                                                            a.setColor(Color.WHITE);
                                                            a.setVisible(true);
                                                        }
                                                    }
                                                }
                                            }
                                        } else if ("s1".equals(target.getName())) {
                                            // Each s button stores its count and keeps turnCount
                                            // current. For example, s3 with two users gives 2 + 2
                                            // = 4.
                                            computerCount = 0;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s2".equals(target.getName())) {
                                            computerCount = 1;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s3".equals(target.getName())) {
                                            computerCount = 2;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("s4".equals(target.getName())) {
                                            computerCount = 3;
                                            turnCount = userCount + computerCount;
                                            soundSelector.setPosition(target.getX()-designHeight*0, target.getY()-designHeight*0);
                                        } else if ("color0".equals(target.getName())) {
                                            // diceValue holds the face index. Play uses it to
                                            // choose the playerNames rotation.
                                            diceValue = 0;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color1".equals(target.getName())) {
                                            diceValue = 1;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color2".equals(target.getName())) {
                                            diceValue = 2;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("color3".equals(target.getName())) {
                                            diceValue = 3;
                                            colorSelector.setPosition(target.getX()-(designHeight*0.01f), target.getY()-(designHeight*0.01f));
                                        } else if ("play".equals(target.getName())) {
                                            // Both values start non-negative in this method, so
                                            // this check does not block Play here.
                                            if (diceValue != -1 && turnCount != -1) {
                                                // Rotates the four faces so the chosen one comes
                                                // first, so playerNames[i] is "p" + ((diceValue + i)
                                                // % 4). For diceValue 2 the order is p2, p3, p0, p1.
                                                // A value outside 0 to 3 leaves playerNames as it
                                                // was.
                                                if (diceValue == 0) {
                                                    playerNames[0] = "p0";
                                                    playerNames[1] = "p1";
                                                    playerNames[2] = "p2";
                                                    playerNames[3] = "p3";
                                                } else if (diceValue == 1) {
                                                    playerNames[0] = "p1";
                                                    playerNames[1] = "p2";
                                                    playerNames[2] = "p3";
                                                    playerNames[3] = "p0";
                                                } else if (diceValue == 2) {
                                                    playerNames[0] = "p2";
                                                    playerNames[1] = "p3";
                                                    playerNames[2] = "p0";
                                                    playerNames[3] = "p1";
                                                } else if (diceValue == 3) {
                                                    playerNames[0] = "p3";
                                                    playerNames[1] = "p0";
                                                    playerNames[2] = "p1";
                                                    playerNames[3] = "p2";
                                                }
                                                // Recomputed so the new screen sees the latest
                                                // counts even if no computer button was tapped after
                                                // the last user choice.
                                                turnCount = userCount + computerCount;
                                                // A diagnostic print of the totals that are about to
                                                // be handed on.
                                                System.out.println(" total on play btn " + turnCount + "  " + userCount + "  " + computerCount + "   ");
                                                overlay.setVisible(false);
                                                // The stage fade and screen swap start only after
                                                // this 0.5 s slide-out.
                                                panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight * scaleFactor, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                                                    public void run() {
                                                        if (panel != null) {
                                                            panel.clear();
                                                            panel.remove();
                                                            panel = null;
                                                        }
                                                        // The menu is unlocked before the fade, and again
                                                        // inside the fade callback.
                                                        mainGroup.setTouchable(Touchable.childrenOnly);
                                                        busy = false;
                                                        // This fade is slower than in the other panels: 0.5
                                                        // s out and 0.5 s in.
                                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                                                            public void run() {
                                                                // touch and busy are reset again after the fade-out,
                                                                // just before the screen swap.
                                                                mainGroup.setTouchable(Touchable.enabled);
                                                                busy = false;
                                                                // The snake screen gets the same stage and asset
                                                                // manager, and reads playerNames and the counts set
                                                                // above.
                                                                instance.setScreen(new SnakeLadderScreen(stage, host));
                                                            }
                                                        }), Actions.fadeIn(0.5f)));
                                                    }
                                                })));
                                            }
                                        }
                                        // panel is still set for cross and play until their
                                        // slide-out ends, so touch also returns during that slide.
                                        if (panel != null) panel.setTouchable(Touchable.enabled);
                                    }
                                })));
                            }
                        }
                    }
                    return false;
                }
            });
            panel.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f, Interpolation.swing), Actions.run(new Runnable() {
                public void run() {
                    overlay.setVisible(true);
                }
            })));
        }
    }
    /**
     * Clearing paused lets render() run stage actions again.
     */
    @Override
    public void resume() { paused = false; }
    /**
     * While paused, render() still draws but runs no actions, so animations and pending Runnables
     * wait.
     */
    @Override public void pause() { paused = true; }
    /**
     * Builds the menu each time the screen is shown: the background on uiStage, the rain and mode
     * buttons on mainGroup. Input is then routed through this screen before the stage.
     */
    @Override public void show() {
        // The same call is repeated on every named menu tap. It is skipped when no platform object
        // is set.
        if (instance.platform != null) instance.platform.setPlaying(false, true);
        tint = new Color(0.25882354f, 0.22352941f, 0.19215687f, 1f);
        // The font is created fresh on each show(); dispose() releases it.
        font = new BitmapFont(Gdx.files.internal(LoadingScreen.assetDir + "winfont-export.fnt"));
        // Font scale follows the design size; for designHeight 720 it is 1.44. Linear filtering
        // keeps the scaled glyphs smooth.
        font.getData().setScale(designHeight * 0.002f);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // backgroundGroup lives on uiStage, which render() draws first, so the background always
        // sits behind mainGroup.
        UiFactory.addImage(backgroundGroup, LoadingScreen.assetDir + "mainbg.jpg", 0, 0, designHeight, designWidth, 1, 1, true,Touchable.disabled, host);
        // The rain is added to mainGroup first, so the buttons added after it are drawn on top of
        // it.
        rainEffect = UiFactory.createRain(mainGroup, "particle/rain", "particle/", designHeight * 0.5f, designWidth * 0.8f, designHeight * 0.0025f, true);
        // Title image. It is untouchable and unnamed, so taps pass through it.
        UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "newt.png", designHeight * 0.1f, designWidth * 0.75f, designHeight * 0.8f, designHeight * 0.4f, 1, 1, true,Touchable.disabled, host);
        // The mode buttons are named system, user, multi, snake and sholo. The listener maps each
        // name to a setup call; for example, system opens showModeSetup(0).
        UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "mode1.png", designHeight * 0.1f, designWidth * 0.55f, designHeight * 0.2f, designHeight * 0.19f, 1, true, Touchable.enabled, "system",
                host);
        UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "mode2.png", designHeight * 0.4f, designWidth * 0.55f, designHeight * 0.2f, designHeight * 0.19f, 1, true, Touchable.enabled, "user", host);
        UiFactory
                .addImage(mainGroup, LoadingScreen.assetDir + "mode0.png", designHeight * 0.715f, designWidth * 0.55f + designHeight * 0.015f, designHeight * 0.17f, designHeight * 0.17f, 1, true,
                        Touchable.enabled, "multi", host);
        UiFactory
                .addImage(mainGroup, LoadingScreen.assetDir + "sicon.png", designHeight * 0.2f, designWidth * 0.375f, designHeight * 0.2f, designHeight * 0.14f, 1, true, Touchable.enabled, "snake",
                        host);
        UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "sholo.png", designHeight * 0.6f, designWidth * 0.375f, designHeight * 0.15f, designHeight * 0.15f, 1, true, Touchable.enabled, "sholo",
                host);
        // Every sound plays only while muted is false. The
        // button's name tracks that state: it is "son" while sound plays (a tap mutes) and "soff"
        // while muted (a tap unmutes).
        final Actor soundLabel = UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "btn1.png", designHeight * 0.125f, designWidth * 0.22f, designHeight * 0.25f, designHeight * 0.12f, 1, true,Touchable.enabled, ((!muted ? "son" : "soff")), host);
        // The label is stored as the user object so that the press animation, and the grey muted
        // tint, reach it through a Container cast.
        soundLabel.setUserObject(UiFactory.addLabel(mainGroup, "Sound", mediumFont, Color.WHITE, soundLabel.getX() + soundLabel.getWidth() * 0.39f, soundLabel.getY() + soundLabel.getHeight() * 0.65f,
                designHeight * 0.05f, true,Touchable.disabled, false, 2, ""));
        // Muted state is shown by greying both the button and its label.
        if (muted) {
            soundLabel.setColor(Color.DARK_GRAY);
            ((Label) ((Container) soundLabel.getUserObject()).getActor()).setColor(Color.DARK_GRAY);
        }
        // Exit button named "exit". The listener opens the exit dialog on it.
        final Actor close = UiFactory.addImage(mainGroup, LoadingScreen.assetDir + "btn1.png", designHeight * 0.625f, designWidth * 0.22f, designHeight * 0.25f, designHeight * 0.12f, 1, true, Touchable.enabled,
                "exit", host);
        // The Exit label becomes the button's user object, like the Sound label.
        close.setUserObject(UiFactory.addLabel(mainGroup, "Exit", mediumFont, Color.WHITE, close.getX() + close.getWidth() * 0.39f, close.getY() + close.getHeight() * 0.65f, designHeight * 0.05f, true,Touchable.disabled,
                false, 2, ""));
        // One listener serves every menu button and tells them apart by name, so renaming a button
        // means changing the matching branch.
        mainGroup.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts an action, so multi-touch cannot open two flows at
                // once.
                if (pointer == 0) {
                    // hit() with touchable true skips untouchable actors, so backgrounds and
                    // labels never come back as targets.
                    final Actor target = mainGroup.hit(x, y, true);
                    if (target != null) {
                        if (target.getName() != null) {
                            if (!muted) touchSound.play();
                            // The user object must be a Container, or the cast throws. Buttons
                            // with no label, such as the mode icons, skip the label animation.
                            final Container label = (Container) target.getUserObject();
                            if (label != null) label.addAction(Actions.sequence(Actions.scaleTo(0.960f, 0.960f, 0.100f), Actions.scaleTo(1f, 1f, 0.1f)));
                            // Every named tap locks the menu by setting busy and making mainGroup
                            // untouchable. The sound toggle unlocks at once. Setup panels unlock
                            // when they close. The exit dialog clears busy on opening but keeps
                            // mainGroup locked until it closes.
                            busy = true;
                            mainGroup.setTouchable(Touchable.disabled);
                            // The platform call from show() is repeated here, and skipped when no
                            // platform object is set.
                            if (instance.platform != null) instance.platform.setPlaying(false, true);
                            // The chosen action runs after a 0.1 s shrink and a 0.1 s grow, so
                            // each menu choice takes effect 0.2 s after the press.
                            target.addAction(Actions.sequence(Actions.scaleTo(0.960f, 0.960f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.run(new Runnable() {
                                public void run() {
                                    // The setup builders return at once if a panel is already
                                    // open, but busy and the locked mainGroup are left as this tap
                                    // set them.
                                    if ("sholo".equals(target.getName())) {
                                        showSholoSetup();
                                    } else if ("soff".equals(target.getName())) {
                                        // The button is renamed so the next tap takes the opposite
                                        // branch.
                                        target.setName("son");
                                        muted = false;
                                        target.setColor(Color.WHITE);
                                        ((Label) label.getActor()).setColor(Color.WHITE);
                                        // The sound toggle opens no panel, so it unlocks the menu
                                        // and clears busy right here.
                                        mainGroup.setTouchable(Touchable.enabled);
                                        busy = false;
                                    } else if ("son".equals(target.getName())) {
                                        target.setName("soff");
                                        muted = true;
                                        target.setColor(Color.DARK_GRAY);
                                        ((Label) label.getActor()).setColor(Color.DARK_GRAY);
                                        // The muted branch unlocks the menu in the same way, so
                                        // the next tap is accepted at once.
                                        mainGroup.setTouchable(Touchable.enabled);
                                        busy = false;
                                    } else if ("system".equals(target.getName())) {
                                        showModeSetup(0);
                                    } else if ("user".equals(target.getName())) {
                                        showModeSetup(1);
                                    } else if ("multi".equals(target.getName())) {
                                        // colorCode 2 makes the heading read "start".
                                        showMultiSetup(2);
                                    } else if ("snake".equals(target.getName())) {
                                        // colorCode 0 makes the heading read "starting face".
                                        showSnakeSetup(0);
                                    } else if ("exit".equalsIgnoreCase(target.getName())) {
                                        showExitDialog();
                                    }
                                }
                            })));
                        }
                    }
                }
                return false;
            }
        });
        // This screen comes first in the multiplexer, so keyDown sees Back and Escape before the
        // stage. keyDown returns false, so the stage still gets them.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching Back keeps Android from closing the app on it, leaving the choice to keyDown.
        Gdx.input.setCatchBackKey(true);
    }
    /**
     * Runs on each window size change and also refreshes the camera.
     */
    @Override
    public void resize(int width, int height) {
        // Updates the viewport for the new window size before the camera position is set.
        stage.getViewport().update(width, height);
        // The camera is pinned to (360, 640), which is the centre only of a 720 by 1280 world.
        // These values must change with the viewport's world size.
        stage.getCamera().position.x = 360f;
        stage.getCamera().position.y = 640f;
        // The camera must be updated after its position changes, or the new position is not used
        // for drawing.
        stage.getCamera().update();
    }
    /**
     * Clears and detaches every group. panel and exitPanel are nulled so their open guards pass
     * again.
     */
    public void dispose() {
        if (mainGroup != null) {
            mainGroup.clear();
            // Removing mainGroup detaches it from the stage. The constructor is the only place
            // that adds it, and a later show() refills it.
            mainGroup.remove();
        }
        if (exitPanel != null) {
            exitPanel.clear();
            exitPanel.remove();
            exitPanel = null;
        }
        if (panel != null) {
            panel.clear();
            panel.remove();
            panel = null;
        }
        if (backgroundGroup != null) {
            backgroundGroup.clear();
            // Removes the background from the shared uiStage, so other screens drawing that stage
            // do not show it.
            backgroundGroup.remove();
        }
        // font is null until the first show(), so dispose() before then skips it.
        if (font != null) font.dispose();
    }
    /**
     * Draws both stages each frame, uiStage first, over a black clear.
     */
    @Override public void render(float delta) {
        // Clears to opaque black before either stage draws.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // While paused, actions freeze but the last frame is still drawn. Stage.act() with no
        // argument uses the frame delta capped at 1/30 s.
        if (!paused) {
            uiStage.act();
            // The menu stage acts after uiStage, so both advance on the same frame.
            stage.act();
        }
        // uiStage is drawn first so its background stays under the menu stage.
        uiStage.draw();
        stage.draw();
    }
    /**
     * Back and Escape close an open setup panel, or otherwise open the exit dialog. Without an open
     * panel they are ignored while busy is set.
     */
    public boolean keyDown(int keycode) {
        // Any other key falls through and returns false, so the stage can still use it.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // Examples: an open setup panel is closed whatever busy is; no panel and busy false
            // opens the exit dialog; no panel and busy true ignores the key.
            if (!busy || panel != null) {
                // busy is set before either branch, so a repeated Back during the slide-out is
                // ignored once panel is gone.
                busy = true;
                // A diagnostic print on each handled Back or Escape.
                System.out.println(" back has been pressed ");
                if (panel != null) {
                    // Slides the panel left by one unscaled design height over 0.75 s, then
                    // detaches it. Any slide already running on it keeps running in parallel.
                    panel.addAction(Actions.sequence(Actions.moveTo(-1 * designHeight, 0, 0.75f, Interpolation.swing), Actions.run(new Runnable() {
                        public void run() {
                            if (panel != null) {
                                panel.clear();
                                panel.remove();
                                panel = null;
                            }
                            // Unlocks the menu with childrenOnly once the panel is gone.
                            mainGroup.setTouchable(Touchable.childrenOnly);
                            busy = false;
                        }
                    })));
                } else {
                    // If the dialog is already open this call returns at once and busy stays true
                    // until No or Rate closes it.
                    showExitDialog();
                }
            }
        }
        // Always false, so the stage after this screen in the multiplexer also gets the key.
        return false;
    }
}
