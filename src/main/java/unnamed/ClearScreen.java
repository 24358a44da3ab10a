/*
 * Implicit list of four online actions where the selected index picks the action. News first asks
 * a yes/no question, live score starts the refreshing form, calendar update hands a request to the
 * shared sync thread, and notices are requested directly. Back clears the navigator stack and exit
 * asks for confirmation.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Menu "Mundial en linea": noticias, marcador en vivo, actualizacion del
 * calendario y avisos del servidor.
 */
public final class ClearScreen extends List implements CommandListener {
    private Navigator navigator = Navigator.getInstance();
    /**
     * Matched by identity in commandAction, so it must stay the same instance that the constructor
     * adds.
     */
    private Command backCommand;

    public ClearScreen() {
        super(Messages.get("mundialEnLinea"), List.IMPLICIT);
        append(Messages.get("noticias"), null);
        append(Messages.get("marcador"), null);
        append(Messages.get("actualizarCalendario"), null);
        append(Messages.get("avisos"), null);
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            navigator.popAll();
        } else if (c == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (c == List.SELECT_COMMAND) {
            // Cases follow the append order in the constructor, so adding or reordering entries
            // means renumbering these cases.
            switch (getSelectedIndex()) {
                case 0:
                    navigator.showSelect(Messages.get("preguntaNoticias"), (byte) 3, true, false);
                    break;
                case 1:
                    MatchListForm.startRefresh(60000);
                    break;
                case 2:
                    SyncThread syncThread = SyncThread.getInstance();
                    // While a sync is already running the selection does nothing, so repeated taps
                    // do not set a new request type mid-sync.
                    if (!syncThread.syncing) {
                        syncThread.setRequestType((byte) 0);
                    }
                    break;
                case 3:
                    Utils.requestNotices();
                    break;
            }
        }
    }
}
