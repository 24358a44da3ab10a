/*
 * Builds and shows a knockout bracket. run collects the team names for each match from the stored
 * calendar and hands them to a BracketDrawer, which lays them out. The scrollable canvas is then
 * sized to the drawer. A progress screen that is still running is stopped and popped before the
 * bracket is shown through the Navigator. Painting is delegated to the drawer at the offset
 * ScrollableCanvas passes in.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

public final class BracketForm extends ScrollableCanvas implements Runnable {
    private BracketDrawer bracketView;
    private Navigator app;

    private void initBracket() {
        this.app = Navigator.getInstance();
        String[][] rounds = this.buildRounds();
        this.bracketView = new BracketDrawer(rounds, Font.getDefaultFont(), (byte) 6, (byte) 2);
        this.setContentSize(this.bracketView.height, this.bracketView.width);
        // Removes the progress screen from the stack first, so the bracket takes its place instead
        // of sitting above it.
        if (ProgressScreen.isRunning()) {
            ProgressScreen.setRunning(false);
            this.app.pop();
        }

        this.app.showBracket(this);
    }

    /**
     * Matches are numbered from 49, so match 49 is element 0 of the bracket's list; elements 3 and
     * 4 hold the default names for its two sides.
     */
    private static String[] getMatchPair(Vector matches, byte matchId) {
        String[] pair = new String[2];
        Vector match = (Vector) matches.elementAt(matchId - 49);
        pair[0] = (String) match.elementAt(3);
        pair[1] = (String) match.elementAt(4);
        return pair;
    }

    /**
     * Fills five columns of 16, 8, 4, 2 and 1 names. Matches 49 to 56 fill the first column, 57 to
     * 60 the second, 61 and 62 the third and 64 the fourth. Match 65 gives a single name that
     * replaces the champion label, and 63 is skipped. Only matches below DataTables.lastMatch + 2
     * are read, so later entries stay as created.
     */
    private String[][] buildRounds() {
        String[][] rounds = new String[5][];
        rounds[0] = new String[16];
        rounds[1] = new String[8];
        rounds[2] = new String[4];
        rounds[3] = new String[2];
        rounds[4] = new String[]{Messages.get("campeon")};
        CalendarStore calendar = null;

        try {
            PlayerDatabase db = PlayerDatabase.getInstance();
            Bracket bracket = Bracket.getInstance();
            Vector teams = bracket.teams;
            calendar = CalendarStore.getInstance();
            calendar.ensureOpen();
            byte round = 0;
            byte col = 0;

            for(byte matchCode = 49; matchCode < DataTables.lastMatch + 2; ++matchCode) {
                if (matchCode != 63) {
                    if (matchCode == 57 || matchCode == 61 || matchCode == 64 || matchCode == 65) {
                        col = 0;
                        ++round;
                    }

                    // A calendar side of -1 means no team is stored there, so the bracket's
                    // default name is kept; otherwise the name is looked up by position in the
                    // player database.
                    short[] slots = calendar.getSlotTeams(matchCode);
                    String[] pair = getMatchPair(teams, matchCode);
                    if (slots[0] != -1) {
                        pair[0] = db.readStringsByPosition(new short[]{slots[0]})[0];
                    }

                    if (slots[1] != -1) {
                        pair[1] = db.readStringsByPosition(new short[]{slots[1]})[0];
                    }

                    rounds[round][col++] = pair[0];
                    if (matchCode != 65) {
                        rounds[round][col++] = pair[1];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            // The calendar is closed even when reading fails; names filled in before the error are
            // still returned.
            if (calendar != null) {
                calendar.closeStore();
            }

        }

        // Swaps first-column names 4–7 with 8–11, that is, the sides of matches 51–52 with those
        // of 53–54, so the drawn order differs from match-number order.
        String temp = rounds[0][8];
        rounds[0][8] = rounds[0][4];
        rounds[0][4] = temp;
        String temp2 = rounds[0][9];
        rounds[0][9] = rounds[0][5];
        rounds[0][5] = temp2;
        temp2 = rounds[0][10];
        rounds[0][10] = rounds[0][6];
        rounds[0][6] = temp2;
        temp2 = rounds[0][11];
        rounds[0][11] = rounds[0][7];
        rounds[0][7] = temp2;
        return rounds;
    }

    public final void drawContent(Graphics g, short x, short y) {
        this.bracketView.paint(g, x, y);
    }

    public final void run() {
        this.initBracket();
    }
}
