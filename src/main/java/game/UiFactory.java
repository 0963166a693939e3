/*
 * Builds scene2d actors and adds them to a group in one call. The image, tinted, tagged and grid
 * builders all end in place, which sets the bounds, puts the origin at the centre, sets visibility
 * and touchability and adds the actor to the group. Overloads without an AssetManager use
 * BoardScreen.instance's, so that instance must exist and its textures be loaded. Names and
 * integer user objects set here are what other code and the tests search a group by.
 */
package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.loading.GridCell;
import app.loading.LoadingScreen;
import core.BoardScreen;

/**
 * Static builders for the screens' images, labels, fonts and effects. Images take their texture
 * from the AssetManager that LoadingScreen filled, and scale and rotate about their centre. A
 * label's text hangs from its y: the top of the text is at y, centred across x to x + width.
 */
public class UiFactory {

    /**
     * The base image builder; the other image methods come through here or straight through place.
     */
    public static Image addImage(Group group, String path, float x, float y, float width, float height,
                                 float scaleX, float scaleY, boolean visible, Touchable touchable, AssetManager assets) {
        return place(group, new Image(loadRegion(path, assets)), x, y, width, height, scaleX, scaleY, visible, touchable);
    }

    public static Image addImage(Group group, String path, float x, float y, float width, float height,
                                 float scaleX, float scaleY, boolean visible, Touchable touchable) {
        // Reads the static BoardScreen.instance at call time.
        return addImage(group, path, x, y, width, height, scaleX, scaleY, visible, touchable, BoardScreen.instance.assetManager);
    }

    public static Image addImage(Group group, String path, float x, float y, float width, float height,
                                 float scale, boolean visible, Touchable touchable, AssetManager assets) {
        // One scale for both axes.
        return addImage(group, path, x, y, width, height, scale, scale, visible, touchable, assets);
    }

    public static Image addImage(Group group, String path, float x, float y, float width, float height,
                                 float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {
        Image image = addImage(group, path, x, y, width, height, scale, visible, touchable, assets);
        // The name lets group.findActor locate it.
        image.setName(name);
        return image;
    }

    public static Image addTintedImage(Group group, String path, Color color, float x, float y, float width, float height,
                                       float scale, boolean visible, Touchable touchable, String name, AssetManager assets) {
        Image image = addImage(group, path, x, y, width, height, scale, visible, touchable, name, assets);
        // The colour multiplies the texture's colours, so white leaves it as drawn.
        image.setColor(color);
        return image;
    }

    /**
     * Same as the overload above, with name and assets in the other order.
     */
    public static Image addTintedImage(Group group, String path, Color color, float x, float y, float width, float height,
                                       float scale, boolean visible, Touchable touchable, AssetManager assets, String name) {
        return addTintedImage(group, path, color, x, y, width, height, scale, visible, touchable, name, assets);
    }

    public static Image createTaggedImage(Group group, String path, float x, float y, float width, float height, float scaleX,
                                          float scaleY, boolean visible, Touchable touchable, AssetManager assets, String name, int tag) {
        Image image = addImage(group, path, x, y, width, height, scaleX, scaleY, visible, touchable, assets);
        image.setName(name);
        // The int tag goes in the user object boxed as an Integer, so lookups match it with
        // Integer.valueOf(tag).equals(...).
        image.setUserObject(tag);
        return image;
    }

    public static Image markerImage(Group group, String path, Color color, float x, float y, float width, float height, float scale,
                                    boolean visible, Touchable touchable, AssetManager assets, String name, int tag) {
        Image image = addTintedImage(group, path, color, x, y, width, height, scale, visible, touchable, name, assets);
        image.setUserObject(tag);
        return image;
    }

    public static GridCell gridPiece(Group group, String path, int column, int row, int value, float x, float y, float width,
                                     float height, float scale, boolean visible, Touchable touchable, AssetManager assets) {
        // Unlike the image builders, the texture goes into a GridCell with its column, row and
        // value, which the tests' piece lookup and relocate read back.
        GridCell cell = new GridCell(loadRegion(path, assets), column, row, value);
        place(group, cell, x, y, width, height, scale, scale, visible, touchable);
        return cell;
    }

    /**
     * A board line: a plain Image, so the capture search, which takes GridCells, never finds it.
     */
    public static Image lineImage(Group group, String path, int column, int row, int value, float x, float y, float width,
                                  float height, float scale, boolean visible, Touchable touchable, AssetManager assets) {
        return addImage(group, path, x, y, width, height, scale, visible, touchable, assets);
    }

    /**
     * A label inside a Container that can be scaled with the button it sits over.
     */
    public static Container<Label> addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
                                            boolean visible, Touchable touchable, boolean wrap, int align, String name) {
        Label label = newLabel(text, font, color, wrap, align);
        // top() pins the label to the container's top edge and fillX() stretches it to the full
        // width, so with the zero height given to place the text hangs from y.
        Container<Label> container = new Container<Label>(label).top().fillX();
        // Transform is on so setScale on the container scales the label with it; a group without
        // transform ignores its scale when drawing.
        container.setTransform(true);
        container.setName(name);
        place(group, container, x, y, width, 0, visible, touchable);
        return container;
    }

