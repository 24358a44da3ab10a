/*
 * Asks the user for a date, preset to today, and hands the chosen day to the MatchList that opened
 * the form before returning through the Navigator. Besides accept and cancel, it offers a command
 * that pops every screen and the shared exit command, which asks for confirmation first.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class DateSelectForm extends Form implements CommandListener {
    private Navigator app;
    private MatchList callback;
    private DateField dateField;
    private Command acceptCommand;
    private Command cancelCommand;
    private Command homeCommand;

    public DateSelectForm(MatchList callback) {
        super(Messages.get("seleccionarFecha"));
        this.dateField = new DateField(Messages.get("irEstaFecha"), DateField.DATE);
        this.app = Navigator.getInstance();
        this.callback = callback;
        this.cancelCommand = new Command(Messages.get("cancelar"), Command.BACK, 1);
        this.acceptCommand = new Command(Messages.get("aceptar"), Command.ITEM, 1);
        this.homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        this.addCommand(this.cancelCommand);
        this.addCommand(this.acceptCommand);
        this.addCommand(this.homeCommand);
        Date date = new Date();
        this.dateField.setDate(date);
        this.append(this.dateField);
        this.addCommand(FM2006.salir);
        this.setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.acceptCommand) {
            // The date is converted to the key form MatchList.showDate takes; the callback runs
            // before back() removes this form.
            int dateKey = Utils.toDateKey(this.dateField.getDate());
            this.callback.showDate(dateKey);
            this.app.back();
        } else if (command == this.homeCommand) {
            // Clears the whole screen stack rather than going back one step.
            this.app.popAll();
        } else if (command == FM2006.salir) {
            this.app.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        } else if (command == this.cancelCommand) {
            this.app.back();
        }

    }
}
