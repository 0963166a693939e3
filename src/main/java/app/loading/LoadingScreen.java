package app.loading;

import com.badlogic.gdx.graphics.Color;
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

import x0.i_2;
import x0.l_2;
import x0.m_2;
import x0.r_2;

import y0.d_2;

public class LoadingScreen extends l_2 implements r_2 {
	/**
	 * File names relative to assetDir; every entry is queued by loadAssets at the end of c().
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
	 * Prefixed by plain concatenation, so it must keep its trailing slash: "ludo/" + "0.png" gives
	 * "ludo/0.png".
	 */
	public static String assetDir = "ludo/";

	public BitmapFont font;

	private Group backgroundGroup;
	private Stage stage;
	private d_2 assets;
	private Group contentGroup;
	private m_2 inputProcessor;
	private boolean transitionStarted;
	private MovingRegionActor progressBar;
	public Label percentLabel;
	boolean paused;
	float progress;

	public LoadingScreen(d_2 context, Stage stage) {
		this.stage = stage;
		this.assets = context;
		contentGroup = new Group();
		this.stage.addActor(contentGroup);

		inputProcessor = new m_2();
		inputProcessor.a(stage);
		inputProcessor.a(this);

		backgroundGroup = new Group();
		// This group sits on the shared BoardScreen.uiStage, so dispose has to remove it from
		// there explicitly.
		BoardScreen.uiStage.addActor(backgroundGroup);
	}
	public static void loadAssets(String assetDir, String[] strings,
			d_2 context) {
		for (int i = 0; i < strings.length; i++) {
			context.W(assetDir + strings[i], f1.l_2.class);
		}
	}
	@Override
	public void F() {
		
		dispose();
	}

	@Override
	public void a() {

		paused = false;
	}

	@Override
	public void b() {

		paused = true;
	}

	@Override
	public void c() {
		stage.addAction(Actions.moveTo(0, 0));

		i_2.d.i(inputProcessor);
		i_2.d.c(true);
		// These three are used by the images built just below, so they are handled before the long
		// texture list.
		assets.W(assetDir + "mainbg.jpg", f1.l_2.class);
		assets.W(assetDir + "bar1.png", f1.l_2.class);
		assets.W(assetDir + "bar2.png", f1.l_2.class);
		assets.F();
		assets.e0();

		font = new BitmapFont(i_2.e.b(assetDir + "font2.fnt"));
		BitmapFont.BitmapFontData data = font.getData();
		// Scale is 0.00168 times designHeight, e.g. 1.68 for a design height of 1000.
		data.m(0.00168f * BoardScreen.designHeight);
		font.getRegion().f().K(f1.l_2.b_2.Linear, f1.l_2.b_2.Linear);
		UiFactory.addImage(backgroundGroup, assetDir + "mainbg.jpg", 0, 0, BoardScreen.designHeight, BoardScreen.designWidth, 1, 1, true, Touchable.disabled, assets);
		UiFactory.addImage(contentGroup, assetDir + "bar1.png", 0.205f * BoardScreen.designHeight, 0.43f * BoardScreen.designWidth, 0.59f * BoardScreen.designHeight, 0.08f * BoardScreen.designHeight, 1, 1, true, Touchable.disabled, assets);
		progressBar = new MovingRegionActor(contentGroup, UiFactory.loadRegion(assetDir + "bar2.png", assets), 0.21f * BoardScreen.designHeight, 0.432f * BoardScreen.designWidth, 0.58f * BoardScreen.designHeight, 0.073f * BoardScreen.designHeight);

		percentLabel=UiFactory.addLabel(contentGroup, "0 %", font, Color.WHITE,0.49f * BoardScreen.designHeight ,0.46f * BoardScreen.designWidth, 0.02f * BoardScreen.designHeight, true,Touchable.disabled, false, 2);
		loadAssets(assetDir, texturePaths, assets);
	}

	@Override
	public void d(int width, int height) {
		stage.getViewport().p(width, height);
		// Camera position is pinned after every viewport update.
		stage.getCamera().a.c = 360.0f;
		stage.getCamera().a.d = 640.0f;
		stage.getCamera().c();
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
	}

	@Override
	public void i(float delta) {
		i_2.g.d(0, 0, 0, 1);
		// GL_COLOR_BUFFER_BIT
		i_2.g.b0(16384);

		if (!paused) {
			// While paused nothing acts or advances, but the last frame is still drawn.
			BoardScreen.uiStage.act();
			stage.act();
			assets.e0();
		}

		// uiStage is drawn first so the background stays behind the bar and label.
		BoardScreen.uiStage.draw();
		stage.draw();
		progress = assets.P();
		if (percentLabel != null) {
			// The int cast truncates: 0.999 shows as "99 % ".
			percentLabel.setText(((int) (assets.P() * 100)) + " % ");
			if (progressBar != null)
				progressBar.fillTo(progress * progressBar.getWidth(), progressBar.getY());
		}
		// This check runs every frame; the flag makes sure the fade and screen switch are queued
		// only once.
		if (assets.P()==1 && !transitionStarted) {
			transitionStarted = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.35f), Actions.run(new Runnable() {
						@Override
						public void run() {

							getContentGroup(LoadingScreen.this).clear();

							// The menu reuses this screen's stage and assets.
							BoardScreen.instance.c(new MenuScreen(getStage(LoadingScreen.this), getAssets(LoadingScreen.this)));
						}
					}), Actions.fadeIn(0.35f)));
		}

	}
	/**
	 * Static accessors used by the anonymous Runnable above.
	 */
	static d_2 getAssets(LoadingScreen screen) {
		return screen.assets;
	}
	static Stage getStage(LoadingScreen screen) {
		return screen.stage;
	}
	static Group getContentGroup(LoadingScreen screen) {
		return screen.contentGroup;
	}
	@Override
	public boolean keyDown(int keycode) {
		
		// Every key press is reported as handled.
		return true;
	}

}
