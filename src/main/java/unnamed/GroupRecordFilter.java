package unnamed;

import javax.microedition.rms.RecordFilter;

public final class GroupRecordFilter implements RecordFilter {
	private byte groupId;

	public GroupRecordFilter(byte id) {
		groupId = id;
	}

	/**
	 * True when record[1], divided by teamsPerGroup and rounded up, equals groupId; every record
	 * needs at least two bytes.
	 */
	public final boolean matches(byte[] record) {
		boolean result = false;

		// second byte of the record holds the team number
		if (groupId == Utils.ceilDivide((short) record[1],
				DataTables.teamsPerGroup)) {
			result = true;
		}

		return result;
	}
}
