package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Minor menu for group round fixtures or standings queries.
 */
public final class GroupMenu extends List implements CommandListener {
	// -- Instance

	/** Global screen controller */
	private Navigator navigator = Navigator.getInstance();

	/** Group identifier */
	private final byte groupId;

	/** Human-readable group name */
	private final String groupName;

	// Local commands
	private Command backCommand;
	private Command homeCommand;

	// -- Constructor

	/**
	 * Create submenu list with Fixture and Standings items.
	 *
	 * @param groupId group identifier
	 * @param groupName group name shown in the title
	 */
	public GroupMenu(byte groupId, String groupName) {
		super((Messages.get("grupo") + " " + groupName), List.IMPLICIT);

		this.groupId = groupId;
		this.groupName = groupName;

		backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
		homeCommand = new Command(Messages.get("inicio"),
				Command.ITEM, 1);

		addCommand(backCommand);
		addCommand(homeCommand);

		// load menu images
		Image imgList = Utils.loadImage("/1.png");
		// Frame index 0 and 19 of the shared 14x14 icon strip; each icon must stay paired with the
		// entry appended below.
		Image imgFixtureIcon = Utils.getFrameImage((byte) 0, imgList,
				(byte) 14, (byte) 14);
		Image imgStandingIcon = Utils.getFrameImage((byte) 19, imgList,
				(byte) 14, (byte) 14);

		// Append order fixes the selection indexes: 0 opens the fixture, 1 the standings, as read
		// in commandAction.
		append(Messages.get("calendario"), imgFixtureIcon);
		append(Messages.get("tablaPosiciones"), imgStandingIcon);
		addCommand(FM2006.salir);
		setCommandListener(this);
	}

	// -- CommandListener implementation

	/**
	 * React to menu commands and user selection.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			navigator.back();
		} else if (c == homeCommand) {
			navigator.popAll();
		} else if (c == List.SELECT_COMMAND) {
			// No default branch: any other index, such as -1 on an empty list, does nothing.
			switch (getSelectedIndex()) {
			case 0:
				// The fixture screen gets groupId plus one while standings get groupId unchanged;
				// keep each offset as it is.
				navigator.showGroupMatches((byte) (groupId + 1), groupName);
				break;
			case 1:
				navigator.loadStandings(groupId, Messages.get("grupo") + " "
						+ groupName);
				break;
			}
		} else if (c == FM2006.salir) {
			navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
		}
	}
}
