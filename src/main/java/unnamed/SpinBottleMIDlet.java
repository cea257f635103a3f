package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet that the phone starts: it shows the game screen and runs the game on it. */
public final class SpinBottleMIDlet extends MIDlet {
    SpinBottleGame game = null;

    protected void startApp() {
        // startApp runs again after a pause. Later calls resume the existing game instead of
        // making a new screen.
        if (game != null) {
            game.onResume();
            return;
        }
        GameScreen screen = new GameScreen(this);
        Display.getDisplay(this).setCurrent(screen);
        screen.startGame(game = new SpinBottleGame());
    }

    protected void pauseApp() {
        game.onPause();
    }

    protected void destroyApp(boolean unconditional) {
    }
}
