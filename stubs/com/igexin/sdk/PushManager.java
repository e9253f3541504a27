// Stand-in for the Getui push SDK (not served): the SDK's entry point. There is no push server
// here: once the app has initialized the SDK (which starts the app's own push service) and named its
// GTIntentService, the client id made here (kept for the app's life) is handed to that service the
// way the SDK does it, by starting it (GTIntentService then calls onReceiveClientId).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
        if (userServiceClass != null) context.startService(new Intent(context, userServiceClass));
        initialized = true;
        deliverClientId(context);
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> intentServiceClass) {
        intentService = intentServiceClass;
        deliverClientId(context);
    }

    private void deliverClientId(Context context) {
        if (!initialized || intentService == null) return;
        context.startService(new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.GET_CLIENTID).putExtra("clientid", clientId));
    }
}
