/*
 * Full-screen message box that paints an icon and word-wrapped text and turns OK or Cancel into
 * navigation, chosen by a numeric kind. In confirm mode both commands are offered and kinds 1 to 3
 * decide the action. Otherwise only OK is offered; the canvas pops itself first and the kind picks
 * where to go next. The public message field is read at each paint, so it takes effect from the
 * next repaint.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MessageCanvas extends Canvas implements CommandListener {

  private Navigator controller;
  private Image image;
  public String message;
  private boolean confirmMode;
  private byte kind;
  private Command okCommand, cancelCommand;

  /**
   * Runs first in each constructor. It creates both commands but adds only OK; Cancel is added by
   * the constructor when confirming.
   */
  private void initCommands() {
    controller = Navigator.getInstance();
    okCommand = new Command(Messages.get("aceptar"), Command.OK, 1);
    cancelCommand = new Command(Messages.get("cancelar"), Command.CANCEL, 1);
    addCommand(okCommand);
    setCommandListener(this);
  }

  /**
   * Always a confirmation, shown with the exit image.
   */
  public MessageCanvas(byte kind) {
    initCommands();
    this.kind = kind;
    this.confirmMode = true;
    addCommand(cancelCommand);
    image = Utils.loadImage("/res/salida.png");
  }

  public MessageCanvas(byte kind, boolean confirmMode) {
    initCommands();
    this.kind = kind;
    this.confirmMode = confirmMode;
    if (confirmMode) {
      addCommand(cancelCommand);
      image = Utils.loadImage("/res/confirm.png");
    } else {
      image = Utils.loadImage("/res/info.png");
    }
  }

  public final void paint(Graphics g) {
    g.setColor(0xffffff);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setColor(0x000000);
    short imgX = (short) (getWidth() / 2);
    short imgY = (short) (getHeight() / 2);
    short textHeight = 0;
    if (message != null) {
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
          Font.SIZE_SMALL);
      g.setFont(font);
      // Lines are stacked against the bottom edge: lineY starts at the canvas height minus the
      // height of all lines.
      String[] lines = Utils.wrapText(font, message, (short) getWidth());
      textHeight = (short) (font.getHeight() * lines.length);
      short lineY = (short) (getHeight() - textHeight);
      // the image is dropped when it would not fit above the text
      if (image != null && image.getHeight() > lineY) {
        // Clearing the field makes the drop last for later repaints as well.
        image = null;
      }
      for (byte i = 0; i < lines.length; i++) {
        g.drawString(lines[i], imgX, lineY, Graphics.TOP
            | Graphics.HCENTER);
        lineY += font.getHeight();
      }
    }
    if (image != null) {
      short y = (short) ((getHeight() - image.getHeight()) / 2);
      // y is the top of a centred image, so its bottom sits y above the screen bottom, and y >=
      // textHeight means it clears the text. For example, height 200 and an image of 60 give y 70.
      // Three 15-pixel lines (45) fit below, so the image stays centred; otherwise it is drawn at
      // the top.
      if (message == null || y >= textHeight) {
        g.drawImage(image, imgX, imgY, Graphics.VCENTER
            | Graphics.HCENTER);
      } else {
        g.drawImage(image, imgX, 0, Graphics.TOP | Graphics.HCENTER);
      }
    }
  }

  public final void commandAction(Command c, Displayable s) {
    if (confirmMode) {
      // Kinds 1 and 2 exit the MIDlet on OK. On Cancel, kind 1 returns to the previous screen and
      // refreshes it, while kind 2 goes home. Kind 3 requests news on OK, and on Cancel drops two
      // screens and shows news. Other kinds do nothing here.
      switch (kind) {
      case 1:
        if (c == okCommand) {
          FM2006.salirMIDlet();
        } else {
          controller.pop();
          controller.refresh();
        }
        break;
      case 2:
        if (c == okCommand) {
          FM2006.salirMIDlet();
        } else {
          controller.popAll();
        }
        break;
      case 3:
        if (c == okCommand) {
          controller.pop();
          Utils.requestNews();
        } else {
          controller.pop();
          controller.pop();
          controller.showNews();
        }
        break;
      }
    } else {
      // Info mode removes this canvas before dispatching, so unlisted kinds just return to the
      // screen underneath.
      controller.pop();
      switch (kind) {
      case 3:
        controller.showRegister(true);
        break;
      case 1:
      case 2:
      case 5:
      case 6:
        controller.popAll();
        break;
      case 4:
        FM2006.salirMIDlet();
        break;
      case 8:
        controller.showNews();
        break;
      case 7:
        controller.showOnlineMenu(null);
        break;
      case 9:
        controller.showLiveMatch();
        break;
      }
    }
  }
}
