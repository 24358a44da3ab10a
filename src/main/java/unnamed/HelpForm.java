/*
 * Builds a fixed help screen of six titled text blocks, one per app section, looked up through
 * Messages, then adds a back command and the shared exit command with the form as its own
 * listener. Back calls popAll on the shared Navigator, and exit opens a confirmation selection
 * rather than quitting at once.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements CommandListener {

    private Navigator navigator;
    private Command backCommand;


    /**
     * Crea un formulario para instrucciones basicas y descripcion de la aplicacion.
     */
    public HelpForm() {
        super(Messages.get("ayuda"));
        navigator = Navigator.getInstance();
        // Each body is wrapped in newlines to space the sections apart; only the last item has no
        // trailing newline.
        append(new StringItem(Messages.get("calendario"), "\n" + Messages.get("ayudaCalendario") + "\n"));
		append(new StringItem(Messages.get("fase1"), "\n" + Messages.get("ayudaFase1") + "\n"));
		append(new StringItem(Messages.get("fase2"), "\n" + Messages.get("ayudaFase2") + "\n"));
		append(new StringItem(Messages.get("equipos"), "\n" + Messages.get("ayudaEquipos") + "\n"));
		append(new StringItem(Messages.get("estadios"), "\n" + Messages.get("ayudaEstadios") + "\n"));
		append(new StringItem(Messages.get("mundialEnLinea"), "\n" + Messages.get("ayudaSincro")));
        backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
        addCommand(backCommand);
        addCommand(FM2006.salir);
        setCommandListener(this);
    }


    /**
     * Procesa los comandos asociados al formulario.
     */
    public final void commandAction(Command comm, Displayable disp) {
        // Identity comparison works because backCommand is the instance created and added in the
        // constructor.
        if (comm == backCommand)
            navigator.popAll();
        else if (comm == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
    }
}
