/*
 * Exercises the group and task screens through key presses from a game started once before the
 * class, and checks focus, messages and the lines saved in the data.0 and data.1 stores. Helpers
 * climb from the main menu to the group list, move a list's selection to a text by its prefix, and
 * open soft-menu entries by counting UP presses. The tests share one running game, so each one
 * that walks through screens begins at the main menu and returns there or to the group list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameDriver.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Groups and the task lists of each group, kept in the record stores. */
public class TasksTest {
    @BeforeClass
    public static void startGame() {
        start();
    }

    /** Opens the soft menu on the right and chooses its entry (1 is the first below the label). */
    private static void menu(int entry) {
        // The entry is reached with entry-1 UP presses, so menu(1) fires at once and menu(3)
        // presses UP twice.
        press(SOFT_RIGHT);
        for (int i = 1; i < entry; i++) {
            press(UP);
        }
        press(FIRE);
    }

    private static void toGroups() {
        assertEquals("mnuNewGame", focusedName());
        press(DOWN, FIRE);
        // The focused widget is compared only when a focused name exists, so a screen with no
        // named focus fails the assert as null.
        assertEquals(ObjectFactory.findByName("groupList"), focusedName() == null ? null : game.screen.getFocused());
    }

    private static void select(ItemList list, String text) {
        // Eight UP presses move the selection towards the top. Then at most twelve DOWN presses
        // stop at the first text with the prefix, so a missing prefix fails the assert, whose
        // message shows the text reached.
        press(UP, UP, UP, UP, UP, UP, UP, UP);
        for (int i = 0; i < 12 && !list.getSelectedText().startsWith(text); i++) {
            press(DOWN);
        }
        assertTrue(list.getSelectedText(), list.getSelectedText().startsWith(text));
    }

    /** From the main menu to the tasks of that group. */
    private static ItemList openGroup(String key) {
        toGroups();
        select((ItemList) ObjectFactory.findByName("groupList"), key);
        press(FIRE);
        return (ItemList) ObjectFactory.findByName("taskList");
    }

    @Test
    public void groupsAreAddedNamedByMultiTapSavedAndOnlyEmptyOnesDeleted() throws Exception {
        toGroups();
        ItemList groups = (ItemList) ObjectFactory.findByName("groupList");
        menu(2);
        // Multi-tap entry: 6 gives m, and 3 pressed twice cycles from d to e, so the new group is
        // named me.
        press(Canvas.KEY_NUM6, Canvas.KEY_NUM3, Canvas.KEY_NUM3);
        press(SOFT_LEFT);
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        assertTrue(stored("data.0").contains("me\n|me\n"));

        select(groups, "Dare");
        // Dare still has tasks, so deleting it brings message #41 instead of the confirmation.
        menu(3);
        assertEquals(ScreenManager.translate("#41"), message());
        // the right soft key closes the message and opens the menu; again, it closes the menu
        press(SOFT_RIGHT, SOFT_RIGHT);
        assertNull(message());

        select(groups, "me");
        menu(1);
        // One press of 2 types a before the existing name, so only the first field of the stored
        // line becomes ame.
        press(Canvas.KEY_NUM2, SOFT_LEFT, SOFT_LEFT);
        assertTrue(stored("data.0").contains("ame\n|me\n"));
        select(groups, "ame");
        menu(3);
        // The empty group ame is confirmed and deleted, which leaves five lines in data.0.
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        assertFalse(stored("data.0").contains("ame\n|me\n"));
        assertEquals(5, stored("data.0").size());
        press(SOFT_LEFT);
        assertEquals("mnuNewGame", focusedName());
    }

