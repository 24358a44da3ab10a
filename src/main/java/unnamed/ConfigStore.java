/*
 * Keeps a set of status bytes, counters and totals in one 32-byte record of the "configuracion"
 * record store, and mirrors several of them in static DataTables fields. reset builds that record
 * and adds it. The setters read the record, patch some bytes and write it back. The getters read
 * it and decode one field. Each operation opens the store itself and closes it in a finally block,
 * even when a read or write throws.
 */
package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStoreException;

public final class ConfigStore extends RecordStoreHelper {

	private ConfigStore() throws RecordStoreException {
		super("configuracion");
	}

	private static ConfigStore instance;

	public static ConfigStore getInstance() throws RecordStoreException {
		if (instance == null) {
			instance = new ConfigStore();
		}

		return instance;
	}

	public final void setStatusCodes(final byte status, final byte mode, final byte timeZone) throws RecordStoreException {
		try {
			this.open();
			// This is a read-modify-write of record 1, so bytes 3 to 31 keep their stored values.
			byte[] buffer = this.getRecord(1);
			buffer[0] = status;
			buffer[1] = mode;
			buffer[2] = timeZone;
			this.setRecord(buffer, 1);
		} finally {
			this.close();
		}
	}

	public final void setLicenseStatus(final byte licenseStatus) throws RecordStoreException {
		try {
			this.open();
			byte[] buffer = this.getRecord(1);
			buffer[3] = licenseStatus;
			// The static copy changes before the write, so it is already updated if setRecord then
			// throws.
			DataTables.flagG = licenseStatus;
			this.setRecord(buffer, 1);
		} finally {
			this.close();
		}
	}

	public final void setCounters(long totalA, long totalB) throws RecordStoreException {
		try {
			this.open();
			byte[] buffer = this.getRecord(1);
			// Storing the totals also resets the license byte to 0. After the write succeeds,
			// DataTables.flagG and both timestamps are updated to match.
			buffer[3] = 0;
			Utils.writeLong(buffer, (short) 16, totalA);
			Utils.writeLong(buffer, (short) 24, totalB);
			this.setRecord(buffer, 1);
			DataTables.flagG = 0;
			DataTables.timestampC = totalA;
			DataTables.timestampD = totalB;
		} finally {
			this.close();
		}
	}
	
	private byte[] readRecord() throws RecordStoreException {
		try {
			this.open();
			return this.getRecord(1);
		} finally {
			this.close();
		}
	}

	public final byte getStatus() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return buffer[0];
	}

	public final byte getMode() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return buffer[1];
	}

	public final byte getTimeZone() throws RecordStoreException {
		byte[] data;
		byte config;
		byte timeZone;

		data = this.readRecord();
		
		// Byte 2 packs three values: bit 7 (set gives daylightSaving 0, clear gives -1), bit 6 as
		// a sign, and the low bits as the size. For 0xC5, bit 7 gives 0 and the low seven bits
		// give 0x45. Bit 6 is then cleared to give 5, and the result is -5.
		if (((config = data[2]) & 0x80) == 128) {
			// Bit 7 activo.
			DataTables.daylightSaving = 0;
		} else {
			// Bit 7 inactivo.
			DataTables.daylightSaving = -1;
		}

		timeZone = (byte) (config & 0x7F);

		if ((timeZone & 0x40) == 64) {
			// El bit 6 marca un valor negativo.
		    timeZone &= 0xBF;
			timeZone *= -1;
		}

		return timeZone;
	}
	
	public final byte getLicenseCode() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return buffer[3];
	}
	
	public final long getTimestamp() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return Utils.readLong(buffer, (short) 4);
	}

	public final int getCounter() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return Utils.readInt(buffer, (short) 12);
	}

	public final long getTotalA() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return Utils.readLong(buffer, (short) 16);
	}

	public final long getTotalB() throws RecordStoreException {
		byte[] buffer = this.readRecord();
		return Utils.readLong(buffer, (short) 24);
	}

	public final void reset() throws RecordStoreException {
		try {
			// This layout is shared by every accessor. Bytes 0-3 hold status, mode, time zone and
			// license code. Bytes 4-11 hold the creation time, 12-15 the random counter, and 16-23
			// and 24-31 the two totals.
			byte[] data = new byte[32];
			Random random = new Random();

			DataTables.status = 1;
			DataTables.mode = 0;
			DataTables.timeZone = 1;
			DataTables.flagG = -1;
			DataTables.timestampA = System.currentTimeMillis();
			DataTables.counterA = Math.abs(random.nextInt());
			DataTables.timestampC = 0;
			DataTables.timestampD = 0;

			data[0] = DataTables.status;
			data[1] = DataTables.mode;
			data[2] = DataTables.timeZone;
			data[3] = DataTables.flagG;

			Utils.writeLong(data, (short) 4, DataTables.timestampA);
			Utils.writeInt(data, (short) 12, DataTables.counterA);
			Utils.writeLong(data, (short) 16, DataTables.timestampC);
			Utils.writeLong(data, (short) 24, DataTables.timestampD);

			this.open();
			// addRecord appends rather than replaces. The accessors all use record 1, which is the
			// id a record store gives its first record.
			this.addRecord(data);
		} finally {
			this.close();
		}
	}
}
