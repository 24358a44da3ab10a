/*
 * Checks that exit asks for confirmation, that cancel returns to the main menu, that a partial
 * repaint keeps the dialog image, and that accepting ends the app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import co.com.peldato.futbolmovil.FM2006;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SalirTest {

    @Test
    public void salirPideConfirmacion() throws Exception {
        Emulador.iniciar();
        Emulador.comando("salir");
        MessageCanvas pregunta = (MessageCanvas) Emulador.esperar(MessageCanvas.class);
        assertEquals(Messages.get("salirAplicacion"), pregunta.message);
        // un repintado de solo una franja de la pantalla no le quita la imagen
        Graphics franja = Image.createImage(pregunta.getWidth(), pregunta.getHeight()).getGraphics();
        // Only the top 10 rows are inside the clip, so paint sees a partial repaint.
        franja.setClip(0, 0, pregunta.getWidth(), 10);
        pregunta.paint(franja);
        assertNotNull(Emulador.campo(pregunta, "image"));
        Emulador.comando("cancelar");
        Emulador.esperar(MainMenu.class);

        Emulador.comando("salir");
        Emulador.esperar(MessageCanvas.class);
        Emulador.comando("aceptar");
        // Gives the exit time to complete before the running app is checked.
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FM2006);
    }
}
