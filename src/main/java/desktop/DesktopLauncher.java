package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import core.BoardScreen;
import core.WidgetFactory;

/**
 * Starts the game in a desktop window of the 720 x 1280 design size. Its WidgetFactory is a plain
 * stand-in for the Android ad and app-store bridge, which is not rebuilt here: setPlaying and
 * playMusic only print what they were asked, and getRateUrl gives a stand-in store address.
 */
public class DesktopLauncher implements WidgetFactory {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ludo");
        config.setWindowedMode((int) BoardScreen.designHeight, (int) BoardScreen.designWidth);
        new Lwjgl3Application(new BoardScreen(new DesktopLauncher()), config);
    }

    @Override
    public void setPlaying(boolean playing, boolean showAds) {
        System.out.println("platform bridge: setPlaying(" + playing + ", " + showAds + ")");
    }

    @Override
    public void playMusic() {
        System.out.println("platform bridge: playMusic()");
    }

    @Override
    public String getRateUrl() {
        return "https://example.com/store/ludo";
    }
}
