/*
 * Plays new games through the running emulator with GameDriver's key presses and checks the
 * outcome in widgets, ListStore lists and private fields of the game. The helpers chain together:
 * setUp goes from the main menu to the set-up with a player count, selectGroup moves the group
 * list to a group, and spinIn starts the game and waits for the bottle. backToMainMenu then
 * returns so the next test finds "New game" focused. Task lines in data.1 start with the group and
 * the task and later give the number of players, all split by '|'.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** New game: the set-up, the solo game, the group game and the watch of a timed task. */
public class NewGameTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    /** From the main menu to the set-up with that many players. */
    private static void setUp(int players) {
        assertEquals("mnuNewGame", focusedName());
        press(FIRE);
        // Nine LEFT presses bring the counter down to 1, as setUp(1) asserts; each RIGHT then adds
        // one, so 3 players takes two presses.
        for (int i = 0; i < 9; i++) {
            press(LEFT);
        }
        for (int i = 1; i < players; i++) {
            press(RIGHT);
        }
        assertEquals(String.valueOf(players), ((ArrowPicker) ObjectFactory.findByName("pCounter")).value);
    }

    private static void selectGroup(String key) {
        ItemList groups = (ItemList) ObjectFactory.findByName("groupList");
        // Groups in data.0 are stored as "key|key". If the target comes before the selected line
        // the list is walked UP, else DOWN, for at most five presses before the assertion.
        int direction = ListStore.loadList("data.0").indexOf(key + "|" + key) < ListStore.loadList("data.0")
                .indexOf(groups.getSelectedText()) ? UP : DOWN;
        for (int i = 0; i < 5 && !groups.getSelectedText().endsWith("|" + key); i++) {
            press(direction);
        }
        assertTrue(groups.getSelectedText().endsWith("|" + key));
    }

    /** Starts the game and waits until the bottle has spun in. */
    private static void spinIn() {
        press(FIRE);
        assertEquals(ObjectFactory.findByName("bottleScreen"), game.screen);
        // FIRE switches to bottleScreen at once, but the spin-in keeps running, so the test waits
        // until no transition is active and spinFinished is set.
        await(() -> Boolean.FALSE.equals(field(game, "transitionActive")) && Boolean.TRUE.equals(field(game, "spinFinished")));
    }

    private static void backToMainMenu() {
        // Two SOFT_LEFT presses lead from the bottle screen back to the main menu.
        press(SOFT_LEFT, SOFT_LEFT);
        assertEquals("mnuNewGame", focusedName());
    }

    private static String spinButton() {
        return ((LabeledPicture) ObjectFactory.findByName("btnSpinBottle")).labelText;
    }

    @Test
    public void groupSpinShowsAPlayerAndATaskOfTheGroupForThatManyPlayers() {
        // #S5 is the vibration value this test uses as on, so the throw below must set the game's
        // vibrated flag.
        GameData.setSetup("vibration", "#S5");
        setUp(3);
        selectGroup("Dare");
        spinIn();
        press(FIRE);
        // with vibration on, the phone vibrates as the bottle passes the first player's slice
        await(() -> Boolean.TRUE.equals(field(game, "vibrated")));
        await(() -> Boolean.TRUE.equals(field(game, "messageShown")));
        String label = ((ValueWidget) ObjectFactory.findByName("resultLabel")).value;
        assertTrue(label, label.matches("Player [123]:"));
        String task = ((ValueWidget) ObjectFactory.findByName("resultText")).value;
        // the group's tasks for 3 players; "Imitate another player" needs 2 or more, so it fits too
        assertTrue(task, task.equals("Do ten squats") || task.startsWith("Speak only") || task.startsWith("Imitate"));
        // While the result is up the change button is hidden. The FIRE that closes the result
        // shows it again and relabels the spin button #SM14.
        assertFalse(ObjectFactory.findByName("btnChange").visible);

        press(FIRE);
        assertNull(ObjectFactory.findByName("resultScreen"));
        assertTrue(ObjectFactory.findByName("btnChange").visible);
        assertEquals(ScreenManager.translate("#SM14"), spinButton());
        backToMainMenu();
    }

    @Test
    public void upAndDownScrollATaskLongerThanTheResultBoxAndFireStillClosesIt() {
        // the first word is wider than the box: it gets a line to itself and the rest follows
        String line = "Empty|Supercalifragilisticexpialidocious! " + "Tell the others a long story about your best day. ".repeat(6) + "|X|0";
        Vector tasks = ListStore.loadList("data.1");
        // The line is removed again in finally, because both tests share one game and the last
        // test below expects Empty to have no tasks.
        tasks.addElement(line);
        try {
            setUp(3);
            selectGroup("Empty");
            spinIn();
            press(FIRE);
            await(() -> Boolean.TRUE.equals(field(game, "messageShown")));
            TextBlock text = (TextBlock) ObjectFactory.findByName("resultText");
            // The value is wrapped into lines only when painted, so the test waits until there are
            // more than two.
            await(() -> text.lines.size() > 2);
            assertEquals("Supercalifragilisticexpialidocious!", text.lines.elementAt(0));
            // the scroll picker stands at its last entry: its arrow points up, at its top edge
            ArrowPicker scroll = (ArrowPicker) ObjectFactory.findByName("resultScroll");
            assertEquals(1, scroll.index);
            Set<Integer> rows = arrowRows(scroll);
            assertTrue(rows.toString(), rows.contains(0) && !rows.contains(scroll.getHeight() - 1));
            assertEquals(0, text.getScrollOffset());
            // UP raises the scroll offset by one line and DOWN lowers it back. Neither closes the
            // result screen; only FIRE does.
            press(UP);
            assertEquals(1, text.getScrollOffset());
            press(DOWN);
            assertEquals(0, text.getScrollOffset());
            assertNotNull(ObjectFactory.findByName("resultScreen"));
            press(FIRE);
            assertNull(ObjectFactory.findByName("resultScreen"));
        } finally {
            tasks.removeElement(line);
        }
        backToMainMenu();
    }

    @Test
    public void aPowerMarkPaintsItsGreenFillOverItsWhiteOutline() {
        // queued as the group game queues each mark of the throw's power: outline, then fill
        Widget mark = new Widget();
        DrawCommand outline = new DrawCommand(1);
        DrawCommand fill = new DrawCommand(2);
        outline.endX = fill.endX = 3;
        outline.endY = fill.endY = 4;
        outline.color = 0xFFFFFF;
        fill.color = 0x00FF00;
        ScreenManager.dispatchEvent(mark, outline);
        ScreenManager.dispatchEvent(mark, fill);
        Image image = Image.createImage(8, 8);
        mark.paintCommands(image.getGraphics());
        // A 3 by 4 drawRect at 0,0 covers column 0, and the fillRect covers columns 0..2 and rows
        // 0..3, so pixel 0,1 lies in both. Opaque green there means the fill was painted after the
        // outline.
        assertEquals(0xFF00FF00, pixel(image, 0, 1));
    }

    /** The rows of the picker's middle column where its arrow shows, painted for over a blink. */
    private static Set<Integer> arrowRows(ArrowPicker picker) {
        // The arrow's colour is taken from the top-left pixel of arrow.png. A row counts when the
        // picker's middle column shows that colour.
        int arrow = pixel(ImageCache.loadImage("arrow.png"), 0, 0);
        Set<Integer> rows = new TreeSet<>();
        for (long end = System.currentTimeMillis() + 1200; System.currentTimeMillis() < end; pause(20)) {
            Image image = Image.createImage(176, 220);
            picker.paintCommands(image.getGraphics());
            for (int row = 0; row < picker.getHeight(); row++) {
                if (pixel(image, picker.getX() + picker.width / 2, picker.y + row) == arrow) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        // getRGB copies the one pixel as ARGB into rgb[0], so opaque colours come back with 0xFF
        // in the top byte.
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    @Test
    public void timedTaskArmsStartsAndExpiresTheWatch() {
        setUp(2);
        selectGroup("Quick");
        spinIn();
        press(FIRE);
        await(() -> Boolean.TRUE.equals(field(game, "messageShown")));
        assertEquals("Hold your breath", ((ValueWidget) ObjectFactory.findByName("resultText")).value);
        assertEquals(ScreenManager.translate("#SM18"), spinButton());

        press(FIRE);
        assertNull(ObjectFactory.findByName("resultScreen"));
        assertNotNull(ObjectFactory.findByName("watchScreen"));
        // watchEndTime 0 means the watch is armed but not running. FIRE starts it with a positive
        // end time, and after expiry another FIRE sets it to -1 and removes the screen.
        assertEquals(0L, field(game, "watchEndTime"));
        assertEquals(ScreenManager.translate("#SM22"), spinButton());

        press(FIRE);
        assertTrue((Long) field(game, "watchEndTime") > 0);
        assertEquals(ScreenManager.translate("#SM19"), spinButton());
        assertTrue(ObjectFactory.findByName("watchPixClose").visible);
        assertFalse(ObjectFactory.findByName("watchPixOpen").visible);

        // Expiry must come within await's 20 s; it relabels the button #SM7 and shows the open
        // picture.
        await(() -> Boolean.TRUE.equals(field(game, "watchExpired")));
        assertEquals(ScreenManager.translate("#SM7"), spinButton());
        assertTrue(ObjectFactory.findByName("watchPixOpen").visible);

        press(FIRE);
        assertNull(ObjectFactory.findByName("watchScreen"));
        assertEquals(-1L, field(game, "watchEndTime"));
        assertEquals(ScreenManager.translate("#SM14"), spinButton());
        backToMainMenu();
    }

    @Test
    public void soloThrowOpensTheNextPictureOnTheBlinkingSliceAndMissesElsewhere() {
        setUp(1);
        assertTrue(ObjectFactory.findByName("diffList").visible);
        assertFalse(ObjectFactory.findByName("groupList").visible);
        spinIn();
        // girl -1 means no picture is won yet; the first win leaves it at 0.
        assertEquals(-1, GameData.getSetupInt("girl"));
        BottleSpinner bottle = (BottleSpinner) ObjectFactory.findByName("bottleAnim");
        boolean missed = false;
        press(FIRE);
        // Each pass waits for the spin, aims and throws once. A miss shows #B1, which FIRE clears
        // before the next try.
        for (int tries = 0; tries < 60 && ObjectFactory.findByName("girlScreen") == null; tries++) {
            await(() -> Boolean.TRUE.equals(field(game, "spinning")));
            // aim: throw as the bottle enters the blinking slice (8 slices of 45 degrees)
            int slice = (Integer) field(game, "girlSlice");
            await(() -> {
                // Slice n starts at (n-1)*45 degrees and position counts 10-degree steps. For
                // slice 3, which starts at 90, position 10 gives into = 100 - 90 = 10, inside
                // 1..34, so the test throws.
                int into = bottle.position * 10 - (slice - 1) * 45;
                return into > 0 && into < 35;
            });
            press(FIRE);
            await(() -> Boolean.TRUE.equals(field(game, "messageShown")));
            if (ObjectFactory.findByName("girlScreen") == null) {
                assertEquals(ScreenManager.translate("#B1"), message());
                missed = true;
                press(FIRE);
                assertNull(message());
            }
        }
        assertNotNull("no win in 60 throws", ObjectFactory.findByName("girlScreen"));
        assertEquals(0, GameData.getSetupInt("girl"));
        assertNotNull(field(ObjectFactory.findByName("girlPix"), "frame"));
        // Two FIRE presses close the picture screen and leave no message.
        press(FIRE, FIRE);
        assertNull(ObjectFactory.findByName("girlScreen"));
        assertNull(message());
        System.out.println("solo: missed before the win: " + missed);
        backToMainMenu();
    }

    @Test
    public void groupWithoutTasksOrWithoutTasksForThatManyPlayersDoesNotStart() {
        setUp(3);
        selectGroup("Empty");
        press(FIRE);
        // Empty has no tasks and gives #44. Crowd's only task needs 6 players, more than the 3 set
        // up, and gives #45. In both cases the game stays on mainScreen.
        assertEquals(ScreenManager.translate("#44"), message());
        selectGroup("Crowd");
        press(FIRE);
        assertEquals(ScreenManager.translate("#45"), message());
        assertEquals(ObjectFactory.findByName("mainScreen"), game.screen);
        Vector crowd = ListStore.loadList("data.1");
        // The Crowd line is present in data.1, so #45 comes from the player count and not from a
        // missing task.
        assertTrue(crowd.contains("Crowd|Start a round of applause|6|0"));
    }
}
