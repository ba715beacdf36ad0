/*
 * An Android service with no behavior of its own; binding is refused.
 */
package com.jk.three.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdvertiseService extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		// Null tells Android this service accepts no bound clients.
		return null;
	}
	
	
}
