/*
 * Serializable table configuration type with a nested serializable field detail type, both without
 * members.
 */
package com.tormerix.database;

import java.io.Serializable;

/**
 * 表配置信息
 *
 */
public class TableConfig implements Serializable {
	public static class FieldDetail implements Serializable {
	}
}
