/*
 * Keeps the match calendar in the record store calendarios. Record 1 holds four bytes per match
 * slot: two team positions and two scores, with -1 meaning unset. Record 2 is an index of goal
 * entries. Accessors take slot numbers from 1, convert them with slotOffset, and read or rewrite
 * the whole record on each call. rebuildData creates both records from the player database and
 * then recomputes the group standings into TotalsStore. Apart from rebuildData, the methods do not
 * open the store; callers use ensureOpen and closeStore around them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class CalendarStore extends RecordStoreHelper {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CalendarStore instance;
    /**
     * Buffer of 260 bytes built by rebuildData: 64 slots of four bytes plus four trailing -1
     * bytes.
     */
    private byte[] data;

    private CalendarStore() throws RecordStoreException {
        super("calendarios");
    }

    public static CalendarStore getInstance() throws RecordStoreException {
        if (instance == null) {
            instance = new CalendarStore();
        }

        return instance;
    }

    public final void ensureOpen() throws RecordStoreException {
        super.open();
    }

    public final void closeStore() {
        super.close();
    }

    /**
     * Returns the slot's two team positions; for example, slot 49 reads bytes 192 and 193.
     */
    public final short[] getSlotTeams(byte slot) throws RecordStoreException {
        int offset = slotOffset(slot);
        short[] teams = new short[2];
        byte[] record = this.getRecord(1);
        teams[0] = record[offset + 0];
        teams[1] = record[offset + 1];
        return teams;
    }

    /**
     * A -1 argument leaves that side unchanged. Setting a team on one side clears the other side
     * if it held the same team, so a call does not leave one team on both sides. The scores are
     * reset to -1 on every call.
     */
    public final void setSlotTeams(byte slot, byte homeTeam, byte awayTeam) throws RecordStoreException {
        int offset = slotOffset(slot);
        byte[] record = this.getRecord(1);
        if (homeTeam != -1) {
            record[offset + 0] = homeTeam;
            if (record[offset + 1] == homeTeam) {
                record[offset + 1] = -1;
            }
        }

        if (awayTeam != -1) {
            record[offset + 1] = awayTeam;
            if (record[offset + 0] == awayTeam) {
                record[offset + 0] = -1;
            }
        }

        record[offset + 2] = -1;
        record[offset + 3] = -1;
        this.setRecord(record, 1);
    }

    public final byte[] getSlotScores(byte slot) throws RecordStoreException {
        int offset = slotOffset(slot);
        byte[] scores = new byte[2];
        byte[] record = this.getRecord(1);
        scores[0] = record[offset + 2];
        scores[1] = record[offset + 3];
        return scores;
    }

    public final void setSlotScores(byte slot, byte homeScore, byte awayScore) throws RecordStoreException {
        int offset = slotOffset(slot);
        byte[] record;
        // Writes the scores, and clears the slot's goal list, only when a score changes; saving
        // the same scores keeps the recorded goals.
        if ((record = this.getRecord(1))[offset + 2] != homeScore || record[offset + 3] != awayScore) {
            record[offset + 2] = homeScore;
            record[offset + 3] = awayScore;
            this.setRecord(record, 1);
            this.clearGoals(slot);
        }
    }

    /**
     * Returns one row per match listed in DataTables.groupMatches for the group: the match id
     * followed by the slot's four bytes (two teams, two scores).
     */
    public final byte[][] getGroupEntries(byte group) throws RecordStoreException {
        byte[] ids = DataTables.groupMatches[group];
        byte[] record = this.getRecord(1);
        byte[][] entries = new byte[ids.length][5];
        int i = 0;

        for(int off = 0; i < ids.length; ++i) {
            off = slotOffset(ids[i]);
            entries[i][0] = ids[i];
            System.arraycopy(record, off, entries[i], 1, 4);
        }

        return entries;
    }

    /**
     * Opens the store and adds records 1 and 2 holding a single -1 byte each, then overwrites
     * record 1 with the calendar. Record 2 stays one byte, so getSlotGoals returns null for every
     * slot until a goal index is written. An IOException is rethrown as a RecordStoreException.
     * Both stores are closed afterwards, even on failure.
     */
    public final void rebuildData() throws RecordStoreException {
        TotalsStore totals = null;

        super.open();
        try {
            this.data = new byte[260];
            super.addRecord(new byte[]{-1});
            super.addRecord(new byte[]{-1});
            PlayerDatabase db = PlayerDatabase.getInstance();
            byte[][] matches = db.readMatches();
            int i = 0;
            int pos = 0;

            for(int slot = 0; slot < 64; ++slot) {
                int row = slot;
                // Slots 1 to 49 take the database row whose first byte equals the slot number; the
                // search stops at row 49 if none matches. Slots 50 to 64 use the row at index slot
                // directly.
                if (slot < 49) {
                    for(row = 0; row < 49 && matches[row][0] != slot + 1; ++row) {
                    }
                }

                // Bytes 2, 4, 5 and 6 of the row become the slot's two teams and two scores, in
                // the order the getters read them.
                this.data[pos++] = matches[row][2];
                this.data[pos++] = matches[row][4];
                this.data[pos++] = matches[row][5];
                this.data[pos++] = matches[row][6];
            }

            System.arraycopy(new byte[]{-1, -1, -1, -1}, 0, this.data, 256, 4);
            this.writeData(this.data);
            Bracket bracket = Bracket.getInstance();
            totals = TotalsStore.getInstance();
            totals.openStore();

            // Group standings read record 1, so they are computed only after writeData.
            for(byte group = 1; group < 9; ++group) {
                totals.saveTotals(bracket.buildStandings(this.getGroupEntries(group)));
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        } finally {
            this.closeStore();
            if (totals != null) {
                totals.closeStore();
            }

        }

    }

    public final void writeData(byte[] data) throws RecordStoreException {
        super.setRecord(data, 1);
    }

    // four bytes per slot, slots numbered from 1
    private static int slotOffset(int slot) {
        // Slot 1 maps to byte 0 and slot 64 to byte 252, leaving bytes 256–259 outside every slot.
        return (slot - 1) * 4;
    }

    public final void writeIndex(byte[] index) throws RecordStoreException {
        super.setRecord(index, 2);
    }

    /**
     * Record 2 starts with a 128-byte table of two-byte start values, one per slot, where -1 means
     * no goals are recorded. Entries begin at start + 128 and take three bytes each: a two-byte
     * value and one byte. The number of entries read is the sum of the slot's scores; for example,
     * scores 2 and 1 read three entries, nine bytes. Returns null for the one-byte placeholder, a
     * slot with no entry, a score sum that is not positive, or a store failure.
     */
    public final short[][] getSlotGoals(byte slot) {
        byte[] index = null;

        try {
            if ((index = super.getRecord(2)).length > 1) {
                short start = Utils.readShort(index, (short) ((slot - 1) * 2));
                if (start != -1) {
                    short pos = (short) (start + 128);
                    byte[] scores;
                    byte count;
                    if ((count = (byte) ((scores = this.getSlotScores(slot))[0] + scores[1])) > 0) {
                        short[][] links = new short[count][2];

                        for(short i = 0; i < count; ++i) {
                            links[i][0] = Utils.readShort(index, pos);
                            pos += 2;
                            links[i][1] = index[pos++];
                        }

                        return links;
                    }
                }
            }
        } catch (RecordStoreException e) {
        }

        return null;
    }

    /**
     * Writes -1 into the slot's start value so it has no goal entries; the entry bytes themselves
     * remain in record 2.
     */
    private void clearGoals(int slot) {
        byte[] index = null;

        try {
            if ((index = super.getRecord(2)).length > 1) {
                Utils.writeShort(index, (short) ((slot - 1) * 2), (short) -1);
                this.writeIndex(index);
            }
        } catch (RecordStoreException e) {
        }

    }
}
