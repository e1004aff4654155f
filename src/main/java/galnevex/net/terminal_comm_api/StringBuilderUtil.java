/*
 * Creates a StringBuilder that starts with the given text.
 */
package galnevex.net.terminal_comm_api;

final public class StringBuilderUtil {
    public static StringBuilder newBuilder(String initial) {
        StringBuilder sb = new StringBuilder();
        sb.append(initial);
        return sb;
    }
}
