/*
 * A Piece is one Ludo token: it keeps its home-corner coordinates, its board cell and its progress
 * along its owner's path, and turns a tap on its image into a move. A tap calls activate, which
 * checks the shared dice value; a legal move brings the image to the front, locks every player's
 * tokens against further taps, re-lays out the tokens left on the old cell and hands the
 * step-by-step walk to the owning Player's advance. Player's methods read and write these public
 * fields directly.
 */
package game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import core.BoardScreen;

public class Piece {

	    public float homeX, homeY;
	    public int index;              // index relative to owner 0..3

	    public Player owner;
	    public boolean onBoard;        // false when still at home
	    public int row, column;         // logical board position (if onBoard)

	    /**
	     * Starts at -1 while the token is at home; once on board it is the index into owner.path
	     * of the current cell, capped at 56 by advance.
	     */
	    public int stepIndex;             // how many steps advanced from its starting point

	    public float currentX, currentY;

	    public Image image; // image used to draw this piece
	    // Hint / UI helpers
	    public Group layer;                  // reference to UI layer for moving nodes if needed
	    /**
	     * Chooses the resting scale that activate restores: 0.75 when true, 1 otherwise.
	     */
	    public boolean shrunk;
	    public float scale;
	    /**
	     * Set once the token reaches the last step; finished tokens are skipped by the touch,
	     * capture and scale-reset loops.
	     */
	    public boolean finished;

	    public Piece(float x, float y, int idx, Player owner) {

	        this.homeX = x;
	        this.homeY = y;
	        this.index = idx;
	        this.owner = owner;

	        currentX=x;
	        currentY=y;

	        onBoard = false;
	        stepIndex = -1;

	        scale = 1f;
	    }

	    // Add tap listener to this piece's image

	    public void addClickListener() {

	        image.addListener(new InputListener() {
	            // Only the first pointer activates; returning false leaves the touch unhandled, so
	            // this listener gets no later touchUp or drag for it.
	            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	                if (pointer == 0) {
	                    System.out.println(onBoard + " touch on " + stepIndex + "  parent " + owner.playerIndex + " child  " + index + " dice " + LudoGameScreen.diceValue);
	                    activate();
	                }

	                return false;
	            }
	        });
	    }

	    /**
	     * Acts only in two cases. Example: stepIndex 10 and dice 4 gives 14, which must stay below
	     * trackSize to move; a token at home needs a six. Otherwise the tap does nothing.
	     */
	    public void activate() {
	        // if on board and can move
	        if (onBoard && (stepIndex + LudoGameScreen.diceValue < BoardScreen.trackSize)) {
	            for (byte i = 0; i < owner.tokens.length; i++) {
	                if (owner.tokens[i].finished == true) {
	                    continue;
	                }
	                owner.tokens[i].image.clearActions();
	                if (!owner.tokens[i].shrunk) {
	                    owner.tokens[i].image.setScale(1);
	                } else {
	                    owner.tokens[i].image.setScale(0.75f);
	                }

	            }
	            // click action to move piece
	            image.remove();
	            // Re-adding the image as the layer's last child draws this token above the others.
	            layer.addActor(image);
	            System.out.println(index + " child is already  activated ");
	            // Disabling every player's tokens blocks a second tap while this move animates.
	            for (byte i = 0; i < LudoGameScreen.instance.players.length; i++) {
	                LudoGameScreen.instance.players[i].setTokensTouchable(Touchable.disabled);
	            }
	            // With false, this token is left out, so only the tokens remaining on the cell it
	            // is leaving are re-laid out.
	            owner.layoutSelected(this, false);
	            if (!BoardScreen.muted) {
	                BoardScreen.clickSound.play();
	            }

	            // A short 0.95-then-1 pulse, then advance with diceValue - 1: advance takes one
	            // step itself, so a roll of 4 moves four cells.
	            image.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f),
	                    Actions.scaleTo(1f, 1f, 0.05f),
	                    Actions.run(new Runnable() {
	                        public void run() {
	                            // move step by step
	                            owner.advance(Piece.this, owner.path, LudoGameScreen.diceValue - 1);//advance in array
	                        }
	                    }))
	            );
	            return;
	        }

	        // if not on board and dice is 6 -> bring the piece onto the board
	        if (!onBoard && LudoGameScreen.diceValue == 6) {
	            for (byte i = 0; i < owner.tokens.length; i++) {
	                if (owner.tokens[i].finished == true) {
	                    continue;
	                }
	                if (owner.tokens[i].image.getActions().size > 0) {
	                    owner.tokens[i].image.clearActions();
	                    if (!owner.tokens[i].shrunk) {
	                        owner.tokens[i].image.setScale(1);
	                    } else {
	                        owner.tokens[i].image.setScale(0.75f);
	                    }
	                }

	            }

	            image.remove();
	            layer.addActor(image);


	            for (byte i = 0; i < LudoGameScreen.instance.players.length; i++) {
	                LudoGameScreen.instance.players[i].setTokensTouchable(Touchable.disabled);
	            }
	            owner.layoutSelected(this, false);
	            if (!BoardScreen.muted) {
	                BoardScreen.clickSound.play();
	            }
	            System.out.println(" activating child " + index);
	            this.onBoard = true;
	            owner.activeCount++;
	            // With k 0, advance takes exactly one step, from stepIndex -1 to the first cell of
	            // the path.
	            owner.advance(this, owner.path, 0);

	            return;
	        }
    }

    @Override
    public String toString() {
        return "index " + index + "  parent " + owner.playerIndex + " pos [" + row + "," + column + "] step " + stepIndex;
    }
}
