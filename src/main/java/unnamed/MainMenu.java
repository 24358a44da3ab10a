/*
 * Main list of six sections with icons cut from one sprite sheet, followed by help, about and
 * register without icons. Selecting an entry asks the shared navigator to open that section, and
 * exit asks for confirmation.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Menu principal con las secciones de la aplicacion.
 */
public final class MainMenu extends List implements CommandListener {
    private Navigator navigator = Navigator.getInstance();

    public MainMenu() {
        super("Mobile WorldCup 2006", List.IMPLICIT);
        String[] sections = {"calendario", "fase1", "fase2", "equipos", "estadios", "mundialEnLinea"};
        // Loaded once and shared by all six icon cuts.
        Image sheet = Utils.loadImage("/1.png");
        // The loop index doubles as the frame number, so section i gets frame i of the sheet. The
        // order of this array must match the frames in the image and the cases below.
        for (byte i = 0; i < sections.length; i++) {
            append(Messages.get(sections[i]), Utils.getFrameImage(i, sheet, (byte) 14, (byte) 14));
        }
        // Entries appended after the loop sit at indices 6 to 8 and have no icon.
        append(Messages.get("ayuda"), null);
        append(Messages.get("acercaDe"), null);
        append(Messages.get("registrar"), null);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (c == List.SELECT_COMMAND) {
            // Indices 0 to 5 follow the sections array and 6 to 8 the three plain entries; the
            // startup test checks this exact order.
            switch (getSelectedIndex()) {
                case 0:
                    navigator.showCalendar();
                    break;
                case 1:
                    navigator.showGroups();
                    break;
                case 2:
                    navigator.showPhaseMenu();
                    break;
                case 3:
                    navigator.loadTeams();
                    break;
                case 4:
                    navigator.showStadiums();
                    break;
                case 5:
                    navigator.showOnlineMenu();
                    break;
                case 6:
                    navigator.showHelp();
                    break;
                case 7:
                    navigator.showAbout();
                    break;
                case 8:
                    navigator.showRegister(false);
                    break;
            }
        }
    }
}
