/*
 * Connects offline and online homework screens to an OfflineHomeworkModel. The requests cover
 * arranging and editing homework, uploading pictures, recordings and resource files, correcting
 * student work with remarks, and fetching details, analysis and score exports. The presenter is
 * the model's OnOfflineHomeworkListener, so every request method forwards its arguments unchanged
 * and every callback hands the model's result to the IOfflineHomeworkView as is. Both the view and
 * the model are set only by the two-argument constructor; the one-argument constructor leaves both
 * null.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.bean.MTBean;
import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.OfflineHomeworkAudioBean;
import com.up360.teacher.android.bean.OfflineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.offlinehomwork.ExcelResultBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwAnalysisBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassListDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwCorrectedDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwSaveInitParamsBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;
import com.up360.teacher.android.bean.offlinehomwork.RemarkInfo;
import com.up360.teacher.android.bean.offlinehomwork.RemarkListInfo;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileListBean;
import com.up360.teacher.android.model.impl.OfflineHomeworkModelImpl;
import com.up360.teacher.android.model.interfaces.OfflineHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.OnOfflineHomeworkListener;

import java.util.ArrayList;

public class OfflineHomeworkPresenter extends BasePresenter implements OnOfflineHomeworkListener, IOfflineHomeworkPresenter {
    /**
     * Target of every callback; assigned only in the two-argument constructor.
     */
    private IOfflineHomeworkView mIHomeworkView;
    /**
     * Target of every request method; created in the two-argument constructor with this presenter
     * as its listener.
     */
    private OfflineHomeworkModel mHomeworkModel;

    /**
     * An instance built this way has neither model nor view. Calling any request or callback
     * method on it dereferences a null field and throws NullPointerException.
     */
    public OfflineHomeworkPresenter(Context context) {
        super(context);
    }

    public OfflineHomeworkPresenter(Context context, IOfflineHomeworkView iHomeworkView) {
        super(context);
        // The view is assigned before the model is created with this as its listener, so the
        // presenter already has a view by the time the model holds it.
        mIHomeworkView = iHomeworkView;
        mHomeworkModel = new OfflineHomeworkModelImpl(context, this);
    }

    /**
     * The id is a boxed Long, so null can be passed and reaches the model as is.
     */
    @Override
    public void initArrangeHomework(Long homeworkId) {
        mHomeworkModel.initArrangeHomework(homeworkId);
    }

    @Override
    public void submitArrangeHomework(Long homeworkId, String content, ArrayList<Long> classIds, String offHomeworkFlag,
                                      String startTime, String endTime, OfflineHomeworkAttachmentBean attachments, ArrayList<Long> delAttachIds) {
        // All seven arguments reach the model unchanged. Nothing here checks startTime
        // against endTime, or checks that the id list is non-empty.
        mHomeworkModel.submitArrangeHomework(homeworkId, content, classIds, offHomeworkFlag, startTime, endTime, attachments, delAttachIds);
    }

    @Override
    public void uploadPicture(String imagePath) {
        mHomeworkModel.uploadPicture(imagePath);
    }

    /**
     * Pictures and sound recordings are uploaded one local path at a time, whereas
     * uploadResourceFile below takes a whole list of items.
     */
    @Override
    public void uploadSoundRecord(String soundRecordPath) {
        mHomeworkModel.uploadSoundRecord(soundRecordPath);
    }

    @Override
    public void onUploadPictureSuccess(PictureBean image) {
        mIHomeworkView.onUploadPictureSuccess(image);
    }

    /**
     * Failure comes in two forms, a message string or an int passed to the view's int overload;
     * both are forwarded without translation.
     */
    @Override
    public void onFailed(String msg) {
        mIHomeworkView.onFailed(msg);
    }

    @Override
    public void onFailed(int homeworkClassPlus) {
        mIHomeworkView.onFailed(homeworkClassPlus);
    }

    @Override
    public void onInitArrangeSuccess(OnlineHomeworkBean homework) {
        mIHomeworkView.onInitArrangeSuccess(homework);
    }

    @Override
    public void onUploadSoundRecordSuccess(OfflineHomeworkAudioBean audioAttachment) {
        mIHomeworkView.onUploadSoundRecordSuccess(audioAttachment);
    }

    @Override
    public void onSubmitHomeworkArrangeSuccess(MTBean bean) {
        mIHomeworkView.onSubmitHomeworkArrangeSuccess(bean);
    }

    @Override
    public void getHomeworkDetail(Long homeWorkId) {
        // This method takes a boxed Long, while getOfflineHomeworkDetail below takes a primitive
        // long, so only this one can receive null.
        mHomeworkModel.getHomeworkDetail(homeWorkId);
    }

    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds) {
        mHomeworkModel.getHomeworkClass(homeworkId, classIds);
    }

    /**
     * endTime is a string forwarded unparsed; it is not compared with any existing end time here.
     */
    @Override
    public void setHomeworkDelay(Long homeworkId, String endTime) {
        mHomeworkModel.setHomeworkDelay(homeworkId, endTime);
    }

    /**
     * isRemind is a String passed as given and is not checked here.
     */
    @Override
    public void deleteHomework(Long homeworkId, String isRemind) {
        mHomeworkModel.deleteHomework(homeworkId, isRemind);
    }

    @Override
    public void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> classIds) {
        mHomeworkModel.sendHomworkUnfinishPrompt(homeworkId, classIds);
    }

    @Override
    public void saveOfflineHomework(OffLineSubmitBean offLineSubmitBean) {
        mHomeworkModel.saveOfflineHomework(offLineSubmitBean);
    }

    /**
     * The homework id, student id and dateTime string are passed to the model together as given.
     */
    @Override
    public void getCorrectHomeworkDetail(long homeworkId, long studentUserId, String dateTime) {
        mHomeworkModel.getCorrectHomeworkDetail(homeworkId, studentUserId, dateTime);
    }

    @Override
    public void getOfflineHomeworkDetail(long homeworkId) {
        mHomeworkModel.getOfflineHomeworkDetail(homeworkId);
    }

    @Override
    public void getRemarkList() {
        mHomeworkModel.getRemarkList();
    }

    @Override
    public void addRemark(String content, String homeworkType) {
        mHomeworkModel.addRemark(content, homeworkType);
    }

    @Override
    public void removeRemark(long appraiseId) {
        mHomeworkModel.removeRemark(appraiseId);
    }

    /**
     * Eight values go to the model in one call: homework id and type, the completion id, a text
     * comment, an int score, an audio path with its length, and dateTime. No field is checked or
     * converted, so an empty comment or audio path reaches the model as is.
     */
    @Override
    public void correctHomework(long homeworkId, String homeworkType, long completeId, String comment, int scoreResult,
                                String audioPath, long audioLength, String dateTime) {
        mHomeworkModel.correctHomework(homeworkId, homeworkType, completeId, comment, scoreResult, audioPath, audioLength, dateTime);
    }

    @Override
    public void getHomeworkDataAnalysis(long homeworkId, String homeworkType, long classId, String dateTime) {
        mHomeworkModel.getHomeworkDataAnalysis(homeworkId, homeworkType, classId, dateTime);
    }

    @Override
    public void getResourceFileList(long folderId) {
        mHomeworkModel.getResourceFileList(folderId);
    }

    /**
     * The item list is handed over as the same reference; this presenter does not copy it.
     */
    @Override
    public void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> resourceList) {
        mHomeworkModel.uploadResourceFile(resourceList);
    }

    /**
     * The export is scoped by homework id, class id and dateTime, all passed through unchanged.
     */
    @Override
    public void exportScoreExcel(long homeworkId, long classId, String dateTime) {
        mHomeworkModel.exportScoreExcel(homeworkId, classId, dateTime);
    }

    /**
     * Several class ids for one homework and one dateTime are sent in a single request.
     */
    @Override
    public void getOfflineClassListDetail(long homeworkId, ArrayList<Long> classIds, String dateTime) {
        mHomeworkModel.getOfflineClassListDetail(homeworkId, classIds, dateTime);
    }

    @Override
    public void getHomeworkDetailSuccess(OnlineHomeworkBean homeworkBean) {
        mIHomeworkView.getHomeworkDetailSuccess(homeworkBean);
    }

    @Override
    public void getHomeworkDetailClassSuccess(OfflineHomeworkClassBean resultEntity) {
        mIHomeworkView.getHomeworkDetailClassSuccess(resultEntity);
    }

    @Override
    public void setHomeworkDelaySuccess(String result) {
        mIHomeworkView.setHomeworkDelaySuccess(result);
    }

    @Override
    public void deleteHomeworkSuccess(String result) {
        mIHomeworkView.deleteHomeworkSuccess(result);
    }

    @Override
    public void onSendUnfinishPromptSuccess(String result) {
        mIHomeworkView.onSendUnfinishPromptSuccess(result);
    }

    @Override
    public void onOfflineGetDetail(OffLineHwHomeWorkDetailBean offLineHwHomeWorkDetailBean) {
        mIHomeworkView.onOfflineGetDetail(offLineHwHomeWorkDetailBean);
    }

    @Override
    public void onGetRemarkList(RemarkListInfo remarkListInfo) {
        mIHomeworkView.onGetRemarkList(remarkListInfo);
    }

    /**
     * The add callback hands the view a RemarkInfo item, while the remove callback carries no
     * data, so the view must keep track of which remark it asked to remove.
     */
    @Override
    public void onAddRemarkInfo(RemarkInfo item) {
        mIHomeworkView.onAddRemarkInfo(item);
    }

    @Override
    public void onRemoveRemarkInfo() {
        mIHomeworkView.onRemoveRemarkInfo();
    }

    @Override
    public void onGetInitParamsInfoSuccess(OffLineHwSaveInitParamsBean offLineHwSaveInitParamsBean) {
        mIHomeworkView.onGetInitParamsInfoSuccess(offLineHwSaveInitParamsBean);
    }

    @Override
    public void onSaveOfflineHomeworkSuccess() {
        mIHomeworkView.onSaveOfflineHomeworkSuccess();
    }

    @Override
    public void onOfflineHomeworkCorrectedDetailSuccess(OffLineHwCorrectedDetailBean bean) {
        mIHomeworkView.onOfflineHomeworkCorrectedDetailSuccess(bean);
    }

    @Override
    public void onCorrectHomeworkSuccess() {
        mIHomeworkView.onCorrectHomeworkSuccess();
    }

    @Override
    public void onGetAnalysisDataSuccess(OffLineHwAnalysisBean offLineHwAnalysisBean) {
        mIHomeworkView.onGetAnalysisDataSuccess(offLineHwAnalysisBean);
    }

    @Override
    public void onGetResourceFileListSuccess(ResourceFileListBean resourceFileListBean) {
        mIHomeworkView.onGetResourceFileListSuccess(resourceFileListBean);
    }

    @Override
    public void onResourceUploadSuccess(OffLineHwResourceUploadBean resourceFileListBean) {
        mIHomeworkView.onResourceUploadSuccess(resourceFileListBean);
    }

    @Override
    public void onExportScoreExcelSuccess(ExcelResultBean resultBean) {
        mIHomeworkView.onExportScoreExcelSuccess(resultBean);
    }

    @Override
    public void onGetOfflineClassListDetailSuccess(OffLineHwClassListDetailBean result) {
        mIHomeworkView.onGetOfflineClassListDetailSuccess(result);
    }
}
