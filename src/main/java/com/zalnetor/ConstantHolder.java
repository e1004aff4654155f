/*
 * Holds one shared integer constant, a default count set to two.
 */
package com.zalnetor;

public class ConstantHolder {
    public static final int DEFAULT_COUNT = 2;
}
