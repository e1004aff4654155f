// Stand-in for com.evretec.utils.cipher.Util of the terminal vendor SDK (not served by any registry).
package com.evretec.utils.cipher;

public class Util {
}
