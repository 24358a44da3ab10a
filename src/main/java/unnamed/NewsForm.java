package unnamed;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;

/**
 * Scrollable news form.
 */
public final class NewsForm extends Form implements CommandListener {
	// -- Instance

	/** Store manager for persistent news storage */
	private NewsStore newsStore = null;

	/** Id of the newest stored news item */
	private short lastNewsId;

	/** Cached news items (most recent first) */
	private String[] newsItems = null;

	/** Count of new items not yet displayed */
	private byte unreadCount = 0;

	/** Local screen controller */
	private Navigator navigator;

	/** Commands */
	private Command backCommand;
	private Command homeCommand;
	private Command updateCommand;

	// -- Constructors

	/**
	 * Create form with an optional title and load existing news.
	 *
	 * @param title form title
	 */
	private NewsForm(String title) {
		super(title);

		// If getInstance throws, initCommands and loadNews are skipped, leaving the form without
		// commands.
		try {
			newsStore = NewsStore.getInstance();
			initCommands();
			loadNews();
		} catch (RecordStoreException error) {
			// leave form empty on failure
		}
	}

	/**
	 * Create news form displaying published headlines and handle the absence of
	 * news gracefully.
	 */
	public NewsForm() {
		this(Messages.get("noticias"));

		lastNewsId = newsStore.getLastNewsId();

		// -1 marks a store that has never held news.
		if (lastNewsId == -1) {
			append(new ImageItem(null, Utils.loadImage("/res/info.png"),
					ImageItem.LAYOUT_CENTER, null));
			append(new StringItem(null, "\n" + Messages.get("sinNoticias")));
		} else {
			appendItems();
		}
	}

	/**
	 * Create news form from an array of new headlines and append them to the
	 * existing news set.
	 */
	public NewsForm(String[] items, short lastNewsId) {
		this(Messages.get("noticias"));

		// Must be set before addNews, because saveNews persists this id together with the items.
		this.lastNewsId = lastNewsId;

		// addNews sets unreadCount, so it has to run before appendItems reads it.
		addNews(items);
		appendItems();
	}

	// -- Implementation

	/**
	 * Initialize commands.
	 */
	private void initCommands() {
		navigator = Navigator.getInstance();

		updateCommand = new Command(Messages.get("actualizar"),
				Command.OK, 0);
		homeCommand = new Command(Messages.get("inicio"), Command.OK, 0);
		backCommand = new Command(Messages.get("atras"), Command.BACK, 0);

		addCommand(updateCommand);
		addCommand(homeCommand);
		addCommand(backCommand);
		addCommand(FM2006.salir);
		setCommandListener(this);
	}

	/**
	 * Append news items to the form with appropriate markers for unread items.
	 */
	private void appendItems() {
		for (int i = 0; i < newsItems.length; i++) {
			// Decremented on every pass, so only the first unreadCount entries get the marker;
			// addNews puts new headlines at the front. With 3 new of 10, items 0 to 2 are marked.
			if (unreadCount-- > 0) {
				append(new StringItem("*" + Messages.get("nuevo") + "! ",
						newsItems[i] + "\n"));
			} else {
				append(new StringItem(null, "- " + newsItems[i] + "\n"));
			}
		}
	}

	/*
	 * CommandListener implementation
	 */
	/**
	 * React to user commands for this form.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == updateCommand) {
			Utils.requestNews();
		} else if (c == FM2006.salir) {
			navigator.showSelect(Messages.get("salirAplicacion"), (byte) 1, false, true);
		} else if (c == homeCommand) {
			navigator.popAll();
		} else if (c == backCommand) {
			// Pops this form first, then shows the online menu in its place.
			navigator.pop();
			navigator.showOnlineMenu(null);
		}
	}

	/**
	 * Add pending headlines to the local storage array, keeping a maximum of
	 * ten recent items, and persist them.
	 */
	private void addNews(String[] items) {
		unreadCount = (byte) items.length;

		// Room for all new items plus up to ten older ones, the most this class ever saves.
		final String[] unioned = new String[items.length + 10];
		byte newLength = 0;

		System.arraycopy(items, 0, unioned, 0, items.length);

		if (newsItems != null) {
			System.arraycopy(newsItems, 0, unioned, items.length,
					newsItems.length);
			newLength = (byte) (items.length + newsItems.length);

			// New items come first, so trimming drops the oldest. Example: 4 new and 9 stored make
			// 13, and the 3 oldest are lost.
			if (newLength > 10) {
				newLength = 10;
			}
		} else {
			newLength = (byte) (items.length > 10 ? 10 : items.length);
		}

		newsItems = new String[newLength];
		System.arraycopy(unioned, 0, newsItems, 0, newsItems.length);

		saveNews();
	}

	/**
	 * Persist the current news array and newest news id to the RMS store.
	 */
	private void saveNews() {
		try {
			newsStore.ensureOpen();
			newsStore.save(newsItems, lastNewsId);
		} catch (RecordStoreException error) {
			// error
		} finally {
			// Runs even when saving fails, so the store is not left open.
			newsStore.closeStore();
		}
	}

	/**
	 * Load the stored news array from the RMS into {@link #newsItems}.
	 */
	private void loadNews() {
		try {
			newsStore.ensureOpen();
			newsItems = newsStore.getNewsItems();
			newsStore.closeStore();
		} catch (RecordStoreException error) {
			// error
		} finally {
			newsStore.closeStore();
		}
	}
}
