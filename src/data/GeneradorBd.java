/*
 * Builds two binary files from a pipe-separated text file: a record stream (bd.bin) and a string
 * pool (tx.bin). Input lines are first sorted into lists by record type. The records are then
 * written as a header, a date index, the start order of the matches, and match, group, stadium,
 * team and player records. Every text is appended to the shared pool through texto(), and the
 * record stream stores only its 16-bit offset. Both buffers stay in memory until the very end, so
 * no output file is created if any input line fails to parse.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Genera /res/bd.bin y /res/tx.bin, la base de partidos que lee PlayerDatabase, a partir
 * de mundial2006.txt. Lo corre el build: java GeneradorBd.java DATOS CARPETA_SALIDA
 */
public class GeneradorBd {
    /**
     * Shared string pool behind texto(); each call appends to it, and its position at that moment
     * becomes the offset stored in bd.bin.
     */
    private static ByteArrayOutputStream textos = new ByteArrayOutputStream();
    private static DataOutputStream tx = new DataOutputStream(textos);

    // agrega un texto a tx.bin y devuelve su desplazamiento
    private static short texto(String valor) throws IOException {
        // The offset is the pool size before the write. writeUTF adds a 2-byte length and then the
        // modified UTF-8 bytes, so "Final" goes at 0 and the next text at 7.
        short offset = (short) tx.size();
        tx.writeUTF(valor);
        return offset;
    }

