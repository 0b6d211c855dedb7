/*
 * An Android service that refuses binding: onBind always returns null.
 */
package com.belrero.gxyxy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
