package runnables;

import com.belsatro.studio.splash.SplashActivity;

/** A posted step by kind: 17 lets the splash screen go on once its deep link task is done. */
public final class MultiRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 17) {
            SplashActivity splash = (SplashActivity) first;
            if (splash.pendingTask == second) {
                splash.pendingTask = null;
            }
            splash.continueStartup();
        }
    }
}
