package galnevex.net.terminal_comm_api;

/** @hide */
public final class LineNumberLogger {
    /**
     * Appends the current line number to a {@link StringBuilder} along with a
     * message string. Used internally for lightweight debug logging.
     *
     * @param builder StringBuilder to append to.
     * @param message Message to append after the line number.
     * @return The resulting string from the builder.
     */
    public static String appendLineNumber(StringBuilder builder, String message) {
        // Prepends -1 unless called beneath the marker method that getLineNumber searches for. The
        // builder is changed in place and keeps its earlier contents.
        builder.append(TerminalUtils.getLineNumber());
        builder.append(message);
        return builder.toString();
    }
}
