/*
 * Wraps a libGDX ParticleEffect in a scene2d actor: load reads the effect and its images,
 * scaleEffect and start follow, and each act moves the emitter to the actor's position before
 * advancing it.
 */
package game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A particle effect drawn at this actor's position. With loop set it starts again each time it
 * completes.
 */
public class RainEffect extends Actor {

    private final ParticleEffect effect = new ParticleEffect();
    private final boolean loop;

    public RainEffect(boolean loop) {
        this.loop = loop;
    }

    public void load(FileHandle effectFile, FileHandle imagesDir) {
        effect.load(effectFile, imagesDir);
    }

    public void scaleEffect(float scale) {
        effect.scaleEffect(scale);
    }

    public void start() {
        effect.start();
    }

    /**
     * Frees what load read in.
     */
    public void dispose() {
        effect.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Set before update, so particles emitted this frame start where the actor is now.
        effect.setPosition(getX(), getY());
        effect.update(delta);
        if (loop && effect.isComplete()) {
            effect.reset();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }
}
