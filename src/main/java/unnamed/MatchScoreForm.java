package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

/**
 * Detail screen for one match slot: date, time, group for group matches, both scores as editable
 * fields, stadium and scorers. Accept and erase hand the storage work to run() on a new thread.
 */
public final class MatchScoreForm extends Form implements CommandListener, Runnable {

    private Navigator navigator;
	private byte group;
	private byte matchId;
    private short[] teamIds;
	private TextField homeScoreField;
	private TextField awayScoreField;
    private Command cancelCommand;
    private Command acceptCommand;
    private Command homeCommand;
    private Command eraseCommand;


	/**
	 * Crea el formulario con el detalle y el marcador de un partido.
	 * 
	 * @param matchId identificador del partido
	 * @param datetime fecha y hora del partido
	 */
	public MatchScoreForm(byte matchId, int datetime) {
		super(Messages.get("detallePartido"));
		this.matchId = matchId;
        // These are declared before the try so the finally block can close the calendar store,
        // however far loading got.
        PlayerDatabase playerDb = null;
        CalendarStore calendarStore = null;
        String groupName = null;

        navigator = Navigator.getInstance();
        cancelCommand = new Command(Messages.get("cancelar"), Command.CANCEL, 1);
        acceptCommand = new Command(Messages.get("aceptar"), Command.OK, 1);
        homeCommand = new Command(Messages.get("inicio"), Command.ITEM, 1);
        eraseCommand = new Command(Messages.get("borrar"), Command.ITEM, 1);
        addCommand(eraseCommand);        
		addCommand(cancelCommand);
		addCommand(acceptCommand);
        addCommand(homeCommand);
        try {
			playerDb = PlayerDatabase.getInstance();
            String stadiumName = playerDb.readStadiumName(matchId);
			calendarStore = CalendarStore.getInstance();
            calendarStore.ensureOpen();
			teamIds = calendarStore.getSlotTeams(matchId);
            // Slots below 49 are group matches. The group is derived from the home team id,
            // rounded up. If teamsPerGroup were 4, team 5 would give ceilDivide(5, 4) = 2.
            if (matchId < 49) {
                group = Utils.ceilDivide(teamIds[0], DataTables.teamsPerGroup);
                groupName = playerDb.readGroupName(group);
            }
			String[] teamNames = playerDb.readStringsByIndex(teamIds);
			byte[] results = calendarStore.getSlotScores(matchId);
			// A limit of two characters keeps any entered score within 0..99, so it later parses
			// as a byte.
			homeScoreField = new TextField(teamNames[0], "", 2, TextField.NUMERIC);
            awayScoreField = new TextField(teamNames[1], "", 2, TextField.NUMERIC);			
			Calendar cal = Utils.toCalendar(datetime);
			String month = Utils.getMonth(cal);
			String day = Utils.getDay(cal);
			String hour = Utils.getHourText(cal);
			String minute = Utils.getMinuteText(cal);			
			StringItem date = new StringItem(Messages.get("fecha"), month + "/" + day);
			StringItem time = new StringItem(Messages.get("hora"), hour + ":" + minute);
			StringItem stadium = new StringItem(Messages.get("estadio"), stadiumName + "\n");
            // A negative stored score marks a match not yet played, and it is shown as an empty
            // field.
            if (results[0] < 0)
                homeScoreField.setString("");
            else
                homeScoreField.setString(String.valueOf(results[0]));
            if (results[1] < 0)
                awayScoreField.setString("");
            else
                awayScoreField.setString(String.valueOf(results[1]));
			append(date);
			append(time);
            if (matchId < 49)
                append(new StringItem(Messages.get("grupo"), groupName));
			append(homeScoreField);
            append(awayScoreField);
			append(stadium);

            // Un indice de jugador negativo indica un autogol del equipo contrario
            short[][] goals = calendarStore.getSlotGoals(matchId);
            // Goal entries are {player index, minute}, read in order: all home goals first, then
            // all away goals. That is why counter carries over between the two loops. The goals
            // array must hold at least results[0] + results[1] entries.
            int counter = 0;
            if (goals != null) {
                String[] homeNames = playerDb.readPlayerNames(teamIds[0]);
                String[] awayNames = playerDb.readPlayerNames(teamIds[1]);
                if (results[0] > 0) {
                    append(new StringItem("\n" + Messages.get("goles") + " " + teamNames[0] + "\n", ""));
                    for (byte i = 0; i < results[0]; i++) {
                        if (goals[counter][0] >= 0) {
                            // counter++ sits in the minute expression, so the name and the minute
                            // come from the same entry before counter advances.
                            append(new StringItem(null, "\n" + homeNames[goals[counter][0]] + " " + goals[counter++][1] + "'"));
                        } else {
                            // An own goal by the away side counts for the home team, so the name
                            // is looked up in the away squad.
                            append(new StringItem(null, "\n" + awayNames[Math.abs(goals[counter][0])] + " " + goals[counter++][1] + "'"));
                        }
                    }
                }
                if (results[1] > 0) {
                    append(new StringItem("\n" + Messages.get("goles") + " " + teamNames[1], "\n"));
                    for (byte i = 0; i < results[1]; i++) {
                        if (goals[counter][0] >= 0) {
                            append(new StringItem(null, "\n" + awayNames[goals[counter][0]] + " " + goals[counter++][1] + "'"));
                        } else {
                            append(new StringItem(null, "\n" + homeNames[Math.abs(goals[counter][0])] + " " + goals[counter++][1] + "'"));
                        }
                    }
                }
            }
		} catch (IOException ioex) {ioex.printStackTrace();} 
        catch (RecordStoreException rsex) {rsex.printStackTrace();}
        finally {
            // These are added in finally so the exit command and the listener are present even
            // when loading fails part way.
            addCommand(FM2006.salir);
            setCommandListener(this);
            if (calendarStore != null)
                calendarStore.closeStore();
        }
    }


