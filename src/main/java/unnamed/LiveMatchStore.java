/*
 * Persists one live match in record 1 of the store Live Match. The record is either a single -1
 * byte, meaning no match, or a header followed by the events. The header holds the latest minute,
 * the match, and the home and away scores; after it come a count and minute/name pairs. The fields
 * cache the values last saved or loaded, with -1 or null meaning not loaded. Each getter loads
 * lazily, reading only the header for the single values and the whole record for the event lists.
 * save and clear update the cache together with the record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class LiveMatchStore extends RecordStoreHelper {
    private static LiveMatchStore instance;
    /**
     * A cached -1 triggers a read, so if the record itself yields -1 the getter reads the store
     * again on every call.
     */
    private short lastMinute = -1;
    private byte match = -1;
    private byte homeScore = -1;
    private byte awayScore = -1;
    private short[] eventMinutes = null;
    private String[] eventNames = null;

    private LiveMatchStore() throws RecordStoreException {
        super("Live Match");
    }

    public static LiveMatchStore getInstance() throws RecordStoreException {
        if (instance == null) {
            instance = new LiveMatchStore();
        }

        return instance;
    }

    public final void reset() throws RecordStoreException {
        super.open();
        super.addRecord(new byte[]{-1});
        super.close();
    }

    /**
     * eventMinutes must hold at least one entry, since its first value is taken as the latest
     * minute, and at least as many entries as eventNames. The count is written as one byte and
     * read back signed, so up to 127 events round-trip. The cache is updated before writing, so
     * after a failed write the getters return the new values while the record keeps the old ones.
     * Unlike load and clear, this method does not open the store.
     */
    public final void save(String[] eventNames, short[] eventMinutes, byte match, byte homeScore, byte awayScore) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            this.eventNames = eventNames;
            this.eventMinutes = eventMinutes;
            this.lastMinute = eventMinutes[0];
            this.match = match;
            this.homeScore = homeScore;
            this.awayScore = awayScore;
            dos.writeShort(this.lastMinute);
            dos.writeByte(match);
            dos.writeByte(this.homeScore);
            dos.writeByte(this.awayScore);
            dos.writeByte(eventNames.length);

            for(int i = 0; i < eventNames.length; ++i) {
                dos.writeShort(eventMinutes[i]);
                dos.writeUTF(eventNames[i]);
            }

            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            this.setRecord(data, 1);
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }

    }

    public final byte getMatch() {
        if (this.match == -1) {
            this.load();
        }

        return this.match;
    }

    public final short getLastMinute() {
        if (this.lastMinute == -1) {
            this.load();
        }

        return this.lastMinute;
    }

    public final byte getHomeScore() {
        if (this.homeScore == -1) {
            this.load();
        }

        return this.homeScore;
    }

    public final byte getAwayScore() {
        if (this.awayScore == -1) {
            this.load();
        }

        return this.awayScore;
    }

    public final short[] getEventMinutes() {
        if (this.eventMinutes == null) {
            this.loadEvents();
        }

        return this.eventMinutes;
    }

    public final String[] getEventNames() {
        if (this.eventNames == null) {
            this.loadEvents();
        }

        return this.eventNames;
    }

    /**
     * Opens the store, reads record 1 and closes it even if the read fails, then decodes only the
     * header; the event lists are left as they are.
     */
    private void load() {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            this.ensureOpen();
            byte[] data;
            try {
                data = this.getRecord(1);
            } finally {
                this.closeStore();
            }
            // A one-byte record is the empty marker written by reset or clear.
            if (data.length == 1) {
                this.lastMinute = -1;
                this.match = -1;
                this.homeScore = -1;
                this.awayScore = -1;
            } else {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                this.lastMinute = dis.readShort();
                this.match = dis.readByte();
                this.homeScore = dis.readByte();
                this.awayScore = dis.readByte();
                bais.close();
                dis.close();
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

    }

    /**
     * Decodes the full record, events included, but reads without calling ensureOpen. An empty
     * record resets every cached value, so the list getters then return null.
     */
    private void loadEvents() {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            byte[] data;
            if ((data = this.getRecord(1)).length == 1) {
                this.lastMinute = -1;
                this.match = -1;
                this.homeScore = -1;
                this.awayScore = -1;
                this.eventMinutes = null;
                this.eventNames = null;
            } else {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                this.lastMinute = dis.readShort();
                this.match = dis.readByte();
                this.homeScore = dis.readByte();
                this.awayScore = dis.readByte();
                // Read signed, matching the single byte save writes.
                int count = dis.readByte();
                this.eventNames = new String[count];
                this.eventMinutes = new short[count];

                for(int i = 0; i < count; ++i) {
                    this.eventMinutes[i] = dis.readShort();
                    this.eventNames[i] = dis.readUTF();
                }

                bais.close();
                dis.close();
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

    }

    public final void ensureOpen() throws RecordStoreException {
        super.open();
    }

    public final void closeStore() {
        super.close();
    }

    /**
     * Drops the cache first so the getters reload, then writes the empty marker over record 1.
     */
    public final void clear() throws RecordStoreException {
        this.lastMinute = -1;
        this.match = -1;
        this.homeScore = -1;
        this.awayScore = -1;
        this.eventMinutes = null;
        this.eventNames = null;
        super.open();
        this.setRecord(new byte[]{-1}, 1);
        super.close();
    }
}