    public static Label createLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
                                    float height, boolean visible, Touchable touchable, boolean wrap, int align) {
        Label label = newLabel(text, font, color, wrap, align);
        // Bounds start height below y, so y is the label's top edge; with height 0, as addLabel
        // and addText pass, bottom and top are both y.
        place(group, label, x, y - height, width, height, visible, touchable);
        return label;
    }

    public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
                                 boolean visible, Touchable touchable, boolean wrap, int align) {
        return createLabel(group, text, font, color, x, y, width, 0, visible, touchable, wrap, align);
    }

    public static Label addText(Group group, String text, BitmapFont font, Color color, float x, float y, float width,
                                int align, boolean visible, Touchable touchable) {
        // Never wraps, unlike addLabel, which takes wrap as an argument.
        return createLabel(group, text, font, color, x, y, width, 0, visible, touchable, false, align);
    }

    public static BitmapFont createFont(String path, float scale) {
        BitmapFont font = new BitmapFont(Gdx.files.internal(path));
        // Scale is set on the font data, so every label using this font draws at that scale.
        font.getData().setScale(scale);
        // Linear filtering keeps the scaled glyphs smooth rather than blocky.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    public static Texture loadRegion(String path, AssetManager assets) {
        // The path must already be loaded in assets, or AssetManager.get throws.
        return assets.get(path, Texture.class);
    }

    public static Texture loadTexture(String path) {
        return loadRegion(path, BoardScreen.instance.assetManager);
    }

    public static RainEffect createRain(Group group, String effectFile, String imagesDir, float x, float y, float scale, boolean loop) {
        RainEffect effect = new RainEffect(loop);
        // Loaded first, as scaleEffect and start act on the emitters that load reads in.
        effect.load(Gdx.files.internal(effectFile), Gdx.files.internal(imagesDir));
        effect.setPosition(x, y);
        effect.scaleEffect(scale);
        // Started before it is added, so it runs from its first act.
        effect.start();
        group.addActor(effect);
        return effect;
    }

    /**
     * A one-shot effect from the game's asset folder, as SnakeLadderScreen's victory effect.
     */
    public static RainEffect createEffect(String name, Group group, float x, float y, float scale) {
        // The effect file and its images are both looked up in LoadingScreen.assetDir, and the
        // effect plays once.
        return createRain(group, LoadingScreen.assetDir + name, LoadingScreen.assetDir, x, y, scale, false);
    }

    private static Label newLabel(String text, BitmapFont font, Color color, boolean wrap, int align) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setAlignment(align);
        label.setWrap(wrap);
        return label;
    }

    static Image place(Group group, Image image, float x, float y, float width, float height,
                               float scaleX, float scaleY, boolean visible, Touchable touchable) {
        place(group, image, x, y, width, height, visible, touchable);
        image.setScale(scaleX, scaleY);
        return image;
    }

    private static void place(Group group, Actor actor, float x, float y, float width,
                              float height, boolean visible, Touchable touchable) {
        actor.setBounds(x, y, width, height);
        // Origin at the centre makes scale and rotation pivot about the middle rather than the
        // lower-left corner.
        actor.setOrigin(Align.center);
        actor.setVisible(visible);
        actor.setTouchable(touchable);
        group.addActor(actor);
    }
}
