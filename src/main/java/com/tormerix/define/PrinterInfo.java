/*
 * Plain holder for a printer's type, name, MAC string and id; fields are set through setters or
 * directly within the package, and toString prints them all.
 */
package com.tormerix.define;

public class PrinterInfo {
	int type;
	String name;
	String mac;
	int id;

	public void setId(int id) {
		this.id = id;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return "PrinterInfo [type=" + type + ", name=" + name + ", mac=" + mac
				+ ", id=" + id + "]";
	}
	
}
