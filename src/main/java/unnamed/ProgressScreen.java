/*
 * Shows a looping progress gauge under a caption while some other work runs. A timer ticks every
 * 100 ms and steps the gauge. Two static fields decide when ticking stops: setRunning(false)
 * clears the shared flag, and building a newer screen replaces the static current reference.
 * Either one makes the old timer cancel itself on its next tick.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class ProgressScreen extends Form {
    private String title;
    /**
     * Gauge position, cycling from 0 to 10 and wrapping around.
     */
    private int count;
    private StringItem label;
    private Gauge gauge;
    private Timer timer;
    /**
     * Shared by all instances, so setRunning(false) stops whichever screen is ticking.
     */
    private static boolean isActive;
    // the screen whose timer runs; an older one stops at its next tick
    private static ProgressScreen current;

    public ProgressScreen(String string) {
        super("Mobile WorldCup");

        title = string;
        /* create a javax.microedition.lcdui.Gauge, add it to the form */
        isActive = true;
        current = this;

        label = new StringItem(title, null);
        // Non-interactive gauge with a maximum of 10, matching the wrap of count at 11.
        gauge = new Gauge(null, false, 10, 0);
        append(label);
        append(gauge);

        TimerTask task = new TimerTask() {
                        public void run() {
                            count++;
                            // Values run 1, 2, …, 10, then 0. A tick that reaches 11 resets to 0,
                            // so the gauge never exceeds its maximum.
                            if (count == 11) {
                                count = 0;
                            }
                            gauge.setValue(count);
                            // The stop check runs after setValue, so the gauge still moves once on
                            // the tick that cancels.
                            if (!isActive || current != ProgressScreen.this) {
                                cancelTimer();
                            }
                        }
                    };
        timer = new Timer();
        // The first tick runs immediately, with later ticks every 100 ms on the timer's own
        // thread.
        timer.schedule(task, 0, 100);
    }

    private void cancelTimer() {
        timer.cancel();
    }

    public static void setRunning(boolean b) {
        isActive = b;
    }

    public static boolean isRunning() {
        return isActive;
    }
}
