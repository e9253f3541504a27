/*
 * Callback contract for school cloud storage. Each operation has its own success callback, taking
 * a typed bean or list where the server returns data and no argument where it only confirms. The
 * shared onFaild, onNullData and onSuccess methods cover failure, empty data and plain success.
 */
package com.up360.teacher.android.presenter.interfaces;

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

/**
 * 云盘接口
 */
public interface OnSchoolCloudStorageListener {

    void folderListSuccess(RespScFolderListBean folderListBean);

    void fileListSuccess(RespScDiscListBean discListBean);

    void searchListSuccess(List<RespScSearchListBean> searchListBean);

    void getTypeListIdConfigSuccess(List<RespScFileType> scFileTypeBean);

    void getDownLoadRecordSuccess(List<RespScDownRecordListBean> scDownRecordListBean);

    void deleteDownLoadRecordSuccess();

    void getBaseInfoSuccess(RespScBaseInfoBean scBaseInfoBean);

    void createOrRenameFolderSuccess();

    void fileReNameSuccess();

    void moveFilesSuccess();

    void deleteFilesSuccess();

    /**
     * Receives a temporary STS credential bean for one storage bucket.
     */
    void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean);

    void indexSuccess(RespScIndexBean respScIndexBean);

    void uploadingSuccess();

    /**
     * Acknowledges an upload heartbeat, unlike cloudDiskHeartBeatSuccess, which returns a result
     * bean.
     */
    void uploadingHeartBeatSuccess();

    void uploadingTempSuccess();

    void downloadingSuccess();

    /**
     * Confirms that an upload was aborted, with no payload.
     */
    void abortUploadingSuccess();

    void cloudDiskHeartBeatSuccess(RespCloudDiskHeartBeatResult respCloudDiskHeartBeatResult);

    void onFaild();

    void onNullData();

    void onSuccess();

}
