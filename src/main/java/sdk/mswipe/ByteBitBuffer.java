/*
 * Holds one byte per bit, each 0 or 1, written in runs from a moving position, then stretched by
 * repeating entries. Writing past the size given at construction throws
 * ArrayIndexOutOfBoundsException.
 */
package sdk.mswipe;

final class ByteBitBuffer {

	private final byte[] bits;

	private int position;

	ByteBitBuffer(int size) {
		bits = new byte[size];
		position = 0;
	}

	private void setBit(int bitIndex, boolean value) {
		bits[bitIndex] = (byte) (value ? 1 : 0);
	}

	void writeBits(boolean bit, int numBits) {
		int numTotalBits = numBits;
		for (int index = 0; index < numTotalBits; ++index) {
			setBit(position++, bit);
		}
	}

	/**
	 * Each entry is repeated scaleFactorSqrt times; for example [1,0] scaled by 3 gives
	 * [1,1,1,0,0,0], and a factor of 0 gives an empty array.
	 */
	byte[] scaleBy(int scaleFactorSqrt) {
		int size = bits.length * scaleFactorSqrt;
		byte[] outBits = new byte[size];
		for (int i = 0; i < size; ++i) {
			outBits[i] = bits[i / scaleFactorSqrt];
		}
		return outBits;
	}

}
