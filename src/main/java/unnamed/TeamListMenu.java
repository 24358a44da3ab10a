/*
 * Shows a selectable list of team names, each with a flag icon. The constructor sets only the
 * title and implicit mode; run, the Runnable entry point, calls loadTeams to read the names,
 * attach commands and the listener, dismiss the progress screen if it is running, and hand the
 * list to the Navigator. Selecting a row opens that team, passing its list position as the team
 * id.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class TeamListMenu extends List implements CommandListener, Runnable {

    private Navigator navigator;
    private String[] teamNames;
    private Command backCommand;


    /**
     * Crea el menu de seleccion de equipos.
     */
    public TeamListMenu() {
        super(Messages.get("equipos"), List.IMPLICIT);
    }

    
    /**
     * Consulta los nombres de los equipos y construye el menu con su imagen correspondiente.
     */
    private void loadTeams() {
        navigator = Navigator.getInstance();
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        try {
            teamNames = PlayerDatabase.getInstance().readTeamNames();
        } catch (IOException ioex) {ioex.printStackTrace();}
        Image flagSheet = Utils.loadImage("/2.png");
        for (byte i = 0; i < teamNames.length; i++) {
            // Icon i is the i-th 14x14 frame of one sheet image, so the sheet's frame order must
            // match the order of the names read.
            append(teamNames[i], Utils.getFrameImage(i, flagSheet, (byte) 14, (byte) 14));
        }
        addCommand(FM2006.salir);
        setCommandListener(this);
        // The progress screen is popped only while it is flagged running, and the flag is cleared
        // first so it is not popped twice.
        if (ProgressScreen.isRunning()) {
            ProgressScreen.setRunning(false);
            navigator.pop();
        }
        navigator.showTeams(this);
    }


    /**
     * Procesa los comandos asociados al menu.
     */
    public final void commandAction(Command comm, Displayable disp) {
        if (comm == backCommand)
            navigator.popAll();
        else if (comm == List.SELECT_COMMAND) {
            int selection = getSelectedIndex();
            // The selected row index is passed as the team id, so row position and team id must
            // stay equal.
            navigator.showTeam((short) selection, teamNames[selection]);
        } else if (comm == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }


    /**
     * Construye el menu de equipos.
     */
    public final void run() {
        loadTeams();
    }
}
