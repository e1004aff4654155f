/*
 * Provides one shared PaypassCache, a ClssPaypassTornCallback subclass, created on the first
 * getInstance call.
 */
package com.lordador.b;

import com.lordador.clsskernel.ClssPaypassTornCallback;

import java.util.ArrayList;
import java.util.List;

public class PaypassCache extends ClssPaypassTornCallback {

	private static volatile PaypassCache INSTANCE;
	private List<byte[]> records = new ArrayList<byte[]>();
	private String activityName = "PaypassActivity";
	
	public static PaypassCache getInstance()
	{
		// The class lock stops concurrent first callers from creating two instances.
		synchronized (PaypassCache.class) {
			if(INSTANCE == null)
			{
				INSTANCE = new PaypassCache();
			}
		}
		return INSTANCE;
	}
}
