/*
 * Starts the game fresh and renders frame by frame, for at most 2000 frames, until the loading
 * screen hands over to the menu, then checks every listed texture is loaded under assetDir.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import game.GameHarness;
import game.MenuScreen;

public class LoadingScreenTest {

    @Test
    public void startLoadsEveryTextureWhileThePercentFollowsThenOpensTheMenu() throws Exception {
        GameHarness.start();
        LoadingScreen loading = GameHarness.screen();
        List<String> seen = new ArrayList<String>();
        for (int i = 0; i < 2000 && !(GameHarness.game.getScreen() instanceof MenuScreen); i++) {
            GameHarness.game.render();
            String text = loading.percentLabel.getText().toString().trim();
            // Only changes are kept, so seen holds the distinct percent texts in order; more than
            // ten means the label moved in steps, and the last must be 100 %.
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text))
                seen.add(text);
        }
        assertTrue(GameHarness.game.getScreen() instanceof MenuScreen);
        assertTrue("percent steps " + seen, seen.size() > 10);
        assertEquals("100 %", seen.get(seen.size() - 1));
        for (String path : LoadingScreen.texturePaths)
            assertTrue(path, GameHarness.game.assetManager.isLoaded(LoadingScreen.assetDir + path));
    }
}
