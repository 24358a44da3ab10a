/*
 * Keeps program-wide state in public static fields that any class can read and change, plus one
 * constant table. Several of these fields start at 64 or -1 instead of the default 0.
 */
package unnamed;

public final class DataTables {
  public static byte teamsPerGroup;
  public static byte standingsRecords = 64;
  public static byte status;
  public static byte mode;
  public static byte timeZone;
  public static byte daylightSaving = -1;
  
  public static long timestampA;
  public static long timestampB = 1150347552656L;
  
  public static byte flagG;
  public static int counterA;
  public static long timestampC;
  public static long timestampD;
  public static byte lastMatch = 64;
  
  public final static byte[][] groupMatches;

  static {
    // Row 0 holds only -1. Rows 1 to 8 hold six values each and together contain every number from
    // 1 to 48 exactly once, in no sorted order inside a row.
    groupMatches = new byte[][]{{-1, -1, -1, -1, -1, -1},
                                {1, 2, 3, 6, 13, 12},
                                {4, 5, 7, 8, 10, 9},
                                {11, 26, 27, 28, 30, 29},
                                {15, 18, 20, 24, 32, 31},
                                {16, 14, 19, 17, 22, 21},
                                {34, 25, 39, 37, 43, 46},
                                {33, 23, 35, 36, 38, 41},
                                {40, 42, 45, 44, 48, 47}};
  }
}
