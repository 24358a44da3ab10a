/*
 * Lays out and paints a titled table from a grid of strings whose row 0 is the header. The
 * constructor sizes everything once: row height from the cell font, each column from its widest
 * string, and the public totalWidth and totalHeight. paint translates the Graphics to the given
 * origin and draws, in order, grid lines, the filled header, the body rows, the border and the
 * centred title. Later steps paint over earlier ones.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TableGrid
{
  private String[][] cells;
  private Font cellFont, headerFont;
  private byte padding;
  private byte margin;
  private byte columnCount;
  private byte rowCount;
  private short[] columnWidths;
  private byte rowHeight;
  public short totalWidth;
  public short totalHeight;
  private Graphics graphics;
  private boolean initialized = false;
  private String title;

  /**
   * cells needs at least one row, and its first row fixes the column count. Padding below 0
   * becomes 0 and margin below 4 becomes 4.
   */
  public TableGrid(String[][] cells, byte padding, byte margin,
      Font cellFont, Font headerFont, String title)
  {
    this.title = title;
    this.cellFont = cellFont;
    this.headerFont = headerFont;
    this.cells = cells;
    this.rowCount = (byte) this.cells.length;
    this.columnCount = (byte) this.cells[0].length;
    this.padding = padding < 0 ? 0 : padding;
    this.margin = margin < 4 ? 4 : margin;
    this.initialized = true;
    this.layout();
  }

  private void layout()
  {
    this.computeRowHeight();
    this.computeColumnWidths();
    this.computeTotalHeight();
    this.computeTotalWidth();
  }

  public final void paint(Graphics graphics, short x, short y)
  {
    this.graphics = graphics;
    this.graphics.translate(x, y);
    if (this.initialized)
    {
      this.drawGrid();
      this.drawHeader();
      this.drawRows((byte) 1);
      this.drawBorder();
      this.drawTitle();
    }
    else
    {
      this.drawRows((byte) 0);
    }
  }

  /**
   * Rows whose first cell is null are skipped, and the header row is measured with the header
   * font. The margin is added once and split half on each side when drawing: a widest string of 40
   * with margin 6 gives 46, with text at x+3.
   */
  private short measureColumn(byte column)
  {
    short max = 0;
    short w;
    for (byte row = 0; row < this.rowCount; row++)
      if (this.cells[row][0] != null)
        if ((w = (short) (row == 0 ? this.headerFont : this.cellFont).stringWidth(this.cells[row][column])) > max)
          max = w;

    return (short) (max + this.margin);
  }

  private void computeColumnWidths()
  {
    this.columnWidths = new short[this.columnCount];
    for (byte column = 0; column < this.columnCount; column++)
      this.columnWidths[column] = this.measureColumn(column);
  }

  private void computeRowHeight()
  {
    // Only the cell font sets the row height; the padding is split half above the text.
    this.rowHeight = (byte) (this.cellFont.getHeight() + this.padding);
  }

  private void computeTotalHeight()
  {
    // Reserves one row above the header for the title and one spare row below the body. For
    // example, rowHeight 15 and 5 rows give 15*5 + 30 = 105.
    this.totalHeight = (short) (this.rowHeight * this.rowCount + 2 * this.rowHeight);
  }

  private void computeTotalWidth()
  {
    // Adds onto the field's initial zero, so it relies on running once per instance.
    for (byte column = 0; column < this.columnCount; column++)
      this.totalWidth += this.columnWidths[column];
  }

  private void drawGrid()
  {
    this.graphics.setColor(200, 200, 200);
    // Horizontal lines between rows and vertical lines between columns cover only the band from
    // the header to the last body row. The header fill later covers those inside the header row.
    for (short y = (short) this.rowHeight; y < this.totalHeight
        - this.rowHeight; y += this.rowHeight)
      this.graphics.drawLine(0, y, this.totalWidth, y);
    short x = this.columnWidths[0];
    for (byte column = 1; column < this.columnWidths.length; column++)
    {
      this.graphics.drawLine(x, this.rowHeight, x, this.totalHeight
          - this.rowHeight);
      x += this.columnWidths[column];
    }
  }

  private void drawBorder()
  {
    this.graphics.setColor(0, 72, 0);
    // Outlines the header-plus-body band, then draws a second box around the header row alone.
    this.graphics.drawRect(0, this.rowHeight, this.totalWidth,
        this.totalHeight - 2 * this.rowHeight);
    this.graphics.drawRect(0, this.rowHeight, this.totalWidth,
        this.rowHeight);
  }

  private void drawTitle()
  {
    this.graphics.setColor(0, 0, 0);
    this.graphics.setFont(this.headerFont);
    int titleWidth = this.headerFont.stringWidth(title);
    // Anchor 0 places the title by its top-left corner, horizontally centred over the table width
    // in the top row.
    this.graphics.drawString(title, this.totalWidth / 2 - titleWidth / 2,
        this.padding / 2, 0);
  }

  private void drawRows(byte fromRow)
  {
    // Body rows start at 2 * rowHeight, below the title and header rows. Rows with a null first
    // cell are skipped without advancing y, so later rows close up the gap.
    short y = (short) (this.rowHeight * 2), x;
    this.graphics.setFont(this.cellFont);
    this.graphics.setColor(0, 72, 0);
    for (byte row = fromRow; row < this.rowCount; row++)
      if (this.cells[row][0] != null)
      {
        x = 0;
        for (byte column = 0; column < this.columnCount; column++)
        {
          this.graphics.drawString(this.cells[row][column], x + this.margin
              / 2, y + this.padding / 2, Graphics.TOP | Graphics.LEFT);
          x += this.columnWidths[column];
        }
        y += this.rowHeight;
      }
  }

  private void drawHeader()
  {
    // Fills the header band green and writes row 0 in white over it, using the same column offsets
    // as the body.
    this.graphics.setFont(this.headerFont);
    this.graphics.setColor(0, 170, 0);
    this.graphics.fillRect(0, this.rowHeight, this.totalWidth,
        this.rowHeight);
    this.graphics.setColor(255, 255, 255);
    short x = 0;
    for (byte column = 0; column < this.columnCount; column++)
    {
      this.graphics.drawString(this.cells[0][column], x + this.margin / 2,
          this.padding / 2 + this.rowHeight, Graphics.TOP | Graphics.LEFT);
      x += this.columnWidths[column];
    }
  }
}
