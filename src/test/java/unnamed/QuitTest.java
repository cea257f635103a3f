/*
 * Drives the main menu's quit entry through the shared game driver. A first confirmation is closed
 * with the right soft key, which leaves the focus on mnuQuit and no exit request. A second
 * confirmation is accepted with the left soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class QuitTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void quitAsksFirstCancelReturnsAndOkEndsTheGame() {
        // UP from the first entry wraps to the last one, mnuQuit.
        press(UP, FIRE);
        assertEquals(ScreenManager.translate("#28"), message());
        press(SOFT_RIGHT);
        assertNull(message());
        assertEquals("mnuQuit", focusedName());
        assertFalse(game.exitRequested);

        press(FIRE);
        assertEquals(ScreenManager.translate("#28"), message());
        // The left soft key goes straight to the canvas as a press and a release, and the exit
        // flag is then awaited instead of asserted at once.
        canvas.keyPressed(SOFT_LEFT);
        canvas.keyReleased(SOFT_LEFT);
        await(() -> game.exitRequested);
    }
}
