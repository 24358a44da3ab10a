/*
 * Shows one team's player names as an implicit list and routes its commands through the shared
 * Navigator: back, home, the application-wide exit command, or picking a name to open that
 * player's screen. Names are read from PlayerDatabase once, in the constructor, so the list does
 * not refresh later.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class PlayerListScreen extends List implements CommandListener {

    private Navigator navigator;
    private String[] playerNames = new String[0];
    private short teamIndex;
    private Command homeCommand;
    private Command backCommand;

    public PlayerListScreen(final short teamIndex) {
        super(Messages.get("jugadores"), List.IMPLICIT);
        navigator = Navigator.getInstance();
        this.teamIndex = teamIndex;
        backCommand     = new Command(Messages.get("atras"), Command.BACK, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.addCommand(FM2006.salir);
        this.setCommandListener(this);
        this.addCommand(backCommand);
        this.addCommand(homeCommand);

        try {
            // The database is keyed one higher than teamIndex, so team index 0 reads the names
            // stored under 1; commandAction later hands the unshifted teamIndex to showPlayer.
            playerNames = PlayerDatabase.getInstance().readPlayerNames((short) (teamIndex + 1));
        } catch (IOException e) {
            // If the read fails, playerNames keeps its empty initial array, so the screen shows an
            // empty list and the constructor does not throw.
            e.printStackTrace();
        }

        for (byte i = 0; i < playerNames.length; i++) {
            this.append(playerNames[i], null);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand) {
            navigator.back();
        } else if (command == homeCommand) {
            navigator.popAll();
        } else if (command == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (command == List.SELECT_COMMAND) {
            // The selected row number doubles as the player index, because rows were appended in
            // playerNames order.
            navigator.showPlayer(this.teamIndex, (byte) this.getSelectedIndex());
        }
    }
}
