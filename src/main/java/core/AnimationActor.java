/*
 * Plays a texture laid out as a horizontal strip of equal-width frames as a scene2d actor. The
 * constructor loads the texture and adds the actor to the given group, hidden and not touchable.
 * act() moves frameIndex on once per frameDuration seconds, and draw() cuts the current frame out
 * of the strip. frameIndex keeps rising past the last frame until reset() brings it back to 0.
 */
package core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.Gdx;

public class AnimationActor extends Actor {

    float x;
    float y;
    float width;
    float height;

    boolean flipX;
    boolean flipY;

    Texture animation;

    String assetPath;

    int frameIndex = 0;
    float frameDuration = 0.0f;
    /**
     * Starts far above any frame duration, so the first act() call moves straight from frame 0 to
     * frame 1.
     */
    float elapsed = 1000.0f;

    int frameCount;

    public AnimationActor(Group parent, String textureName, float frameDuration, int frames,
                          float x, float y, float width, float height,
                          boolean flipX, boolean flipY) {
        animation = new Texture(Gdx.files.internal(textureName));
        this.frameDuration = frameDuration;
        this.frameCount = frames;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.flipX = flipX;
        this.flipY = flipY;
        this.assetPath = textureName;
        this.setPosition(x, y);
        this.setTouchable(Touchable.disabled);  // disabled for touch
        this.setVisible(false);
        parent.addActor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        if (elapsed >= frameDuration) {
            frameIndex++;
            elapsed = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Draws at the x, y, width and height given to the constructor, not at the actor's current
        // position or size.
        if (isVisible()) {
            // Example: getWidth() of 512 and frameCount of 8 give 64-pixel frames, with frame 3 at source
            // x 192.
            batch.draw(animation, x, y, width, height,
                    (frameIndex * animation.getWidth() / frameCount),
                    0,
                    animation.getWidth() / frameCount, animation.getHeight(),
                    flipX, flipY);
        }
    }

    /**
     * Frees the texture the constructor loaded.
     */
    public void dispose() {
        animation.dispose();
    }

    /**
     * Rewinds only once the strip has run out; a call made while frameIndex is below frameCount
     * changes nothing.
     */
    public void reset() {
        if (frameIndex >= frameCount) {
            frameIndex = 0;
            elapsed = 0;
        }
    }
}
