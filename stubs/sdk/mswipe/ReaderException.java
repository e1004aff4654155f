// Stand-in for the WisePad SDK's copy of zxing's ReaderException (the served zxing's has a package-private
// constructor and other field names): the checked base of the barcode decoder's failures. As in zxing, stack traces
// are kept only under a test run, and otherwise the shared instances carry an empty one.
// No registry serves this SDK; members are only those the sources use.
package sdk.mswipe;

public abstract class ReaderException extends Exception {
    protected static final boolean isStackTraceEnabled = System.getProperty("surefire.test.class.path") != null;
    protected static final StackTraceElement[] noStackTrace = new StackTraceElement[0];

    protected ReaderException() {
    }
}
