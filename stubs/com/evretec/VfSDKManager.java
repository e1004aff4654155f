// Stand-in for com.evretec.VfSDKManager of the terminal vendor SDK (not served by any registry).
package com.evretec;

public class VfSDKManager {
}
