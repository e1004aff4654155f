/*
 * Base type for printable items, holding an integer content type and a layout position; subclasses
 * assign the type code themselves.
 */
package com.tormerix.printcontent;

/**
 * 打印：内容基类
 *
 */
public class BaseContent {
	protected int type;

	/** 排列方式 */
	protected int position;

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setType(int type) {
		this.type = type;
	}
}
