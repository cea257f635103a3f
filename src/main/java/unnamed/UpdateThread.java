/*
 * Calls the owner's drawFrame about every 10 ms while its loading flag is true, checking the flag
 * before each frame and ending once it is false.
 */
package unnamed;

public final class UpdateThread extends Thread {
    private ScreenManager target;

    public UpdateThread(ScreenManager owner) {
        this.target = owner;
    }

    @Override
    public final void run() {
        while(this.target.loading) {
            this.target.drawFrame();

            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
        }

    }
}
