// Stand-in for the WisePad SDK's session store.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

public class SessionStore {
}
