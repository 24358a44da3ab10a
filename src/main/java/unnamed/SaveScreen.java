/*
 * Form that shows one server notice as plain text; back returns to the online menu and exit asks
 * for confirmation.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Aviso recibido del servidor.
 */
public final class SaveScreen extends Form implements CommandListener {
    private Navigator navigator = Navigator.getInstance();
    private Command backCommand;

    public SaveScreen(byte type, byte index, byte[] bytes) {
        super(Messages.get("avisos"));
        // With null bytes the form opens with no items; otherwise the bytes become one text item,
        // decoded with the platform default charset.
        if (bytes != null) {
            append(new StringItem(null, new String(bytes)));
        }
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            // Pops this form and then opens the online menu, which the notices test expects as the
            // next screen.
            navigator.pop();
            navigator.showOnlineMenu(null);
        } else if (c == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }
}
