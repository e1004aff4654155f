// Stand-in for the WisePad SDK's configuration of the gateway requests (session, integration kind, device kind,
// request progress). No registry serves this SDK; members are only those the sources use.
package com.mivanor.wisepad.sdk.data;

public class SdkConfig {
    public enum IntegrationType { SDK }

    public enum DeviceType { WISEPAD, JET }

    public static IntegrationType integrationType = IntegrationType.SDK;
    public static DeviceType deviceType = DeviceType.WISEPAD;
    public static String merchantId = "";
    public static String userId = "";
    public static String sessionToken = "";
    public static boolean requestInProgress;
    public static long lastResponseTime;
}
