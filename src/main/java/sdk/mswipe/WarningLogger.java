package sdk.mswipe;

/**
 * Logger whose log method drops every message, while construction still goes through BaseLogger.
 */
public class WarningLogger extends BaseLogger {

    public WarningLogger(final String loggerName, final int level, final String fileAppdend) {
        super(loggerName, level, fileAppdend);
    }


    /**
     * Discards the message.
     *
     * @param msg the String representation of the message
     */
    @Override
    public void log(final String msg) {
    }
}
