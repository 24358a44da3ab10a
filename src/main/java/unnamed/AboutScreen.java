/*
 * Shows a titled form with one text item naming the game, its version and two system properties
 * read at construction. The command listener handles Back, which pops the navigator stack, and the
 * shared exit command, which asks for confirmation through the navigator.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * About screen.
 */
public final class AboutScreen extends Form implements CommandListener {
    private Navigator controller = Navigator.getInstance();
    private Command backCommand;

    public AboutScreen() {
        super(Messages.get("acercaDe"));

        // Both values come from MIDP system properties and may be null on some devices, in which
        // case the text shows "null".
        String profile = System.getProperty("microedition.profiles");
        String configuration = System.getProperty("microedition.platform");

        StringItem item = new StringItem("Mobile WorldCup 2006", "\nExample Games S.A." + "\nwww.mobile-soccer.example" + "\nwww.example-games.example" + "\nVer1.2.5" + "\n" + configuration + " - " + profile);
        append(item);

        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Back clears the navigator's stack with popAll rather than stepping back one screen.
            controller.popAll();
        } else if (c == FM2006.salir) {
            // Exit is not immediate: a selection dialog of type 1 asks the user to confirm
            // leaving.
            controller.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }
}
