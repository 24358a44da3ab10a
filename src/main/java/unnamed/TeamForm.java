/*
 * Shows a team's logo, short name, country and player text on a form, with a command that opens
 * the team's player list. The logo is cut from a shared image strip, and the text fields come from
 * PlayerDatabase. commandAction sends the back, home, players and exit commands to the shared
 * Navigator.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public final class TeamForm extends Form implements CommandListener {

	private Navigator navigator = Navigator.getInstance();
	private short teamId;
	private Command backCommand;
	private Command homeCommand;
	private Command playersCommand;

	public TeamForm(short teamId, String teamName) {

		super(teamName + " " + Messages.get("equipo"));

		this.teamId = teamId;

		initItems();
	}

	private void initItems() {
		backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
		playersCommand = new Command(Messages.get("jugadores"),
				Command.ITEM, 1);
		homeCommand = new Command(Messages.get("inicio"), Command.ITEM,
				1);

		addCommand(playersCommand);
		addCommand(homeCommand);
		addCommand(backCommand);

		// Teams logos image
		Image logos = Utils.loadImage("/2.png");
		// The logo strip is indexed by teamId itself, with each frame 14 by 14 pixels.
		Image logo = Utils.getFrameImage((byte) teamId, logos, (byte) 14,
				(byte) 14);

		// Four empty strings keep the field lookups below in range if reading throws IOException.
		String[] fields = { "", "", "", "" };

		// The database lookup uses teamId + 1, so team 0 is read as 1, while the logo frame and
		// showPlayers use the unshifted teamId.
		try {
			// Read the team's text fields
			fields = PlayerDatabase.getInstance().readTeamFields(
					(short) (teamId + 1));
		} catch (IOException e) {
			e.printStackTrace();
		}

		StringItem shortName = new StringItem(
				Messages.get("nombreCorto"), "\n" + fields[0]);
		StringItem country = new StringItem(Messages.get("pais"), "\n"
				+ fields[2]);
		StringItem players = new StringItem(Messages.get("jugadores"),
				"\n" + fields[3]);

		append(logo);
		append(shortName);
		append(country);
		append(players);
		addCommand(FM2006.salir);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {

		if (c == backCommand) {
			navigator.back();
		} else if (c == homeCommand) {
			navigator.popAll();
		} else if (c == playersCommand) {
			navigator.showPlayers(teamId);
		} else if (c == FM2006.salir) {
			navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
		}
	}
}
