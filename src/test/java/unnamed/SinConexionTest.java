/*
 * Drives the emulated MIDlet through one run in a fixed order: first with no saved news, then
 * against a sync server fed from a temporary data folder, then after deleting a calendar record,
 * and last with that server stopped. Each step ends by waiting for the menu screen before the next
 * choice. The record stores and the refresh flag carry over from one step to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class SinConexionTest {

    // un servidor que quede corriendo si la prueba falla retiene la salida de la JVM de la prueba
    @After
    public void detener() throws Exception {
        // Runs even when an assertion fails midway; a second call after the explicit stop in the
        // test only destroys an already ended process.
        Servidor.detener();
    }

    @Test
    public void partidoTerminadoYServidorDetenido() throws Exception {
        Emulador.iniciar();
        // sin noticias guardadas
        Emulador.elegir(5);
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(0);
        Emulador.esperar(MessageCanvas.class);
        Emulador.comando("cancelar");
        Form noticias = (Form) Emulador.esperar(NewsForm.class);
        assertEquals("\n" + Messages.get("sinNoticias"), ((StringItem) noticias.get(1)).getText());
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);

        // un partido terminado detiene el refresco
        Path datos = Files.createTempDirectory("datos");
        for (String archivo : new String[] {"noticias.txt", "aviso.txt", "calendario.txt"}) {
            Files.copy(Paths.get("stubs/datos", archivo), datos.resolve(archivo));
        }
        // SyncServer sends the first line as four header bytes and the second as one event at
        // minute 6, which it includes only when the phone's minute is below 6.
        Files.write(datos.resolve("envivo.txt"), "2|1|2|1\n6|Gol de Alemania: Philipp Lahm\n".getBytes());
        // Blocks until the child process prints its port, then sets the JVM proxy properties so
        // the MIDlet's requests reach it.
        Servidor.iniciar(datos.toString());
        Emulador.elegir(1);
        Form envivo = (Form) Emulador.esperar(MatchListForm.class);
        assertEquals(2, envivo.size());
        assertFalse(MatchListForm.isRefreshing());

        // si el calendario no se puede guardar, la actualizacion no se da por completa
        RecordStore calendarios = RecordStore.openRecordStore("calendarios", false);
        calendarios.deleteRecord(2);
        calendarios.closeRecordStore();
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(2);
        assertEquals(Messages.get("errorActualizando"), ((MessageCanvas) Emulador.esperar(MessageCanvas.class)).message);
        Emulador.comando("aceptar");
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(1);
        Emulador.esperar(MatchListForm.class);

        // con el servidor detenido: error sobre el menu en linea; en vivo se queda la pantalla del partido
        Servidor.detener();
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(3);
        assertEquals(Messages.get("errorComunicacion"), Emulador.alerta());
        Emulador.esperar(ClearScreen.class);
        Emulador.elegir(1);
        Thread.sleep(1000);
        envivo = (Form) Emulador.esperar(MatchListForm.class);
        // The server is down, so refreshing stays on and the form keeps the score fetched earlier
        // from envivo.txt.
        assertTrue(MatchListForm.isRefreshing());
        assertEquals(Messages.get("marcador") + " Alemania 2 -Costa Rica 1\n",
                envivo.get(0).getLabel() + ((StringItem) envivo.get(0)).getText());
        Emulador.comando("atras");
        Emulador.esperar(ClearScreen.class);
        // Leaving the live screen turns refreshing off again.
        assertFalse(MatchListForm.isRefreshing());
    }
}
