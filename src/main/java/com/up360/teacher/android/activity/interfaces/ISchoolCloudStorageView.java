/*
 * Abstract class of empty hooks for school cloud storage: base info, file-type config, file and
 * folder lists, search, heartbeats, STS token, folder create or rename, upload and download steps,
 * move, delete, rename and download records. A subclass overrides only the results it handles, and
 * every hook has a no-op default. Most success hooks that change data take no arguments.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.cloudstorage.RespCloudDiskHeartBeatResult;
import com.up360.teacher.android.bean.cloudstorage.RespScBaseInfoBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDiscListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDownRecordListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScFileType;
import com.up360.teacher.android.bean.cloudstorage.RespScFolderListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespScSearchListBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;

import java.util.List;

public abstract class ISchoolCloudStorageView {
    /**
     * The one failure hook for every storage operation. It takes no arguments, so an override
     * cannot tell which request failed from the call alone.
     */
    public void onFail(){}

    public void getBaseInfoSuccess(RespScBaseInfoBean respScBaseInfoBean){}

    public void getTypeListIdConfigSuccess(List<RespScFileType> typeList){}

    public void fileListSuccess(RespScDiscListBean discListBean){}

    public void folderListSuccess(RespScFolderListBean scFolderListBean){}

    /**
     * The cloud-disk heartbeat gets a RespCloudDiskHeartBeatResult, while
     * uploadingHeartBeatSuccess takes nothing.
     */
    public void cloudDiskHeartBeatSuccess(RespCloudDiskHeartBeatResult result){}

    public void indexSuccess(RespScIndexBean respScIndexBean){}

    public void searchListSuccess(List<RespScSearchListBean> respScSearchListBeanList){}

    /**
     * Delivers a RespStsTokenBean. This class neither reads the token nor keeps it.
     */
    public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean){}

    public void createOrRenameFolderSuccess(){}

    public void uploadingTempSuccess(){}

    public void uploadingHeartBeatSuccess(){}

    public void deleteFilesSuccess(){}

    public void moveFilesSuccess(){}

    public void uploadingSuccess(){}

    public void downloadingSuccess(){}

    public void abortUploadingSuccess(){}

    public void fileReNameSuccess(){}

    public void deleteDownLoadRecordSuccess(){}

    public void getDownLoadRecordSuccess(List<RespScDownRecordListBean> respScDownRecordListBeans){}
}
