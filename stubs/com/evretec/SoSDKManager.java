// Stand-in for com.evretec.SoSDKManager of the terminal vendor SDK (not served by any registry).
package com.evretec;

public class SoSDKManager {
}
