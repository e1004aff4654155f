/*
 * Pairs two PosByteArray values given to the constructor; the no-argument constructor leaves both
 * null, and getRep returns the first.
 */
package com.tormerix.define;

import com.pos.sdk.utils.PosByteArray;

public class ByteArrayPair {

	public ByteArrayPair(){

	}

	public ByteArrayPair(PosByteArray rep, PosByteArray second){
		this.rep = rep;
		this.second = second;
	}

	private PosByteArray rep = null;
	private PosByteArray second = null;

	public PosByteArray getRep() {
		return rep;
	}
}
