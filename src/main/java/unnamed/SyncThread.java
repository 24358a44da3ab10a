/*
 * Runs one background thread that performs HTTP requests to the sync server one at a time. A
 * caller picks a request type with setRequestType, which wakes the loop in run. performRequest
 * then builds a query from that type and DataTables values, and reads a response made of a checked
 * five-byte header and a payload. dispatchResponse passes the payload to the decoder for news,
 * notices, live match data or a calendar update. Every kind of failure takes one error path: back
 * to the root screen, then either the live match or the online menu with an error alert.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordStoreException;

public final class SyncThread extends Thread {

	private Navigator app = Navigator.getInstance();
	private HttpConnection connection;
	private OutputStream outputStream;
	private InputStream inputStream;
	private byte requestType;
	public short lastNewsId;
	public short lastMinute;
	private byte deviceCode;
	private static SyncThread instance;
	public boolean syncing;
	private boolean running = true;
	// a request set before this thread first waits is not lost
	private boolean pending;

	/**
	 * The thread starts as soon as the single instance is built, so calling getInstance alone
	 * leaves it waiting for the first request.
	 */
	private SyncThread() {
		this.start();
	}

	public static SyncThread getInstance() {
		if (instance == null) {
			instance = new SyncThread();
		}

		return instance;
	}

	// the lock is held only while waiting for a request, never during the request itself
	public final void run() {
		while (this.running) {
			synchronized (this) {
				try {
					// syncing is cleared while idle so setRequestType accepts a request. It is set
					// again before the lock is released, so requests that arrive during
					// performRequest are dropped.
					this.syncing = false;
					if (!this.pending) {
						this.wait();
					}
					this.pending = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.syncing = true;
			}

			if (!this.running) {
				continue;
			}

			this.performRequest();
		}
	}

	// a request asked for while another one is under way is dropped, as its callers do
	public final synchronized void setRequestType(byte requestType) {
		if (this.syncing) {
			return;
		}
		this.requestType = requestType;
		this.pending = true;
		this.notify();
	}

	public final void disconnect() {
		this.closeStreams();
	}

	/**
	 * Closes the input stream, then the output stream, then the connection. An IOException from
	 * any of them skips the rest and calls popAll.
	 */
	private void closeStreams() {
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
			}

			if (this.outputStream != null) {
				this.outputStream.close();
			}

			if (this.connection != null) {
				this.connection.close();
			}
		} catch (IOException e) {
			this.app.popAll();
			e.printStackTrace();
		}
	}

	private static void checkLicense(byte status) throws Exception {
		try {
			// Code 0 passes. Code 3, then codes 1 and 2, are saved through ConfigStore, which also
			// sets DataTables.flagG, and then raise an Exception with a localized message. Any
			// other code passes like 0. If saving fails, the error is printed and no exception is
			// raised.
			if (status == 0) {
				// Licencia legal.
				return;
			}
			
			ConfigStore config = ConfigStore.getInstance();
			
			if (status == 3) {
				// Licencia ya usada.
				config.setLicenseStatus(status);
				throw new Exception(Messages.get("licenciaUsada"));
			} else if (status == 2 || status == 1) {
				config.setLicenseStatus(status);
				
				// Licencia pirata.
				throw new Exception(Messages.get("licenciaPirata"));
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	// Leemos el encabezado de los datos que viene en la respuesta del servidor
	// y se retorna un arreglo por separado con las propiedades pertinentes.
	private byte[] readHeader() throws IOException, Exception {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		byte result[] = new byte[5];
		int size;
		// A single read must return all five header bytes. Byte 0 must be 0xFE, bytes 1-2 hold the
		// length used by readPayload, byte 3 is the XOR of bytes 0-2, and byte 4 is the license
		// code. For FE 00 0A, the check byte must be F4.
		if ((size = this.inputStream.read(result)) != 5) {
			throw new IOException(Messages.get("errorComunicacion"));
		} else if (result[0] != (byte) 0xFE) {
			throw new IOException("errorComunicacion");
		}
		byte sum;
		if ((sum = (byte) (result[0] ^ result[1] ^ result[2])) != result[3]) {
			throw new IOException(Messages.get("errorComunicacion"));// Error de
																// checksum.
		}

		checkLicense(result[4]);

		return result;
	}

	// Lee todos los bytes de la respuesta enviados por el servidor y retorna
	// un arreglo independiente con todos. Los bytes de longitud y checksum han
	// sido leídos con anterioridad.

	@SuppressWarnings("boxing")
	private byte[] readPayload(byte[] header) throws IOException {
		final short length;
		// The length in the header includes the five header bytes, so a length of 12 leaves 7
		// payload bytes.
		final byte result[] = new byte[length = (short) (Utils.readShort(
				header, (short) 1) - 5)];
		final byte buffer[] = new byte[length];
		short readed = 0;
		byte i = 0;

		// There are at most 30 reads, each after a 200 ms pause. A payload still incomplete after
		// about six seconds of pauses raises errorActualizando.
		do {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			final int aux = this.inputStream.read(buffer);
			System.arraycopy(buffer, 0, result, readed, aux);
			readed += aux;
		} while (++i < 30 && readed < length);

		if (i == 30 && readed < length) {
			throw new IOException(Messages.get("errorActualizando"));
		}

		return result;
	}

	// Conexión genérica.
	private void performRequest() {
		int timedout = 0;
		this.app.showSyncProgress();

		try {
			// Every request carries tp, hcd, ld, hec and ver. Types 1, 2 and 6 add iun with
			// lastNewsId, types 4, 5 and 7 add idc and um with lastMinute, and types 0 and 3 add
			// nothing.
			final String pt = "tp=" + this.requestType, hcd = "hcd="
					+ DataTables.counterA, ld = "ld="
					+ DataTables.timestampC, hec = "hec="
					+ DataTables.timestampD, version = "ver=1.2.5";
			final StringBuffer headers = new StringBuffer();
			headers.append("?" + pt + "&");
			headers.append(hcd + "&");
			headers.append(ld + "&");
			headers.append(hec + "&");
			headers.append(version);

			switch (this.requestType) {
				case 0x01:
				case 0x02:
				case 0x06:
					headers.append("&iun=" + this.lastNewsId);
					break;
				case 0x04:
				case 0x05:
				case 0x07:
					headers.append("&idc=" + this.deviceCode + "&" + "um="
							+ this.lastMinute);
					break;
			}

			this.connection = (HttpConnection) Connector
					.open("http://www.sync-server.example/servlet/server.Sync"
							+ headers.toString());
			// All parameters travel in the URL. Nothing is written to the connection before the
			// response is read.
			this.connection.setRequestMethod(HttpConnection.POST);
			this.inputStream = this.connection.openInputStream();

			final byte[] header, body;
			header = this.readHeader();
			body = this.readPayload(header);

			// This pop and the one at the start of dispatchResponse each remove a screen before
			// the decoded result is shown.
			this.app.pop();

			// Despachamos el análisis de la información obtenida.
			this.dispatchResponse(body);
		} catch (InterruptedIOException e) {
			// Every failure is handled the same way through timedout, including the Exception
			// raised by checkLicense.
			timedout = 1;
		} catch (IOException e) {
			timedout = 1;
		} catch (SecurityException e) {
			timedout = 1;
		} catch (Exception e) {
			timedout = 1;
		} finally {
			// This runs on both success and failure. Streams are closed and
			// ProgressCanvas.stopRequested is set before any error screen appears.
			this.closeStreams();
			ProgressCanvas.stopRequested = true;
			if (timedout != 0) {
				this.app.popToRoot();
				if (MatchListForm.isRefreshing()) {
					this.app.showLiveMatch();
				} else {
					this.app
							.showOnlineMenu(new Alert(Messages.get("error"), Messages
									.get("errorComunicacion"), null,
									AlertType.ERROR));
				}
			}
		}
	}

	private void dispatchResponse(final byte[] body) {
		this.app.pop();

		// Request types 1, 2 and 6 go to news, 3 to a notice, 4, 5 and 7 to match data, and 0 to
		// an update. Any other type only calls popAll.
		switch (this.requestType) {
			case 0x01:
			case 0x02:
			case 0x06:
				// Noticias
				this.readNews(body);
				break;
			case 0x03:
				this.showNotice(body);
				break;
			case 0x04:
			case 0x05:
			case 0x07:
				// Marcadores
				this.readMatchData(body);
				break;
			case 0x00:
				// Actualización
				this.applyUpdate(body);
				break;
			default:
				this.app.popAll();
				break;
		}
	}

	@SuppressWarnings("boxing")
	private void applyUpdate(final byte[] body) {
		String newVersion;
		CalendarStore calendar = null;

		@SuppressWarnings("boxing")
		short version = 0;

		Bracket bracket = null;
		TotalsStore totals = null;
		byte[] data = new byte[4 * 65];
		byte[] index = null;
		boolean updated = false;
		try {
			// Recibimos el archivo o todos los registros modificados y los
			// almacenamos.
			calendar = CalendarStore.getInstance();
			bracket = Bracket.getInstance();
			totals = TotalsStore.getInstance();
			calendar.ensureOpen();
			totals.openStore();
			// Los primeros dos bytes contienen la versión nueva del archivo.
			
			version = Utils.readShort(body, (short) 0);
			// The update payload is a two-byte version, then 260 bytes of calendar data, then an
			// index made of every remaining byte. A 300-byte payload therefore leaves a 38-byte
			// index.
			System.arraycopy(body, 2, data, 0, data.length);
			
			short cur = (short) (2 + data.length);
			index = new byte[body.length - cur];
			System.arraycopy(body, cur, index, 0, index.length);
			
			calendar.writeData(data);
			calendar.writeIndex(index);
			
			// Rebuilds the totals of groups 1 to 8 from the calendar written just above, which is
			// why the calendar is written first.
			byte i = 1;
			while (i < 9) {
			    totals.saveTotals(bracket.buildStandings(calendar.getGroupEntries(i)));
			    
			    i++;
			}
			updated = true;
		} catch (RecordStoreException e) {
			// The finally block still runs after this return, and with updated still false it
			// shows errorActualizando. Any other exception also leaves updated false here, then
			// passes on to performRequest.
			return;
		} finally {
			if (calendar != null) {
				calendar.closeStore();
			}

			if (totals != null) {
				totals.closeStore();
			}

			if (!updated) {
				this.app.showSelect(Messages.get("errorActualizando"), (byte) 7, false, false);
			} else if ((newVersion = formatVersion(version)) != null) {
				this.app.showSelect(Messages.get("nuevaVersion") + " " + newVersion
						+ "!", (byte) 7, false, false);
			} else {
				this.app.showSelect(Messages.get("actualizacionCompleta"),
						(byte) 7, false, false);
			}
		}
	}

	private static String formatVersion(final short version) {
		// Joins the first three decimal digits with dots and compares the text with 1.2.5 as
		// strings. 126 gives 1.2.6 and is returned, while 125 gives null.
		final String str = String.valueOf(version);
		final StringBuffer result = new StringBuffer();
		result.append(str.charAt(0));
		result.append(".");
		result.append(str.charAt(1));
		result.append(".");
		result.append(str.charAt(2));

		if (result.toString().compareTo("1.2.5") > 0) {
			return result.toString();
		}

		return null;
	}

	private void readNews(final byte[] body) {
		final ByteArrayInputStream bais = new ByteArrayInputStream(body);
		final DataInputStream dis = new DataInputStream(bais);
		String headline = null;

		try {
			final byte count;
			// A news payload starts with a count byte. If the count is not 0, a short follows
			// (passed to showNews as lastNewsId), then that many UTF strings. A count of 0 reads
			// nothing more.
			if ((count = dis.readByte()) == 0) {
				this.app.showSelect(Messages.get("noNoticiasNuevas"),
						(byte) 8, false, false);
			} else {
				final short lastNewsId;
				final String headlines[];

				lastNewsId = dis.readShort();
				headlines = new String[count];
				for (byte i = 0; i < count; i++) {
					headline = dis.readUTF();
					headlines[i] = headline;
				}

				this.app.showNews(headlines, lastNewsId);
			}

			bais.close();
			dis.close();
		} catch (IOException e) {
			this.app.popAll();
		}
	}

	@SuppressWarnings("boxing")
	private void readMatchData(byte[] body) {
		final String[] eventNames;
		final short[] eventMinutes;
		final ByteArrayInputStream bais = new ByteArrayInputStream(body);
		final DataInputStream dis = new DataInputStream(bais);
		byte eventsCount;
		byte status;
		byte localScore;
		byte visitorScore;
		byte match;

		try {
			// A match payload has status, match, local score, visitor score and event count bytes,
			// then for each event a short minute followed by its UTF text. Status 2 stops the
			// periodic refresh, but the rest is still read and shown.
			if ((status = dis.readByte()) == 0x02) {
				// Detiene el refresco.
				MatchListForm.stopRefresh();
			}

			match = dis.readByte();
			localScore = dis.readByte();
			visitorScore = dis.readByte();
			eventsCount = dis.readByte();

			// When eventsCount is 0 or less, the parsed match and scores are not passed on.
			if (eventsCount > 0) {
				eventNames = new String[eventsCount];
				eventMinutes = new short[eventsCount];
				for (byte i = 0; i < eventsCount; i++) {
					eventMinutes[i] = dis.readShort();
					eventNames[i] = dis.readUTF();
				}

				this.app.showLiveMatch(eventNames, eventMinutes,
						match,
						localScore, visitorScore);
			} else {
				this.app.showLiveMatch();
			}

			bais.close();
			dis.close();
		} catch (IOException e) {
			this.app.popAll();
		}
	}

	/**
	 * Exhibe un aviso.
	 */
	private void showNotice(final byte[] body) {
		byte[] text = null;
		final byte type = body[0];
		final byte index = body[1];
		final byte textLength = body[2];

		// A notice payload has type, index and length bytes, then the text. The length byte is
		// signed, so 0 or any value from 0x80 up leaves text null.
		if (textLength > 0x00) {
			text = new byte[textLength];
			System.arraycopy(body, 3, text, 0, textLength);
		}

		this.app.showNotice(type, index, text);
	}
}
