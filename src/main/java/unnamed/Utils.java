package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static helpers for dates, big-endian byte packing, text wrapping, images and sync requests.
 */
public final class Utils {

    /**
     * Determina si existe un RecordStore con nombre especificado.
     *
     * @param recName nombre del RecordStore
     * @return <code>true</code> si el RecordStore existe, <code>false</code> si no
     */
    public static boolean hasRecordStore(String recName) {
        boolean result = false;
        String[] recordStores = RecordStore.listRecordStores();
        if (recordStores != null) {
            // The loop stops at the first matching name. The result is false when no store exists.
            for (byte i = 0; !result && i < recordStores.length; i++) {
                if (recName.equals(recordStores[i]))
                    result = true;
            }
        }
        return result;
    }

    /**
     * Deriva el mes de un calendario como una cadena.
     */
    public static String getMonth(Calendar cal) {
        // Calendar.MONTH is zero-based, so June (5) is shown as "6". No leading zero is added.
        return "" + (cal.get(Calendar.MONTH) + 1);
    }


    /**
     * Deriva el día de un calendario como una cadena.
     */
    public static String getDay(Calendar cal) {
        return "" + cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Deriva la hora de un calendario como una cadena, anteponiendo un cero en el caso de horas de un solo dígito.
     */
    public static String getHourText(Calendar cal) {
        // The hour is padded to two digits, so 7 becomes "07".
        String hour;
        if (cal.get(Calendar.HOUR_OF_DAY) < 10)
            hour = "0" + cal.get(Calendar.HOUR_OF_DAY);
        else
            hour = "" + cal.get(Calendar.HOUR_OF_DAY);
        return hour;
    }


    /**
     * Deriva los minutos de un calendario como una cadena, anteponiendo un cero en el caso de minutos de un solo digito.
     */
    public static String getMinuteText(Calendar cal) {
        String minute;
        if (cal.get(Calendar.MINUTE) < 10)
            minute = "0" + cal.get(Calendar.MINUTE);
        else
            minute = "" + cal.get(Calendar.MINUTE);
        return minute;
    }


    /**
     * Formatea un valor numerico como una cadena de dos digitos para el mes
     * seguidos de otros dos para el dia, como un separador.
     */
    public static String formatMonthDay(int datetime) {
        // This takes a ymmdd key as built by toDateKey, whose month is zero-based. Adding 100
        // makes the month one-based, and the leading year digit is skipped. For example, 60512
        // becomes "60612", which gives "06/12".
        String value = String.valueOf(datetime + 100);
        return value.substring(1, 3) + "/" + value.substring(3, 5);
    }


	/**
	 * Deriva la fecha de ayer como un número en el formato ymmdd.
	 */
	public static int getYesterdayKey() throws IOException {
		Date now = new Date();
		// One day in milliseconds, 86,400,000, still fits in an int.
		long ayerMS = now.getTime() - 24 * 60 * 60 * 1000;
		Date ayer = new Date(ayerMS);
        return toDateKey(ayer);
	}


    /**
     * Convierte una fecha en un número en el formato ymmdd.
     */
    public static int toDateKey(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // The key is the last digit of the year, then the zero-based month and the day, each
        // padded to two digits. For example, 12 June 2006 gives "60512". For a year ending in 0,
        // parseInt drops the leading zero, so "00512" becomes 512.
        String value = String.valueOf(year % 10) +
                (month < 10 ? "0" + String.valueOf(month) : String.valueOf(month)) +
                (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day));           
        return Integer.parseInt(value);
    }

    /**
     * Lee un short desde un array de bytes a partir de un offset especificado.
     *
     * @param data   array con la representacion de bytes del short
     * @param offset desplazamiento desde el cual inicia el short
     * @return valor short
     * @see #writeShort(byte[], short, short)
     */
    public static short readShort(byte[] data, short offset) {
        // Big-endian. The low byte is masked so its sign does not spill into the high byte. For
        // example, 0x01, 0xFF gives 511.
        return (short) ((data[offset] << 8) + (data[offset + 1] & 0xff));
    }


    /**
     * Lee un int desde un array de bytes a partir de un offset especificado.
     *
     * @param data   array con la representacion de bytes
     * @param offset desplazamiento desde el cual inicia el int
     * @return valor int
     * @see #writeInt(byte[], short, int)
     */
    public static int readInt(byte[] data, short offset) {
        // Big-endian. Only the top byte is left unmasked: shifting it by 24 keeps just its own
        // bits, and its sign becomes the sign of the int.
        return (data[offset] << 24) + ((data[offset + 1] & 0xFF) << 16) +
                ((data[offset + 2] & 0xFF) << 8) + (data[offset + 3] & 0xFF);
    }

