/*
 * Plays a MIDI sound loaded from the resource named by the sound attribute, through one MMAPI
 * Player that parseAttributes creates and prefetches. play and stop are guarded by the playing
 * flag, so a repeated call does nothing until the flag flips, and release closes the player. The
 * widget draws nothing.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundWidget extends Widget {
    private Player player;
    private boolean playing;
    public boolean loop;

    public SoundWidget() {
        player = null;
        playing = false;
        loop = false;
    }

    public final void parseAttributes(String attrs) {
        super.parseAttributes(attrs);
        String soundPath;
        if ((soundPath = lookup("sound")) != null) {
            InputStream is;
            if ((is = ResourceLoader.getInstance().open(soundPath)) != null) {
                try {
                    // If creating the player fails, player stays null and play and stop do
                    // nothing; any exception here is swallowed.
                    player = Manager.createPlayer(is, "audio/midi");
                    player.prefetch();
                    // the returned control is not kept
                    ((Controllable) player).getControl("VolumeControl");
                    return;
                } catch (Exception e) {
                }
            }
        }
    }

    public final void release() {
        if (player != null) {
            player.close();
        }
        super.release();
    }

    public final void paint(Graphics g) {
    }

    public final void play() {
        if (player != null && !playing) {
            try {
                if (player.getState() != 300) { // PREFETCHED
                    player.prefetch();
                }
                if (loop) {
                    // A loop count of -1 repeats forever; MMAPI only accepts it while the player
                    // is not started, which is why it is set before start.
                    player.setLoopCount(-1);
                }
                player.start();
                player.setMediaTime(0);
                playing = true;
            } catch (Exception e) {
            }
        }
    }

    public final void stop() {
        if (player != null && playing) {
            try {
                if (player.getState() == 400) { // STARTED
                    player.stop();
                }
                playing = false;
            } catch (Exception e) {
            }
        }
    }
}
