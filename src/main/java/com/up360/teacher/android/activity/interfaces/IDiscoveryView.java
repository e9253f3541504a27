package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.UpdateVersion;

/**
 * Description	:登录-发现界面的回调接口
 */
public abstract  class IDiscoveryView {
	
    /** 设置版本更新*/
    public void setUpdateVersionView(UpdateVersion updateVersion){     	
    };
    
    /**设置链接**/
    public void setHomeLinkView(String homeLink1,String homeLink2,String homeLink_baoming){};
    
    //设备的标示位
    public void setLoginOfDiscoveryView(int deviceId){};

}
