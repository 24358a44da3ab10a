/*
 * Shows a logo while a background Runnable loads, keeps it up for at least four seconds, then
 * switches to a given next screen. startLoading starts two threads: one runs the loading task, and
 * the other runs this object's run, which waits for it, pads the delay and swaps the display. When
 * DataTables.flagG is nonzero the splash also prints a day count computed from two DataTables
 * timestamps.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private Image logo;
    private Runnable task;
    private Thread loaderThread;
    private Display display;
    private Displayable nextScreen;
    private long daysRemaining;

    /**
     * Show a splash screen on the specified display until load is finished.
     * Use startLoading() to begin loading.
     * @param task runs in background thread
     */
    public SplashCanvas(final Runnable task,
            final Display display,
            final Displayable nextScreen,
            final Image logo) {
        this.task = task;
        this.display = display;
        this.nextScreen = nextScreen;
        this.logo = logo;
        // Whole days between timestampB and now in either direction; dividing by 86400000 ms per
        // day truncates partial days.
        daysRemaining = Math.abs(DataTables.timestampB - System.currentTimeMillis()) / 86400000;
        // Keeps the larger of that and the days left in a 518400000 ms span counted from
        // timestampA. Once the span has passed, the second term turns negative and the first term
        // wins.
        daysRemaining = Math.max(daysRemaining,
                (518400000L - (System.currentTimeMillis() - DataTables.timestampA)) / 86400000);
    }

    public final void startLoading() {
        display.setCurrent(this);
        // loaderThread must be assigned before screenThread starts, because run joins it straight
        // away.
        this.loaderThread = new Thread(task);
        this.loaderThread.start();
        Thread screenThread = new Thread(this);
        screenThread.start();
    }

    public final void paint(final Graphics g) {
        // Centring and the fill use the clip size, so the whole screen is covered only when the
        // whole canvas is being repainted.
        short centerX = (short) (g.getClipWidth() / 2);
        short centerY = (short) (g.getClipHeight() / 2);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0, 0, 0);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (DataTables.flagG != (byte) 0) {
            g.drawImage(logo, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

            g.drawString("" + daysRemaining + " " + Messages.get("diasRestantes"),
                    centerX,
                    this.getHeight(),
                    Graphics.HCENTER | Graphics.BOTTOM);
            // The address line sits one font height above the bottom edge with a baseline anchor,
            // which places it above the day count.
            g.drawString("www.matchday.example",
                    centerX,
                    this.getHeight() - g.getFont().getHeight(),
                    Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawImage(logo, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

            g.drawString("www.matchday.example",
                    centerX,
                    this.getHeight(),
                    Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    public final void run() {
        long startTime = System.currentTimeMillis();
        try {
            // Blocks until the task finishes. For example, a 1500 ms load leads to a 2500 ms
            // sleep, and a 5000 ms load leads to none.
            loaderThread.join();
            long joinReturnTime = System.currentTimeMillis();
            long duration = joinReturnTime - startTime;
            long minDuration = 4000L; // 4 seconds splash
            if (duration < minDuration) {
                Thread.sleep(minDuration - duration);
            }
            display.setCurrent(nextScreen);
        } catch (InterruptedException e) {
            // If interrupted, nextScreen is never shown and the splash stays current.
            e.printStackTrace();
        }
    }
}
