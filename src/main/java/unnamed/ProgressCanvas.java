/*
 * Shows a busy screen while a sync runs. A Timer ticks every 100 ms; each tick advances a
 * four-step text spinner, swaps between the sending and receiving images every fourth step, and
 * repaints. The animation ends when a caller sets the static stopRequested flag, which the next
 * tick honours, or through the cancel command, which also asks the SyncThread singleton to
 * disconnect. The Timer's thread and the UI thread both touch frame, spinnerChar and currentImage.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen that animates a spinner
 */
public final class ProgressCanvas extends Canvas implements CommandListener {
    /**
     * Step counter read by advanceFrame; values 0 to 3 pick the spinner character, and reaching 4
     * wraps it.
     */
    private short frame;
    private short screenWidth;
    private short screenHeight;
    private String message;
    private Image currentImage;
    private char spinnerChar;
    private TimerTask animationTask;
    private Timer animationTimer;
    private Command cancelCommand;
    private Image sendingImage = null;
    private Image receivingImage = null;
    /**
     * elapsed value below which cancelling also stops the animation
     */
    private short cancelThreshold = 500;
    private short elapsed;
    /** flag to stop task in next iteration */
    public static boolean stopRequested = false;

    public ProgressCanvas() {
        // Reset here because the flag is static: a request left over from an earlier canvas would
        // otherwise stop this animation on its first tick.
        stopRequested = false;
        sendingImage   = Utils.loadImage("/res/enviando.png");
        receivingImage = Utils.loadImage("/res/recibiendo.png");
        message = Messages.get("actualizando");
        currentImage = receivingImage;
        Navigator.getInstance();
        cancelCommand = new Command(Messages.get("cancelar"), Command.BACK, 0);
        this.addCommand(cancelCommand);

        this.setCommandListener(this);

        // Size is cached once here, and paint uses these values rather than querying the canvas on
        // every frame.
        screenWidth = (short) this.getWidth();
        screenHeight = (short) this.getHeight();

        // Animates the spinner every 100 ms
        animationTask = new TimerTask() {

            public void run() {
                ProgressCanvas.tickFrame(ProgressCanvas.this);
                // Force the screen to repaint
                repaint();
            }
        };

        animationTimer = new Timer();
        // The first tick runs at once with no delay, then repeats every 100 ms until stopAnimation
        // cancels it.
        animationTimer.schedule(animationTask, 0, 100);
    }

    // Callback method used to "tick" the canvas
    private void advanceFrame() {
        // The wrap is checked before the switch, so successive ticks draw '|', '/', '-', '\\' and
        // then return to '|' while flipping the image; each image therefore stays up for four
        // ticks, 400 ms.
        if (frame == 4) {
            frame = 0;
            if (currentImage.equals(sendingImage)) {
                currentImage = receivingImage;
            } else if (currentImage.equals(receivingImage)) {
                currentImage = sendingImage;
            }
        }

        switch (frame) {
            case 0:
                spinnerChar = '|';
                break;
            case 1:
                spinnerChar = '/';
                break;
            case 2:
                spinnerChar = '-';
                break;
            case 3:
                spinnerChar = '\\';
                break;
        }

        frame++;
        // The stop check comes after the step, so the tick that sees the flag still advances the
        // frame and its repaint still runs; clearing the flag makes one request act once.
        if (stopRequested) {
            stopRequested = false;
            stopAnimation();
        }
    }

    /**
     * The function is called automatically, and must be overridden to paint on the Canvas.
     */
    public final void paint(Graphics g) {
        // Draw the white background
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 0, 0);

        if (message != null) {
            // Caption is anchored at bottom centre with the spinner character on both sides, for
            // example "/ text /".
            g.drawString(spinnerChar + " " + message + " " + spinnerChar,
                    (short) (screenWidth / 2),
                    (short) (screenHeight),
                    Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (currentImage != null) {
            g.drawImage(currentImage,
                    (short) (screenWidth / 2),
                    (short) (screenHeight / 2),
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /*
     * This function stops the spinner by cancelling the associated TimerTask object.
     */
    private final void stopAnimation() {
        // Cancelling both the task and the Timer ends the background thread; the canvas stays on
        // screen until other code replaces it.
        animationTask.cancel();
        animationTimer.cancel();
    }

    public final void commandAction(Command c, Displayable arg1) {
        if (c == cancelCommand) {
            SyncThread s = SyncThread.getInstance();
            // Cancel does nothing unless a sync is running. When one is, the connection is always
            // dropped, and the animation is also stopped only while elapsed is below
            // cancelThreshold.
            if (s.syncing) {
                if (elapsed < cancelThreshold) {
                    stopAnimation();
                }
                s.disconnect();
            }
        }
    }

    /**
     * Static entry point that lets the anonymous TimerTask reach the private advanceFrame.
     */
    public static void tickFrame(ProgressCanvas canvas) {
        canvas.advanceFrame();
    }
}
