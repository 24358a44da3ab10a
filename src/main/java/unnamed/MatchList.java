/*
 * Shows a selectable list of matches read from the player database in one of three modes held in
 * mode: by date, by category or by group. Each match record is a byte array whose byte 0 is the
 * match number and whose int at offset 1 is a date key. loadMatches fetches the records, and
 * refreshItems rebuilds the list lines from them in the same order. commandAction relies on that
 * order to map the selected index back to a record. Team names come from calendar slots, with
 * matches numbered 49 and above falling back to the bracket's team entries.
 */
package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.rms.RecordStoreException;

public final class MatchList extends List implements CommandListener {

	private Navigator controller;
	private byte[][] matches;
	// -1: matches of a date, -2: matches of a category, otherwise a group
	private byte mode;
	private Command goCommand;
	private Command nextDateCommand;
	private Command backCommand, homeCommand;
	private String month, day;

	/**
	 * Date mode starts from the records found from yesterday's key, and only this mode gets the
	 * go-to-date and next-date commands.
	 */
	public MatchList() {
		super("", IMPLICIT);
		mode = -1;
		loadMatches((byte) -1);
		createCommands(true);
	}

	/**
	 * The mode argument is the group number; the -1 passed to loadMatches is ignored in the group
	 * branch.
	 */
	public MatchList(byte mode, String group) {
		super(Messages.get("partidosGrupo") + " " + group, IMPLICIT);
		this.mode = mode;
		loadMatches((byte) -1);
		createCommands(false);
	}

	/**
	 * Constructs a MatchList with matches for a specified category.
	 * 
	 * @param title
	 *            The title of the MatchList.
	 * @param category
	 *            The category of the matches to be loaded.
	 */
	public MatchList(String title, byte category) {
		super(title, IMPLICIT);
		mode = -2;
		loadMatches(category);
		createCommands(false);
	}

