/*
 * Plain result holder with a code, optional data bytes and a success flag.
 */
package com.tormerix.define;

public class ResultData2 {
	public int code;
	public byte[] data = null;
        public boolean success;

}
