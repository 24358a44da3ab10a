/*
 * Singleton over the "totales" record store, which holds rows of bytes. resetTotals creates blank
 * rows numbered by index, saveTotals overwrites rows using the record id taken from each row's
 * second byte, and loadTotals reads one group's rows through a filter and comparator passed to the
 * inherited getRecords.
 */
package unnamed;

import javax.microedition.rms.RecordStoreException;

public final class TotalsStore extends RecordStoreHelper {

    private static TotalsStore instance = null;

    private TotalsStore() throws RecordStoreException {
        super("totales");
    }

    public static TotalsStore getInstance() throws RecordStoreException {
        if (instance == null) {
            instance = new TotalsStore();
        }
        return instance;
    }

    public final void openStore() throws RecordStoreException {
        open();
    }

    public final void closeStore() {
        close();
    }

    public final void saveTotals(final byte[][] games) throws RecordStoreException {
        short recordId;
        for (byte i = 0; i < DataTables.teamsPerGroup; i++) {
            // Byte 1 of a row holds its zero-based slot, so a row whose byte 1 is 3 is written to
            // record 4. games needs at least teamsPerGroup rows.
            recordId = (short) (games[i][1] + 1);
            setRecord(games[i], recordId);
        }
    }

    public final byte[][] loadTotals(final byte grupo) throws RecordStoreException {
        return getRecords(new GroupRecordFilter(grupo), new FirstByteComparator());
    }

    /**
     * Writes blank records into the store, then numbers each one by its index.
     */
    public final void resetTotals() throws RecordStoreException {
        // Opens and closes the store itself, unlike saveTotals and loadTotals, which leave opening
        // to the caller through openStore.
        open();
        byte recordCount = DataTables.standingsRecords;
        final byte[] emptyRecord = {
            0, 0, 0, 0,
            0, 0, 0, 0,
            0
        };
        /*
         * Blank out all the records
         */
        for (byte i = 0; i < recordCount; i++) {
            // The same array is added recordCount times before it is changed, so every added
            // record is all zeros.
            addRecord(emptyRecord);
        }

        /*
         * The first two bytes of each record and its record id follow the index
         */
        for (byte i = 0; i < recordCount; i++) {
            // The one array is reused: each pass writes its index into bytes 0 and 1 and stores it
            // under id i + 1. For example, index 2 becomes record 3, starting 2, 2, 0.
            emptyRecord[1] = i;
            emptyRecord[0] = i;
            setRecord(emptyRecord, (short) (i + 1));
        }
        close();
    }
}