	/**
	 * The category argument is read only in mode -2. In date mode the title shows the month/day of
	 * the first record found, and month and day are kept for the next-date command; with no
	 * records they stay unset.
	 */
	private void loadMatches(byte category) {
		try {
			PlayerDatabase db = PlayerDatabase.getInstance();
			if (this.mode == -1) {
				this.matches = db.findRecordsFromKey(Utils.getYesterdayKey());
				if (this.matches != null) {
					byte[] entry = this.matches[0];
					int key = Utils.readInt(entry, (short) 1);
					Calendar cal = Utils.toCalendar(key);
					this.month = Utils.getMonth(cal);
					this.day = Utils.getDay(cal);
					setTitle(Messages.get("partidos") + " " + this.month + "/"
							+ this.day);
				} else {
					setTitle(Messages.get("noHayPartidos"));
				}
				refreshItems();
			} else if (this.mode == -2) {
				this.matches = db.readRoundMatches(category);
				refreshItems();
			} else {
				this.matches = db.readGroupMatches(this.mode);
				refreshItems();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the list and appends one line per record in the order of matches, so list index i is
	 * record i. The calendar store is opened for the slot lookups and closed in finally even when
	 * a lookup fails. The title switches to the no-matches text whenever nothing was appended.
	 */
	private void refreshItems() throws IOException {
		while (size() > 0)
			delete(0);
		if (this.matches == null) {
		} else {
			CalendarStore calendar = null;
			try {
				PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
				Bracket bracket = Bracket.getInstance();
				Vector teams = bracket.teams;
				calendar = CalendarStore.getInstance();
				calendar.ensureOpen();
				for (byte i = 0; i < this.matches.length; i++) {
					short[] slotTeams = calendar
							.getSlotTeams(this.matches[i][0]);
					String[] names;
					// Matches below 49 take both names from their calendar slots. The others start
					// from the bracket's stored names and replace a side only once its slot holds
					// a team (not -1).
					if (this.matches[i][0] < 49) {
						names = playerDatabase.readStringsByPosition(slotTeams);
					} else {
						names = teamNames(teams, this.matches[i][0]);
						if (slotTeams[0] != -1) {
							names[0] = playerDatabase
									.readStringsByPosition(new short[] { slotTeams[0] })[0];
						}
						if (slotTeams[1] != -1) {
							names[1] = playerDatabase
									.readStringsByPosition(new short[] { slotTeams[1] })[0];
						}
					}
					int key = Utils.readInt(this.matches[i], (short) 1);
					Calendar cal = Utils.toCalendar(key);
					String hour = Utils.getHourText(cal);
					String minute = Utils.getMinuteText(cal);

					// Date-mode lines show only hh:mm because the title already carries the date;
					// the other modes prefix month/day.
					if (this.mode == -1) {
						String element = hour + ":" + minute + " " + names[0]
								+ "-" + names[1];
						append(element, null);
					} else {
						String month = Utils.getMonth(cal);
						String day = Utils.getDay(cal);
						String element = month + "/" + day + " " + hour + ":"
								+ minute + " " + names[0] + "-" + names[1];
						append(element, null);
					}
				}
			} catch (RecordStoreException e) {
				e.printStackTrace();
			} finally {
				if (calendar != null)
					calendar.closeStore();
			}
		}
		if (size() < 1)
			setTitle(Messages.get("noHayPartidos"));
	}

	/**
	 * Match 49 maps to bracket team entry 0, 50 to entry 1, and so on; elements 3 and 4 of that
	 * entry give the two names.
	 */
	private static String[] teamNames(Vector teams, byte round) {
		String[] names = new String[2];
		short index = (short) (round - 49);
		Vector team = (Vector) teams.elementAt(index);
		names[0] = (String) team.elementAt(3);
		names[1] = (String) team.elementAt(4);
		return names;
	}

	/**
	 * All modes get back, home and the shared exit command.
	 */
	private void createCommands(boolean canGo) {
		controller = Navigator.getInstance();
		if (canGo) {
			goCommand = new Command(Messages.get("irA"), Command.SCREEN, 1);
			nextDateCommand = new Command(Messages.get("irProximaFecha"),
					Command.SCREEN, 1);
			addCommand(goCommand);
			addCommand(nextDateCommand);
		}
		backCommand = new Command(Messages.get("atras"), Command.BACK, 1);
		homeCommand = new Command(Messages.get("inicio"), Command.SCREEN, 1);
		addCommand(backCommand);
		addCommand(homeCommand);
		addCommand(FM2006.salir);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		CalendarStore calendar = null;
		try {
			if (c == backCommand) {
				if (this.mode == -1) {
					this.controller.popAll();
				} else {
					this.controller.back();
				}
			} else if (c == goCommand) {
				this.controller.showDateSelect(this);
			} else if (c == this.nextDateCommand && this.month != null) {
				PlayerDatabase playerDatabase = PlayerDatabase.getInstance();
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, 2006);
				cal.set(Calendar.MONTH, Integer.parseInt(this.month) - 1);
				cal.set(Calendar.DATE, Integer.parseInt(this.day));
				this.matches = playerDatabase.findRecordsFromKey(Utils
						.toDateKey(cal.getTime()));
				if (this.matches != null) {
					byte[] entry = this.matches[0];
					int key = Utils.readInt(entry, (short) 1);
					Calendar cal2 = Utils.toCalendar(key);
					this.month = Utils.getMonth(cal2);
					this.day = Utils.getDay(cal2);
					setTitle(Messages.get("partidos") + " " + this.month + "/"
							+ this.day);
				} else {
					setTitle(Messages.get("noHayPartidos"));
				}
				refreshItems();
			} else if (c == FM2006.salir) {
				this.controller.showSelect(
						Messages.get("salirAplicacion"),
						(byte) 1, false, true);
			} else if (c == this.homeCommand) {
				this.controller.popAll();
			} else if (c == SELECT_COMMAND) {
				int index = getSelectedIndex();
				byte match = this.matches[index][0];
				boolean permission = false;
				if (match < 49) {
					permission = true;
				} else {
					calendar = CalendarStore.getInstance();
					calendar.ensureOpen();
					short[] teams = calendar.getSlotTeams(match);
					if ((teams[0] != -1) && (teams[1] != -1))
						permission = true;
				}
				if (permission) {
					byte[] entry = this.matches[index];
					int key = Utils.readInt(entry, (short) 1);
					this.controller.showMatchScore(match, key);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			if (calendar != null)
				calendar.closeStore();
		}
	}

	/**
	 * The key's last two digits are the day and the two before them a zero-based month. For
	 * example, a key ending in 0512 yields month "6" and day "12", stored as the strings
	 * nextDateCommand later parses.
	 */
	public final void showDate(int key) {
		try {
			setTitle(Messages.get("partidos") + " "
					+ Utils.formatMonthDay(key));
			this.month = String.valueOf(key / 100 % 100 + 1);
			this.day = String.valueOf(key % 100);
			this.matches = PlayerDatabase.getInstance().findRecordsByKey(key);
			refreshItems();
		} catch (IOException e) {
		}
	}

}
