/*
 * Shows an implicit list of six entries, each with an icon cut from the image /1.png. Entries 0 to
 * 4 open the matches of the chosen round through the Navigator, and entry 5 loads the bracket.
 * Back clears the screen stack, and exit asks for confirmation first.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class PhaseMenu extends List implements CommandListener {
    private Navigator app = Navigator.getInstance();
    private Command backCommand;

    public PhaseMenu() {
        super(Messages.get("fase2"), List.IMPLICIT);
        this.backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        this.addCommand(this.backCommand);
        Image sheet = Utils.loadImage("/1.png");
        // Frames 14 to 19 of the sheet give one icon per entry, in the order the entries are
        // appended.
        Image frame1 = Utils.getFrameImage((byte) 14, sheet, (byte) 14, (byte) 14);
        Image frame2 = Utils.getFrameImage((byte) 15, sheet, (byte) 14, (byte) 14);
        Image frame3 = Utils.getFrameImage((byte) 16, sheet, (byte) 14, (byte) 14);
        Image frame4 = Utils.getFrameImage((byte) 17, sheet, (byte) 14, (byte) 14);
        Image frame5 = Utils.getFrameImage((byte) 18, sheet, (byte) 14, (byte) 14);
        Image frame6 = Utils.getFrameImage((byte) 19, sheet, (byte) 14, (byte) 14);
        this.append(Messages.get("octavosFinal"), frame1);
        this.append(Messages.get("quartosFinal"), frame2);
        this.append(Messages.get("semiFinal"), frame3);
        this.append(Messages.get("tercerPuesto"), frame4);
        this.append(Messages.get("final"), frame5);
        this.append(Messages.get("tablaPosiciones"), frame6);
        this.addCommand(FM2006.salir);
        this.setCommandListener(this);
    }

    /**
     * In an implicit list, picking an item sends the list's select command. That matches neither
     * command tested first, so it reaches the index test.
     */
    public final void commandAction(Command command, Displayable displayable) {
        int index;
        if (command == this.backCommand) {
            this.app.popAll();
        } else if (command == FM2006.salir) {
            this.app.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if ((index = this.getSelectedIndex()) == 5) {
            this.app.loadBracket();
        } else {
            // Indices 0 to 4 are passed along with the entry's text, so reordering the appended
            // entries changes which round each index opens.
            this.app.showRoundMatches(this.getString(index), (byte) index);
        }

    }
}
