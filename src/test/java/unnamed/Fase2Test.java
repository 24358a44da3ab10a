/*
 * Walks the knockout rounds from the phase menu and checks their placeholder pairings. It then
 * stores two teams in a semifinal slot and plays that match. Finally it checks that the winner and
 * loser move into the final and the third-place match, and into the bracket view.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class Fase2Test {

    /**
     * Opens round indice of the phase menu, reads its match lines and returns to the phase menu so
     * the next call starts from there.
     */
    private static String[] ronda(int indice) throws Exception {
        Emulador.elegir(indice);
        String[] partidos = Emulador.opciones((javax.microedition.lcdui.List) Emulador.esperar(MatchList.class));
        Emulador.comando("atras");
        Emulador.esperar(PhaseMenu.class);
        return partidos;
    }

    @Test
    public void lasRondasFinalesYLaLlave() throws Exception {
        Emulador.iniciar();
        Emulador.elegir(2);
        Emulador.esperar(PhaseMenu.class);
        String[] octavos = ronda(0);
        assertEquals(8, octavos.length);
        assertEquals("6/24 17:00 1A-2B", octavos[0]);
        assertArrayEquals(new String[] {"6/30 17:00 1-3", "6/30 21:00 5-7", "7/1 17:00 2-4", "7/1 21:00 6-8"},
                ronda(1));
        assertArrayEquals(new String[] {"7/4 21:00 A-C", "7/5 21:00 B-D"}, ronda(2));
        assertArrayEquals(new String[] {"7/8 21:00 PI-PII"}, ronda(3));
        assertArrayEquals(new String[] {"7/9 20:00 GI-GII"}, ronda(4));

        // una semifinal con sus equipos: el empate no vale, el ganador va a la final y el perdedor al tercer puesto
        CalendarStore calendario = CalendarStore.getInstance();
        // The slot write is wrapped in ensureOpen and closeStore; the semifinal list opened next
        // then shows the stored teams.
        calendario.ensureOpen();
        calendario.setSlotTeams((byte) 61, (byte) 1, (byte) 9);
        calendario.closeStore();
        Emulador.elegir(2);
        Emulador.esperar(MatchList.class);
        Emulador.elegir(0);
        Form detalle = (Form) Emulador.esperar(MatchScoreForm.class);
        ((TextField) detalle.get(2)).setString("1");
        ((TextField) detalle.get(3)).setString("1");
        Emulador.comando("aceptar");
        assertEquals(Messages.get("marcadorInvalido"), Emulador.alerta());
        Emulador.esperar(MatchScoreForm.class);
        ((TextField) detalle.get(3)).setString("2");
        Emulador.comando("aceptar");
        Emulador.esperar(MatchList.class);
        Emulador.comando("atras");
        Emulador.esperar(PhaseMenu.class);
        assertArrayEquals(new String[] {"7/8 21:00 GER-PII"}, ronda(3));
        assertArrayEquals(new String[] {"7/9 20:00 ARG-GII"}, ronda(4));

        Emulador.elegir(5);
        Object llave = Emulador.campo(Emulador.esperar(BracketForm.class), "bracketView");
        String[][] rondas = (String[][]) Emulador.campo(llave, "pairs");
        assertArrayEquals(new String[] {"GER", "ARG", "B", "D"}, rondas[2]);
        assertArrayEquals(new String[] {"ARG", "GII"}, rondas[3]);
        assertArrayEquals(new String[] {Messages.get("campeon")}, rondas[4]);
    }
}
