/*
 * Visits the read-only sections from one emulator started for the whole class: teams and players,
 * stadiums, help and about, plus a rejected license. Each test returns to the main menu, because
 * the next one starts there in whatever order they run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class SeccionesTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        Emulador.iniciar();
    }

    /**
     * Item texts in these forms start with a newline, hence the "\n" in the expected strings.
     */
    private static String texto(Form formulario, int indice) {
        return ((StringItem) formulario.get(indice)).getText();
    }

    @Test
    public void equiposYJugadores() throws Exception {
        Emulador.elegir(3);
        List equipos = (List) Emulador.esperar(TeamListMenu.class);
        // Index 8 is reused to open Argentina below.
        assertEquals(32, equipos.size());
        assertEquals("Argentina", equipos.getString(8));
        Emulador.elegir(8);
        Form equipo = (Form) Emulador.esperar(TeamForm.class);
        assertEquals("\nARG", texto(equipo, 1));
        assertEquals("\nArgentina", texto(equipo, 2));
        assertEquals("\n4", texto(equipo, 3));
        Emulador.comando("jugadores");
        List jugadores = (List) Emulador.esperar(PlayerListScreen.class);
        assertEquals("Hernán Crespo", jugadores.getString(2));
        assertEquals("Lionel Messi", jugadores.getString(3));
        Emulador.elegir(3);
        Form jugador = (Form) Emulador.esperar(PlayerDetailForm.class);
        assertEquals("\nLionel Messi", texto(jugador, 0));
        assertEquals("\nDelantero", texto(jugador, 1));
        assertEquals("\n18", texto(jugador, 2));
        // Home from the player detail goes straight to the main menu.
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);

        // la lista de jugadores tambien vuelve al inicio
        Emulador.elegir(3);
        Emulador.esperar(TeamListMenu.class);
        Emulador.elegir(8);
        Emulador.esperar(TeamForm.class);
        Emulador.comando("jugadores");
        Emulador.esperar(PlayerListScreen.class);
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void estadios() throws Exception {
        Emulador.elegir(4);
        List estadios = (List) Emulador.esperar(StadiumListScreen.class);
        assertEquals(12, estadios.size());
        assertEquals("Allianz Arena", estadios.getString(1));
        Emulador.elegir(1);
        Form estadio = (Form) Emulador.esperar(StadiumForm.class);
        assertEquals("\n66000", texto(estadio, 0));
        assertEquals("\nMunich", texto(estadio, 1));
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void ayudaYAcercaDe() throws Exception {
        Emulador.elegir(6);
        Form ayuda = (Form) Emulador.esperar(HelpForm.class);
        // Help has six items, and the first is the calendar help text between newlines.
        assertEquals(6, ayuda.size());
        assertEquals("\n" + Messages.get("ayudaCalendario") + "\n", texto(ayuda, 0));
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);
        Emulador.elegir(7);
        Form acerca = (Form) Emulador.esperar(AboutScreen.class);
        assertEquals("Mobile WorldCup 2006", acerca.get(0).getLabel());
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void unaLicenciaEquivocadaNoSeAcepta() throws Exception {
        Emulador.elegir(8);
        Form registro = (Form) Emulador.esperar(RegisterScreen.class);
        ((TextField) registro.get(2)).setString("hincha@example.com");
        ((TextField) registro.get(3)).setString("1234567");
        Emulador.comando("aceptar");
        assertEquals(Messages.get("licenciaInvalida"), ((MessageCanvas) Emulador.esperar(MessageCanvas.class)).message);
        // After the rejection the flag reads -1.
        assertEquals(-1, DataTables.flagG);
        Emulador.comando("aceptar");
        Emulador.esperar(MainMenu.class);
    }
}
