/*
 * Wraps a Baidu LocationClient so that callers get results as province, city and district strings
 * through their own OnLocationListener. installLocation builds a client and attaches the inner
 * listener. setOnLocationListener supplies the callback that each location result is passed on to.
 */
package com.up360.teacher.android.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public class BaiduLoactionUtis {
    private Context context;
    private MyLocationListener mMyLocationListener;
    private OnLocationListener onLocationListener;
    public BaiduLoactionUtis(Context context) {
        this.context=context;
    }
    /**
     * Each call builds a new client and replaces mMyLocationListener; the client is returned
     * without being started.
     */
    public LocationClient installLocation(){
        LocationClient  mLocClient = new LocationClient(context);
        mMyLocationListener = new MyLocationListener();
        mLocClient.registerLocationListener(mMyLocationListener);
        return mLocClient;
    }
    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }
    public interface OnLocationListener{
        void getLocationListener(boolean isSuccess ,String province,String city,String addrStr);
    }
    /**
     * 实现定位实时监听
     */
    public class MyLocationListener implements BDLocationListener {
        public MyLocationListener(){

        }
        @Override
        public void onReceiveLocation(BDLocation location) {
            /**
             * 定位成功的返回码
             */
            if(location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // Only GPS and network fixes count as success; any other location type goes to the
                // failure branch.
                String provice = location.getProvince();
                String city= location.getCity();
                // The third value is the district, not a full street address.
                String addrStr = location.getDistrict();
                // setOnLocationListener must be called before any result arrives, because the
                // field is used without a null check.
                onLocationListener.getLocationListener(true,provice,city,addrStr);
            }
            /**
             * 定位失败的返回码
             */
            else{
                // Failure is reported with empty strings, not nulls.
                onLocationListener.getLocationListener(false,"","","");
            }
        }
    }
}
