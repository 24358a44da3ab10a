package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;

/**
 * Clase que muestra la información de un evento/marcador o varios. Todos los
 * acontecimientos ocurridos desde el último reset se muestran aquí.
 */
public final class MatchListForm extends Form implements CommandListener {

	private Navigator app;

	private LiveMatchStore store;
	private Command startCommand;
	private Command backCommand;
	
	private byte localScore;
	private byte visitorScore;
	private short lastMinute;
	private byte match;
	
	/**
	 * Textos de los acontecimientos.
	 */
	private String[] eventNames = null;

	/**
	 * Minutos de los acontecimientos.
	 */
	private short[] eventMinutes = null;

	/**
	 * Count of newest events at the head of the list. Each event shown decrements it, so only
	 * those first events get the minute as their label.
	 */
	@SuppressWarnings("boxing")
	private byte newCount = 0;

	/**
	 * Tarea del temporizador que refresca la sala de partidos.
	 */
	private static TimerTask refreshTask;

	/**
	 * Temporizador del refresco; se cancela al detenerlo.
	 */
	private static Timer refreshTimer;

	/**
	 * Indica si está o no refrescando la sala de partidos.
	 */
	private static boolean refreshing = false;

	/**
	 * Recibe un formulario con el título que se le asigne. Otros controles se
	 * crean y se almacena en sus atributos correspondientes.
	 * @param title
	 */
	@SuppressWarnings("boxing")
	private MatchListForm(final String title) {
		super(title);
		// A store failure is ignored here, and fields not reached keep their defaults.
		try {
            this.store = LiveMatchStore.getInstance();
		    this.createCommands();
		    this.loadEvents();
		    this.loadSettings();
        } catch (RecordStoreException e) {
        }
	}

	/**
	 * Crea el formulario con los eventos registrados. Si no existen, muestra
	 * una imagen y un aviso sin novedades. Se permite ingresar con los demás
	 * comandos.
	 */
	@SuppressWarnings("boxing")
	public MatchListForm() {
		this(Messages.get("mundialEnLinea"));
		this.lastMinute = this.store.getLastMinute();

		// A last minute of -1 means nothing is stored, so a notice is shown instead of the event
		// list.
		if (this.lastMinute == -1) {
			this.append(new ImageItem(null, Utils
					.loadImage("/res/info.png"), ImageItem.LAYOUT_CENTER, null));
			this.append(new StringItem(null, "\n" + Messages.get("sinNoticias")));
		} else {
			this.showEvents();
		}
	}

	/**
	 * Se creó con varios eventos recibidos del servidor. Si el partido no
	 * corresponde al registrado, el registro se reinicia.
	 */
	public MatchListForm(final String[] eventNames,
			final short[] eventMinutes, final byte match, final byte localScore, final byte visitorScore) {
		this(Messages.get("mundialEnLinea"));
		try {
		    this.lastMinute = eventMinutes[0];
		    this.match = match;
		    this.localScore = localScore;
		    this.visitorScore = visitorScore;
            
            // A different match clears both the store and the in-memory events, so the new events
            // are not merged with another match's.
            if (this.match != this.store.getMatch()) {
                // Limpiamos el registro porque el partido ha cambiado.
                this.store.clear();
                this.eventNames = null;
                this.eventMinutes = null;
            }
	
            // Must run before showEvents, which reads the merged arrays.
            this.mergeEvents(eventNames, eventMinutes);
		    this.showEvents();
        } catch (RecordStoreException e) {
        }
	}

	private void createCommands() {
		this.app = Navigator.getInstance();

		this.startCommand = new Command(Messages.get("inicio"), Command.OK, 0);
		this.backCommand = new Command(Messages.get("atras"), Command.BACK, 0);

		this.addCommand(this.startCommand);
		this.addCommand(this.backCommand);
		this.addCommand(FM2006.salir);
		this.setCommandListener(this);
	}

