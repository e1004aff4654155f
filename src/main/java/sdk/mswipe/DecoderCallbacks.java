/*
 * Holds a BitMatrix through its accessors. The class is final and its error, completion, progress
 * and retry hooks have empty bodies, so calling them has no effect.
 */
package sdk.mswipe;

import com.google.zxing.common.BitMatrix;

public final class DecoderCallbacks {
	private BitMatrix bitMatrix;
	
	public void onError(int errorCode) {}
	public void onComplete(boolean isSuccess) {}
	public void onProgress(int progress) { }
	public void onRetry(int retryCount) {}
	public BitMatrix getBitMatrix() { return  bitMatrix; }
	public void setBitMatrix(BitMatrix bitMatrix) {this.bitMatrix = bitMatrix; }
}
