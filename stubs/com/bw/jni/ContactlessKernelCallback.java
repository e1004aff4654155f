// Stand-in for com.bw.jni.ContactlessKernelCallback of the terminal vendor SDK (not served by any registry).
package com.bw.jni;

public interface ContactlessKernelCallback {
}
