package unnamed;

import static org.junit.Assert.assertEquals;

import co.com.peldato.futbolmovil.FM2006;

import org.junit.Test;

public class PruebaTest {

    @Test
    public void alVencerLaPruebaPideRegistrar() throws Exception {
        // la prueba corre: arranca en el menu
        Emulador.iniciar();

        // siete dias despues de la instalacion, al volver la aplicacion
        DataTables.timestampA = System.currentTimeMillis() - 7 * 86400000L;
        // Install time is set seven days back and startApp runs again, as on resuming. The app
        // must then ask for registration and store license code 1.
        FM2006.instancia.startApp();
        MessageCanvas aviso = (MessageCanvas) Emulador.esperar(MessageCanvas.class);
        assertEquals(Messages.get("licenciaExpirada"), aviso.message);
        assertEquals(1, ConfigStore.getInstance().getLicenseCode());
        Emulador.comando("aceptar");
        Emulador.esperar(RegisterScreen.class);
    }
}
