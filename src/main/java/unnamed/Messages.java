/*
 * Holds every user-facing Spanish text in one static table keyed by short identifiers. The table
 * is filled once, when the class initializes, and is never changed afterwards. get() is the only
 * way to read it, and it falls back to returning the key itself, so a missing entry shows up as
 * its raw identifier instead of failing. The class has no instances and no other state.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Textos de la aplicacion en espanol.
 */
public final class Messages {

    /**
     * Raw Hashtable with String keys and String values; the cast in get() depends on every value
     * put below being a String.
     */
    private static Hashtable texts = new Hashtable();

    static {
        // Entries are listed alphabetically by key. A repeated key would make the later put
        // replace the earlier text.
        texts.put("aceptar", "Aceptar");
        texts.put("acercaDe", "Acerca de");
        texts.put("actualizacionCompleta", "Actualización completa");
        texts.put("actualizando", "Actualizando");
        texts.put("actualizar", "Actualizar");
        texts.put("actualizarCalendario", "Actualizar calendario");
        texts.put("atras", "Atrás");
        texts.put("avisos", "Avisos");
        texts.put("ayuda", "Ayuda");
        // The help texts are fixed strings; any numbers or menu names inside them are not read
        // from the match data.
        texts.put("ayudaCalendario", "Muestra los partidos de cada fecha. Con 'Ir a' elija un día y con 'Ir a próxima fecha' pase a la siguiente. Seleccione un partido para ver su detalle e ingresar el marcador.");
        texts.put("ayudaEquipos", "Los 32 equipos del mundial con sus datos y sus jugadores.");
        texts.put("ayudaEstadios", "Los 12 estadios del mundial con su ciudad y su capacidad.");
        texts.put("ayudaFase1", "Los partidos y la tabla de posiciones de cada grupo.");
        texts.put("ayudaFase2", "Los partidos de octavos, cuartos, semifinal, tercer puesto y final, y la tabla de la fase final.");
        texts.put("ayudaSincro", "Noticias, marcador en vivo, actualización del calendario y avisos por Internet.");
        texts.put("borrar", "Borrar");
        texts.put("calendario", "Calendario");
        texts.put("campeon", "Campeón");
        texts.put("cancelar", "Cancelar");
        texts.put("capacidad", "Capacidad");
        texts.put("ciudad", "Ciudad");
        texts.put("detallePartido", "Detalle del partido");
        // These short keys map to uppercase column labels; callers must use the exact lowercase
        // key.
        texts.put("dg", "DG");
        texts.put("diasRestantes", "días restantes");
        texts.put("edad", "Edad");
        texts.put("email", "Email");
        texts.put("equipo", "Equipo");
        texts.put("equipos", "Equipos");
        texts.put("error", "Error");
        texts.put("errorActualizando", "Error actualizando");
        texts.put("errorComunicacion", "Error de comunicación");
        texts.put("espere", "Espere...");
        texts.put("estadio", "Estadio");
        texts.put("estadios", "Estadios");
        texts.put("fase1", "Fase 1");
        texts.put("fase2", "Fase 2");
        texts.put("fecha", "Fecha");
        texts.put("final", "Final");
        texts.put("gc", "GC");
        texts.put("gf", "GF");
        texts.put("goles", "Goles");
        texts.put("grupo", "Grupo");
        texts.put("grupos", "Grupos");
        texts.put("hora", "Hora");
        texts.put("inicio", "Inicio");
        texts.put("irA", "Ir a");
        texts.put("irEstaFecha", "Ir a esta fecha");
        texts.put("irProximaFecha", "Ir a próxima fecha");
        texts.put("jugador", "Jugador");
        texts.put("jugadores", "Jugadores");
        // The four licence texts are separate entries, so each outcome gets its own message.
        texts.put("licenciaExpirada", "El periodo de prueba ha terminado. Registre su licencia.");
        texts.put("licenciaInvalida", "Número de licencia inválido");
        texts.put("licenciaPirata", "Licencia no válida");
        texts.put("licenciaUsada", "Esta licencia ya fue usada");
        texts.put("marcador", "Marcador");
        texts.put("marcadorInvalido", "Marcador inválido");
        // The trailing space is part of the value, so text appended straight after it stays
        // separated.
        texts.put("min", "Min ");
        texts.put("mundialEnLinea", "Mundial en línea");
        texts.put("noHayPartidos", "No hay partidos");
        texts.put("noNoticiasNuevas", "No hay noticias nuevas");
        texts.put("nombre", "Nombre");
        texts.put("nombreCorto", "Nombre corto");
        texts.put("noticias", "Noticias");
        texts.put("nuevaVersion", "Nueva versión");
        texts.put("nuevo", "Nuevo");
        texts.put("numeroDispositivo", "Número de dispositivo");
        texts.put("numeroLicencia", "Número de licencia");
        texts.put("octavosFinal", "Octavos de final");
        texts.put("p", "P");
        texts.put("pais", "País");
        texts.put("partidos", "Partidos");
        texts.put("partidosGrupo", "Partidos grupo");
        texts.put("pe", "PE");
        texts.put("pg", "PG");
        texts.put("pj", "PJ");
        texts.put("posicion", "Posición");
        texts.put("pp", "PP");
        texts.put("preguntaNoticias", "¿Desea actualizar las noticias ahora?");
        // Callers must use this key exactly as spelled; a different spelling falls back to the key
        // itself in get().
        texts.put("quartosFinal", "Cuartos de final");
        texts.put("registrar", "Registrar");
        texts.put("salir", "Salir");
        texts.put("salirAplicacion", "¿Desea salir de la aplicación?");
        texts.put("seleccionarFecha", "Seleccionar fecha");
        texts.put("semiFinal", "Semifinal");
        texts.put("sinNoticias", "No hay noticias");
        texts.put("tablaPosiciones", "Tabla de posiciones");
        texts.put("tercerPuesto", "Tercer puesto");
        texts.put("tercero", "Tercero");
        // The product name is embedded literally in this text.
        texts.put("textoRegistro", "Para seguir usando Mobile WorldCup 2006 después del periodo de prueba ingrese su email y el número de licencia que recibió al comprarla.");
    }

    /**
     * Devuelve el texto de una clave, o la clave misma cuando no tiene texto.
     */
    public static String get(String key) {
        // Hashtable.get returns null for an unknown key; a null key would throw instead.
        String text = (String) texts.get(key);
        // Falling back to the key means a missing text never produces a null label, e.g.
        // get("xyz") returns "xyz".
        return text != null ? text : key;
    }
}
