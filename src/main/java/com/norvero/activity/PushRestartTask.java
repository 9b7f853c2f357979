package com.norvero.activity;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.common.util.CommonUtils;

/**
 * Runs each time the main screen comes back: (re)starts the push service with the app's key, so
 * that its channel is bound again after a logout stopped it.
 */
class PushRestartTask implements Runnable {

	final MainEntryActivity activity;

	PushRestartTask(MainEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The application context is used for both the service and the api_key meta-data lookup,
		// so this call does not hold the activity.
		PushManager.startWork(activity.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				CommonUtils.getMetaData(activity.getApplicationContext(), "api_key"));
	}
}
