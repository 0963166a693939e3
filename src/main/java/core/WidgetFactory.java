package core;

/**
 * The platform bridge that the launcher hands to BoardScreen: ads and the app store.
 */
public interface WidgetFactory {

    void setPlaying(boolean playing, boolean showAd);

    /**
     * Called once a result panel is up.
     */
    void playMusic();

    /**
     * The store page that the exit dialog's Rate opens.
     */
    String getRateUrl();
}
