/*
 * Connects a school cloud-storage screen to SchoolCloudStorageModelImpl. Each request method
 * relays its arguments to the model in the same order. Each *Success callback relays its result,
 * or only the event, to the ISchoolCloudStorageView method of the same name. The presenter passes
 * itself to the model at construction and so serves as its listener. It keeps no file lists,
 * tokens or upload state of its own; the two fields are all it holds.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.ISchoolCloudStorageView;
import com.up360.teacher.android.bean.cloudstorage.RequestAfterFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestBeforeUploadFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RequestFileInfo;
import com.up360.teacher.android.bean.cloudstorage.RespCloudDiskHeartBeatResult;
import com.up360.teacher.android.bean.cloudstorage.RespScBaseInfoBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDiscListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScDownRecordListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScFileType;
import com.up360.teacher.android.bean.cloudstorage.RespScFolderListBean;
import com.up360.teacher.android.bean.cloudstorage.RespScIndexBean;
import com.up360.teacher.android.bean.cloudstorage.RespScSearchListBean;
import com.up360.teacher.android.bean.cloudstorage.RespStsTokenBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.model.impl.SchoolCloudStorageModelImpl;
import com.up360.teacher.android.model.interfaces.SchoolCloudStorageModel;
import com.up360.teacher.android.presenter.interfaces.ISchoolCloudStoragePresenter;
import com.up360.teacher.android.presenter.interfaces.OnSchoolCloudStorageListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolCloudStoragePresenterImpl extends BasePresenter implements ISchoolCloudStoragePresenter, OnSchoolCloudStorageListener {
    /**
     * Created in the constructor; every request method delegates here and does nothing else.
     */
    private SchoolCloudStorageModel schoolCloudStorageModel;
    /**
     * Receives each success callback; it is set once and never reassigned.
     */
    private ISchoolCloudStorageView iSchoolCloudStorageView;

    public SchoolCloudStoragePresenterImpl(Context context, ISchoolCloudStorageView iSchoolCloudStorageView) {
        super(context);
        this.iSchoolCloudStorageView = iSchoolCloudStorageView;
        // The view field is assigned first, so a callback made during model construction would not
        // find it null.
        schoolCloudStorageModel = new SchoolCloudStorageModelImpl(context, this);
    }

    @Override
    public void getStsTokenByBucket(String moduleCode, String subId, boolean isShowDialog) {
        schoolCloudStorageModel.getStsTokenByBucket(moduleCode,subId,isShowDialog);
    }

    @Override
    public void getBaseInfo() {
        schoolCloudStorageModel.getBaseInfo();
    }
    @Override
    public void getTypeListIdConfig() {
        schoolCloudStorageModel.getTypeListIdConfig();
    }
    /**
     * Like the token request, the loading flag is only passed through.
     */
    @Override
    public void index(boolean isShowLoading) {
        schoolCloudStorageModel.index(isShowLoading);
    }
    @Override
    public void fileList(String dirId, String discId, String sortType) {
        schoolCloudStorageModel.fileList(dirId,discId,sortType);
    }
    @Override
    public void searchList(String searchKey) {
        schoolCloudStorageModel.searchList(searchKey);
    }
    /**
     * Creating and renaming share this one call, with isCreate telling the model which to do. All
     * six values are forwarded whichever case applies.
     */
    @Override
    public void createOrRenameFolder(String discId, String pid, String dirName, String modifyDirId, String filePath, boolean isCreate) {
        schoolCloudStorageModel.createOrRenameFolder(discId,pid,dirName,modifyDirId,filePath,isCreate);
    }
    /**
     * The chooseDirs array is passed by reference, so later changes by the caller are visible to
     * the model.
     */
    @Override
    public void folderList(String dirId, String[] chooseDirs) {
        schoolCloudStorageModel.folderList(dirId,chooseDirs);
    }
    @Override
    public void deleteFiles(String discId, List<ScDiscBean> fileList) {
        schoolCloudStorageModel.deleteFiles(discId,fileList);
    }
    /**
     * The source, the moved items and the destination arrive as three separate objects. All three
     * references go to the model uncopied.
     */
    @Override
    public void moveFiles(RequestBeforeFileInfo beforeFileModel ,List<RequestFileInfo> fileList, RequestAfterFileInfo afterFileModel) {
        schoolCloudStorageModel.moveFiles(beforeFileModel,fileList,afterFileModel);
    }
    /**
     * uploadingTemp, uploadingHeartBeat, uploading and abortUploading are independent relays with
     * no shared state here. Any order among them must be kept by the caller or by the model.
     */
    @Override
    public void uploadingTemp(String discId, String dirId, ArrayList<RequestBeforeUploadFileInfo> filesBoList) {
        schoolCloudStorageModel.uploadingTemp(discId,dirId,filesBoList);
    }
    @Override
    public void uploadingHeartBeat(String filePath, String uploadId) {
        schoolCloudStorageModel.uploadingHeartBeat(filePath,uploadId);
    }
    @Override
    public void uploading(String filePath, String fileMd5) {
        schoolCloudStorageModel.uploading(filePath,fileMd5);
    }
    @Override
    public void abortUploading(ArrayList<String> filePathList) {
        schoolCloudStorageModel.abortUploading(filePathList);
    }
    @Override
    public void downloading(String discId, ArrayList<RequestFileInfo> fileList) {
        schoolCloudStorageModel.downloading(discId,fileList);
    }
    @Override
    public void getDownLoadRecord(String userId) {
        schoolCloudStorageModel.getDownLoadRecord(userId);
    }
    /**
     * The id array goes to the model as given; an empty or null array is not screened out here.
     */
    @Override
    public void deleteDownLoadRecord(String[] downIdList) {
        schoolCloudStorageModel.deleteDownLoadRecord(downIdList);
    }
    @Override
    public void fileReName(String fileId, String fileName) {
        schoolCloudStorageModel.fileReName(fileId,fileName);
    }
    /**
     * Only moduleCode and guid are forwarded; the presenter tracks no timing for repeated
     * heartbeats.
     */
    @Override
    public void cloudDiskHeartBeat(String moduleCode, String guid) {
        schoolCloudStorageModel.cloudDiskHeartBeat(moduleCode,guid);
    }


    @Override
    public void getStsTokenByBucketSuccess(RespStsTokenBean respStsTokenBean) {
        // From here on, results are passed straight to the same-named view method. Callbacks
        // without a parameter signal completion only.
        iSchoolCloudStorageView.getStsTokenByBucketSuccess(respStsTokenBean);
    }
    @Override
    public void getBaseInfoSuccess(RespScBaseInfoBean respScBaseInfoBean) {
        iSchoolCloudStorageView.getBaseInfoSuccess(respScBaseInfoBean);
    }
    @Override
    public void getTypeListIdConfigSuccess(List<RespScFileType> list) {
        // The list object goes to the view unchanged, so the view and the model side share the
        // same instance.
        iSchoolCloudStorageView.getTypeListIdConfigSuccess(list);
    }
    @Override
    public void indexSuccess(RespScIndexBean respScIndexBean) {
        iSchoolCloudStorageView.indexSuccess(respScIndexBean);
    }
    @Override
    public void fileListSuccess(RespScDiscListBean respScDiscListBean) {
        iSchoolCloudStorageView.fileListSuccess(respScDiscListBean);
    }
    @Override
    public void searchListSuccess(List<RespScSearchListBean> fileList) {
        iSchoolCloudStorageView.searchListSuccess(fileList);
    }
    @Override
    public void createOrRenameFolderSuccess() {
        iSchoolCloudStorageView.createOrRenameFolderSuccess();
    }
    @Override
    public void folderListSuccess(RespScFolderListBean respScFolderListBean) {
        iSchoolCloudStorageView.folderListSuccess(respScFolderListBean);
    }
    @Override
    public void deleteFilesSuccess() {
        iSchoolCloudStorageView.deleteFilesSuccess();
    }
    @Override
    public void moveFilesSuccess() {
        iSchoolCloudStorageView.moveFilesSuccess();
    }
    @Override
    public void uploadingTempSuccess() {
        iSchoolCloudStorageView.uploadingTempSuccess();
    }
    @Override
    public void uploadingHeartBeatSuccess() {
        iSchoolCloudStorageView.uploadingHeartBeatSuccess();
    }
    @Override
    public void uploadingSuccess() {
        iSchoolCloudStorageView.uploadingSuccess();
    }
    @Override
    public void abortUploadingSuccess() {
        iSchoolCloudStorageView.abortUploadingSuccess();
    }
    @Override
    public void downloadingSuccess() {
        iSchoolCloudStorageView.downloadingSuccess();
    }
    @Override
    public void getDownLoadRecordSuccess(List<RespScDownRecordListBean> listBeans) {
        iSchoolCloudStorageView.getDownLoadRecordSuccess(listBeans);
    }
    @Override
    public void deleteDownLoadRecordSuccess() {
        iSchoolCloudStorageView.deleteDownLoadRecordSuccess();
    }
    @Override
    public void fileReNameSuccess() {
        iSchoolCloudStorageView.fileReNameSuccess();
    }
    /**
     * The heartbeat result object is handed over whole, without inspection.
     */
    @Override
    public void cloudDiskHeartBeatSuccess(RespCloudDiskHeartBeatResult respCloudDiskHeartBeatResult) {
        iSchoolCloudStorageView.cloudDiskHeartBeatSuccess(respCloudDiskHeartBeatResult);
    }


    @Override
    public void onFaild() {

    }
    @Override
    public void onSuccess() {

    }
    @Override
    public void onNullData() {

    }
}
