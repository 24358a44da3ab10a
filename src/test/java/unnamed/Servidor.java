package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Arranca el servidor de sincronizacion de reemplazo (stubs/SyncServer.java) y dirige hacia el
 * las conexiones del MIDlet por medio del proxy de la JVM.
 */
final class Servidor {
    private static Process proceso;

    static void iniciar() throws Exception {
        iniciar("stubs/datos");
    }

    static void iniciar(String datos) throws Exception {
        proceso = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/SyncServer.java", "0", datos).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the child prints the free port it took for port 0; a child that exits first
        // gives null, and setProperty throws.
        String puerto = new BufferedReader(new InputStreamReader(proceso.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", puerto);
    }

    static void detener() throws Exception {
        if (proceso == null) {
            return;
        }
        proceso.destroy();
        // Waits so the old server is gone before another starts.
        proceso.waitFor();
    }
}