    public static void main(String[] args) throws IOException {
        List<String[]> estadios = new ArrayList<>(), grupos = new ArrayList<>(), equipos = new ArrayList<>();
        List<String[]> partidos = new ArrayList<>();
        List<List<String[]>> jugadores = new ArrayList<>();
        String titulo = "";
        for (String linea : Files.readAllLines(Paths.get(args[0]))) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) {
                continue;
            }
            // Field 0 names the record type; the other fields keep their file order and are read
            // by position further down.
            String[] f = linea.split("\\|");
            switch (f[0]) {
                case "titulo": titulo = f[1]; break;
                case "estadio": estadios.add(f); break;
                case "grupo": grupos.add(f); break;
                case "equipo": equipos.add(f); jugadores.add(new ArrayList<>()); break;
                // Players belong to the most recent equipo line, so an equipo line must come
                // first; a jugador line before any equipo fails on get(-1).
                case "jugador": jugadores.get(jugadores.size() - 1).add(f); break;
                case "partido": partidos.add(f); break;
                default: throw new IOException("Linea desconocida: " + linea);
            }
        }

        // partidos en orden de inicio, y la primera posicion de cada fecha en ese orden
        List<Integer> porInicio = new ArrayList<>();
        for (int fila = 0; fila < partidos.size(); fila++) {
            porInicio.add(fila);
        }
        // List.sort is stable, so matches with the same start time keep their file order.
        porInicio.sort((a, b) -> Integer.compare(inicio(partidos.get(a)), inicio(partidos.get(b))));
        TreeMap<Integer, Integer> fechas = new TreeMap<>();
        // Walking backwards lets each later put overwrite earlier ones, so every day key ends with
        // its earliest 1-based position in porInicio. For 06-09 17:00, inicio gives 5091700, which
        // becomes 509 after /10000 and 60509 after adding 60000.
        for (int i = porInicio.size() - 1; i >= 0; i--) {
            fechas.put(inicio(partidos.get(porInicio.get(i))) / 10000 + 60000, i + 1);
        }

        ByteArrayOutputStream datos = new ByteArrayOutputStream();
        DataOutputStream bd = new DataOutputStream(datos);
        int totalJugadores = 0, grupales = 0;
        for (List<String[]> plantel : jugadores) {
            totalJugadores += plantel.size();
        }
        for (String[] p : partidos) {
            // Only matches whose field 5 is not "-1" are counted here.
            grupales += p[5].equals("-1") ? 0 : 1;
        }
        bd.writeByte(1);
        bd.writeByte(0);
        bd.writeShort(texto(titulo));
        bd.writeByte(partidos.size());
        // Group size is the number of fields after the type and name of the first grupo line.
        bd.writeByte(grupos.get(0).length - 2);
        bd.writeByte(grupos.size());
        bd.writeByte(estadios.size());
        bd.writeByte(equipos.size());
        bd.writeByte(0);
        bd.writeShort(totalJugadores);
        bd.writeInt(0);
        bd.writeByte(fechas.size());
        // Integer division gives a whole count per group, so any remainder is dropped.
        bd.writeByte(grupales / grupos.size());

        // TreeMap iterates its keys in ascending order, so the date index is sorted by day.
        for (Integer clave : fechas.keySet()) {
            bd.writeInt(clave);
            bd.writeByte(fechas.get(clave));
        }
        for (Integer fila : porInicio) {
            // Stored 1-based, matching the positions written in the date index.
            bd.writeByte(fila + 1);
        }

        // Stadium names and cities are pooled once here, so match records and stadium records
        // point at the same offsets.
        short[] nombresEstadio = new short[estadios.size()];
        short[] ciudades = new short[estadios.size()];
        for (int i = 0; i < estadios.size(); i++) {
            nombresEstadio[i] = texto(estadios.get(i)[1]);
            ciudades[i] = texto(estadios.get(i)[3]);
        }
        for (String[] p : partidos) {
            int estadio = 0;
            // The stadium is found by comparing its city with match field 4; a city with no match
            // runs past the list and throws.
            while (!estadios.get(estadio)[3].equals(p[4])) {
                estadio++;
            }
            bd.writeByte(Integer.parseInt(p[1]));
            bd.writeInt(inicio(p));
            bd.writeShort(Integer.parseInt(p[5]));
            bd.writeShort(Integer.parseInt(p[6]));
            bd.writeShort(nombresEstadio[estadio]);
            // Each match record ends with two bytes set to -1.
            bd.writeByte(-1);
            bd.writeByte(-1);
        }
        for (String[] g : grupos) {
            bd.writeShort(texto(g[1]));
            for (int i = 2; i < g.length; i++) {
                bd.writeShort(Integer.parseInt(g[i]));
            }
        }
        for (int i = 0; i < estadios.size(); i++) {
            bd.writeShort(nombresEstadio[i]);
            // Field 2 is written as a single byte, so only its low 8 bits survive.
            bd.writeByte(Integer.parseInt(estadios.get(i)[2]));
            bd.writeShort(ciudades[i]);
        }
        int anteriores = 0;
        for (int i = 0; i < equipos.size(); i++) {
            String[] e = equipos.get(i);
            for (int campo = 2; campo < 6; campo++) {
                bd.writeShort(texto(e[campo]));
            }
            bd.writeByte(jugadores.get(i).size());
            // A team record takes 11 bytes (four offsets, a count and this short) and a player
            // record takes 5. The value is therefore the distance from the end of this team's
            // record to its first player. With 32 teams, team 0 gets 31*11 = 341; if team 0 has 23
            // players, team 1 gets 30*11 + 23*5 = 445.
            bd.writeShort((equipos.size() - i - 1) * 11 + anteriores * 5);
            anteriores += jugadores.get(i).size();
        }
        for (List<String[]> plantel : jugadores) {
            for (String[] j : plantel) {
                bd.writeShort(texto(j[1]));
                bd.writeShort(texto(j[2]));
                bd.writeByte(Integer.parseInt(j[3]));
            }
        }

        // The output folder must exist before the FileOutputStreams open it.
        new File(args[1]).mkdirs();
        try (FileOutputStream salida = new FileOutputStream(new File(args[1], "bd.bin"))) {
            datos.writeTo(salida);
        }
        try (FileOutputStream salida = new FileOutputStream(new File(args[1], "tx.bin"))) {
            textos.writeTo(salida);
        }
    }

    // hora de inicio MMDDHHmm con el mes desde 0, como la lee Utils.toCalendar
    private static int inicio(String[] partido) {
        String[] dia = partido[2].split("-");
        String[] hora = partido[3].split(":");
        // Fields split as month-day and hour:minute; with the month made zero-based, 06-09 17:00
        // yields 5*1000000 + 9*10000 + 1700 = 5091700.
        return (Integer.parseInt(dia[0]) - 1) * 1000000 + Integer.parseInt(dia[1]) * 10000
                + Integer.parseInt(hora[0]) * 100 + Integer.parseInt(hora[1]);
    }
}
