/*
 * Lazily creates one shared KernelCache, a ClssJcbTornCallback subclass; getInstance takes the
 * class lock on every call before returning it.
 */
package com.lordador.b;

import com.lordador.clsskernel.ClssJcbTornCallback;

public class KernelCache extends ClssJcbTornCallback {

	private static volatile KernelCache INSTANCE;
	private byte[] buffer = null;
	
	public static KernelCache getInstance()
	{
		synchronized (KernelCache.class) {
			if(INSTANCE == null)
			{
				INSTANCE = new KernelCache();
			}
		}
		return INSTANCE;
	}
	
}
