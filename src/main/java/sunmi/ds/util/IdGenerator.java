/*
 * Returns current epoch milliseconds as an ID, so calls within one millisecond repeat.
 */
package sunmi.ds.util;

public class IdGenerator {

    public static synchronized long getID() {
        return System.currentTimeMillis();
    }
}
