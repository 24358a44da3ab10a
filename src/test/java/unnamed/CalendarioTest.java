/*
 * Drives the calendar through the emulator: it opens the match list, moves by date, jumps to a
 * chosen date, opens a match detail and checks that a half-filled score is rejected. The first
 * checks accept either a dated title or the empty-list message, because the list opens on a date
 * that depends on the clock.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class CalendarioTest {

    @Test
    public void recorreLasFechasYMuestraElDetalleDeUnPartido() throws Exception {
        Emulador.iniciar();
        Emulador.elegir(0);
        List lista = (List) Emulador.esperar(MatchList.class);
        assertTrue(lista.getTitle(), lista.getTitle().startsWith(Messages.get("partidos"))
                || lista.getTitle().equals(Messages.get("noHayPartidos")));
        // pasado el mundial la lista abre vacia, y no hay proxima fecha a la que ir
        Emulador.comando("irProximaFecha");
        assertTrue(lista.getTitle(), lista.getTitle().startsWith(Messages.get("partidos"))
                || lista.getTitle().equals(Messages.get("noHayPartidos")));

        Emulador.comando("irA");
        Form fecha = (Form) Emulador.esperar(DateSelectForm.class);
        Calendar dia = Calendar.getInstance();
        // Months are zero-based, so JUNE with day 9 gives 9 June 2006; noon keeps the time away
        // from the day boundary.
        dia.set(2006, Calendar.JUNE, 9, 12, 0);
        ((DateField) fecha.get(0)).setDate(dia.getTime());
        Emulador.comando("aceptar");
        Emulador.esperar(MatchList.class);
        // After a jump the title carries a zero-padded date, 06/09, while moving to the next date
        // below shows 6/10.
        assertEquals(Messages.get("partidos") + " 06/09", lista.getTitle());
        assertArrayEquals(new String[] {"18:00 GER-CRC", "21:00 POL-ECU"}, Emulador.opciones(lista));

        Emulador.comando("irProximaFecha");
        assertEquals(Messages.get("partidos") + " 6/10", lista.getTitle());
        assertArrayEquals(new String[] {"15:00 ENG-PAR", "18:00 TRI-SWE", "21:00 ARG-CIV"},
                Emulador.opciones(lista));

        // Index 2 is the third match of 6/10, ARG-CIV.
        Emulador.elegir(2);
        Form detalle = (Form) Emulador.esperar(MatchScoreForm.class);
        // Detail items in order are date, time, group, home team field, away team field and
        // stadium.
        assertEquals("6/10", ((StringItem) detalle.get(0)).getText());
        assertEquals("21:00", ((StringItem) detalle.get(1)).getText());
        assertEquals("C", ((StringItem) detalle.get(2)).getText());
        assertEquals("Argentina", detalle.get(3).getLabel());
        assertEquals("Costa de Marfil", detalle.get(4).getLabel());
        assertEquals("AOL Arena\n", ((StringItem) detalle.get(5)).getText());

        // un marcador vacio no se acepta
        ((TextField) detalle.get(3)).setString("2");
        Emulador.comando("aceptar");
        assertEquals(Messages.get("marcadorInvalido"), Emulador.alerta());
        // After the alert is dismissed the detail form comes back, and cancel then returns to the
        // list.
        Emulador.esperar(MatchScoreForm.class);
        Emulador.comando("cancelar");
        Emulador.esperar(MatchList.class);
    }
}
