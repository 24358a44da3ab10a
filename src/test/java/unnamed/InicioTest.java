/*
 * Starts the app and checks the main menu title, its nine entries in order, each resolved through
 * the message keys, and four teams per group in the data tables.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class InicioTest {

    @Test
    public void arrancaEnElMenuPrincipal() throws Exception {
        Emulador.iniciar();
        List menu = (List) Emulador.pantalla();
        assertEquals("Mobile WorldCup 2006", menu.getTitle());
        String[] claves = {"calendario", "fase1", "fase2", "equipos", "estadios", "mundialEnLinea",
                "ayuda", "acercaDe", "registrar"};
        String[] textos = new String[claves.length];
        for (int i = 0; i < claves.length; i++) {
            textos[i] = Messages.get(claves[i]);
        }
        // Compares against Messages lookups rather than fixed text, so the check follows whatever
        // texts the keys resolve to.
        assertArrayEquals(textos, Emulador.opciones(menu));
        assertEquals(4, DataTables.teamsPerGroup);
    }
}
