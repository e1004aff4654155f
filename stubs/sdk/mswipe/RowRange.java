// Stand-in for the WisePad SDK's copy of zxing's PDF417 BoundingBox (package-private in the served zxing), as far
// as the sources use it: the inclusive range of image rows, minY to maxY, a barcode column spans.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

final class RowRange {
    private final int minY;
    private final int maxY;

    RowRange(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    RowRange(RowRange other) {
        this(other.minY, other.maxY);
    }

    int getMinY() {
        return minY;
    }

    int getMaxY() {
        return maxY;
    }
}
