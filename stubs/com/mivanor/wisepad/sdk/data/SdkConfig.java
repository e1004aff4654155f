// Stand-in for the WisePad SDK's configuration.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

public class SdkConfig {
}
