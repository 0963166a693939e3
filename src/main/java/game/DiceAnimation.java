/*
 * Draws one pass of the dice frames at its bounds, timed by stateTime: act adds each frame's delta
 * to it, reset sets it back to 0, and draw shows the key frame for that time and nothing once the
 * pass is over.
 */
package game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Plays the dice frames once from the last reset(); once they are done it draws nothing, so the
 * image beneath it shows.
 */
public class DiceAnimation extends Actor {

    private final Animation<TextureRegion> animation;
    private float stateTime;

    public DiceAnimation(Group parent, TextureRegion[] frames, float frameDuration, Animation.PlayMode playMode,
                         float x, float y, float width, float height) {
        animation = new Animation<TextureRegion>(frameDuration, frames);
        animation.setPlayMode(playMode);
        setBounds(x, y, width, height);
        // Taps pass through to whatever lies beneath.
        setTouchable(Touchable.disabled);
        parent.addActor(this);
    }

    public void moveTo(float x, float y) {
        setPosition(x, y);
    }

    public void reset() {
        stateTime = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Example: 6 frames of 0.1 s show for 0.6 s after a reset, then draw stops.
        stateTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!animation.isAnimationFinished(stateTime)) {
            batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getWidth(), getHeight());
        }
    }
}
