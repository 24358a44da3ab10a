package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.com.peldato.futbolmovil.FM2006;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SalirTest {

    @Test
    public void salirPideConfirmacion() throws Exception {
        Emulador.iniciar();
        Emulador.comando("salir");
        MessageCanvas pregunta = (MessageCanvas) Emulador.esperar(MessageCanvas.class);
        assertEquals(Messages.get("salirAplicacion"), pregunta.message);
        Emulador.comando("cancelar");
        Emulador.esperar(MainMenu.class);

        Emulador.comando("salir");
        Emulador.esperar(MessageCanvas.class);
        Emulador.comando("aceptar");
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FM2006);
    }
}
