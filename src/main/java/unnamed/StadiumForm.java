/*
 * Shows a stadium's city and capacity on a form titled after the stadium, read from a stored
 * record through PlayerDatabase. The constructor parses the record and appends both items, and
 * commandAction sends the back, home and exit commands to the shared Navigator.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class StadiumForm extends Form implements CommandListener {

	private Command homeCommand;
	private Command backCommand;
	private Navigator navigator = Navigator.getInstance();

	public StadiumForm(byte stadiumId, String stadiumName) {

		super(stadiumName + " " + Messages.get("estadio"));

		backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
		homeCommand = new Command(Messages.get("inicio"),
				Command.ITEM, 1);

		addCommand(backCommand);
		addCommand(homeCommand);

		// Read capacity and city data
		StringItem capacity = new StringItem(Messages.get("capacidad"), ""),
				city = new StringItem(Messages.get("ciudad"), "");
		// Both items start with empty text, so if reading throws IOException the form still shows
		// their labels.
		try {
			PlayerDatabase database = PlayerDatabase.getInstance();
			byte[] stadium = database
					.readStadium((short) stadiumId);
			ByteArrayInputStream bais = new ByteArrayInputStream(stadium);
			DataInputStream dis = new DataInputStream(bais);

			// The record is read in stream order: a UTF city name first, then a single byte.
			city = new StringItem(Messages.get("ciudad"), "\n"
					+ dis.readUTF());
			// The byte counts thousands of seats, so a stored 45 is shown as 45000.
			String dataValue = String.valueOf(dis.readByte()) + "000";
			capacity = new StringItem(Messages.get("capacidad"), "\n"
					+ dataValue);
		} catch (IOException e) {
			e.printStackTrace();
		}

		append(capacity);
		append(city);
		addCommand(FM2006.salir);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			navigator.back();
		} else if (c == homeCommand) {
			navigator.popAll();
		} else if (c == FM2006.salir) {
			// Exit is passed to Navigator.showSelect with the salirAplicacion prompt.
			navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
		}
	}
}