	/**
	 * Analiza el arreglo de acontecimientos y agrega los <code>StringItem</code> necesarios para
	 * informar al usuario.
	 */
	@SuppressWarnings("boxing")
	private void showEvents() {
		String[] teamNames = null;
		CalendarStore calendar = null;
		
		try {
			calendar = CalendarStore.getInstance();
		    calendar.ensureOpen();

            short teams[] = calendar.getSlotTeams(this.match);
			
			PlayerDatabase players = PlayerDatabase.getInstance();
			teamNames = players.readStringsByIndex(teams);

			this.append(new StringItem(Messages.get("marcador"),
					" " + teamNames[0] + " " + this.localScore + " -"
							+ teamNames[1] + " " + this.visitorScore + "\n"));

			final int eventsCount = this.eventNames.length;

			// Assumes eventNames and eventMinutes have the same length.
			for (int i = 0; i < eventsCount; i++) {
				if (newCount-- > 0) {
					this.append(new StringItem(Messages.get("min") + this.eventMinutes[i] +  "- ", this.eventNames[i] + "\n"));
				} else {
					this.append(new StringItem(null, Messages.get("min") + this.eventMinutes[i] + "- " + this.eventNames[i] + "\n"));
				}
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The calendar is closed even when reading team names fails.
			if (calendar != null) {
				calendar.closeStore();
			}
		}
	}

	public final void commandAction(final Command command,
			final Displayable displayable) {
		if (command == this.startCommand) {
			// Refreshing stops before leaving; otherwise the timer keeps requesting live data.
			MatchListForm.stopRefresh();
			this.app.popAll();
		} else if (command == FM2006.salir) {
			this.app.showSelect(Messages.get("salirAplicacion"),
					(byte) 1, false, true);
		} else if (command == this.backCommand) {
			MatchListForm.stopRefresh();
			this.app.pop();
			this.app.showOnlineMenu(null);
		}
	}

	/**
	 * Agrega los nuevos acontecimientos delante de los ya registrados,
	 * conservando como máximo 15, y los almacena.
	 * @param eventNames Textos de los nuevos eventos.
	 * @param eventMinutes Minutos de los nuevos eventos.
	 */
	@SuppressWarnings("boxing")
	private void mergeEvents(final String[] eventNames, final short[] eventMinutes) {
		// New events go first and older ones after, in a 30-slot scratch array. Both are then cut
		// to listSize. For example, 4 new plus 13 old gives 17, trimmed to 15, which drops the two
		// oldest.
		String[] list;
		short[] localEventIndex;
		byte listSize;
		// Only the events just received count as new.
		this.newCount = (byte) eventNames.length;

		list = new String[30];
		localEventIndex = new short[30];
		// A la izquierda los eventos actualizados y unidos a los antiguos.
		System.arraycopy(eventNames, 0, list, 0, eventNames.length);
		System.arraycopy(eventMinutes, 0, localEventIndex, 0, eventMinutes.length);
		// Agregamos los eventos antiguos si existen.
		if (this.eventNames != null) {
			System.arraycopy(this.eventNames, 0, list, eventNames.length,
					this.eventNames.length);
			System.arraycopy(this.eventMinutes, 0, localEventIndex,
					eventMinutes.length, this.eventMinutes.length);
			// Se limita la cantidad de acontecimientos a 15.
			if ((listSize = (byte) (eventNames.length + this.eventNames.length)) > 15) {
				listSize = 15;
			}
		} else {
			listSize = (byte) eventNames.length;
		}

		// En eventNames queda el resumen de acontecimientos.
		this.eventNames = new String[listSize];
		this.eventMinutes = new short[listSize];
		System.arraycopy(list, 0, this.eventNames, 0, this.eventNames.length);
		System.arraycopy(localEventIndex, 0, this.eventMinutes, 0,
				this.eventMinutes.length);

		// The trimmed list is what gets stored.
		this.saveEvents();
	}

	/**
	 * Almacena todos los acontecimientos obtenidos del servidor y las demás
	 * variables locales.
	 */
	private void saveEvents() {
		try {
		    this.store.ensureOpen();
			this.store.save(this.eventNames, this.eventMinutes, 
			                this.match, this.localScore, this.visitorScore);
		} catch (RecordStoreException e) {
		} finally {
		    this.store.closeStore();
		}
	}

	/**
	 * Carga los datos del último partido actualizado en el formulario.
	 */
	private void loadEvents() {
		try {
		    this.store.ensureOpen();
            this.eventNames = this.store.getEventNames();
		    this.eventMinutes = this.store.getEventMinutes();
			this.store.closeStore();
		} catch (RecordStoreException e) {
		} finally {
			this.store.closeStore();
		}
	}

	/**
	 * Recarga los datos locales del partido actual.
	 */
	@SuppressWarnings("boxing")
	private void loadSettings() {
		this.match = this.store.getMatch();
		this.localScore = this.store.getHomeScore();
		this.visitorScore = this.store.getAwayScore();
		this.lastMinute = this.store.getLastMinute();
	}

	/**
	 * Devuelve si se están refrescando los resultados.
	 * @return <code>true</code> cuando el temporizador ha dado inicio.
	 */
	public static boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Inicia el proceso de actualización con el intervalo dado.
	 * @param delay
	 */
	public static void startRefresh(final int delay) {
		// Any earlier timer is cancelled first, so only one timer ever polls.
		MatchListForm.stopRefresh();
		refreshTask = new TimerTask() {
			public final void run() {
				MatchListForm.onRefreshTick();
			}
		};

		refreshTimer = new Timer();
		// The first poll runs at once, then every delay milliseconds.
		refreshTimer.schedule(refreshTask, 0, delay);
		refreshing = true;
	}

	/**
	 * Detiene el hilo de actualización.
	 */
	public static void stopRefresh() {
		// The guard avoids touching refreshTask and refreshTimer before the first start, while
		// they are still null.
		if (refreshing) {
			refreshing = false;
			refreshTask.cancel();
			refreshTimer.cancel();
		}
	}

	/**
	 * Ejecuta la actualización periódica.
	 */
	private static void refreshFeed() {
		Utils.requestLiveMatch();
	}

	/**
	 * Llamado por el temporizador de refresco.
	 */
	public static void onRefreshTick() {
		MatchListForm.refreshFeed();
	}
}