    @Test
    public void taskIsOpenedEditedAndSavedWithConfirmationButAnEmptyOneIsRefused() throws Exception {
        ItemList tasks = openGroup("Dare");
        select(tasks, "Imitate");
        menu(1);
        assertEquals(ObjectFactory.findByName("taskDetail"), game.screen);
        // The detail screen is filled from the chosen task: its text and its player count of 2.
        assertEquals("Imitate another player", ((ItemList) ObjectFactory.findByName("taskText")).getSelectedText());
        assertEquals("2", ((ArrowPicker) ObjectFactory.findByName("taskPlayers")).value);
        // another number of players replaces the old one
        press(SOFT_LEFT, UP, RIGHT, SOFT_LEFT);
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        Vector saved = stored("data.1");
        // The line holds the group, the text, the new count 3 (the picker moved right from 2) and
        // 0.
        assertTrue(saved.toString(), saved.contains("Dare|Imitate another player|3|0"));
        assertEquals(ObjectFactory.findByName("tasksScreen"), game.screen);

        menu(2);
        // the task screen is kept from the last opening, with its focus where it was left
        for (int i = 0; i < 3 && !"taskText".equals(focusedName()); i++) {
            press(UP);
        }
        press(FIRE);
        // the key typed again after a deletion adds a new character
        press(Canvas.KEY_NUM5, SOFT_RIGHT, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        press(SOFT_LEFT);
        press(RIGHT);
        press(UP, RIGHT);
        // a line of another group that holds this group's name and "|" in a later field stays
        ListStore.loadList("data.1").addElement("Quick|Truth or Dare|X|0");
        press(SOFT_LEFT);
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        saved = stored("data.1");
        // The new task's line is saved under Dare with its typed text, the counts picked and 5.
        assertTrue(saved.toString(), saved.contains("Dare|l\n|2|5"));
        assertTrue(saved.contains("Quick|Truth or Dare|X|0"));
        assertEquals(ObjectFactory.findByName("tasksScreen"), game.screen);

        menu(2);
        // An empty new task is confirmed but then refused with #49, and the task list still holds
        // four items.
        press(SOFT_LEFT);
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        assertEquals(ScreenManager.translate("#49"), message());
        press(SOFT_LEFT, SOFT_LEFT, SOFT_RIGHT);
        assertEquals(ObjectFactory.findByName("tasksScreen"), game.screen);
        assertEquals(4, ((Vector) field(tasks, "items")).size());
        press(SOFT_LEFT, SOFT_LEFT);
        assertEquals("mnuNewGame", focusedName());
    }

    @Test
    public void shippedLinesWithCharactersOfSeveralBytesAreStoredAsWritten() throws Exception {
        ListStore.loadList("accents.1");
        // The expected lines are written with Unicode escapes, so the accented characters must
        // come back from the store unchanged.
        assertEquals("[Caf\u00e9|Cr\u00e8me br\u00fbl\u00e9e|X|0]", stored("accents.1").toString());
    }

    @Test
    public void markedTasksAreCopiedToAnotherGroupAndRemoved() throws Exception {
        ItemList tasks = openGroup("Party");
        menu(5);
        menu(6);
        // Entry 4 is chosen after entries 5 and 6 and shows #MSG1. Two right soft keys close the
        // message and then the menu.
        menu(4);
        assertEquals(ScreenManager.translate("#MSG1"), message());
        press(SOFT_RIGHT, SOFT_RIGHT);

        // FIRE marks the selected task, so marking two neighbours gives two marked texts.
        press(FIRE, DOWN, FIRE);
        assertEquals(2, tasks.getMarkedTexts().size());
        menu(4);
        ItemList groups = (ItemList) ObjectFactory.findByName("groupList");
        select(groups, "Crowd");
        press(FIRE);
        Vector copied = stored("data.1");
        // Each copied line starts with the target group's name and ends with an extra | after the
        // original fields.
        assertTrue(copied.contains("Crowd|Sing a short song|X|0|"));
        assertTrue(copied.contains("Crowd|Tell a joke|X|0|"));
        // The copy clears the marks and takes the two tasks off this list, so one DOWN reaches the
        // next remaining task.
        assertEquals(0, tasks.getMarkedTexts().size());
        press(DOWN);
        assertEquals("Say something nice to the player on your left|X|0", tasks.getSelectedText());

        menu(5);
        // Entries 5 and 3 with a confirmation remove every Party line from data.1 and return the
        // focus to the group list.
        menu(3);
        press(SOFT_LEFT);
        assertEquals(ScreenManager.translate("#27"), message());
        press(SOFT_LEFT);
        for (Object line : stored("data.1")) {
            assertFalse(line.toString(), line.toString().startsWith("Party|"));
        }
        assertEquals(ObjectFactory.findByName("groupList"), game.screen.getFocused());
        press(SOFT_LEFT);
    }
}