    /**
     * Big-endian 8-byte counterpart of writeLong. Every byte but the first is masked to 0..255
     * before shifting.
     */
    public static long readLong(byte[] data, short offset) {
        return (((long)data[offset] << 56) +
                ((long)(data[offset + 1] & 255) << 48) +
                ((long)(data[offset + 2] & 255) << 40) +
                ((long)(data[offset + 3] & 255) << 32) +
                ((long)(data[offset + 4] & 255) << 24) +
                ((data[offset + 5] & 255) << 16) +
                ((data[offset + 6] & 255) << 8) +
                ((data[offset + 7] & 255) << 0));
    }

    /**
     * Escribe un short en un array de bytes en un offset especificado.
     *
     * @param buffer array donde se escribira el short
     * @param offset desplazamiento para escribir el short
     * @param value  valor a escribir
     * @see #readShort(byte[], short)
     */
    public static void writeShort(byte[] buffer, short offset, short value) {
        // The high byte is written first, matching readShort.
        buffer[offset] = (byte) ((value >>> 8) & 0xFF);
        buffer[offset + 1] = (byte) (value & 0xFF);
    }

    /**
     * Escribe un int en un array de bytes en un offset especificado.
     *
     * @param buffer array donde sera escrito el int
     * @param offset desplazamiento para escribir el int
     * @param value  valor a escribir
     * @see #readInt(byte[], short)
     */
    public static void writeInt(byte[] buffer, short offset, int value) {
        buffer[offset] = (byte) ((value >>> 24) & 0xFF);
        buffer[offset + 1] = (byte) ((value >>> 16) & 0xFF);
        buffer[offset + 2] = (byte) ((value >>> 8) & 0xFF);
        buffer[offset + 3] = (byte) (value & 0xFF);
    }

    /**
     * Big-endian, with the high byte first, matching readLong.
     */
    public static void writeLong(byte[] buffer, short offset, long value) {
        buffer[offset] = (byte) ((value >>> 56) & 0xFF);
        buffer[offset + 1] = (byte) ((value >>> 48) & 0xFF);
        buffer[offset + 2] = (byte) ((value >>> 40) & 0xFF);
        buffer[offset + 3] = (byte) ((value >>> 32) & 0xFF);
        buffer[offset + 4] = (byte) ((value >>> 24) & 0xFF);
        buffer[offset + 5] = (byte) ((value >>> 16) & 0xFF);
        buffer[offset + 6] = (byte) ((value >>> 8) & 0xFF);
        buffer[offset + 7] = (byte) (value & 0xFF);
    }

    /**
     * Calcula la división entera redondeada hacia arriba.
     *
     * @param dividendo  dividendo
     * @param divisor    divisor
     * @return cociente redondeado hacia arriba
     */
    public static byte ceilDivide(short dividendo, byte divisor) {
        // This rounds up only for a positive remainder, so a negative dividend is truncated toward
        // zero. For example, 5/4 gives 2, 8/4 gives 2 and -5/4 gives -1.
        return (byte) (dividendo % divisor > 0 ? dividendo / divisor + 1 : dividendo / divisor);
    }


    /**
     * Divide un texto en varias líneas para visualizarse dentro del ancho especificado.
     *
     * @param font fuente con la que se mide el texto
     * @param value texto a dividir
     * @param width ancho maximo de cada linea
     * @return lineas resultantes
     */
    public static String[] wrapText(Font font, String value, short width) {
        // Lines break only at spaces. end is the last space that still fit. Once the text from
        // start to the next space is wider than width, start..end becomes a line, and the next
        // line starts after that space.
        int start = 0;
        int end = 0;
        Vector lines = new Vector();
        for (int nr = 0; nr != -1; nr = value.indexOf(' ', nr + 1)) {
            if (font.substringWidth(value, start, nr - start) > width) {
                lines.addElement(value.substring(start, end));
                start = end + 1;
            }
            end = nr;
        }
        // The tail after the last space gets the same check, so it may split once more before
        // being added as the final line.
        if (font.substringWidth(value, start, value.length() - start) > width) {
            lines.addElement(value.substring(start, end));
            start = end + 1;
        }
        lines.addElement(value.substring(start));
        String result[] = new String[lines.size()];
        Enumeration elements = lines.elements();
        int counter = 0;
        while (elements.hasMoreElements())
            result[counter++] = (String) elements.nextElement();
        return result;
    }


