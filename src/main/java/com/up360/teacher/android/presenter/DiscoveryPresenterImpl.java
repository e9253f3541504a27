/*
 * Sits between the discovery view and DiscoveryModelImpl: the three request methods forward
 * straight to the model, and the model calls back here as the OnDiscoveryListener. Home links and
 * device ids go on to the view. An available H5 update is downloaded as a zip, unpacked into the
 * .h5/ folder, and its version saved. The h5_is_update preference stays true while that work is in
 * progress, and a restart dialog follows when the isruning_main preference is set.
 */
package com.up360.teacher.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.teacher.android.activity.interfaces.IDiscoveryView;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.UpdateVersion;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.model.impl.DiscoveryModelImpl;
import com.up360.teacher.android.model.interfaces.DiscoveryModel;
import com.up360.teacher.android.presenter.interfaces.IDiscoveryPresenter;
import com.up360.teacher.android.presenter.interfaces.OnDiscoveryListener;
import com.up360.teacher.android.utils.FileUtil;

import java.io.File;

public class DiscoveryPresenterImpl extends BasePresenter implements IDiscoveryPresenter, OnDiscoveryListener{

    private Context context;
    private DiscoveryModel discoveryModel;
    private IDiscoveryView iDiscoveryView;

    public DiscoveryPresenterImpl(Context context, IDiscoveryView iDiscoveryView){

        super(context);
        this.context = context;
        this.iDiscoveryView = iDiscoveryView;
        // Passing this as the listener is what routes model responses back into the callbacks
        // below.
        this.discoveryModel = new DiscoveryModelImpl(context,this);
    }

    @Override
    public void updateVersionH5(String module, String h5version) {
        discoveryModel.updateVersionH5(module,h5version);
    }

    @Override
    public void homeLinkH5() {
        discoveryModel.homeLinkH5();
    }

    @Override
    public void loginOfDiscovery() {
        discoveryModel.loginOfDiscovery();
    }

    @Override
    public void onUpdateVersionSuccess(final UpdateVersion updateVersion) {

        // A null argument is the model's result-0 case, meaning there is nothing to download.
        if(updateVersion!=null){
            // Set before the download starts and reset to false on every exit: download failure,
            // unzip failure or success.
            sharedPreferencesUtils.putBooleanValues("h5_is_update",true);
            String savePath= FileUtil.getSaveFilePath(".h5/",updateVersion.getAppH5Package());
            HttpUtils httpUtils=new HttpUtils();
            httpUtils.download(updateVersion.getAppH5Url(), savePath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        // The archive path is rebuilt from APP_SDCARD_PATH, so it has to match
                        // where getSaveFilePath placed the download.
                        FileUtil.unZipFile(SystemConstants.APP_SDCARD_PATH+".h5/"+updateVersion.getAppH5Package(),
                                SystemConstants.APP_SDCARD_PATH+".h5/");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a failed unzip the zip is kept and h5_version is left unchanged.
                        sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                        return;
                    }
                    // The zip is deleted and the new version recorded only after extraction has
                    // succeeded.
                    FileUtil.delFile(SystemConstants.APP_SDCARD_PATH+".h5/"+updateVersion.getAppH5Package());
                    sharedPreferencesUtils.putStringValues("h5_version",updateVersion.getAppH5Version());
                    sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                    // Offers a restart only when the isruning_main preference is set; it reads as
                    // false if absent.
                    if(sharedPreferencesUtils.getBooleanValues("isruning_main",false)){
                        restartAppDialog();
                    }

                }
                @Override
                public void onFailure(HttpException e, String s) {
                    sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }
            });
        }
    }

    @Override
    public void onHomeLinkH5Success(String homeLink1, String homeLink2, String homeLink_baoming) {
        iDiscoveryView.setHomeLinkView(homeLink1, homeLink2, homeLink_baoming);
    }

    @Override
    public void onLoginOfDiscoverySuccess(int deviceId) {
        iDiscoveryView.setLoginOfDiscoveryView(deviceId);
    }


    /**
     * Shows a restart prompt only if MainActivity.context is set; the casts below need that
     * context to be an Activity.
     */
    private void restartAppDialog(){

        if(MainActivity.context!=null){
            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.context);
            builder.setTitle("系统提示");
            builder.setMessage("更新完成，请重新启动向上网");
            builder.setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Gets this app's own launch intent, starts it with FLAG_ACTIVITY_CLEAR_TOP,
                    // then finishes the current main activity.
                    Intent i = ((ContextWrapper)MainActivity.context).getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(((ContextWrapper)MainActivity.context).getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.context.startActivity(i);
                    ((Activity)MainActivity.context).finish();
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }
}
