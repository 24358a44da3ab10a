/*
 * Stores the latest news list in record 1 of the store Noticias. The record is either a single -1
 * byte, meaning none, or the id of the newest item followed by a count and the item texts.
 * lastNewsId caches that id: save sets it after a successful write and getNewsItems after reading.
 * getLastNewsId reads the record when nothing is cached.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class NewsStore extends RecordStoreHelper {
    private static NewsStore instance;
    /**
     * -1 means unknown, in which case getLastNewsId reads the id from the record.
     */
    private short lastNewsId = -1;

    private NewsStore() throws RecordStoreException {
        super("Noticias");
    }

    public static NewsStore getInstance() throws RecordStoreException {
        if (instance == null) {
            instance = new NewsStore();
        }

        return instance;
    }

    public final void reset() throws RecordStoreException {
        super.open();
        super.addRecord(new byte[]{-1});
        super.close();
    }

    /**
     * The item count is one byte, read back signed, so up to 127 items round-trip. lastNewsId is
     * cached only after setRecord succeeds; a failure is ignored and leaves the previous record
     * and cache. This method does not open the store.
     */
    public final void save(String[] items, short lastNewsId) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeShort(lastNewsId);
            dos.writeByte(items.length);

            for(int i = 0; i < items.length; ++i) {
                dos.writeUTF(items[i]);
            }

            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            this.setRecord(data, 1);
            this.lastNewsId = lastNewsId;
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }

    }

    /**
     * When nothing is cached, opens the store, reads the header and closes it again. The value
     * found is returned but not cached, so the next call reads it again. Returns -1 for an empty
     * record or a failed read.
     */
    public final short getLastNewsId() {
        short value = -1;
        if (this.lastNewsId == -1) {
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
                if (data.length == 1) {
                    value = -1;
                } else {
                    bais = new ByteArrayInputStream(data);
                    dis = new DataInputStream(bais);
                    value = dis.readShort();
                    bais.close();
                    dis.close();
                }
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }
        } else {
            value = this.lastNewsId;
        }

        return value;
    }

    /**
     * Returns null when the record is the empty marker or reading fails; otherwise returns the
     * items in saved order and refreshes lastNewsId. It reads without opening the store.
     */
    public final String[] getNewsItems() {
        String[] items = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            byte[] data;
            if ((data = this.getRecord(1)).length == 1) {
                this.lastNewsId = -1;
            } else {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                this.lastNewsId = dis.readShort();
                items = new String[dis.readByte()];

                for(int i = 0; i < items.length; ++i) {
                    items[i] = dis.readUTF();
                }

                bais.close();
                dis.close();
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

        return items;
    }

    public final void ensureOpen() throws RecordStoreException {
        super.open();
    }

    public final void closeStore() {
        super.close();
    }
}
