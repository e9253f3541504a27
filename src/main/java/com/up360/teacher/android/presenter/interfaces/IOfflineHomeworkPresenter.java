package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;

import java.util.ArrayList;

public interface IOfflineHomeworkPresenter {


    void getRemarkList();

    void removeRemark(long categoryId);

    void addRemark(String name, String evaluate);
    /**
     * 根据作业id 获取离线作业详情
     * @param homeworkId
     */
    void getOfflineHomeworkDetail(long homeworkId);

    void getHomeworkDetail(Long homeworkId);

    /**
     * 发布离线作业初始化执行该方法
     * @param homeworkId
     */
    void initArrangeHomework(Long homeworkId);
    /**
     * 提交发布离线作业
     *
     * @param homeworkId
     * @param title
     * @param classCodes
     * @param startTime
     * @param endTime
     * @param content
     * @param fileList
     */
    void submitArrangeHomework(Long homeworkId, String title, ArrayList<Long> classCodes, String startTime, String endTime, String content, OfflineHomeworkAttachmentBean fileList, ArrayList<Long> delAttachIds);

    /** 上传一张图片，成功后回调 onUploadPictureSuccess */
    void uploadPicture(String imagePath);

    /** 上传录音，成功后回调 onUploadSoundRecordSuccess */
    void uploadSoundRecord(String soundRecordPath);

    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);

    void getOfflineClassListDetail(long homeworkId, ArrayList<Long> classCodes, String status);

    void getCorrectHomeworkDetail(long homeworkId, long classCode, String studentId);

    void getHomeworkDataAnalysis(long cateAnalysis, String homeworkId, long code, String publishId);

    void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> beans);

    void exportScoreExcel(long code, long userId, String phone);

    /**
     * 批改作业
     * @param homeworkId
     * @param outlineId
     * @param classId
     * @param evaluate
     * @param score
     * @param correctStatus
     * @param categoryId
     * @param resourceIds
     */
    void correctHomework(long homeworkId, String outlineId, long classId, String evaluate, int score, String correctStatus, long categoryId, String resourceIds);

    void saveOfflineHomework(OffLineSubmitBean submitBean);

    /**
     * 获取提交作业页面的附件资源文件列表
     *
     * @param homeworkId
     */
    void getResourceFileList(long homeworkId);

    /**
     * 延期离线作业
     *
     * @param homeworkId
     * @param termDate
     */
    void setHomeworkDelay(Long homeworkId, String termDate);

    /**
     * 删除离线作业
     * @param ids
     * @param status
     */
    void deleteHomework(Long ids, String status);

    /**
     * 发送未完成作业提醒
     * @param homeworkId
     * @param noHandInStudent
     */
    void sendHomworkUnfinishPrompt(Long homeworkId,ArrayList<Long> noHandInStudent);

}
