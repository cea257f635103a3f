package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * <p>
 * GameScreen is the inheritor of the GameCanvas. It is the full screen canvas
 * used as the screen output by the game objects.
 * </p>
 * <p>
 * It clears itself to black on creation. When the game is started it creates
 * the ScreenManager, spawns a new thread and hands the graphics context over
 * to the BaseCanvas. Key events are cached in a key state array that is
 * reported to the ScreenManager on every input poll.
 * </p>
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public MIDlet midlet = null; // Reference to the owning MIDlet.
    private ScreenManager renderer = null; // The screen manager
    private BaseCanvas game = null; // The game

    public boolean[] keyStates = new boolean[8]; // Key polling
    public int lastKey = 9999;

    // Game actions and raw key codes mapped into the key states.
    public int fireAction = -1;
    public int leftAction = -1;
    public int rightAction = -1;
    public int upAction = -1;
    public int downAction = -1;
    public int softLeftKey = 0;
    public int softRightKey = 0;
    public int menuKey = 0;

    // Raw key code of the last pressed or repeated key.
    private int rawKeyCode = -1;

    // Set while a key is being held.
    private boolean keyRepeated = false;
    private long lastEnterTime = 0;

    /**
     * GameScreen Constructor
     *
     * @param midlet
     *            MIDlet. The reference to the MIDlet that creates
     *            GameScreen object.
     */
    public GameScreen(MIDlet midlet) {
        // Not double-buffered: getGraphics() draws straight to the canvas, so this black fill
        // covers the whole clip before the first frame.
        super(false);
        setFullScreenMode(true);
        Graphics g = getGraphics();
        g.setColor(0x00000000);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        this.midlet = midlet;
    }

    /**
     * Starts the game on a new thread.
     *
     * @param game
     *            BaseCanvas The reference to the BaseCanvas that is going to be set
     *            as a game object
     */
    public final void startGame(BaseCanvas game) {
        this.game = game;
        renderer = new ScreenManager(this);
        new Thread(this).start();
    }

    /**
     * Polls the keyboard for input.
     */
    public final void updateInput() {
        // While a key is held, report at most every 100 ms.
        if (keyRepeated && (System.currentTimeMillis() - lastEnterTime) < 100) {
            return;
        }

        // Check the key presses.
        renderer.handleInput(keyStates, rawKeyCode);

        // Get the key code that has just been released.
        if (lastKey != 9999) {
            renderer.queueAction(lastKey);
        }
        rawKeyCode = -1;
        lastKey = 9999;

        // A held key keeps its state; otherwise the key states are reset.
        if (keyRepeated) {
            lastEnterTime = System.currentTimeMillis();
        } else {
            clearKeys();
        }
    }

    /**
     * Detects if a key is pressed. Cache its state.
     *
     * @param i
     *            int The Key value of the key pressed.
     */
    public final void keyPressed(int i) {
        rawKeyCode = i;
        mapKeyToAction(getGameAction(i), i);
    }

    /**
     * Detects if a key is being held. Cache its state and set the repeat flag.
     *
     * @param i
     *            int The Key value of the key being held.
     */
    public final void keyRepeated(int i) {
        rawKeyCode = i;
        mapKeyToAction(getGameAction(i), i);
        keyRepeated = true;
    }

    /**
     * Detects if a key is released. Cache its code and reset the repeat flag.
     *
     * @param i
     *            int The Key value of the key released.
     */
    public final void keyReleased(int i) {
        lastKey = i;
        keyRepeated = false;
    }

    /**
     * Maps abstract game-actions into key states array.
     */
    private void mapKeyToAction(int gameAction, int rawKey) {
        // Raw key codes are tested before game actions, so a key matching softLeftKey..menuKey never sets
        // the action slots 0..4. softLeftKey..menuKey start at 0, so a raw code of 0 maps to slot 5 until
        // they are set.
        if (rawKey == softLeftKey) {
            keyStates[5] = true;
            return;
        } else if (rawKey == softRightKey) {
            keyStates[6] = true;
            return;
        } else if (rawKey == menuKey) {
            keyStates[7] = true;
            return;
        }

        // Game action slots are not in field order: fireAction sets slot 0, leftAction slot 3, rightAction slot 4,
        // upAction slot 1, downAction slot 2. Only the first match in the chain counts.
        if (gameAction == fireAction) {
            keyStates[0] = true;
        } else if (gameAction == leftAction) {
            keyStates[3] = true;
        } else if (gameAction == rightAction) {
            keyStates[4] = true;
        } else if (gameAction == upAction) {
            keyStates[1] = true;
        } else if (gameAction == downAction) {
            keyStates[2] = true;
            return;
        } else if (rawKey == softLeftKey) {
            keyStates[5] = true;
        } else if (rawKey == softRightKey) {
            keyStates[6] = true;
        } else if (rawKey == menuKey)
            keyStates[6] = true;
    }

    /**
     * Resets all key states.
     */
    private void clearKeys() {
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = false;
        }
    }

    /**
     * Forwards the hide notification to GameCanvas.
     */
    public final void hideNotify() {
        super.hideNotify();
    }

    /**
     * <p>
     * Runs the game.
     * </p>
     * <p>
     * It hands the graphics context to the ScreenManager, attaches the manager
     * to the game and starts the game. When the game returns, the MIDlet is
     * destroyed.
     * </p>
     */
    public final void run() {
        // Without a game nothing runs, and the MIDlet is destroyed straight away.
        if (game != null) {
            renderer.setGraphics(getGraphics());
            game.attach(renderer);
            // Blocks for the whole game loop on this thread; notifyDestroyed is reached only after
            // it returns.
            game.start(); // Start the game loop
        }

        try {
            midlet.notifyDestroyed();
        } catch (Exception e) {
        }
    }
}
