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

	public final void setStatusCodes(final byte status, final byte computedHash, final byte divisor) throws RecordStoreException {
		try {
			this.open();
			byte[] buffer = this.getRecord(1);
			buffer[0] = status;
			buffer[1] = computedHash;
			buffer[2] = divisor;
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

	public final byte getFlags() throws RecordStoreException {
		byte[] data;
		byte config;
		byte integrity;

		data = this.readRecord();
		
		if (((config = data[2]) & 0x80) == 128) {
			// Bit 7 activo.
			DataTables.flagF = 0;
		} else {
			// Bit 7 inactivo.
			DataTables.flagF = -1;
		}

		integrity = (byte) (config & 0x7F);

		if ((integrity & 0x40) == 64) {
			// El bit 6 marca un valor negativo.
		    integrity &= 0xBF;
			integrity *= -1;
		}

		return integrity;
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
			byte[] data = new byte[32];
			Random random = new Random();

			DataTables.flagC = 1;
			DataTables.flagD = 0;
			DataTables.flagE = 1;
			DataTables.flagG = -1;
			DataTables.timestampA = System.currentTimeMillis();
			DataTables.counterA = Math.abs(random.nextInt());
			DataTables.timestampC = 0;
			DataTables.timestampD = 0;

			data[0] = DataTables.flagC;
			data[1] = DataTables.flagD;
			data[2] = DataTables.flagE;
			data[3] = DataTables.flagG;

			Utils.writeLong(data, (short) 4, DataTables.timestampA);
			Utils.writeInt(data, (short) 12, DataTables.counterA);
			Utils.writeLong(data, (short) 16, DataTables.timestampC);
			Utils.writeLong(data, (short) 24, DataTables.timestampD);

			this.open();
			this.addRecord(data);
		} finally {
			this.close();
		}
	}
}
