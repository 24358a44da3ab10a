/*
 * Lays out and draws a knockout bracket from an array of rounds, each an array of labels, using a
 * MIDP Font and Graphics. The constructor measures everything once: box height from the font, one
 * column width per round, and the public width and height fields. paint then translates the
 * Graphics and walks the rounds left to right. It draws each label in a box and, for each
 * even-indexed box that has a following round, the connector joining it and its partner to the
 * next column.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BracketDrawer {
  private String[][] pairs;
  private Font font;
  private short[] columnWidths;
  private byte rowHeight;
  public short width, height;
  private final byte columnSpacing;
  private final short rowSpacing;
  private final byte padding;
  private Graphics g;

  public BracketDrawer(String[][] pairs, Font font, byte columnSpacing,
      byte padding) {
    this.pairs = pairs;
    this.font = font;
    // Spacing is clamped to at least 4 and padding to at least 2, so boxes and connectors keep a
    // gap between them.
    this.columnSpacing = columnSpacing < 4 ? 4 : columnSpacing;
    this.rowSpacing = (byte) (font.getHeight() / 4);
    this.padding = padding < 2 ? 2 : padding;
    computeRowHeight();
    computeColumnWidths();
    computeWidth();
    computeHeight();
  }

  /**
   * The translation is left on g after returning, so (x, y) acts as the top-left corner for every
   * coordinate drawBracket uses.
   */
  public final void paint(Graphics g, short x, short y) {
    this.g = g;
    this.g.translate(x, y);
    drawBracket();
  }

  private short maxTextWidth(byte round) {
    short max = 0, w;
    for (byte pair = 0; pair < pairs[round].length; pair++) {
      if ((w = (short) font.stringWidth(pairs[round][pair])) > max) {
        max = w;
      }
    }
    return max;
  }

  private void computeColumnWidths() {
    columnWidths = new short[pairs.length];
    for (byte i = 0; i < columnWidths.length; i++) {
      // Each round's column is as wide as its widest label, plus the padding on both sides.
      columnWidths[i] = (short) (maxTextWidth(i) + padding * 2);
    }
  }

  private void computeRowHeight() {
    rowHeight = (byte) (font.getHeight() + padding * 2);
  }

  private void computeWidth() {
    width = (short) (rowHeight * pairs[0].length + rowSpacing
        * (pairs[0].length - 1) + 1);
  }

  private void computeHeight() {
    for (byte i = 0; i < pairs.length; i++) {
      height += columnWidths[i];
    }
    height += (pairs.length - 1) * columnSpacing + 1;
  }

  private void drawBracket() {
    short x = 0, x1, y1, x2, y2, y = 0, deltaYPartial = rowSpacing, deltaYTotal = 0;
    for (byte round = 0; round < pairs.length; round++) {
      for (byte pair = 0; pair < pairs[round].length; pair++) {
        // connector from this pair of boxes to the next round
        if (pair % 2 == 0 && round + 1 < pairs.length) {
          x1 = (short) (x + columnWidths[round]);
          y1 = (short) (y + rowHeight / 2);
          x2 = (short) (x1 + columnSpacing / 2);
          g.drawLine(x1, y1, x2, y1);
          y1 += deltaYPartial + rowHeight;
          g.drawLine(x1, y1, x2, y1);
          x1 = x2;
          y1 -= deltaYPartial + rowHeight;
          y2 = (short) (y1 + (deltaYPartial + rowHeight) / 2);
          g.drawLine(x1, y1, x2, (short) (y1 + deltaYPartial + rowHeight));
          x2 = (short) (x1 + columnSpacing / 2);
          g.drawLine(x1, y2, x2, y2);
        }
        g.drawString(pairs[round][pair], x + columnWidths[round]
            / 2, y + padding, Graphics.TOP | Graphics.HCENTER);
        g.drawRect(x, y, columnWidths[round], rowHeight);
        y += rowHeight + deltaYPartial;
      }
      // The next round's first box is moved down so it is centred between the pair it joins, and
      // the gap grows to twice the old gap plus one box. For example, with rowHeight 20 and
      // rowSpacing 5, round 0 sits at y 0, 25, 50 and 75. Round 1 then starts at (40+5)/2-10 = 12
      // with a gap of 30, giving boxes at 12 and 62.
      y = (short) (deltaYTotal += ((rowHeight * 2 + deltaYPartial) / 2 - rowHeight
          / 2));
      deltaYPartial = (short) (deltaYPartial * 2 + rowHeight);
      x += columnWidths[round] + columnSpacing;
    }
  }

}
