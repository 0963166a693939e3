/*
 * Shows a progress bar while textures load, then opens the menu. show() loads the background and
 * bar textures at once. It then builds the background on the shared ui stage and the bar frame,
 * moving fill bar and percent label on its own group, and last queues the texture list. Each
 * unpaused frame, render() advances the asset manager and moves the bar and label to the current
 * progress. When progress reaches 1 it fades the stage out once, sets the menu screen on the same
 * stage, and fades it back in. Key presses go to the stage first and then to keyDown, which
 * consumes them.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import core.BoardScreen;
import core.MovingRegionActor;

import game.MenuScreen;
import game.UiFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

public class LoadingScreen extends InputAdapter implements Screen {
	/**
	 * File names relative to assetDir; every entry is queued by loadAssets at the end of show().
	 */
	public static String[] texturePaths = {"trans.png", "mode0.png", "mode1.png",
			"mode2.png", "btn1.png", "sicon.png", "cup.png", "inside.png", "crown.png",
			"sbg.jpg", "sholo.png", "white.png", "cross.png", "bg2.png", "ludo.png", "0.png", "1.png", "2.png", "3.png",
			"4.png", "5.png", "6.png", "spr0.png", "spr1.png", "spr2.png", "spr3.png", "spr4.png",
			"spr5.png", "select.png", "p1.png", "p2.png", "p3.png", "p0.png", "rect.png", "check.png",
			"close.png", "in1.png", "line.png", "ds0.png", "ds1.png", "ds2.png", "ds3.png", "d01.png", "d02.png",
			"d03.png", "d04.png", "d05.png", "d06.png", "d11.png", "d12.png", "d13.png", "d14.png", "d15.png",
			"d16.png", "d21.png", "d22.png", "d23.png", "d24.png", "d25.png", "d26.png", "d31.png", "d32.png",
			"d33.png", "d34.png", "d35.png", "d36.png", "indicate.png","sh.png","sh0.png","sh1.png",
			"sh2.png","sh3.png","sh4.png","sh5.png","newt.png","nothing.png"};
	/**
	 * Prefix for every asset path here, including the font and the three textures loaded in
	 * show().
	 */
	public static String assetDir = "ludo/";

	public BitmapFont font;

	private Group backgroundGroup;
	private Stage stage;
	private AssetManager assets;
	private Group contentGroup;
	private InputMultiplexer inputProcessor;
	/**
	 * Progress stays at 1 on every later frame, so this flag keeps the fade-and-switch sequence
	 * from being added more than once.
	 */
	private boolean transitionStarted;
	private MovingRegionActor progressBar;
	public Label percentLabel;
	boolean paused;
	float progress;

	/**
	 * The two groups live on different stages, and dispose() must remove both.
	 */
	public LoadingScreen(AssetManager context, Stage stage) {
		this.stage = stage;
		this.assets = context;
		contentGroup = new Group();
		this.stage.addActor(contentGroup);

		inputProcessor = new InputMultiplexer();
		inputProcessor.addProcessor(stage);
		// The stage is asked first, so keyDown below only sees keys the stage did not handle.
		inputProcessor.addProcessor(this);

		backgroundGroup = new Group();
		BoardScreen.uiStage.addActor(backgroundGroup);
	}
	public static void loadAssets(String assetDir, String[] strings,
			AssetManager context) {
		// Only queues each path; the textures load over later assets.update() calls in render().
		for (int i = 0; i < strings.length; i++) {
			context.load(assetDir + strings[i], Texture.class);
		}
	}
	@Override
	public void hide() {
		
		// Hiding the screen removes both groups and frees the font.
		dispose();
	}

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
		stage.addAction(Actions.moveTo(0, 0));

		Gdx.input.setInputProcessor(inputProcessor);
		Gdx.input.setCatchBackKey(true);
		assets.load(assetDir + "mainbg.jpg", Texture.class);
		assets.load(assetDir + "bar1.png", Texture.class);
		assets.load(assetDir + "bar2.png", Texture.class);
		// finishLoading blocks until the queue is empty, because the images and bar built below
		// need these three textures right away.
		assets.finishLoading();
		assets.update();

		font = new BitmapFont(Gdx.files.internal(assetDir + "font2.fnt"));
		BitmapFont.BitmapFontData data = font.getData();
		// Text size follows the design height, so a design height of 1000 gives a scale of 1.68.
		data.setScale(0.00168f * BoardScreen.designHeight);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		UiFactory.addImage(backgroundGroup, assetDir + "mainbg.jpg", 0, 0, BoardScreen.designHeight, BoardScreen.designWidth, 1, 1, true, Touchable.disabled, assets);
		UiFactory.addImage(contentGroup, assetDir + "bar1.png", 0.205f * BoardScreen.designHeight, 0.43f * BoardScreen.designWidth, 0.59f * BoardScreen.designHeight, 0.08f * BoardScreen.designHeight, 1, 1, true, Touchable.disabled, assets);
		progressBar = new MovingRegionActor(contentGroup, UiFactory.loadRegion(assetDir + "bar2.png", assets), 0.21f * BoardScreen.designHeight, 0.432f * BoardScreen.designWidth, 0.58f * BoardScreen.designHeight, 0.073f * BoardScreen.designHeight);

		percentLabel=UiFactory.addLabel(contentGroup, "0 %", font, Color.WHITE,0.49f * BoardScreen.designHeight ,0.46f * BoardScreen.designWidth, 0.02f * BoardScreen.designHeight, true,Touchable.disabled, false, 2);
		// Queued last, so only these textures load in the background while the bar is already on
		// screen.
		loadAssets(assetDir, texturePaths, assets);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// After each viewport update the camera is put back on the fixed point 360, 640.
		stage.getCamera().position.x = 360.0f;
		stage.getCamera().position.y = 640.0f;
		stage.getCamera().update();
	}

	public void dispose() {
		if (contentGroup != null) {
			contentGroup.clear();
			contentGroup.remove();
		}
		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
		// The font is null until show() runs, so disposing before show() is allowed.
		if (font != null)
			font.dispose();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// While paused, drawing goes on, but actions and loading stop.
		if (!paused) {
			BoardScreen.uiStage.act();
			stage.act();
			assets.update();
		}

		BoardScreen.uiStage.draw();
		stage.draw();
		progress = assets.getProgress();
		if (percentLabel != null) {
			// Progress is truncated, so 0.456 shows as "45 % ". The bar gets progress times its
			// width, so 0.5 on a 300-wide bar gives 150.
			percentLabel.setText(((int) (assets.getProgress() * 100)) + " % ");
			if (progressBar != null)
				progressBar.moveFromStart(progress * progressBar.getWidth(), progressBar.getY());
		}
		if (assets.getProgress()==1 && !transitionStarted) {
			transitionStarted = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
						@Override
						public void run() {

							// Runs once the stage has faded out. It clears the loading visuals
							// before the menu takes over the same stage, and the fadeIn that
							// follows makes the stage visible again.
							contentGroup.clear();

							BoardScreen.instance.setScreen(new MenuScreen(stage, assets));
						}
					}), Actions.fadeIn(0.35f)));
		}

	}
	@Override
	public boolean keyDown(int keycode) {
		
		// Returns true for every key. With back-key catching on from show(), back presses are
		// swallowed while loading.
		return true;
	}

}
