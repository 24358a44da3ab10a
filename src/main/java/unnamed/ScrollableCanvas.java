/*
 * Base for screens whose drawing may be larger than the display. Subclasses call setContentSize
 * and implement drawContent; this class keeps an x/y offset that the arrow keys change in 10-pixel
 * steps, clears to white and passes the offsets to drawContent on each paint. Back, home and exit
 * commands are handled here for every subclass through the shared Navigator.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that allows scrolling around content that is bigger than the screen
 * Basically emulates a scrollpane
 */
public abstract class ScrollableCanvas extends Canvas implements CommandListener
{
    private Navigator navigator;
    /**
     * Content size in pixels; it stays zero until setContentSize is called.
     */
    public short contentWidth;
    public short contentHeight;
    public short screenWidth;
    public short screenHeight;
    /**
     * Offsets added to content coordinates; 0 means top-left aligned, and negative values move the
     * content up or left.
     */
    private short offsetX;
    private short offsetY;
    private Command backCommand;
    private Command homeCommand;

    public ScrollableCanvas() {
        navigator = Navigator.getInstance();
        backCommand     = new Command(Messages.get("atras"), Command.BACK, 1);
        homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.addCommand(backCommand);
        this.addCommand(homeCommand);
        this.addCommand(FM2006.salir);
        setCommandListener(this);

        screenHeight = (short) this.getHeight();
        screenWidth = (short) this.getWidth();
    }

    /**
     * Required call to set content size
     */
    public final void setContentSize(short width, short height) {
        this.contentWidth = width;
        this.contentHeight = height;
        // Recentering here centres content smaller than the screen as soon as its size is known.
        centerContent();
    }

    private void clearBackground(Graphics g) {
        // Restoring the previous colour hands drawContent the same colour the Graphics held before
        // painting.
        int oldColor = g.getColor();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        g.setColor(oldColor);
    }

    public final boolean fitsWidth() {
        if (contentWidth > this.getWidth()) {
            return false;
        }
        return true;
    }


    public final boolean fitsHeight() {
        if (contentHeight > this.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Forwarding repeats to keyPressed keeps a held key scrolling.
     */
    public final void keyRepeated(int keyCode) { keyPressed(keyCode); }

    public final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
        case UP:
            // Scrolling only happens when the content overflows that axis, and it stops at the top
            // or left edge once the offset reaches 0.
            if (!fitsHeight() && offsetY < 0) {
                offsetY += 10;
            }
            break;
        case DOWN:
            // Down moves the content up while its bottom edge is still below the screen. For
            // example, content 300 high on a 200 screen steps offsetY through 0, -10 and so on to
            // -100, where 300 - 100 = 200 is no longer greater. Content 305 high ends at -110,
            // overshooting by 5.
            if (!fitsHeight() && (offsetY + contentHeight) > this.getHeight()) {
                offsetY -= 10;
            }
            break;
        case LEFT:
            if (!fitsWidth() && offsetX < 0) {
                offsetX += 10;
            }
            break;
        case RIGHT:
            if (!fitsWidth() && (offsetX + contentWidth) > this.getWidth()) {
                offsetX -= 10;
            }
            break;
        }
        this.repaint();
    }

    public final void centerContent() {
        // Only an axis where the content is smaller gets centred; otherwise the offset keeps its
        // value. For example, with a screen 176 wide and content 100 wide, offsetX = 88 - 50 = 38.
        if (contentWidth < screenWidth) {
            offsetX = (short) ((screenWidth / 2) - (contentWidth / 2));
        }
        if (contentHeight < screenHeight) {
            offsetY = (short) ((screenHeight / 2) - (contentHeight / 2));
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            navigator.back();
        } else if (command == homeCommand) {
            navigator.popAll();
        } else if (command == FM2006.salir) {
            navigator.showSelect( Messages.get("salirAplicacion"), (byte) 1,false, true);
        }
    }

    /**
     * Implemented by subclasses to draw the scrollable content at the given offsets.
     */
    public abstract void drawContent(Graphics g, short offsetX, short offsetY);

    public final void paint(Graphics g) {
        clearBackground(g);
        drawContent(g, offsetX, offsetY);
    }
}
