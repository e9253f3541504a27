// Stand-in for the Baidu push SDK (not served). There is no push server here: startWork binds at
// once, as the SDK does once its server answers, with a channel id and a user id made here (kept for
// the app's life), and tells the app's PushMessageReceiver by the SDK's broadcast (method_bind).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    private static final String CHANNEL_ID = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000000000L);
    private static final String USER_ID = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 10000000000000000L);

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("appid", apiKey);
        bind.putExtra("channel_id", CHANNEL_ID);
        bind.putExtra("user_id", USER_ID);
        bind.putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(bind);
    }
}