	/**
	 * Verifica que los marcadores de ambos equipos no esten en blanco y
	 * que no sean negativos para confirmar una actualizacion.
	 * 
	 * @param mustBeDifferent indica si se aceptaran marcadores iguales
	 * @return <code>true</code> si los datos estan ok; <code>false</code> si no
	 */
	private boolean validateScores(boolean mustBeDifferent) {
		// Blank scores, after trimming, are rewritten to -1, the not-played marker, and accepted.
		// Text that is not a number, or is outside the byte range, makes the check fail.
		boolean result = false;
		String hScore = homeScoreField.getString().trim();
		String aScore = awayScoreField.getString().trim();
        if (hScore.length() >= 1 && aScore.length() >= 1) {
            try {
                byte hValue = Byte.parseByte(hScore);
                byte aValue = Byte.parseByte(aScore);
                if (hValue >= 0 && aValue >= 0) {
                    // Knockout slots pass true here, since a draw would leave no team to advance.
                    if (mustBeDifferent)
                        result = hValue != aValue;
                    else
                        result = true;
                }
            } catch (NumberFormatException nfex) {
                result = false;
            }
        } else {
            homeScoreField.setString("-1");
            awayScoreField.setString("-1");
            result = true;
        }
		return result;
	}


	/**
	 * Actualiza el marcador en el horario.
	 */
	private void saveScores() {
        // The calendar store is opened and closed on each call. The field text is stored as is, so
        // "-1" records the match as not played.
        CalendarStore calendar = null;
        try {
		    calendar = CalendarStore.getInstance();
            calendar.ensureOpen();
		    calendar.setSlotScores(matchId, Byte.parseByte(homeScoreField.getString()),
                Byte.parseByte(awayScoreField.getString()));
        } catch (NumberFormatException nfex) {nfex.printStackTrace();} 
        catch (RecordStoreException rsex) {rsex.printStackTrace();}
        finally {
            if (calendar != null)
                calendar.closeStore();
        }
	}


