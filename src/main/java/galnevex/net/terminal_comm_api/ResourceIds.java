/*
 * Holds a nested class exposing one string resource identifier as a constant.
 */
package galnevex.net.terminal_comm_api;

/** @hide */
public final class ResourceIds {
    /**
 * String resource identifiers.
 */
public static final class StringIds {

        public static final int labelResId = R.string.LABEL_CH_LANGUAGE;
    }
}
