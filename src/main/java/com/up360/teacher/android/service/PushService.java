package com.up360.teacher.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's own push service class, named to the push SDK by MainActivity. Its messages are handled by
 * {@link UP360IntentService}; the service itself offers no binding.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
