/*
 * Builds and shows a scrollable standings table for one group. run loads the group's stored totals
 * and turns them into a grid of strings: one heading row, then one row per team. It sizes the
 * canvas from the resulting TableGrid, then removes the progress screen if it is up and hands
 * itself to the navigator.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

public final class StandingsTask extends ScrollableCanvas implements Runnable {

	private TableGrid table;
	private byte groupIndex;
	private String title;
	private Navigator app;

	public StandingsTask(final byte groupIndex, final String title) {	
		this.title = title;
		this.groupIndex = groupIndex;
		this.app = Navigator.getInstance();
	}

	private void loadTable() {
		String[][] scores;
		final byte[][] data;
		TotalsStore datacacher = null;
		scores = null;
		
		try {
		    datacacher = TotalsStore.getInstance();
		    datacacher.openStore();
			// Groups in the totals store are numbered from 1, so groupIndex 0 loads group 1. If
			// the store fails, scores stays null.
			data = datacacher.loadTotals((byte) (this.groupIndex + 1));
			scores = buildTable(data);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
		    if (datacacher != null) {
		        datacacher.closeStore();
		    }
		}
		
		this.table = new TableGrid(scores, (byte) 2, (byte) 4,
				Font.getDefaultFont(), Font.getDefaultFont(), title);
		this.setContentSize(table.totalWidth, table.totalHeight);
	}

	public final void drawContent(final Graphics graphics, final short x,
			final short y) {
		this.table.paint(graphics, x, y);
	}

	@SuppressWarnings("boxing")
	private static String[][] buildTable(final byte[][] standings) {
		// The grid has one heading row plus one row per team, each as wide as a team's byte row.
		// Every row therefore needs at least nine entries to hold the nine headings.
		String[][] result = new String[standings.length + 1][standings[0].length];
		try {
			final PlayerDatabase players;
			result[0][0] = Messages.get("equipo");
			result[0][1] = Messages.get("pj");
			result[0][2] = Messages.get("pg");
			result[0][3] = Messages.get("pe");
			result[0][4] = Messages.get("pp");
			result[0][5] = Messages.get("gf");
			result[0][6] = Messages.get("gc");
			result[0][7] = Messages.get("dg");
			result[0][8] = Messages.get("p");

			final short[] indexes = new short[standings.length];
			for (byte i = 0; i < standings.length; i++) {
				// Column 1 is the sum of bytes 2, 3 and 4. The inner loop keeps byte 1 as the
				// lookup position and copies bytes 2 onward into the matching columns. For
				// example, row {0, 3, 2, 1, 0, 5, 2, 3, 7} gives 3 in column 1, then 2, 1, 0, 5,
				// 2, 3, 7 in columns 2 to 8, and the name found at position 3.
				result[i + 1][1] = String
						.valueOf(standings[i][2] + standings[i][3] + standings[i][4]);
				for (byte j = 2; j <= standings[i].length; j++) {
					if (j == 2) {
						indexes[i] = standings[i][1];
					} else {
						result[i + 1][j - 1] = String.valueOf(standings[i][j - 1]);
					}
				}
			}

			players = PlayerDatabase.getInstance();
			// Names come back in the order of indexes and fill column 0 of the matching rows. An
			// IOException leaves column 0 null.
			String names[] = players.readStringsByPosition(indexes);
			for (byte i = 0; i < names.length; i++) {
				result[i + 1][0] = names[i];
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public final void run() {
		this.loadTable();

		// The table is built before the progress screen is removed, so the standings screen
		// appears with its content size already set.
		if (ProgressScreen.isRunning()) {
			ProgressScreen.setRunning(false);
			this.app.pop();
		}

		this.app.showStandings(this);
	}
}
