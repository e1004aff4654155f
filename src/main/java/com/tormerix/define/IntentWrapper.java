/*
 * Wraps an Intent so subclasses read and write their data as extras on it; a null intent is
 * replaced by a new empty one.
 */
package com.tormerix.define;

import android.content.Intent;

/**
 * IntentWrapper Intent包装类，包装请求与返回同一个Intent，将所有的数据寄存到请求Intent上。
 *
 */
public class IntentWrapper {
	protected Intent intent = null;

	public IntentWrapper(Intent intent){
		if(null == intent) {
			this.intent = new Intent();
		} else {
			this.intent = intent;
		}
	}

	public Intent getIntent() {
		return intent;
	}
}
