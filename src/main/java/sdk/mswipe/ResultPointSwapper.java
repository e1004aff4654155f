package sdk.mswipe;

import com.google.zxing.ResultPoint;

public final class ResultPointSwapper
{
  private final boolean enabled;

  ResultPointSwapper(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * Swaps the first and third points in place; null arrays, arrays shorter than three, or a
   * disabled swapper are left unchanged.
   */
  public void orderPoints(ResultPoint[] orderedPoints)
  {
    if (enabled)
      if ((orderedPoints != null) && (orderedPoints.length >= 3)) {
        ResultPoint point = orderedPoints[0];
        orderedPoints[0] = orderedPoints[2];
        orderedPoints[2] = point;
      }
  }
}
