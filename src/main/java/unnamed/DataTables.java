package unnamed;

public final class DataTables {
  public static byte flagA;
  public static byte flagB = 64;
  public static byte flagC;
  public static byte flagD;
  public static byte flagE;
  public static byte flagF = -1;
  
  public static long timestampA;
  public static long timestampB = 1150347552656L;
  
  public static byte flagG;
  public static int counterA;
  public static long timestampC;
  public static long timestampD;
  public static byte lastMatch = 64;
  
  public final static byte[][] lookupTable;

  static {
    // secuencia no utilizada
    byte[] sequence = {0, 1, 2, 4, 5, 11, 26, 15, 18, 16, 14, 34, 25, 33, 23, 40, 42, 3, 6, 7, 8, 27, 28, 20, 24, 19, 17,
        39, 37, 35, 36, 45, 44, 13, 12, 10, 9, 30, 29, 32, 31, 22, 21, 43, 46, 38, 41, 48, 49, 50, 51, 52, 53,
        54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64};
    lookupTable = new byte[][]{{-1, -1, -1, -1, -1, -1},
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
