package unnamed;

/**
 * Base of the game. GameScreen attaches the screen manager and starts the game on its own thread:
 * initGame, then runLoop until the game ends. Each pass of the loop takes one queued input event.
 */
public abstract class BaseCanvas {
    protected ScreenPanel screen;
    protected ScreenManager screenManager;
    protected long currentTime;
    protected boolean exitRequested;

    /** The event being handled: 101 key, 102 key release, 103 soft-menu choice, -1 none. */
    protected int pendingEvent = -1;
    /** The key of the event, or the chosen entry of a soft menu. */
    protected int currentKey;
    /** The screen and the focused widget when the event was queued. */
    protected Widget currentScreen;
    protected Widget focused;

    /**
     * initCanvas fills these from the manager's key codes in this order: fire, up, down, left,
     * right, ok, cancel.
     */
    protected int keyFire, keyUp, keyDown, keyLeft, keyRight, keyOk, keyCancel;

    public final void attach(ScreenManager manager) {
        screenManager = manager;
    }

    public final void start() {
        initGame();
        runLoop();
    }

    public void initGame() {
    }

    public abstract void runLoop();

    /**
     * attach must come first, and getKeyCodes must give at least seven codes.
     */
    public void initCanvas() {
        int[] keys = screenManager.getKeyCodes();
        keyFire = keys[0];
        keyUp = keys[1];
        keyDown = keys[2];
        keyLeft = keys[3];
        keyRight = keys[4];
        keyOk = keys[5];
        keyCancel = keys[6];
    }

    public void loadResources() {
    }

    /** Reads the keys, then takes the oldest queued event. */
    public void pollInput() {
        screenManager.refresh();
        // With the queue empty, the previous event's fields are left as they were, pendingEvent
        // included.
        if (screenManager.entries.isEmpty()) {
            return;
        }
        // Only one event is taken per call, and the rest wait for later passes of the loop.
        InputEvent entry = (InputEvent) screenManager.entries.elementAt(0);
        screenManager.entries.removeElementAt(0);
        pendingEvent = entry.type;
        currentKey = entry.key;
        currentScreen = entry.screen;
        focused = entry.focused;
    }

    public void updateTimers() {
    }

    public void redraw() {
        screenManager.renderScreen(screen);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
