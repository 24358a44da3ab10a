/*
 * Checks date lookups on the match table. An exact date returns that day's matches or null, and
 * the from-key search returns the first later date with matches, or null after the last one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FechasTest {

    // numero e inicio (MMDDHHmm, mes desde 0) de cada partido hallado
    private static int[] partidos(byte[][] filas) {
        int[] datos = new int[filas.length * 2];
        for (int i = 0; i < filas.length; i++) {
            datos[2 * i] = filas[i][0];
            datos[2 * i + 1] = Utils.readInt(filas[i], (short) 1);
        }
        return datos;
    }

    @Test
    public void losPartidosDeUnaFecha() throws Exception {
        PlayerDatabase base = PlayerDatabase.getInstance();
        assertArrayEquals(new int[] {1, 5091800, 2, 5092100}, partidos(base.findRecordsByKey(60509)));
        assertArrayEquals(new int[] {55, 5271700, 56, 5272100}, partidos(base.findRecordsByKey(60527)));
        assertArrayEquals(new int[] {64, 6092000}, partidos(base.findRecordsByKey(60609)));
        // A date without matches yields null, not an empty array.
        assertNull(base.findRecordsByKey(60528));
    }

    @Test
    public void laProximaFechaConPartidos() throws Exception {
        PlayerDatabase base = PlayerDatabase.getInstance();
        assertArrayEquals(new int[] {1, 5091800, 2, 5092100}, partidos(base.findRecordsFromKey(60401)));
        // The search is strictly after the key: 60509 skips its own matches and returns the three
        // of day 0510, while 60528, a day without matches, jumps to 0530.
        assertArrayEquals(new int[] {4, 5101500, 5, 5101800, 11, 5102100}, partidos(base.findRecordsFromKey(60509)));
        assertArrayEquals(new int[] {57, 5301700, 58, 5302100}, partidos(base.findRecordsFromKey(60528)));
        assertArrayEquals(new int[] {64, 6092000}, partidos(base.findRecordsFromKey(60608)));
        // Nothing follows the final date, so the result is null.
        assertNull(base.findRecordsFromKey(60609));
    }
}
