// Stand-in for com.lordador.util.HexUtil of the terminal vendor SDK (not served by any registry).
package com.lordador.util;

public class HexUtil {
}
