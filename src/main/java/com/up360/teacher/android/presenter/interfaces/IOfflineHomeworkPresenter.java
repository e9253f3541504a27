package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;

import java.util.ArrayList;

public interface IOfflineHomeworkPresenter {


    void getRemarkList();

    void removeRemark(long appraiseId);

    void addRemark(String content, String homeworkType);
    /**
     * 根据作业id 获取离线作业详情
     * @param homeworkId
     */
    void getOfflineHomeworkDetail(long homeworkId);

    void getHomeworkDetail(Long homeWorkId);

    /**
     * 发布离线作业初始化执行该方法
     * @param homeworkId
     */
    void initArrangeHomework(Long homeworkId);
    /**
     * 提交发布离线作业
     *
     * @param homeworkId
     * @param content
     * @param classIds
     * @param offHomeworkFlag
     * @param startTime
     * @param endTime
     * @param attachments
     */
    void submitArrangeHomework(Long homeworkId, String content, ArrayList<Long> classIds, String offHomeworkFlag, String startTime, String endTime, OfflineHomeworkAttachmentBean attachments, ArrayList<Long> delAttachIds);

    /** 上传一张图片，成功后回调 onUploadPictureSuccess */
    void uploadPicture(String imagePath);

    /** 上传录音，成功后回调 onUploadSoundRecordSuccess */
    void uploadSoundRecord(String soundRecordPath);

    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);

    void getOfflineClassListDetail(long homeworkId, ArrayList<Long> classIds, String dateTime);

    void getCorrectHomeworkDetail(long homeworkId, long studentUserId, String dateTime);

    void getHomeworkDataAnalysis(long homeworkId, String homeworkType, long classId, String dateTime);

    void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> resourceList);

    void exportScoreExcel(long homeworkId, long classId, String dateTime);

    /**
     * 批改作业
     * @param homeworkId
     * @param homeworkType
     * @param completeId
     * @param comment
     * @param scoreResult
     * @param audioPath
     * @param audioLength
     * @param dateTime
     */
    void correctHomework(long homeworkId, String homeworkType, long completeId, String comment, int scoreResult, String audioPath, long audioLength, String dateTime);

    void saveOfflineHomework(OffLineSubmitBean offLineSubmitBean);

    /**
     * 获取提交作业页面的附件资源文件列表
     *
     * @param folderId
     */
    void getResourceFileList(long folderId);

    /**
     * 延期离线作业
     *
     * @param homeworkId
     * @param endTime
     */
    void setHomeworkDelay(Long homeworkId, String endTime);

    /**
     * 删除离线作业
     * @param homeworkId
     * @param isRemind
     */
    void deleteHomework(Long homeworkId, String isRemind);

    /**
     * 发送未完成作业提醒
     * @param homeworkId
     * @param classIds
     */
    void sendHomworkUnfinishPrompt(Long homeworkId,ArrayList<Long> classIds);

}