	/**
	 * Guarda los resultados de los partidos y actualiza la siguiente ronda
	 * con los equipos ganadores.
	 */
	private void simulateMatch() {
        // For a group match, the group totals are recomputed from the stored totals and the slot
        // entries, then saved back. For a knockout match, the winner is written into its next
        // slot.
        Bracket simulator = null;
        TotalsStore totalsStore = null;
        CalendarStore calendar = null;
        try {
            simulator = Bracket.getInstance();
            calendar = CalendarStore.getInstance();
            calendar.ensureOpen();
            if (matchId < 49) {
                totalsStore = TotalsStore.getInstance();
                totalsStore.openStore();
                byte[][] resultsTables = simulator.advance(totalsStore.loadTotals(group), calendar.getGroupEntries(group),
                    group, (byte) teamIds[0], (byte) teamIds[1], Byte.parseByte(homeScoreField.getString()),
                        Byte.parseByte(awayScoreField.getString()));
                totalsStore.saveTotals(resultsTables);
                // Actualiza la posicion de los equipos clasificados para el siguiente partido
                if (resultsTables.length > DataTables.teamsPerGroup) {
                    // When the result has more rows than teamsPerGroup, rows 4 and 5 are {slot,
                    // home, away} entries for the following matches.
                    calendar.setSlotTeams(resultsTables[4][0], resultsTables[4][1], resultsTables[4][2]);
                    calendar.setSlotTeams(resultsTables[5][0], resultsTables[5][1], resultsTables[5][2]);
                }
            } else {
                byte[] advancedTeams = simulator.resolve(matchId, (byte) teamIds[0], (byte) teamIds[1],
                        Byte.parseByte(homeScoreField.getString()), Byte.parseByte(awayScoreField.getString()));
                // advancedTeams is {slot, home, away} for the next slot, with -1 on the side this
                // match does not fill.
                calendar.setSlotTeams(advancedTeams[0], advancedTeams[1], advancedTeams[2]);
                // Actualiza los equipos para el partido por el tercer puesto
                if (matchId == 61 || matchId == 62) {
                    // Si el equipo que avanza a la final es el local, establece el 
                    // equipo visitante para el partido por el 3er puesto y viceversa
                    if (advancedTeams[1] == -1) {
                        // The loser of semifinal 61 or 62 goes to slot 63 on the same side the
                        // winner took in the final, so the two semifinals fill both sides.
                        calendar.setSlotTeams((byte) 63, (byte) -1, (byte) (advancedTeams[2] == teamIds[0] ? teamIds[1] : teamIds[0]));
                    } else {
                        calendar.setSlotTeams((byte) 63, (byte) (advancedTeams[1] == teamIds[0] ? teamIds[1] : teamIds[0]), (byte) -1);
                    }
                }                
            }
        } catch (RecordStoreException rsex) {rsex.printStackTrace();} 
        finally {
            // Both stores are closed even when a store operation throws.
            if (totalsStore != null)
                totalsStore.closeStore();
            if (calendar != null)
                calendar.closeStore();
        }
	}


	/**
	 * Erase and accept both run simulateMatch and saveScores on a worker thread. Accept requires
	 * both fields to be filled, and for knockout slots (matchId >= 49) the two scores must differ.
	 * Any other command, such as cancel, goes back one screen.
	 */
	public final void commandAction(Command comm, Displayable disp) {
		if (comm == homeCommand) {
            navigator.popAll();
        }
        else if (comm == eraseCommand) {
			// Si se presiona la opcion 'borrar partido', ...
            homeScoreField.setString("-1");
            awayScoreField.setString("-1");
            navigator.showWait();
            Thread thread = new Thread(this);
            thread.start();            
        }
        else if (comm == FM2006.salir) {
            navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
        }
		else if (comm == acceptCommand) {
			// Si se presiona la opcion 'aceptar', ...
			if (homeScoreField.getString().length() > 0 && awayScoreField.getString().length() > 0) {
				// Si se introdujeron los marcadores de los equipos local y visitante, ...
				if (validateScores(matchId >= 49)) {
					// Si los marcadores no son negativos o iguales, confirma la operacion
                    navigator.showWait();
                    Thread thread = new Thread(this);
                    thread.start();
				}
				else {
					// De lo contrario, notifica el error
					navigator.showAlert(new Alert(Messages.get("error"), Messages.get("marcadorInvalido"),
							null, AlertType.ERROR));
				}
			}
			else {
				// De lo contrario, notifica el error
				navigator.showAlert(new Alert(Messages.get("error"), Messages.get("marcadorInvalido"),
						null, AlertType.ERROR));
			}
		}
		else {
			// Si se presiona la opcion 'cancelar', regresa a la pantalla anterior
			navigator.back();
		}
	}


	/**
	 * Guarda los marcadores de la ronda y simula los resultados y posiciones para los partidos siguientes.
	 */
	public final void run() {
		// This runs on its own thread because both steps open record stores.
		simulateMatch();
        saveScores();
        // The wait screen is stopped and removed first, so back() acts on the screen beneath it.
        if (ProgressScreen.isRunning()) {
            ProgressScreen.setRunning(false);
            navigator.pop();
        }
        navigator.back();
	}
}
