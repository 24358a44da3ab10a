/*
 * Unit tests of the bracket rules without the UI. They cover standings order with tiebreakers,
 * updating the table when a score changes, filling round-of-16 slots once a group is complete, and
 * where a knockout winner goes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReglasTest {

    private final Bracket bracket = Bracket.getInstance();

    // partidos del grupo: [partido, local, visitante, goles local, goles visitante]
    private static byte[][] partidos(int[][] datos) {
        byte[][] partidos = new byte[datos.length][];
        for (int i = 0; i < datos.length; i++) {
            partidos[i] = new byte[datos[i].length];
            for (int j = 0; j < datos[i].length; j++) {
                partidos[i][j] = (byte) datos[i][j];
            }
        }
        return partidos;
    }

    /**
     * Column 0 must hold ranks 1 to 4 in row order, and column 1 gives the team, so the result
     * lists teams from first to last.
     */
    private static byte[] orden(byte[][] tabla) {
        byte[] equipos = new byte[4];
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, tabla[i][0]);
            equipos[i] = tabla[i][1];
        }
        return equipos;
    }

    @Test
    public void laTablaOrdenaPorDiferenciaGolesAFavorYPartidoEntreAmbos() {
        // 1 y 2 empatan en puntos; 1 tiene mejor diferencia de goles
        int[][] grupo = {{1, 1, 2, 0, 0}, {2, 3, 4, 0, 0}, {3, 1, 3, 2, 0}, {6, 4, 2, 4, 5}, {13, 4, 1, 0, 0},
                {12, 2, 3, 0, 0}};
        // Teams 1 and 2 both reach 5 points, with team 1 at +2 (2-0) and team 2 at +1 (5-4); team
        // 4 at -1 beats team 3 at -2.
        assertArrayEquals(new byte[] {1, 2, 4, 3}, orden(bracket.buildStandings(partidos(grupo))));
        // misma diferencia: 2 hizo mas goles
        grupo[3] = new int[] {6, 4, 2, 4, 6};
        // With 4-6 both are +2, and team 2 leads on 6 goals to 2.
        assertArrayEquals(new byte[] {2, 1, 4, 3}, orden(bracket.buildStandings(partidos(grupo))));

        // igual en puntos, diferencia y goles: decide el partido entre ambos, en cualquier orden de llegada
        int[][] parejos = {{1, 1, 2, 1, 0}, {2, 3, 4, 0, 0}, {3, 1, 3, 0, 1}, {6, 4, 2, 0, 1}, {13, 4, 1, 0, 1},
                {12, 2, 3, 1, 0}};
        // Teams 1 and 2 both have 6 points, +1 and 2 goals, and team 1 won their meeting 1-0.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, orden(bracket.buildStandings(partidos(parejos))));
        int[][] invertido = {{1, 2, 1, 1, 0}, {2, 3, 4, 0, 0}, {3, 2, 3, 0, 1}, {6, 4, 1, 0, 1}, {13, 4, 2, 0, 1},
                {12, 1, 3, 1, 0}};
        // Same group with teams 1 and 2 swapped, so team 2 now won the meeting and goes first.
        assertArrayEquals(new byte[] {2, 1, 3, 4}, orden(bracket.buildStandings(partidos(invertido))));
    }

    @Test
    public void alCompletarElGrupoElPrimeroYElSegundoPasanAOctavos() {
        int[][] grupo = {{5, 5, 6, 1, 0}, {6, 7, 8, 0, 1}, {7, 5, 7, 2, 0}, {8, 8, 6, 2, 2}, {10, 8, 5, 2, 2},
                {9, 6, 7, -1, -1}};
        byte[][] partidos = partidos(grupo);
        byte[][] tabla = bracket.buildStandings(partidos);

        // un partido cambia de marcador: se descuenta el anterior, con los equipos en cualquier orden
        byte[][] invertida = bracket.advance(bracket.buildStandings(partidos), partidos, (byte) 2, (byte) 7, (byte) 5,
                (byte) 0, (byte) 0);
        byte[][] corregida = bracket.advance(tabla, partidos, (byte) 2, (byte) 5, (byte) 7, (byte) 0, (byte) 0);
        assertEquals(4, corregida.length);
        // After 2-0 becomes 0-0, team 5 is second with 1 win, 2 draws, 3 for, 2 against, +1 and 5
        // points.
        assertArrayEquals(new byte[] {2, 5, 1, 2, 0, 3, 2, 1, 5}, corregida[1]);
        assertArrayEquals(corregida, invertida);
        // Keeps the stored row in step with the table that was just updated, so the next advance
        // starts from 0-0.
        partidos[2][3] = 0;

        // con el ultimo partido el grupo B esta completo: 1B juega el 51 de local y 2B el 49 de visitante
        byte[][] completa = bracket.advance(corregida, partidos, (byte) 2, (byte) 6, (byte) 7, (byte) 0, (byte) 3);
        assertEquals(6, completa.length);
        // Teams 8 and 5 both reach 5 points at +1, and team 8 leads on 5 goals to 3.
        assertArrayEquals(new byte[] {8, 5, 7, 6}, orden(completa));
        assertArrayEquals(new byte[] {51, 8, -1}, completa[4]);
        assertArrayEquals(new byte[] {49, -1, 5}, completa[5]);
    }

    @Test
    public void elGanadorAvanzaYElTercerPuestoRecibeAlPerdedor() {
        // resolve returns the next match, home and away, with -1 for the side left open: in match
        // 49, 1 beats 8 2-1 and becomes home in 57.
        assertArrayEquals(new byte[] {57, 1, -1}, bracket.resolve((byte) 49, (byte) 1, (byte) 8, (byte) 2, (byte) 1));
        assertArrayEquals(new byte[] {57, -1, 14}, bracket.resolve((byte) 50, (byte) 9, (byte) 14, (byte) 0, (byte) 1));
        assertArrayEquals(new byte[] {64, -1, 21}, bracket.resolve((byte) 62, (byte) 21, (byte) 25, (byte) 3, (byte) 1));
        assertArrayEquals(new byte[] {65, 17, -1}, bracket.resolve((byte) 64, (byte) 17, (byte) 25, (byte) 6, (byte) 4));
        assertArrayEquals(new byte[] {65, -1, 1}, bracket.resolve((byte) 63, (byte) 1, (byte) 16, (byte) 3, (byte) 1));
    }
}
