// Stand-in for the WisePad SDK's obfuscated request-state holder b_2: the value a void request sends first (<a>),
// the session id, whether a request is in progress and when the last response came.
// No registry serves this SDK; members are only those the sources use.
package com.mivanor.wisepad.sdk.data;

public class b_2 {
    public static String l = "";
    public static String k = "";
    public static boolean f;
    public static long e;
}
