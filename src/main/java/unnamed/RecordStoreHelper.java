package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Small convenience manager for {@link RecordStore} operations. Offers helper
 * methods to open/close a record store, enumerate records, add/update records
 * and read a record by id. Designed to be extended by domain-specific stores.
 */
public abstract class RecordStoreHelper {
	// -- Instance

	/**
	 * The underlying {@link RecordStore} instance used for persistence.
	 */
	private RecordStore store;

	/**
	 * The record store name (used to obtain the store from the device API).
	 */
	private String storeName;

	// -- Constructor

	/**
	 * Create a new helper for the given record store name.
	 *
	 * @param storeName
	 *            the name of the {@link RecordStore} to manage
	 */
	public RecordStoreHelper(String storeName) {
		this.storeName = storeName;
	}

	// -- Open & Close operations

	/**
	 * Open the record store for writing and reading using the configured name.
	 * The store is created if it does not exist and should be closed with
	 * {@link #close()}.
	 *
	 * @throws RecordStoreException
	 *             if the store cannot be opened
	 */
	public final void open() throws RecordStoreException {
		// true creates the store if it is missing. Record stores count opens, so each successful
		// open needs a matching close.
		store = RecordStore.openRecordStore(storeName, true);
	}

	/**
	 * Close the underlying record store. Any record store exceptions are
	 * silently ignored.
	 */
	public final void close() {
		try {
			// Requires a prior successful open(); before that, store is null.
			store.closeRecordStore();
		} catch (RecordStoreNotOpenException error) {
			// Do Nothing
		} catch (RecordStoreException error) {
			// Do Nothing
		}
	}

	// -- Modification operations

	/**
	 * Get an enumeration for the records in the store.
	 *
	 * @param filter
	 *            a record filter to apply (may be {@code null})
	 * @param comparator
	 *            a record comparator for ordering (may be {@code null})
	 * @param keepUpdated
	 *            whether the enumeration should keep track of store updates
	 * @return a {@link RecordEnumeration} over the store's records
	 * @throws RecordStoreException
	 *             if a RecordStore error occurs while obtaining the
	 *             enumeration
	 */
	public final RecordEnumeration enumerateRecords(final RecordFilter filter,
			final RecordComparator comparator, final boolean keepUpdated)
			throws RecordStoreException {

		RecordEnumeration enumeration = null;

		try {
			enumeration = store
					.enumerateRecords(filter, comparator, keepUpdated);
		} catch (RecordStoreNotOpenException e) {
			// Rewrapped as a plain RecordStoreException, so callers see only the base type, with
			// the original text as the message.
			throw new RecordStoreException(e.toString());
		}

		return enumeration;
	}

	/**
	 * Add a new record to the store containing the provided raw bytes.
	 *
	 * @param buffer
	 *            the record contents to add
	 * @throws RecordStoreException
	 *             if the record cannot be added
	 */
	public final void addRecord(byte[] buffer) throws RecordStoreException {
		try {
			// Stores the whole buffer; the new record id is discarded.
			store.addRecord(buffer, 0, buffer.length);
		} catch (RecordStoreNotOpenException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	/**
	 * Replace the contents of an existing record.
	 *
	 * @param buffer
	 *            the new record bytes
	 * @param recordId
	 *            the id of the record to update
	 * @throws RecordStoreException
	 *             if the update fails or the id is invalid
	 */
	public final void setRecord(byte[] buffer, int recordId)
			throws RecordStoreException {
		try {
			// Replaces the full contents of recordId with the whole buffer.
			store.setRecord(recordId, buffer, 0, buffer.length);
		} catch (InvalidRecordIDException e) {
			throw new RecordStoreException(e.toString());
		} catch (RecordStoreNotOpenException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	// -- Retrieval operations

	/**
	 * Retrieve the raw bytes for a specific record id.
	 *
	 * @param recordId
	 *            the id to read
	 * @return the byte array stored for the record
	 * @throws RecordStoreException
	 *             if the id is invalid or retrieval fails
	 */
	public final byte[] getRecord(int recordId) throws RecordStoreException {

		byte[] buffer = null;

		try {
			// An empty record comes back as null rather than as a zero-length array.
			buffer = store.getRecord(recordId);
		} catch (InvalidRecordIDException e) {
			throw new RecordStoreException(e.toString());
		} catch (RecordStoreNotOpenException e) {
			throw new RecordStoreException(e.toString());
		}
		return buffer;
	}

	/**
	 * Get all records that match the provided filter, optionally ordered by the
	 * supplied comparator. The method returns a two-dimensional array where
	 * each inner array is one of the records' raw bytes (ordered as enumerated
	 * by the {@link RecordEnumeration}).
	 *
	 * @param filter
	 *            the {@link RecordFilter} to select records (may be {@code
	 *            null} to include all)
	 * @param comparator
	 *            a {@link RecordComparator} to order results (may be {@code
	 *            null} for default order)
	 * @return an array containing the records' byte arrays (first index = record index)
	 * @throws RecordStoreException
	 *             if the store is not open or enumeration fails
	 */
	public final byte[][] getRecords(final RecordFilter filter,
			final RecordComparator comparator) throws RecordStoreException {

		RecordEnumeration enumeration = null;
		byte[][] rows = null;
		int index = 0;

		try {
			// keepUpdated is false so the count taken below stays valid while the loop fills the
			// array.
			enumeration = this.enumerateRecords(filter, comparator, false);
			// Sized once from the count; an empty or fully filtered store gives a zero-length
			// array, not null.
			rows = new byte[enumeration.numRecords()][];

			while (enumeration.hasNextElement()) {
				rows[index] = enumeration.nextRecord();
				index++;
			}
		} catch (RecordStoreNotOpenException e) {
			throw new RecordStoreException(e.toString());
		} finally {
			if (enumeration != null) {
				// Releases the enumeration's resources whether or not the loop completed.
				enumeration.destroy();
			}
		}

		return rows;
	}
}
