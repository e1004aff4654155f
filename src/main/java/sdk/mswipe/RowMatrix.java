package sdk.mswipe;

import java.util.Formatter;

/**
 * Holds one RssPair slot per row y in the range; slot index is y minus minY.
 */
class RowMatrix
{
  private final RowRange range;
  private final RssPair[] rows;

  RowMatrix(RowRange range)
  {
    this.range = new RowRange(range);
    // The range is inclusive: minY 10 and maxY 14 give five slots.
    this.rows = new RssPair[range.getMaxY() - range.getMinY() + 1];
  }

  /**
   * Falls back to rows up to four away, checking the one above before the one below at each
   * distance.
   */
  final RssPair findNearestRow(int y) {
    RssPair row = getRow(y);
    if (row != null) {
      return row;
    }
    for (int offset = 1; offset < 5; offset++) {
      int i = toIndex(y) - offset;
      if ((i >= 0) && ((row = rows[i]) != null)) {
        return row;
      }
      i = toIndex(y) + offset;
      if ((i < rows.length) && ((row = rows[i]) != null)) {
        return row;
      }
    }
    return null;
  }

  final void setRow(int y, RssPair row) {
    rows[toIndex(y)] = row;
  }

  final int toIndex(int y) {
    return y - range.getMinY();
  }

  @Override
  public String toString()
  {
    try (Formatter formatter = new Formatter()) {
      int row = 0;
      // The printed number is the slot index, not y.
      for (RssPair aRow : rows)
        if (aRow == null)
          formatter.format("%3d:    |   %n", new Object[] { Integer.valueOf(row++) });
        else
          formatter.format("%3d: %3d|%3d%n", new Object[] { Integer.valueOf(row++), aRow.getRowNumber(), aRow.getValue() });
      return formatter.toString();
    }
  }

  /**
   * y must lie within the range, or the array index goes out of bounds.
   */
  final RssPair getRow(int y) {
    return rows[toIndex(y)];
  }

  final RowRange getRange()
  {
    return range;
  }

  /**
   * Returns the backing array, so changes to it are visible to this matrix.
   */
  final RssPair[] getRows() {
    return rows;
  }
}