    /**
     * Deriva un calendario a partir de una fecha.
     */
    public static Calendar toCalendar(int datetime) {
        // datetime packs MMDDhhmm with a zero-based month. For example, 5121500 is 12 June 2006 at
        // 15:00, before the zone shift. Seconds and milliseconds keep the values of the current
        // time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2006);
        cal.set(Calendar.MONTH, (datetime / 1000000) % 100);
        cal.set(Calendar.DATE, (datetime / 10000) % 100);
        cal.set(Calendar.HOUR_OF_DAY, (datetime / 100) % 100);
        cal.set(Calendar.MINUTE, datetime % 100);
        Date date = cal.getTime();
        // The time is shifted by timeZone + daylightSaving hours. For example, a sum of -5 moves
        // 15:00 to 10:00.
        Date hourAdjustedDate = new Date(date.getTime() + (DataTables.timeZone + DataTables.daylightSaving) * 3600000);
        cal.setTime(hourAdjustedDate);
        return cal;
    }
    
    
    /**
     * Carga un objeto Image especificado por medio de su ruta absoluta.
     * 
     * @param imagePath ruta absoluta de la imagen (dentro del JAR)
     */
    public static Image loadImage(String imagePath) {
        Image image = null;
        try {
            // Returns null when the image cannot be read.
            image = Image.createImage(imagePath);
        } catch (IOException ioex) {ioex.printStackTrace();}
        return image;
    }
    
    
    /**
     * Prepara la aplicacion para sincronizar y establece el proximo
     * tipo de peticion de acuerdo al estado actual.
     */
    public static void requestNews() {
        NewsStore newsStore = null;
        SyncThread syncThread = SyncThread.getInstance();
        try {
            newsStore = NewsStore.getInstance();
        } catch (RecordStoreException ex) {}
        // Nothing changes while a sync is running. Status 0, 1 and 2 select request types 2, 1 and
        // 6. Any other status leaves the current type unchanged.
        if (!syncThread.syncing) {
            syncThread.lastNewsId = newsStore.getLastNewsId();
            switch (DataTables.status) {
                case 0:
                    syncThread.setRequestType((byte) 2);
                    break;
                case 1:
                    syncThread.setRequestType((byte) 1);
                    break;
                case 2:
                    syncThread.setRequestType((byte) 6);
                    break;
            }
        }
    }


    /**
     * Prepara la aplicacion para sincronizar en comportamiento de espera.
     */
    public static void requestNotices() {
        SyncThread syncThread = SyncThread.getInstance();
        if (!syncThread.syncing) {
            // Same guard as above: the type is changed only when no sync is running.
            syncThread.setRequestType((byte) 3);
        }
    }


    /**
     * Prepara la aplicacion para sincronizar la participacion del usuario y establece el proximo
     * tipo de peticion de acuerdo al estado actual.
     */
    public static void requestLiveMatch() {
        LiveMatchStore liveMatchStore = null;
        SyncThread syncThread = SyncThread.getInstance();
        try {
            liveMatchStore = LiveMatchStore.getInstance();
        } catch (RecordStoreException ex) {}
        // lastMinute is copied from the live match store first. Status 0, 1 and 2 select request
        // types 5, 4 and 7.
        if (!syncThread.syncing) {
            syncThread.lastMinute = liveMatchStore.getLastMinute();
            switch (DataTables.status) {
                case 0:
                    syncThread.setRequestType((byte) 5);
                    break;
                case 1:
                    syncThread.setRequestType((byte) 4);
                    break;
                case 2:
                    syncThread.setRequestType((byte) 7);
                    break;
            }
        }
    }

    /**
     * Deriva un componente de una imagen divida en partes iguales.
     * 
     * @param frame indice del frame deseado
     * @param source imagen fuente
     * @param frameWidth ancho de cada frame
     * @param frameHeight alto de cada frame
     */
    public static Image getFrameImage(byte frame, Image source, byte frameWidth, byte frameHeight) {
        // Frames are numbered row by row. A sheet 28 pixels wide with 14-pixel frames has 2 frames
        // per row, so frame 3 is column 1, row 1, drawn from offset (-14, -14).
        byte xFrame = 0;
        byte yFrame = 0;
        // Determina el numero de frames por fila
        if (source.getWidth() % frameWidth > 0) {
            throw new IllegalArgumentException("El ancho del frame no es múltiplo del ancho de la imagen");
        }
        int projectedWidth = source.getWidth() / frameWidth;
        // Verifica que el alto de la imagen sea multiplo del alto del frame
        if (source.getHeight() % frameHeight > 0) {
            throw new IllegalArgumentException("El alto del frame no es múltiplo del alto de la imagen");
        }
        yFrame = (byte) (frame / projectedWidth);
        // Both branches give frame % projectedWidth.
        xFrame = frame < projectedWidth ? frame : (byte) (frame % projectedWidth);
        
        // The sheet is drawn into a mutable image at a negative offset, so only the wanted cell
        // lands inside it. The result is then copied to an immutable image.
        Image buffer = Image.createImage(frameWidth, frameHeight);
        Graphics bufferg = buffer.getGraphics();
        bufferg.drawImage(source, -xFrame * frameWidth, -yFrame * frameHeight , 0);
        return Image.createImage(buffer);
    }     
}
