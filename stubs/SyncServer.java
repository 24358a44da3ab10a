/*
 * Plain stand-in for the game's sync server (servlet server.Sync), which cannot be had here.
 * It is not part of the MIDlet: the README's start command and the tests run it and point the
 * JVM's proxy settings (http.proxyHost / http.proxyPort) at it, so the program's own URL
 * (http://www.sync-server.example/servlet/server.Sync?...) reaches this machine only.
 *
 * Run: java stubs/SyncServer.java PORT DATADIR   (PORT 0 takes a free port; the port is printed)
 *
 * Every answer is computed from the request and the editable files in DATADIR, read anew on each
 * request: noticias.txt (news), envivo.txt (live match), aviso.txt (notice), calendario.txt
 * (results and scorers). Each file explains its lines at its top.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncServer {
    private static Path datos;

    public static void main(String[] args) throws IOException {
        datos = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            byte[] respuesta;
            try {
                respuesta = responder(parametros(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                e.printStackTrace();
                respuesta = new byte[0];
            }
            exchange.sendResponseHeaders(200, respuesta.length);
            try (OutputStream salida = exchange.getResponseBody()) {
                salida.write(respuesta);
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> parametros = new HashMap<>();
        for (String par : consulta == null ? new String[0] : consulta.split("&")) {
            String[] clave = par.split("=", 2);
            parametros.put(clave[0], clave.length > 1 ? clave[1] : "");
        }
        return parametros;
    }

    // lineas de un archivo de datos, sin comentarios ni vacias, partidas por '|'
    private static List<String[]> lineas(String archivo) {
        List<String[]> lineas = new ArrayList<>();
        try {
            for (String linea : Files.readAllLines(datos.resolve(archivo))) {
                if (!linea.trim().isEmpty() && !linea.startsWith("#")) {
                    lineas.add(linea.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return lineas;
    }

    private static byte[] responder(Map<String, String> pedido) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream cuerpo = new DataOutputStream(bytes);
        try {
            switch (Integer.parseInt(pedido.get("tp"))) {
                case 1: case 2: case 6:
                    noticias(cuerpo, Integer.parseInt(pedido.get("iun")));
                    break;
                case 4: case 5: case 7:
                    enVivo(cuerpo, Integer.parseInt(pedido.get("um")));
                    break;
                case 3:
                    String[] aviso = lineas("aviso.txt").get(0);
                    cuerpo.writeByte(Integer.parseInt(aviso[0]));
                    cuerpo.writeByte(Integer.parseInt(aviso[1]));
                    cuerpo.writeByte(aviso[2].length());
                    cuerpo.writeBytes(aviso[2]);
                    break;
                case 0:
                    calendario(cuerpo);
                    break;
                default:
                    break;
            }
            // no se emite ninguna licencia: solo un telefono en su prueba (ld=0) es aceptado
            byte licencia = (byte) ("0".equals(pedido.get("ld")) ? 0 : 2);
            int largo = bytes.size() + 5;
            ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
            respuesta.write(0xFE);
            respuesta.write(largo >> 8);
            respuesta.write(largo);
            respuesta.write(0xFE ^ (largo >> 8) ^ (largo & 0xFF));
            respuesta.write(licencia);
            bytes.writeTo(respuesta);
            return respuesta.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // las noticias mas nuevas que la que tiene el telefono, de la mas nueva a la mas vieja
    private static void noticias(DataOutputStream cuerpo, int ultima) throws IOException {
        List<String[]> nuevas = new ArrayList<>();
        for (String[] noticia : lineas("noticias.txt")) {
            if (Integer.parseInt(noticia[0]) > ultima) {
                nuevas.add(noticia);
            }
        }
        nuevas.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
        cuerpo.writeByte(nuevas.size());
        if (!nuevas.isEmpty()) {
            cuerpo.writeShort(Integer.parseInt(nuevas.get(0)[0]));
            for (String[] noticia : nuevas) {
                cuerpo.writeUTF(noticia[1]);
            }
        }
    }

    // marcador del partido en vivo y sus acontecimientos posteriores al minuto que tiene el telefono
    private static void enVivo(DataOutputStream cuerpo, int minuto) throws IOException {
        List<String[]> lineas = lineas("envivo.txt");
        for (String valor : lineas.get(0)) {
            cuerpo.writeByte(Integer.parseInt(valor));
        }
        List<String[]> nuevos = new ArrayList<>();
        for (String[] evento : lineas.subList(1, lineas.size())) {
            if (Integer.parseInt(evento[0]) > minuto) {
                nuevos.add(0, evento);
            }
        }
        cuerpo.writeByte(nuevos.size());
        for (String[] evento : nuevos) {
            cuerpo.writeShort(Integer.parseInt(evento[0]));
            cuerpo.writeUTF(evento[1]);
        }
    }

    // version, los 65 lugares del calendario y los goleadores de cada partido
    private static void calendario(DataOutputStream cuerpo) throws IOException {
        byte[] calendario = new byte[260];
        java.util.Arrays.fill(calendario, (byte) -1);
        short[] desplazamientos = new short[64];
        java.util.Arrays.fill(desplazamientos, (short) -1);
        ByteArrayOutputStream goles = new ByteArrayOutputStream();
        DataOutputStream goleadores = new DataOutputStream(goles);
        int version = 0;
        for (String[] linea : lineas("calendario.txt")) {
            if (linea[0].equals("version")) {
                version = Integer.parseInt(linea[1]);
                continue;
            }
            int lugar = Integer.parseInt(linea[0]);
            for (int i = 0; i < 4; i++) {
                calendario[(lugar - 1) * 4 + i] = (byte) Integer.parseInt(linea[i + 1]);
            }
            if (linea.length > 5 && !linea[5].isEmpty()) {
                desplazamientos[lugar - 1] = (short) goleadores.size();
                for (String gol : linea[5].split(" ")) {
                    String[] jugadorMinuto = gol.split(":");
                    goleadores.writeShort(Integer.parseInt(jugadorMinuto[0]));
                    goleadores.writeByte(Integer.parseInt(jugadorMinuto[1]));
                }
            }
        }
        cuerpo.writeShort(version);
        cuerpo.write(calendario);
        for (short desplazamiento : desplazamientos) {
            cuerpo.writeShort(desplazamiento);
        }
        goles.writeTo(cuerpo);
    }
}
