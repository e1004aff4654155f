// Stand-in for com.evretec.smartposapi.aidl.ApiServiceFactory of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.aidl;

public class ApiServiceFactory {
}
