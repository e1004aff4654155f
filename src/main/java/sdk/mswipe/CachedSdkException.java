package sdk.mswipe;

/**
 * Shared exception instance; a new one is created only when stack traces are enabled.
 */
public final class CachedSdkException extends ReaderException {

    private static final CachedSdkException instance = new CachedSdkException();

    static {
        instance.setStackTrace(ReaderException.noStackTrace);
    }

    private CachedSdkException() {

    }

    public static CachedSdkException getInstance() {

        // With stack traces off, every call returns the one shared instance, whose trace was
        // replaced at class load.
        return isStackTraceEnabled ? new CachedSdkException() : instance;
    }
}
