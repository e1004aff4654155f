/*
 * Base RxJava observer for DataSyncCall's pipelines: an error resets the shared progress state and
 * reports failure, and completion adds one progress step.
 */
package com.ixvefen.application.mpos;

import com.google.gson.JsonObject;

import io.reactivex.observers.DisposableObserver;
import retrofit2.Response;

class ProgressObserver extends DisposableObserver<Response<JsonObject>>
{
	@Override
	public void onError(Throwable e) {
		DataSyncCall.syncProgress =0;
		DataSyncCall.taskCompletedListener.taskCompleted(false,"");
		DataSyncCall.progressBar = null;
		DataSyncCall.progressStep = 0;
		DataSyncCall.syncListener.DataSyncTaskError(e);
	}

	@Override
	public void onComplete() {
		DataSyncCall.finishProgress();
	}

	/**
	 * Items are ignored because each stage stores its own data.
	 */
	@Override
	public void onNext(Response<JsonObject> jsonElementResponse) {

	}
}
