package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Arranca FM2006 en MicroEmulator dentro de la JVM del test y maneja sus pantallas como un usuario.
 */
final class Emulador {

    static void iniciar() throws Exception {
        // The system class loader lets the test reach the same Navigator, DataTables and other
        // statics the midlet uses. "memory" keeps record stores out of files.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "co.com.peldato.futbolmovil.FM2006"});
        esperar(MainMenu.class);
    }

    static Displayable pantalla() {
        return Navigator.getInstance().display.getCurrent();
    }

    /** Espera hasta que la pantalla actual sea de la clase dada y la devuelve. */
    static Displayable esperar(Class clase) throws InterruptedException {
        // Polls for up to 300 rounds of about 100 ms. The class must still be showing 100 ms after
        // it is first seen, so screens that only flash by do not count.
        for (int i = 0; i < 300; i++) {
            if (clase.isInstance(pantalla())) {
                Thread.sleep(100);
                if (clase.isInstance(pantalla())) {
                    return pantalla();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("Se esperaba " + clase.getName() + " y se ve " + pantalla());
    }

    /** Ejecuta el comando de la pantalla actual cuyo texto es el de la clave dada. */
    static void comando(String clave) throws Exception {
        Displayable d = pantalla();
        // getCommands and getCommandListener are not public MIDP methods. They are reached by
        // reflection on the emulator's Displayable and break if it renames them.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector comandos = (Vector) getCommands.invoke(d);
        for (int i = 0; i < comandos.size(); i++) {
            Command c = (Command) comandos.elementAt(i);
            // Matching is by translated label, and the first command with that label wins.
            if (c.getLabel().equals(Messages.get(clave))) {
                // The listener runs on the test thread, not on the emulator's event thread.
                oyente(d).commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("No hay comando " + clave + " en " + d);
    }

    /** Elige la opcion dada de la lista actual. */
    static void elegir(int indice) throws Exception {
        List lista = (List) pantalla();
        // The index is set before firing SELECT_COMMAND because the listeners read
        // getSelectedIndex.
        lista.setSelectedIndex(indice, true);
        oyente(lista).commandAction(List.SELECT_COMMAND, lista);
    }

    /** Espera una alerta, la cierra y devuelve su texto. */
    static String alerta() throws Exception {
        Alert alerta = (Alert) esperar(Alert.class);
        oyente(alerta).commandAction(Alert.DISMISS_COMMAND, alerta);
        return alerta.getString();
    }

    private static CommandListener oyente(Displayable d) throws Exception {
        Method getCommandListener = Displayable.class.getDeclaredMethod("getCommandListener");
        getCommandListener.setAccessible(true);
        return (CommandListener) getCommandListener.invoke(d);
    }

    /** Desde el menu principal abre los partidos del grupo A (Fase 1). */
    static List partidosGrupoA() throws Exception {
        // Precondition: the main menu is showing. Position 1 is the first phase, then 0 is group
        // A, then 0 is its match list.
        elegir(1);
        esperar(GroupListScreen.class);
        elegir(0);
        esperar(GroupMenu.class);
        elegir(0);
        return (List) esperar(MatchList.class);
    }

    /** Desde el menu del grupo abre la tabla de posiciones, lee sus celdas y vuelve. */
    static String[][] tabla() throws Exception {
        // Precondition: a GroupMenu is showing; option 1 opens the standings.
        elegir(1);
        Object tabla = campo(esperar(StandingsTask.class), "table");
        comando("atras");
        esperar(GroupMenu.class);
        return (String[][]) campo(tabla, "cells");
    }

    /** Lee un campo privado de una pantalla (la tabla de posiciones, la llave). */
    static Object campo(Object objeto, String nombre) throws Exception {
        // getDeclaredField looks only at the object's own class, never at superclasses.
        Field campo = objeto.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return campo.get(objeto);
    }

    static String[] opciones(List lista) {
        String[] textos = new String[lista.size()];
        for (int i = 0; i < textos.length; i++) {
            textos[i] = lista.getString(i);
        }
        return textos;
    }
}
