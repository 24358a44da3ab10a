/*
 * Answers lookups for matches, groups, stadiums, teams and players from two packed resources:
 * bd.bin holds fixed-width binary entries, and tx.bin holds the strings those entries point to.
 * The constructor loads a 17-byte header per record. After that, each public reader opens a fresh
 * stream and calls seekRecord to skip forward to a section, whose start is summed from header
 * counts times fixed entry widths. It then reads entries and closes the stream in a finally block.
 * Entries store short byte offsets into tx.bin, which readStrings resolves. Every reader shares
 * the one stream field, so reader calls must not overlap.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PlayerDatabase {
  private String textPath;
  private String resourcePath;
  /**
   * Set by openStream and close, but read only inside openStream.
   */
  private boolean open;
  /**
   * Created lazily by getInstance and reused by every screen.
   */
  private static PlayerDatabase instance;
  /**
   * Replaced on each openStream, so every skip that follows counts from the first byte of bd.bin.
   */
  private DataInputStream stream;
  /**
   * One string per header record, resolved from each record's key at construction, in record
   * order.
   */
  public String[] names;
  
  /**
   * Nine single-byte header fields per record. Field 1 counts the 13-byte entries and the bytes in
   * the list after the key table. Field 2 sets the width of group entries. Fields 3, 4, 5 and 6
   * count the group, stadium, team and 4-byte entries. Field 7 counts key-table entries, and field
   * 8 gives the entries per group used by readGroupMatches.
   */
  private byte[][] records;
  /**
   * Holds items 8 (a short) and 9 (an int) of each header record. Only index 0 is read, as the
   * count of 5-byte entries in the last section.
   */
  private int[][] recordIndexes;
  
  /**
   * First byte after the header: one count byte plus 17 bytes per record.
   */
  private short baseOffset;
  /**
   * Header record that drives every seek. It is assigned only in initOffsets, which the
   * constructor calls with 1, so its value is 0.
   */
  private byte currentIndex;
  /**
   * Start of currentIndex's sections: baseOffset plus the section totals of every earlier record.
   */
  private short runningOffset;

  private PlayerDatabase() throws IOException {
    textPath = "/res/tx.bin";

    byte lastRecordIndex;
    byte recordIndex;
    short currentKey;
    byte fieldIndex;
    byte itemIndex;
    byte recordCount;

    try {
      resourcePath = "/res/bd.bin";
      open = false;
      openStream();
      
      // The count is a signed byte, so at most 127 records; a negative value makes the array
      // allocations throw.
      recordCount = stream.readByte();
      records = new byte[recordCount][9];
      recordIndexes = new int[recordCount][2];
      names = new String[recordCount];
      
      short[] keys = new short[recordCount];
      for (recordIndex = 0; recordIndex < recordCount; recordIndex++) {
        // los contadores de columna se reinician en cada registro
        fieldIndex = 0;
        lastRecordIndex = 0;
        // Each record has 12 items. Item 1 is a short key, item 8 a short and item 9 an int; the
        // other nine are bytes stored in order, so item 2 lands in field 1, item 10 in field 7 and
        // item 11 in field 8. That gives 9 + 2 + 2 + 4 = 17 bytes per record.
        for (itemIndex = 0; itemIndex < 12; itemIndex++) {
          if (itemIndex == 1) {
            currentKey = recordIndex;
            keys[currentKey] = stream.readShort();
          } else if (itemIndex == 8) {
            recordIndexes[recordIndex][lastRecordIndex] = stream.readShort();
            lastRecordIndex++;
          } else if (itemIndex == 9) {
            recordIndexes[recordIndex][lastRecordIndex] = stream.readInt();
            lastRecordIndex++;
          } else {
            records[recordIndex][fieldIndex] = stream.readByte();
            fieldIndex++;
          }
        }
      }
      
      // Example: with 2 records, the sections start at 2 * 17 + 1 = 35.
      baseOffset = (short) (recordCount * 17 + 1);
      // Selects record 0. No earlier records are summed, so runningOffset equals baseOffset.
      initOffsets((byte)1);
      // Uses a separate stream over tx.bin, so it runs while the bd.bin stream is still open; the
      // finally block then closes bd.bin.
      names = readStrings(keys);
    }
    finally {
      close();
    }
  }

  /**
   * Not synchronized. If the constructor throws, instance stays null and the next call tries
   * again.
   */
  public static PlayerDatabase getInstance() throws IOException {
    if (instance == null)
      instance = new PlayerDatabase();
    return instance;

  }

  /**
   * The field keeps pointing at the closed stream until the next openStream replaces it.
   */
  private void close() throws IOException {
    if (stream != null) {
      open = false;
      stream.close();
    }
  }


  /**
   * Byte total of one record's sections: the entries counted by fields 1, 3, 4, 5 and 6 plus the
   * last section, each sized by fieldValue. Every sum is cast to short, so totals above 32767
   * wrap.
   */
  private short sumFieldOffsets(byte index) {
    short value = fieldValue(index, (byte) 1);
    short result = (short) (value + fieldValue(index, (byte) 3));
    value = (short) (result + fieldValue(index, (byte) 4));
    value = (short) (value + fieldValue(index, (byte) 5));
    value = (short) (value + fieldValue(index, (byte) 6));
    value = (short) (value + fieldValue(index, (byte) 9));
    return value;

  }

  /**
   * Returns the byte length of one section of the given record, computed as count times entry
   * width. Field numbers not handled here return -1.
   */
  private short fieldValue(byte index, byte field) {
    short value = -1;
    switch (field) {
      case 1:
        // 13 bytes per entry, the stride used by readMatches, readGroupMatches and
        // readStadiumName.
        value = (short) (records[index][field] * 13);
        break;
      case 3:
        // Each group entry is a 2-byte key plus field 2 shorts. For example, field 2 = 4 gives 10
        // bytes per entry, multiplied by the field 3 count.
        value = (short) ( (records[index][2] * 2 + 2) * records[index][field]);
        break;
      case 4:
        // Stadium entries are 5 bytes: a key short, a byte and a second key short.
        value = (short) (records[index][field] * 5);
        break;
      case 6:
        value = (short) (records[index][field] * 4);
        break;
      case 5:
        // Team entries are 11 bytes: four shorts at offsets 0 to 7, a count byte at offset 8 and a
        // distance short at offsets 9 and 10.
        value = (short) (records[index][field] * 11);
        break;
      case 0:
        // Key table of field 7 entries, each 5 bytes (an int key plus a byte), followed by a list
        // of field 1 single bytes, as walked by findRecordsByKey and readRecordRange.
        value = (short) (records[index][7] * 5 + records[index][1] * 1);

        break;

      case 9:
        // Last section: recordIndexes[0] entries of 5 bytes each.
        value = (short) (recordIndexes[index][0] * 5);
        break;
    }
    return value;
  }

  /**
   * Skips from the start of a freshly opened stream to the section for step. The cases fall
   * through, so each step adds every earlier section's size: 0 reaches the key table, 1 the
   * 13-byte entries, 3 the groups, 4 the stadiums, 5 the teams, 6 the 4-byte entries and 9 the
   * last section. Example: step 3 skips runningOffset + fieldValue(0) + fieldValue(1). Any other
   * step leaves the stream at byte 0. It must follow openStream, because the skip is relative to
   * the current position.
   */
  private void seekRecord(byte step) throws IOException {
    short skipOffset = 0;
    switch (step) {
      case 9:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 6));
      case 6:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 5));
      case 5:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 4));
      case 4:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 3));
      case 3:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 1));
      case 1:
        skipOffset = (short) ( skipOffset + fieldValue(currentIndex, (byte) 0));
      case 0:
        skipOffset = (short) ( skipOffset + runningOffset);
        break;
    }
    stream.skip(skipOffset);

  }

  /**
   * recordIndex is 1-based. Example: recordIndex 3 selects record 2 and adds the totals of records
   * 0 and 1 to baseOffset.
   */
  private void initOffsets(byte recordIndex) {
    byte index;
    currentIndex = (byte) (recordIndex - 1);
    runningOffset = baseOffset;
    for (index = 0; index < currentIndex; index++) {
      runningOffset = (short) ( runningOffset + sumFieldOffsets(index));
    }
  }

  /**
   * Expects the stream just past key-table entry startPosition. It skips the rest of the key table
   * and reads list positions startIndex to recordCount (1-based and inclusive) from the
   * nextKey-byte list. It sorts those bytes, then treats each one as the 1-based number of a
   * 13-byte entry and keeps that entry's first 5 bytes. Rows come back in ascending entry order,
   * not list order.
   */
  private byte[][] readRecordRange(short fileIndex, short nextKey, short startPosition, byte startIndex, byte recordCount) throws IOException {
    // Entries 0 through startPosition were already read, so fileIndex - startPosition - 1 entries
    // of 5 bytes remain.
    short bytesToSkip = (short) ( (fileIndex - startPosition - 1) * 5);
    stream.skip(bytesToSkip);

    // One row per list position in the inclusive range; for example, startIndex 3 to recordCount 5
    // gives 3 rows.
    byte[][] recordsTable = new byte[recordCount - startIndex + 1][];
    byte[] bytes = new byte[recordCount - startIndex + 1];

    short currentRecordIndex = 0;
    byte startKeyIndex;
    byte lastKeyIndex;

    // salta hasta la primera clave
    int skipBytes1 = startIndex - 1;
    stream.skip(skipBytes1);

    for (int currentInt = startIndex; currentInt <= recordCount; currentInt++) {
      lastKeyIndex = stream.readByte();
      bytes[currentRecordIndex] = lastKeyIndex;
      currentRecordIndex++;
    }
    // ordena los bytes leídos
    bytes = sortBytes(bytes);

    // omite las claves restantes
    stream.skip( (short) ( (nextKey - recordCount) * 1));

    // startKeyIndex is the last entry number read, starting at 0. Sorted input keeps every skip
    // forward. Example: sorted {2, 4, 7} skips 13 and reads entry 2, skips 13 and reads entry 4,
    // then skips 26 and reads entry 7.
    startKeyIndex = 0;
    int length = bytes.length;
    for (int i = 0; i < length; i++) {
      // almacena el valor del registro actual
      lastKeyIndex = bytes[i];
      // omite los registros intermedios
      int skipBytes = (lastKeyIndex - startKeyIndex - 1) * 13;
      stream.skip(skipBytes);
      // lee los valores del registro

      recordsTable[i] = readBytes((byte) 5);
      // omite el resto que no se usa
      stream.skip(8);
      // avanza la clave
      startKeyIndex = lastKeyIndex;
    }

    return recordsTable;
  }

  /**
   * The first entry whose int key equals searchKey gives the start of a range in the byte list.
   * The byte of the first later entry with a different key, minus one, ends the range; if matches
   * run to the end, the list length ends it instead. This relies on equal keys being adjacent.
   * Returns null when no key matches. Example: entries (10,1), (20,4), (30,6) with key 20 give
   * list positions 4 to 5.
   */
  public final byte[][] findRecordsByKey(int searchKey) throws IOException {
    byte[][] table = null;
    try {

      openStream();
      seekRecord((byte) 0);

      short keyCount = (short) records[currentIndex][7];
      short recordCount = (short) records[currentIndex][1];
      
      byte startIndex = -1;
      byte recordIndex = -1;
      short position = 0;
      for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
        int currentKey = stream.readInt();
        byte intIndex = stream.readByte();
        if (searchKey == currentKey) {
          if (startIndex < 0) {
            startIndex = intIndex;
            position = (short) keyIndex;
          }
        } else if (startIndex >= 0 && recordIndex < 0){
          recordIndex = (byte)(intIndex - 1);
          position = (short) keyIndex;
          // Ends the loop. position now marks the last entry read, which readRecordRange needs in
          // order to skip the rest of the table.
          keyIndex = keyCount;
          
        }
      }
      if (startIndex < 0) {
        table = null;
      } else {
        if (recordIndex < 0)
          recordIndex = (byte) recordCount;
        table = readRecordRange(keyCount, recordCount, position, startIndex, recordIndex);
      }
    }
    finally {
      close();
    }
    return table;
  }

  /**
   * Locates searchKey between adjacent keys instead of requiring an exact match. The first step
   * reads two entries and each later step reads one more, so after step k entries 0 to k+1 are
   * read and initialIndex records the last of them. A key below the first key takes the first
   * entry's byte up to the second's byte minus one. A key in [small, large) starts at the larger
   * entry's byte, and the next step ends the range at the following byte minus one. A key at or
   * above the last key, or a table with fewer than two entries, returns null.
   */
  public final byte[][] findRecordsFromKey(int searchKey) throws IOException {
    byte[][] table = null;
    try {
      openStream();
      seekRecord((byte) 0);
      short keyCount = (short) records[currentIndex][7];

      short recordCount = (short) records[currentIndex][1];
      int smallKey = -1;
      int largeKey = -1;
      byte smallRecordIndex = -1;
      byte largeRecordIndex = -1;
      byte intIndex = -1;
      byte startIndex = -1;
      boolean firstKey = true;
      short initialIndex = 0;

      // Example: entries (10,1), (20,4), (30,6), (40,9) with key 25. Step 0 matches nothing, step
      // 1 starts the range at 6 with initialIndex 2, and step 2 ends it at 8 with initialIndex 3,
      // so list positions 6 to 8 are read.
      for (int keyIndex = 0; keyIndex < keyCount - 1; keyIndex++) {
        if (firstKey) {
          smallKey = stream.readInt();
          smallRecordIndex = stream.readByte();
          largeKey = stream.readInt();
          largeRecordIndex = stream.readByte();
        } else {
          smallKey = largeKey;
          smallRecordIndex = largeRecordIndex;
          largeKey = stream.readInt();
          largeRecordIndex = stream.readByte();
        }
        
        if (firstKey) {
          if (searchKey < smallKey) {
            intIndex = smallRecordIndex;
            startIndex = (byte)(largeRecordIndex -1);
            initialIndex = (short) (keyIndex + 1);
            // After continue, the increment and test see keyIndex past the bound, so the loop
            // stops.
            keyIndex = keyCount;
          }
          if (searchKey == smallKey) {
            intIndex = largeRecordIndex;
            initialIndex = (short) (keyIndex + 1);
          }
          firstKey = false;
          continue;
        } else if (searchKey >= smallKey && searchKey < largeKey && intIndex < 0){
          if (intIndex < 0) {
            intIndex = largeRecordIndex;
            initialIndex = (short) (keyIndex + 1);
          }
        } else if (intIndex >= 0 && startIndex < 0){
          startIndex = (byte)(largeRecordIndex -1);
          initialIndex = (short) (keyIndex + 1);
          keyIndex = keyCount;
          
        }
      }
      if (intIndex >= 0) {
        if (startIndex < 0){
          startIndex = (byte) recordCount;
        }
        table = readRecordRange(keyCount, recordCount, initialIndex, intIndex, startIndex);
      }
    }
    finally {
      close();
    }
    return table;
  }

  /**
   * Linear search that returns the first index holding value, or -1 when none does.
   */
  private static short indexOfShort(short value, short[] array) {
    short itemIndex, returnValue;
    int length = array.length;
    for (itemIndex = 0; itemIndex < length; itemIndex++) {
      returnValue = array[itemIndex];
      if (value == returnValue) {
        return itemIndex;
      }
    }
    return -1;
  }

  /**
   * Fills a new array of count bytes with a single read call at the current position.
   */
  private byte[] readBytes(byte count) throws IOException {
    byte[] bytes = new byte[count];
    stream.read(bytes, 0, count);
    return bytes;
  }

  

  /**
   * Shell sort in place, ascending, with gaps length / 2, length / 4 and so on down to 1; it
   * returns the same array. Length 0 or 1 gives a first gap of 0, so nothing moves.
   */
  private static byte[] sortBytes(byte[] vector) {
    int length;
    byte big;
    int n, i, j, step;

    length = vector.length;
    n = length / 2;

    while (n >= 1) {
      step = n;

      for (i = step; i < length; i++) {
        big = vector[i];
        for (j = i; j >= step && big < vector[j - step]; j = j - step) {
          vector[j] = vector[j - step];
        }
        vector[j] = big;
      }
      n = n / 2;
    }
    return vector;
  }
  
  /**
   * Same Shell sort as sortBytes, for shorts. Callers pass a copy when the original order must
   * survive.
   */
  private static short[] sortShorts(short[] vector) {
    int length;
    short big;
    int n, i, j, step;
    
    length = vector.length;
    n = length / 2;
    
    while (n >= 1) {
      step = n;
      
      for (i = step; i < length; i++) {
        big = vector[i];
        for (j = i; j >= step && big < vector[j - step]; j = j - step) {
          vector[j] = vector[j - step];
        }
        vector[j] = big;
      }
      n = n / 2;
    }
    return vector;
  }

  /**
   * group is 1-based. Field 8 gives the entries per group, so group g starts (g - 1) * 13 * count
   * bytes into the 13-byte section. Example: with 6 per group, group 3 skips 156 bytes. Each row
   * keeps the first 5 bytes of its entry, and a count of 0 returns null.
   */
  public final byte[][] readGroupMatches(byte group) throws IOException {
    byte recordCount;
    byte[][] recordsTable;
    byte currentRecord;

    try {
    openStream();
    recordCount = records[currentIndex][8];

    seekRecord((byte) 1);
    stream.skip((short) ( (group -1)  * 13 * recordCount));
    recordsTable = new byte[recordCount][];
    for (currentRecord = 0; currentRecord < recordCount; currentRecord++) {
      recordsTable[currentRecord] = readBytes((byte) 5);
      stream.skip(8);

    }

    if (recordsTable.length == 0) {
      recordsTable = null;
    }
    }
    finally {
      close();
    }
    return recordsTable;
  }

  public final String[] readStringsByPosition(short[] playerPositions) throws IOException {
    // Reads the short at byte offset 2 of each listed team entry.
    return readStringsAtOffset(playerPositions, 2);
  }

  public final String[] readStringsByIndex(short[] currentKeys) throws IOException {
    // Reads the leading short of each listed team entry.
    return readStringsAtOffset(currentKeys, 0);
  }

  /**
   * Entry numbers are 1-based team entries, and the short at byte offset within each 11-byte entry
   * is the text key. Numbers are visited in ascending order on a sorted copy so every skip moves
   * forward. Each key is then put back at the first original slot holding its number before
   * readStrings resolves them. Example: {3, 1} with offset 0 skips 0 and reads entry 1, then skips
   * 9 and 11 and reads entry 3.
   */
  private final String[] readStringsAtOffset(short[] playerPositions, int offset) throws IOException {
    short i;
    short[] playerIndexes = new short[playerPositions.length];
    System.arraycopy( playerPositions, 0, playerIndexes, 0, playerPositions.length);
    sortShorts(playerIndexes);

    short[] actualIndexes;
    actualIndexes = new short[playerPositions.length];

    short[] readKeys = new short[playerPositions.length];
    try {
      openStream();
      seekRecord((byte) 5);
      int skip = (playerIndexes[0] - 1)  * 11 + offset;
      stream.skip(skip);
      for (i = 0; i < playerIndexes.length; i++) {
        actualIndexes[i] = stream.readShort();
        // Moves to the end of the current entry so the next skip can count whole entries.
        stream.skip(11 - (offset + 2));
        if (i + 1 < playerIndexes.length) {
          skip = (short) ( (playerIndexes[i + 1] - playerIndexes[i]));
          skip = (skip - 1) * 11 + offset;
          stream.skip(skip);

        }
      }

      for (i = 0; i < actualIndexes.length; i++) {
        short targetIndex = 0;
        for (short originalKeyIndex = 0; originalKeyIndex < playerIndexes.length; originalKeyIndex++) {
          if (playerPositions[originalKeyIndex] == playerIndexes[i]) {
            targetIndex = originalKeyIndex;
            break;
          }
        }
    
        // coloca la clave en su posición original
        readKeys[targetIndex] = actualIndexes[i];
      }
      return readStrings(readKeys);
    }
    finally {
      close();
    }
  }

  public final String[] readTeamNames() throws IOException {
    // 2-byte key plus 9 skipped bytes covers one 11-byte team entry.
    return readNamedStrings((byte) 5, 9);
  }

  public final String[] readGroupNames() throws IOException {
    // Skips field 2 shorts after each key, matching the group width used by fieldValue(3).
    return readNamedStrings((byte) 3, records[currentIndex][2] * 2);
  }

  public final String[] readStadiumNames() throws IOException {
    // 2-byte key plus 3 skipped bytes covers one 5-byte stadium entry.
    return readNamedStrings((byte) 4, 3);
  }

  /**
   * recordIndex is both the header field holding the entry count and the seekRecord step. This
   * works because steps 3, 4 and 5 land on the sections that fields 3, 4 and 5 count. It reads the
   * leading short of each entry, skips the remaining skip bytes, and resolves all keys with one
   * readStrings call.
   */
  private String[] readNamedStrings(byte recordIndex, int skip) throws IOException {
    short recordCount = records[currentIndex][recordIndex];
    short[] names = new short[recordCount];
    try {
      openStream();
      seekRecord(recordIndex);

      for (short currentRecord = 0; currentRecord < recordCount; currentRecord++) {
        names[currentRecord] = stream.readShort();
        stream.skip(skip);
      }
      return readStrings(names);
    }
    finally {
      close();
    }
  }

  /**
   * positions are byte offsets into tx.bin, each at a readUTF string. A sorted copy allows one
   * forward pass over every distinct offset, with total marking the byte just past the last string
   * read. The results are then mapped back so the returned array matches positions index for
   * index. Offsets and total are shorts, so text past byte 32767 cannot be reached.
   */
  private String[] readStrings(short[] positions) throws IOException {
    int currentIndex;
    short total = 0;

    int length = positions.length;
    short readKeyIndex;
    short visualPosition;
    
    short[] readKeys, sortedKeyPosteriores;
    String[] visualNames, visualNamesPosteriores;
    
    readKeys = new short[length];
    System.arraycopy(positions, 0, readKeys, 0, length);
    
        
    // readKeys is sorted in place, so sortedKeyPosteriores is that same array.
    sortedKeyPosteriores = sortShorts(readKeys);

    visualNames = new String[sortedKeyPosteriores.length];
    visualNamesPosteriores = new String[sortedKeyPosteriores.length];
    length = sortedKeyPosteriores.length;

    //asigna el recurso al flujo
    InputStream textStream = getClass().getResourceAsStream(textPath);
    DataInputStream leerTexts = new DataInputStream(textStream);

    try {
      for (currentIndex = 0; currentIndex < length; currentIndex++) {
        readKeyIndex = sortedKeyPosteriores[currentIndex];
        // un texto pedido dos veces se lee una sola vez: su copia se toma de la primera lectura
        if (currentIndex > 0 && readKeyIndex == sortedKeyPosteriores[currentIndex - 1]) {
          continue;
        }
        // Example: sorted offsets {0, 40} read at 0; if that string used 12 bytes, total becomes
        // 12 and the next skip is 28.
        leerTexts.skip(  (short) ( (readKeyIndex) - (total)));

        visualNames[currentIndex] = leerTexts.readUTF();

        // readUTF consume 2 bytes de longitud más los bytes UTF-8 del texto
        total = (short) (readKeyIndex + (visualNames[currentIndex].getBytes("UTF-8").length+2));

      }
      for (currentIndex = 0; currentIndex < length; currentIndex++) {
        visualPosition = positions[currentIndex];
        // For a repeated offset, indexOfShort returns its first copy, which is the slot that was
        // read.
        visualNamesPosteriores[currentIndex] = visualNames[indexOfShort(visualPosition, sortedKeyPosteriores)];
      }
    }
    finally {
      try {
        textStream.close();
      }
      catch (IOException ex) {
        throw new IOException("No se pudo cerrar el archivo:" + resourcePath);
      }
    }

    return visualNamesPosteriores;
  }

  /**
   * Scans the 13-byte entries for one whose first byte equals matchId and reads the text key at
   * its bytes 9 and 10. Entries that do not match are skipped whole, 1 + 12 bytes. If none
   * matches, the key stays 0 and the string at offset 0 of tx.bin is returned.
   */
  public final String readStadiumName(byte matchId) throws IOException {
    short[] nameIndex = new short[1];
    String[] name;
    int recordIndex;
    byte currentMatchId;
    try {
      openStream();
      seekRecord((byte) 1);
      // records[0] is the same header as records[currentIndex], because currentIndex is 0.
      for (recordIndex = 0; recordIndex < records[0][1]; recordIndex++) {
        currentMatchId = stream.readByte();
        if (matchId == currentMatchId) {
          stream.skip(8);
          nameIndex[0] = stream.readShort();
          break;
        } else {
          stream.skip(10 + 2);
        }
      }
      name = readStrings(nameIndex);
    }
    finally {
      close();
    }
    return name[0];
  }

  /**
   * stadiumIndex is 0-based here. It skips whole 5-byte entries plus the 2-byte leading key, then
   * reads the byte at offset 2 and the text key at offsets 3 and 4. The result is the string
   * written with writeUTF followed by that byte, so a reader calls readUTF and then readByte.
   */
  public final byte[] readStadium(short stadiumIndex) throws IOException {
    byte[] blob;
    byte[] positions;
    int skip;
    String[] names;
    byte currentRecord;
    ByteArrayOutputStream flujo = null;
    DataOutputStream flujoSalida = null;

    try {
      openStream();
      seekRecord((byte) 4);
      skip = stadiumIndex * 5 + 2;
      stream.skip(skip);
      short[] nameIndex = new short[1];
      positions = new byte[1];
      positions[0] = stream.readByte();
      nameIndex[0] = stream.readShort();
      names = readStrings(nameIndex);
      flujo = new ByteArrayOutputStream();
      flujoSalida = new DataOutputStream(flujo);

      for (currentRecord = 0; currentRecord < names.length; currentRecord++) {
        flujoSalida.writeUTF(names[currentRecord]);
      }
      flujoSalida.writeByte(positions[0]);
      blob = flujo.toByteArray();
    }
    finally {
      close();
      if (flujo != null)
        flujo.close();
      if (flujoSalida != null)
        flujoSalida.close();
    }

    return blob;
  }

  /**
   * Turns each 13-byte entry into a 7-byte row holding the byte at offset 0, the shorts at offsets
   * 5 and 7, and the bytes at offsets 11 and 12. Offsets 1 to 4, 9 and 10 are dropped. All 13
   * bytes are consumed, so no skip is needed between entries.
   */
  public final byte[][] readMatches() throws IOException {
    int skip;
    int matchIndex;
    byte[][] recordsTable;
    short homeTeam;
    short awayTeam;
    byte match;
    short homeScore;
    byte awayScore;

    recordsTable = new byte[records[currentIndex][1]][];

    ByteArrayOutputStream baos = null;
    DataOutputStream dos = null;
    try {
      openStream();
      seekRecord((byte) 1);
      for (matchIndex = 0; matchIndex < recordsTable.length; matchIndex++) {
        match = stream.readByte();
        skip = 4;
        stream.skip(skip);
        homeTeam = stream.readShort();
        awayTeam = stream.readShort();
        skip = 2;
        stream.skip(skip);
        homeScore = stream.readByte();
        awayScore = stream.readByte();

        // Initial capacity 1 + 2 * 2 + 2 * 1 = 7 equals the row size.
        baos = new ByteArrayOutputStream(1 + 2 * 2 + 2 * 1);
        dos = new DataOutputStream(baos);

        dos.writeByte(match);
        dos.writeShort(homeTeam);
        dos.writeShort(awayTeam);
        dos.writeByte(homeScore);
        dos.writeByte(awayScore);

        recordsTable[matchIndex] = baos.toByteArray();
      }
    }
    finally {
      close();
      if (baos != null)
        baos.close();
      if (dos != null)
        dos.close();
    }

    return recordsTable;
  }

  /**
   * teamIndex and playerIndex are 1-based. The short at offset 9 of the team entry is a distance
   * from the end of that entry to its 5-byte player entries. The player's two text keys are
   * resolved in order, and its fifth byte is returned as a decimal string.
   */
  public final String[] readPlayerInfo(short teamIndex, byte playerIndex) throws IOException {
    String[] result = new String[3];
    int skip;
    short fileIndex;
    String[] names;

    try {
      openStream();
      seekRecord((byte) 5);
      // Example: team 2 skips 11 + 9 = 20 bytes; player 3 then skips 10 more after the distance.
      skip = (teamIndex - 1) * 11 + 9;
      stream.skip(skip);
      fileIndex = stream.readShort();
      stream.skip(fileIndex);

      skip = (playerIndex - 1) * 5;
      stream.skip(skip);

      short[] playerAllData = new short[2];
      playerAllData[0] = stream.readShort();
      playerAllData[1] = stream.readShort();
      names = readStrings(playerAllData);

      result[0] = names[0];
      result[1] = names[1];
      result[2] = String.valueOf(stream.readByte());
    }
    finally {
      close();
    }
    return result;
  }

  /**
   * Resolves the three text keys at offsets 2, 4 and 6 of the 1-based team entry. fields[3] holds
   * the byte at offset 8, which readPlayerNames reads as the player count.
   */
  public final String[] readTeamFields(short teamIndex) throws IOException {

    short index;
    short[] nameIndex = new short[3];
    String[] nameValue;
    String[] fields = new String[4];

    int skip;
    int currentName;

    try {

      openStream();
      seekRecord((byte) 5);

      skip = (teamIndex - 1) * 11 + 2;
      stream.skip(skip);
      nameIndex[0] = stream.readShort();
      nameIndex[1] = stream.readShort();
      nameIndex[2] = stream.readShort();

      nameValue = readStrings(nameIndex);
      for (currentName = 0; currentName < nameValue.length; currentName++) {
        fields[currentName] = nameValue[currentName];
      }

      index = stream.readByte();
      fields[3] = String.valueOf(index);
    }
    finally {
      close();
    }

    return fields;

  }

  /**
   * Reads the count at offset 8 and the distance at offsets 9 and 10 of the 1-based team entry,
   * then the leading text key of each 5-byte player entry. A count of 0 gives an empty array.
   */
  public final String[] readPlayerNames(short teamIndex) throws IOException {
    byte attributesIndex;
    byte attributesCount;
    short[] recordIndexes;
    int skip;

    try {
      openStream();
      seekRecord((byte) 5);

      skip = (teamIndex - 1) * 11;
      stream.skip(skip);
      skip = 8;
      stream.skip(skip);
      attributesCount = stream.readByte();
      skip = stream.readShort();
      stream.skip(skip);

      recordIndexes = new short[attributesCount];
      for (attributesIndex = 0; attributesIndex < attributesCount; attributesIndex++) {
        recordIndexes[attributesIndex] = stream.readShort();
        stream.skip(3);
      }

      //leer los strings
      return readStrings(recordIndexes);
    }
    finally {
      close();
    }
  }

  /**
   * group is 1-based. The 10-byte stride equals the group entry width 2 + field 2 * 2 only when
   * field 2 is 4.
   */
  public final String readGroupName(byte group) throws IOException {
    short[] index = new short[1];
    int levels;
    String[] name;
    String result;

    try {
      openStream();
      seekRecord((byte) 3);
      levels = (group - 1) * 10;
      stream.skip(levels);
      index[0] = stream.readShort();
      name = readStrings(index);
      result = name[0];
    }
    finally {
      close();
    }
    return result;
  }

  /**
   * Each category reads a fixed block of 13-byte entries and keeps 5 bytes of each. The skips are
   * multiples of 13 (624 = 48 * 13, 728 = 56 * 13, 780 = 60 * 13, 806 = 62 * 13, 819 = 63 * 13),
   * so the blocks are entries 49 to 56, 57 to 60, 61 to 62, 63 and 64. Any other category returns
   * null without opening the stream.
   */
  public final byte[][] readRoundMatches(byte category) throws IOException {

    int skip;
    byte[][] result = null;
    byte attributesCount;

    try {
      switch (category) {
        case (byte) 0:
          result = new byte[8][];
          openStream();
          seekRecord((byte) 1);
          skip = 624;
          stream.skip(skip);
          for (attributesCount = 0; attributesCount < 8; attributesCount++) {
            result[attributesCount] = readBytes((byte) 5);
            stream.skip(8);
          }
          break;

        case (byte) 1:
          result = new byte[4][];
          openStream();
          seekRecord((byte) 1);
          skip = 728;
          stream.skip(skip);
          for (attributesCount = 0; attributesCount < 4; attributesCount++) {
            result[attributesCount] = readBytes((byte) 5);
            stream.skip(8);
          }
          break;

        case (byte) 2:
          result = new byte[2][];
          openStream();
          seekRecord((byte) 1);
          skip = 780;
          stream.skip(skip);
          for (attributesCount = 0; attributesCount < 2; attributesCount++) {
            result[attributesCount] = readBytes((byte) 5);
            stream.skip(8);
          }
          break;

        case (byte) 3:
          result = new byte[1][];
          openStream();
          seekRecord((byte) 1);
          skip = 806;
          stream.skip(skip);
          // A single read needs no trailing skip.
          result[0] = readBytes((byte) 5);
          break;

        case (byte) 4:
          result = new byte[1][];
          openStream();
          seekRecord((byte) 1);
          skip = 819;
          stream.skip(skip);
          result[0] = readBytes((byte) 5);
          break;

        default:
          break;
      }
    }
    finally {
      close();
    }
    return result;
  }

  public final byte readTeamsPerGroup() {
    // Field 2 of the header, the same value that sizes group entries.
    return records[0][2];
  }
  
  /**
   * Opens bd.bin at its first byte on every call. A missing resource throws IOException before any
   * seek.
   */
  private void openStream() throws IOException {
  InputStream resourceStream;
  resourceStream = getClass().getResourceAsStream(resourcePath);
  stream = resourceStream == null ? null : new DataInputStream(resourceStream);
  open = stream != null;
  if (!open) {
    throw new IOException("No se ha podido abrir " +resourcePath);
  }
}
}
