/*
 * Enters all six group A scores through the UI and checks the standings. It then checks that the
 * top two fill their round-of-16 slots and that deleting a result takes it back out of the table.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class MarcadorTest {

    /**
     * Sets the home and away score fields (items 3 and 4) and saves; a home value of "-1" uses the
     * delete command instead of accept.
     */
    private static void marcador(int indice, String local, String visitante) throws Exception {
        Emulador.elegir(indice);
        Form detalle = (Form) Emulador.esperar(MatchScoreForm.class);
        ((TextField) detalle.get(3)).setString(local);
        ((TextField) detalle.get(4)).setString(visitante);
        Emulador.comando(local.equals("-1") ? "borrar" : "aceptar");
        Emulador.esperar(MatchList.class);
    }

    @Test
    public void losMarcadoresDelGrupoDanLaTablaYLosOctavos() throws Exception {
        Emulador.iniciar();
        Emulador.elegir(1);
        List grupos = (List) Emulador.esperar(GroupListScreen.class);
        // Eight groups, the first labelled with the letter A.
        assertEquals(8, grupos.size());
        assertEquals(Messages.get("grupo") + " A", grupos.getString(0));
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);
        List partidos = Emulador.partidosGrupoA();
        assertArrayEquals(new String[] {"6/9 18:00 GER-CRC", "6/9 21:00 POL-ECU", "6/14 21:00 GER-POL",
                "6/15 15:00 ECU-CRC", "6/20 16:00 ECU-GER", "6/20 16:00 CRC-POL"}, Emulador.opciones(partidos));

        String[][] marcadores = {{"4", "2"}, {"0", "2"}, {"1", "0"}, {"3", "0"}, {"0", "3"}, {"1", "2"}};
        for (int i = 0; i < marcadores.length; i++) {
            marcador(i, marcadores[i][0], marcadores[i][1]);
        }
        Emulador.comando("atras");
        Emulador.esperar(GroupMenu.class);
        String[][] tabla = Emulador.tabla();
        // Columns are team, played, won, drawn, lost, goals for, goals against, difference and
        // points. GER won 4-2, 1-0 and 3-0, so 8 for, 2 against, +6 and 9 points.
        assertArrayEquals(new String[] {"GER", "3", "3", "0", "0", "8", "2", "6", "9"}, tabla[1]);
        assertArrayEquals(new String[] {"ECU", "3", "2", "0", "1", "5", "3", "2", "6"}, tabla[2]);
        assertArrayEquals(new String[] {"POL", "3", "1", "0", "2", "2", "4", "-2", "3"}, tabla[3]);
        assertArrayEquals(new String[] {"CRC", "3", "0", "0", "3", "3", "9", "-6", "0"}, tabla[4]);

        // el ganador y el segundo pasan a octavos
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
        Emulador.elegir(2);
        Emulador.esperar(PhaseMenu.class);
        Emulador.elegir(0);
        String[] octavos = Emulador.opciones((List) Emulador.esperar(MatchList.class));
        // Group winner GER replaces 1A as home in the first tie, and runner-up ECU replaces 2A as
        // away in the third.
        assertEquals("6/24 17:00 GER-2B", octavos[0]);
        assertEquals("6/25 17:00 1B-ECU", octavos[2]);

        // borrar saca el partido de la tabla
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
        Emulador.partidosGrupoA();
        marcador(0, "-1", "-1");
        Emulador.comando("atras");
        Emulador.esperar(GroupMenu.class);
        // Without the 4-2 win GER has 2 played, 4 for, 0 against, +4 and 6 points.
        assertArrayEquals(new String[] {"GER", "2", "2", "0", "0", "4", "0", "4", "6"}, Emulador.tabla()[1]);
    }
}
