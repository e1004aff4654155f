// Stand-in for com.bw.jni.entity.KernelType of the terminal vendor SDK (not served by any registry).
package com.bw.jni.entity;

public enum KernelType {
}
