// Stand-in for the Baidu location SDK (not served): no location service is available here. start()
// posts one result to the registered listeners on the main thread: the location set in the system
// property baidu.location as "province,city,district" (e.g. -Dbaidu.location=示例省,示例市,城东区),
// else "no location" (TypeServerError).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String[] place = System.getProperty("baidu.location", "").split(",");
                BDLocation location = place.length == 3
                        ? new BDLocation(BDLocation.TypeNetWorkLocation, place[0], place[1], place[2])
                        : new BDLocation(BDLocation.TypeServerError);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
