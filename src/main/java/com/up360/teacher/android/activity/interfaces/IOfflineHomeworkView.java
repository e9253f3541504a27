package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.MTBean;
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
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwSaveInitParamsBean;
import com.up360.teacher.android.bean.offlinehomwork.RemarkInfo;
import com.up360.teacher.android.bean.offlinehomwork.RemarkListInfo;
import com.up360.teacher.android.bean.offlinehomwork.ResourceFileListBean;

/**
 * Abstract class of empty hooks for offline homework: its details, audio and picture uploads,
 * delete and delay, correcting, arranging, resource upload, remarks, analysis, class lists,
 * resource files, score export and unfinished prompts. It has no abstract methods and no fields,
 * so a subclass overrides only the hooks its screen handles. Several hooks pass back just a
 * homeworkId string, which lets the override match the result to the item it acted on.
 */
public abstract class IOfflineHomeworkView {

    /**
     * Overloaded with onFailed(String). Each overload is chosen by the argument's static type, and
     * overriding one leaves the other a no-op.
     */
    public void onFailed(int code) {
    }

    public void onFailed(String ui) {
    }


    public void getHomeworkDetailSuccess(OnlineHomeworkBean data) {

    }

    public void getHomeworkDetailClassSuccess(OfflineHomeworkClassBean homeworkDetailClass) {
    }

    public void onUploadSoundRecordSuccess(OfflineHomeworkAudioBean audio) {

    }

    /**
     * Receives the id of the deleted homework as a String, which an override can use to drop that
     * entry from its own list.
     */
    public void deleteHomeworkSuccess(String homeworkId) {

    }


    public void setHomeworkDelaySuccess(String homeworkId) {

    }

    public void onCorrectHomeworkSuccess() {

    }

    public void onUploadPictureSuccess(PictureBean image) {

    }

    public void onInitArrangeSuccess(OnlineHomeworkBean data) {

    }

    /**
     * Receives an MTBean. Nothing here restricts or reads its contents.
     */
    public void onSubmitHomeworkArrangeSuccess(MTBean mt_bean) {

    }


    public void onResourceUploadSuccess(OffLineHwResourceUploadBean mt_bean) {

    }

    public void onGetInitParamsInfoSuccess(OffLineHwSaveInitParamsBean offLineHwSaveInitParamsBean) {

    }

    public void onOfflineGetDetail(OffLineHwHomeWorkDetailBean offLineHwHomeWorkDetailBean) {

    }

    public void onOfflineHomeworkCorrectedDetailSuccess(OffLineHwCorrectedDetailBean offLineHwCorrectedDetailBean) {

    }

    /**
     * Adding a remark returns the RemarkInfo, but onRemoveRemarkInfo takes no arguments. An
     * override of removal must track for itself which remark it removed.
     */
    public void onAddRemarkInfo(RemarkInfo remarkInfo) {

    }

    public void onRemoveRemarkInfo() {

    }

    public void onGetAnalysisDataSuccess(OffLineHwAnalysisBean offLineHwAnalysisBean) {
    }

    public void onGetRemarkList(RemarkListInfo remarkListInfo) {
    }

    public void onSaveOfflineHomeworkSuccess() {
    }

    public void onGetOfflineClassListDetailSuccess(OffLineHwClassListDetailBean offLineHwClassListDetailBean) {
    }

    public void onGetResourceFileListSuccess(ResourceFileListBean resourceFileListBean) {
    }

    public void onExportScoreExcelSuccess(ExcelResultBean resultBean) {
    }

    /**
     * Like delete and delay, this hook passes back only the homework id as a String.
     */
    public void onSendUnfinishPromptSuccess(String homeworkId) {
    }
}
