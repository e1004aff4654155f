// Stand-in for the WisePad SDK's copy of zxing's PDF417 Codeword (package-private in the served zxing), as far as the
// sources use it: a decoded codeword value and the barcode row number it was read in.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

final class RssPair {
    private final int value;
    private final int rowNumber;

    RssPair(int value, int rowNumber) {
        this.value = value;
        this.rowNumber = rowNumber;
    }

    int getValue() {
        return value;
    }

    int getRowNumber() {
        return rowNumber;
    }
}
