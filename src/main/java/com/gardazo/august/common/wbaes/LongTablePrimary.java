/*
 * Adds no members to LongTable256, and getClass-based equals keeps it unequal to other subtypes.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;

public class LongTablePrimary extends LongTable256 implements Serializable{
}
