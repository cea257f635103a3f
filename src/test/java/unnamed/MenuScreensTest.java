/*
 * Drives the game, started once for the class, through the main menu with GameDriver's key
 * presses. It checks the setup, gallery, help and publisher screens through their widgets, the
 * stored setup record and private fields of the game. Because open asserts that "New game" has
 * focus, each test must return to the main menu before the next one opens an item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Setup with the music, the gallery, help and publisher. */
public class MenuScreensTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    /** Chooses the main menu item that is that many places below "New game". */
    private static void open(int item) {
        assertEquals("mnuNewGame", focusedName());
        // The places used here are 2 for the gallery, 3 for setup, 4 for help and 5 for the
        // publisher.
        for (int i = 0; i < item; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void setupIsSavedAndSoundPlaysTheMusicThatPauseStopsAndResumeRestarts() throws Exception {
        assertFalse(GameData.isSoundOn());
        open(3);
        assertEquals(ObjectFactory.findByName("setupScreen"), game.screen);
        assertEquals("#S1", ((ArrowPicker) ObjectFactory.findByName("soundSetup")).value);
        // After these keys the setup record holds sound #S2, vibration #S4 and autopower #S7,
        // which is checked below once SOFT_LEFT has left the screen.
        press(RIGHT, DOWN, RIGHT, LEFT, DOWN, LEFT);
        press(SOFT_LEFT);
        assertEquals("mnuNewGame", focusedName());

        Vector stored = stored("setup");
        assertTrue(stored.toString(), stored.contains("sound|#S2") && stored.contains("vibration|#S4")
                && stored.contains("autopower|#S7"));

        SoundWidget music = (SoundWidget) field(game, "music");
        assertNotNull(field(music, "player"));
        assertTrue((Boolean) field(music, "playing"));
        // pauseApp stops the music; the second startApp finds the game already made and calls
        // onResume, which plays it again.
        midlet.pauseApp();
        assertFalse((Boolean) field(music, "playing"));
        midlet.startApp();
        assertTrue((Boolean) field(music, "playing"));
    }

    @Test
    public void galleryShowsOpenedPicturesOneByOne() {
        // With girl at -1 the gallery opens only to message #G1.
        GameData.setSetup("girl", "-1");
        open(2);
        assertEquals(ScreenManager.translate("#G1"), message());
        press(SOFT_LEFT);

        GameData.setSetup("girl", "2");
        open(2);
        assertNull(message());
        ArrowPicker navigation = (ArrowPicker) ObjectFactory.findByName("naviBox");
        assertEquals("1/3(5)", navigation.value);
        Object first = field(ObjectFactory.findByName("girlPix"), "frame");
        assertNotNull(first);
        // RIGHT moves the navigator from 1/3(5) to 2/3(5) and gives girlPix a new frame object.
        press(RIGHT);
        assertEquals("2/3(5)", navigation.value);
        assertNotSame(first, field(ObjectFactory.findByName("girlPix"), "frame"));
        press(SOFT_LEFT);

        GameData.setSetup("girl", "4");
        open(2);
        // With girl at 4 the message is #G2 followed directly by #G3.
        assertEquals(ScreenManager.translate("#G2") + ScreenManager.translate("#G3"), message());
        press(SOFT_LEFT);
    }

    @Test
    public void helpAndPublisherShowTheirTextAndGoBack() {
        open(4);
        assertEquals(ObjectFactory.findByName("helpScreen"), game.screen);
        assertFalse(((TextBlock) ObjectFactory.findByName("helpText")).lines.isEmpty());
        // FIRE leaves help, while the publisher screen is left with SOFT_LEFT.
        press(FIRE);
        assertEquals("mnuNewGame", focusedName());
        open(5);
        assertEquals(ObjectFactory.findByName("publScreen"), game.screen);
        assertFalse(((TextBlock) ObjectFactory.findByName("publText")).lines.isEmpty());
        press(SOFT_LEFT);
        assertEquals("mnuNewGame", focusedName());
    }
}
