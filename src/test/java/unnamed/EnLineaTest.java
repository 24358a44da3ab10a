/*
 * Exercises the four online options against a local test server that starts before the emulator
 * and stops after all tests. One emulator serves the whole class, so each test ends back on the
 * main menu for the next one. It covers fetching news twice, the live score refresh from start to
 * stop, a calendar sync whose results show up in match details and standings, and a server notice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class EnLineaTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        Servidor.iniciar();
        Emulador.iniciar();
    }

    @AfterClass
    public static void detener() throws Exception {
        Servidor.detener();
    }

    /**
     * Main menu index 5 opens the online menu, where opcion is the entry index from 0 to 3.
     */
    private static void menuEnLinea(int opcion) throws Exception {
        Emulador.elegir(5);
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(opcion);
    }

    /**
     * Joins label and text, and a null label becomes the text "null", which the second news check
     * relies on.
     */
    private static String texto(Item item) {
        return item.getLabel() + ((StringItem) item).getText();
    }

    @Test
    public void noticias() throws Exception {
        menuEnLinea(0);
        assertEquals(Messages.get("preguntaNoticias"), ((MessageCanvas) Emulador.esperar(MessageCanvas.class)).message);
        Emulador.comando("aceptar");
        Form noticias = (Form) Emulador.esperar(NewsForm.class);
        // The first fetch yields three items, and the first and third checked here carry the new
        // marker.
        assertEquals(3, noticias.size());
        assertEquals("*" + Messages.get("nuevo") + "! Klose marca dos goles en el debut aleman\n", texto(noticias.get(0)));
        assertEquals("*" + Messages.get("nuevo") + "! Alemania abre el Mundial ante Costa Rica en Munich\n",
                texto(noticias.get(2)));

        // sin novedades en el servidor: lo dice y muestra las guardadas
        Emulador.comando("actualizar");
        assertEquals(Messages.get("noNoticiasNuevas"), ((MessageCanvas) Emulador.esperar(MessageCanvas.class)).message);
        Emulador.comando("aceptar");
        noticias = (Form) Emulador.esperar(NewsForm.class);
        // On the second view the stored items have no label, so texto prints "null" before the
        // dash.
        assertEquals("null- Klose marca dos goles en el debut aleman\n", texto(noticias.get(0)));
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void marcadorEnVivo() throws Exception {
        menuEnLinea(1);
        Form envivo = (Form) Emulador.esperar(MatchListForm.class);
        // The refresh runs while the live form is open, and the check after going back shows that
        // leaving stops it.
        assertTrue(MatchListForm.isRefreshing());
        assertEquals(Messages.get("marcador") + " Alemania 2 -Costa Rica 1\n", texto(envivo.get(0)));
        assertEquals(Messages.get("min") + "17- Gol de Alemania: Miroslav Klose\n", texto(envivo.get(1)));
        assertEquals(4, envivo.size());
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);
        assertFalse(MatchListForm.isRefreshing());
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void actualizarCalendario() throws Exception {
        menuEnLinea(2);
        assertEquals(Messages.get("actualizacionCompleta"), ((MessageCanvas) Emulador.esperar(MessageCanvas.class)).message);
        Emulador.comando("aceptar");
        Emulador.esperar(ClearScreen.class);
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);

        // goles y goleadores en el detalle del partido
        Emulador.partidosGrupoA();
        Emulador.elegir(0);
        Form detalle = (Form) Emulador.esperar(MatchScoreForm.class);
        // Item 3 is the home score field, filled with 4 by the sync.
        assertEquals("4", ((TextField) detalle.get(3)).getString());
        // Scorers sit on every third item from 7, here items 7, 10 and 13, each with its minute.
        assertEquals("\nPhilipp Lahm 6'", ((StringItem) detalle.get(7)).getText());
        assertEquals("\nTorsten Frings 87'", ((StringItem) detalle.get(10)).getText());
        assertEquals("\nPaulo Wanchope 73'", ((StringItem) detalle.get(13)).getText());
        Emulador.comando("cancelar");
        Emulador.esperar(MatchList.class);
        Emulador.comando("atras");
        Emulador.esperar(GroupMenu.class);

        // la tabla del grupo se recalcula
        String[][] tabla = Emulador.tabla();
        // Row 1 is the group leader, whose column 8 holds 9 points; CRC ends in row 4.
        assertEquals("GER", tabla[1][0]);
        assertEquals("9", tabla[1][8]);
        assertEquals("CRC", tabla[4][0]);
        Emulador.comando("inicio");
        Emulador.esperar(MainMenu.class);
    }

    @Test
    public void avisos() throws Exception {
        menuEnLinea(3);
        Form aviso = (Form) Emulador.esperar(SaveScreen.class);
        assertEquals("Ya esta disponible la version 1.2.6 de Mobile WorldCup 2006", ((StringItem) aviso.get(0)).getText());
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);
        Emulador.comando("atras");
        Emulador.esperar(MainMenu.class);
    }
}
