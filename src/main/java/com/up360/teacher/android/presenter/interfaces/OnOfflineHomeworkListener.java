/*
 * Callback contract for offline homework screens. Each method receives one server result as a
 * typed bean, a String, or nothing. The two onFailed overloads carry a shared failure as either
 * message text or an integer code. No state or call order is declared here, so every
 * implementation must provide all callbacks, including ones a given screen never uses.
 */
package com.up360.teacher.android.presenter.interfaces;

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
 * 离线作业页面回调接口
 */
public interface OnOfflineHomeworkListener {

    // 公共提示
    void onFailed(String msg);

    // 公共提示
    void onFailed(int code);

    /**
     * 教师端获取离线作业详情-丝带列表
     *
     * @param info
     */
    void getHomeworkDetailSuccess(OnlineHomeworkBean info);

    /**
     * 管理页面
     *
     * @param info
     */
    void getHomeworkDetailClassSuccess(OfflineHomeworkClassBean info);

    /**
     * 作业发单时安排作业初始信息返回成功
     *
     * @param info
     */
    void onInitArrangeSuccess(OnlineHomeworkBean info);

    /**
     * 保存上传的音频或图片信息
     *
     * @param pictureBean
     */
    void onUploadPictureSuccess(PictureBean pictureBean);

    /**
     * 保存上传的音频或图片信息
     *
     * @param audioComment
     */
    void onUploadSoundRecordSuccess(OfflineHomeworkAudioBean audioComment);

    /**
     * 保存离线作业成功
     */
    void onSaveOfflineHomeworkSuccess();

    /**
     * 末提交状态兼发提示通知返回
     */
    void onSendUnfinishPromptSuccess(String code);

    /**
     * 作业布置返回(发单)
     */
    void onSubmitHomeworkArrangeSuccess(MTBean mtBean);

    /**
     * 删除离线作业
     */
    void deleteHomeworkSuccess(String result);

    /**
     * 作业延期返回
     */
    void setHomeworkDelaySuccess(String result);

    // 离线作业 提交教师批改作业成功
    void onCorrectHomeworkSuccess();

    /**
     * Receives a homework detail bean; this is a separate entry point from
     * getHomeworkDetailSuccess, which takes a different bean type.
     */
    void onOfflineGetDetail(OffLineHwHomeWorkDetailBean bean);

    /**
     * 答案上传返回(切片上传)
     *
     * @param bean
     */
    void onResourceUploadSuccess(OffLineHwResourceUploadBean bean);

    /**
     * Receives the saved initial parameters as one bean.
     */
    void onGetInitParamsInfoSuccess(OffLineHwSaveInitParamsBean bean);

    /**
     * Receives the per-class list detail bean.
     */
    void onGetOfflineClassListDetailSuccess(OffLineHwClassListDetailBean bean);

    /**
     * Receives the corrected-detail bean, unlike onCorrectHomeworkSuccess, which carries no data
     * at all.
     */
    void onOfflineHomeworkCorrectedDetailSuccess(OffLineHwCorrectedDetailBean bean);

    /**
     * 教师端获取离线作业统计
     *
     * @param analysisBean
     */
    void onGetAnalysisDataSuccess(OffLineHwAnalysisBean analysisBean);

    /**
     * 离线作业新增批语立即返回
     *
     * @param remarkInfo
     */
    void onAddRemarkInfo(RemarkInfo remarkInfo);

    /**
     * 离线作业删除批语立即返回
     */
    void onRemoveRemarkInfo();

    /**
     * 离线作业获取批语
     *
     * @param remarkListInfo
     */
    void onGetRemarkList(RemarkListInfo remarkListInfo);

    /**
     * Receives the result bean of a score Excel export.
     */
    void onExportScoreExcelSuccess(ExcelResultBean excelResultBean);

    /**
     * Receives the resource file list bean, a different type from the one returned by the slice
     * upload callback.
     */
    void onGetResourceFileListSuccess(ResourceFileListBean resourceFileListBean);

}
