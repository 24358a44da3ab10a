/*
 * Builds an implicit list of stadium names read from PlayerDatabase, giving every row the same
 * icon cut from an image sheet. Selecting a row passes its index and name to the navigator to show
 * that stadium. Back clears the navigator stack, and exit asks for confirmation.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Stadium list screen.
 */
public final class StadiumListScreen extends List implements CommandListener {
    private Navigator controller = Navigator.getInstance();
    /**
     * Starts as an empty array, so if reading fails the list is simply empty and the constructor
     * still finishes.
     */
    private String[] stadiums = new String[0];
    private Command backCommand;

    public StadiumListScreen() {
        super(Messages.get("estadios"), List.IMPLICIT);
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);

        try {
            stadiums = PlayerDatabase.getInstance().readStadiumNames();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Image sheet = Utils.loadImage("/1.png");

        // One frame from the sheet is reused as the icon for every row.
        Image icon = Utils.getFrameImage((byte) 4, sheet, (byte) 14, (byte) 14);

        for (byte i = 0; i < stadiums.length; i++) {
            append(stadiums[i], icon);

        }
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        // Matches by command type rather than identity, so any BACK-type command returns to the
        // bottom of the stack.
        if (c.getCommandType() == Command.BACK) {
            controller.popAll();
        } else if (c == FM2006.salir) {
            controller.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else {
            // In an IMPLICIT list, selecting a row fires the select command, which reaches this
            // branch. The selected index lines up with the stadiums array because rows were
            // appended in array order.
            int i = getSelectedIndex();

            controller.showStadium((byte) i, stadiums[i]);
        }
    }
}
