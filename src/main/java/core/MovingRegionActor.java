/*
 * Draws a texture that is uncovered from its left edge as a target point moves away from a fixed
 * start, like a bar filling up. moveFromStart() sets the target, and act() copies the actor's
 * rotation and scale and recomputes the visible fraction. draw() then renders that fraction at the
 * fixed start point. The actor never disposes the texture it is given.
 */
package core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

public class MovingRegionActor extends Actor {

    public float scaleX;
    public float scaleY;
    public float angle;

    public float startX;
    public float startY;
    public float width;
    public float height;

    public float targetX;
    public float targetY;
    public float drawWidth;  // visible width, grows with the progress
    public float drawHeight;  // drawn height

    int srcWidth;
    int srcX;
    int srcY;
    int srcHeight;
    float progress;
    Texture region;

    /**
     * The actor starts fully hidden: targetX equals startX, so updateFrame() gives progress 0 and
     * zero width.
     */
    public MovingRegionActor(Group parent, Texture region, float startX, float startY, float width, float height) {
        this.region = region;
        this.targetX = startX;
        this.targetY = startY;
        this.width = width;
        this.height = height;
        this.startX = startX;
        this.startY = startY;
        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        parent.addActor(this);
        this.setScale(1.0f);
        this.setRotation(0.0f);
        setSize(width, height);
        // Puts the origin at the center, so rotation and scale set on the actor turn around the
        // middle, matching the width / 2, height / 2 origin that draw() passes.
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        srcWidth = 0;
        srcHeight = region.getHeight();

        drawWidth = 0.0f;
        drawHeight = height;
        updateFrame();

        this.setPosition(startX, startY);
        setSize(width, height);
    }

    // Reveals the region in proportion to how far it has moved from the start
    private void updateFrame() {
        // Example: with width 200 and targetX 50 past startX, progress is 0.25, drawWidth is 50
        // and srcWidth is a quarter of region.getWidth(). Values below 0 count as 0 and values
        // of 1 or more as 1.
        progress = Math.max(0, (targetX - startX) / width);
        if (progress >= 1.0f) {
            srcWidth = region.getWidth();
            progress = 1.0f;
        } else {
            srcWidth = (int) (region.getWidth() * progress);
        }
        drawWidth = progress * width;
        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        angle = this.getRotation();
        scaleX = this.getScaleX();
        scaleY = this.getScaleY();
        updateFrame();

    }

    /**
     * Only deltaX is an offset from startX, and deltaY becomes the y coordinate as it is. The
     * reveal changes on the next act(), and draw() uses startX and startY rather than the actor
     * position.
     */
    public void moveFromStart(float deltaX, float deltaY) {
        targetX = startX + deltaX;
        this.setPosition(targetX, deltaY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // srcX and srcY stay 0, so the visible part always begins at the texture's left edge and
        // covers its full height.
        batch.draw(region, startX, startY, width / 2, height / 2,
                drawWidth, drawHeight, scaleX, scaleY, angle,
                srcX, srcY, srcWidth, srcHeight, false, false);
    }
}
