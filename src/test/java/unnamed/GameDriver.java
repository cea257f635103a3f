package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless launcher, as the program runs, and presses
 * keys on the running game the way the emulator window does.
 */
final class GameDriver {
    /**
     * Key codes as the emulator window sends them for the arrows, fire and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static SpinBottleMIDlet midlet;
    static GameScreen canvas;
    static SpinBottleGame game;

    static void start() {
        Headless.main(new String[] {"--usesystemclassloader", SpinBottleMIDlet.class.getName()});
        // Start-up is done once the manager has finished loading and the main screen is current.
        await(() -> (midlet = (SpinBottleMIDlet) MIDletBridge.getCurrentMIDlet()) != null
                && (game = midlet.game) != null && game.screenManager != null && !game.screenManager.loading
                && game.screen != null && game.screen == ObjectFactory.findByName("mainScreen"));
        canvas = (GameScreen) Display.getDisplay(midlet).getCurrent();
        // the headless launcher keeps the record stores in memory: the game starts on the shipped data
        assertEquals(5, ListStore.loadList("data.0").size());
    }

    /** Presses and releases each key, then waits until the game has handled it. */
    static void press(int... keys) {
        for (int key : keys) {
            // Both halves of a press are sent, since the game queues releases as their own events.
            canvas.keyPressed(key);
            canvas.keyReleased(key);
            // The first pause lets the event be queued before the empty-queue check. The second
            // lets the game act on it after taking it off the queue.
            pause(100);
            await(() -> game.screenManager.entries.isEmpty());
            pause(150);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void await(BooleanSupplier condition) {
        // Waits up to 20 seconds, checking every 20 ms, and fails the test when time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    /** The lines that the record store holds, as ListStore writes them. */
    static Vector stored(String store) throws Exception {
        RecordStore records = RecordStore.openRecordStore(store, false);
        // Reads record 1 only, as writeUTF strings until the bytes run out.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.getRecord(1)));
        records.closeRecordStore();
        Vector lines = new Vector();
        while (in.available() > 0) {
            lines.addElement(in.readUTF());
        }
        return lines;
    }

    static String focusedName() {
        Widget focused = game.screen.getFocused();
        return focused == null ? null : focused.text;
    }

    /** The text of the message box shown over the current screen, or null. */
    static String message() {
        Widget box = ObjectFactory.get((Integer) field(game.screen, "messageId"));
        return box == null ? null : (String) field(box, "messageText");
    }

    static Object field(Object target, String name) {
        // Walks up the class chain, so fields declared in superclasses are found too.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
