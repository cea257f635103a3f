/*
 * Checks which main menu entry starts with the focus and how UP and DOWN move it. Three UP presses
 * from the gallery pass the first entry and wrap to mnuQuit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.GameDriver.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    @Test
    public void startShowsTheMainMenuWhereUpAndDownMoveTheFocus() {
        assertEquals("mnuNewGame", focusedName());
        press(DOWN, DOWN);
        assertEquals("mnuGallery", focusedName());
        press(UP, UP, UP);
        assertEquals("mnuQuit", focusedName());
    }
}
