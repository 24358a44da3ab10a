/*
 * Orders RMS records by their first byte, compared as a signed value.
 */
package unnamed;

import javax.microedition.rms.RecordComparator;

public final class FirstByteComparator implements RecordComparator {
  public final int compare(byte[] rec1, byte[] rec2) {
    return rec1[0] > rec2[0] ? 1 : (rec1[0] < rec2[0] ? -1 : 0);
  }
}
