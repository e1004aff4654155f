// Stand-in for the WisePad SDK's copy of zxing's FormatException: the barcode's data did not decode to valid content.
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public final class ChecksumFailedException extends ReaderException {
    public ChecksumFailedException(Throwable cause) {
        initCause(cause);
    }
}
