/*
 * Declares the offline-homework operations: class and detail queries, delay, deletion and
 * reminders, and arranging and submitting homework with attachments. It also covers uploading
 * pictures, sound records and resource files, correcting with comments and scores, and data
 * analysis. The rest are score export, resource folders and saved remarks. All methods return
 * void.
 */
package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;

import java.util.ArrayList;

public interface OfflineHomeworkModel {
    /**
     * Uses a boxed Long for homeworkId, like several methods here, while getOfflineHomeworkDetail
     * and the correction methods use a primitive long.
     */
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);

    void getHomeworkDetail(Long homeworkId);

    void setHomeworkDelay(Long homeworkId, String endTime);

    /**
     * isRemind is a String, not a boolean.
     */
    void deleteHomework(Long homeworkId, String isRemind);

    void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> classIds);

    void getOfflineHomeworkDetail(long homeworkId);

    void initArrangeHomework(Long id);

    /**
     * Start and end times are passed as Strings, not as numeric timestamps.
     */
    void submitArrangeHomework(Long homeworkId, String homeworkContent, ArrayList<Long> classIds, String offHomeworkFlag,
                               String startTime, String endTime, OfflineHomeworkAttachmentBean addAttachment, ArrayList<Long> delAttachIds);

    void uploadPicture(String imagePath);

    void uploadSoundRecord(String soundRecordPath);

    void getCorrectHomeworkDetail(long homeworkId, long studentUserId, String dateTime);

    void getHomeworkDataAnalysis(long homeworkId, String homeworkType, long classId, String dateTime);

    void addRemark(String content, String homeworkType);

    /**
     * One call carries both the completeId and the free comment, plus an int scoreResult
     * alongside audioPath.
     */
    void correctHomework(long homeworkId, String homeworkType, long completeId, String comment, int scoreResult, String audioPath,
                         long audioLength, String dateTime);

    //个人
    void saveOfflineHomework( OffLineSubmitBean offLineSubmitBean);

    /**
     * Takes a list, so several resource files go in one call, unlike uploadPicture and
     * uploadSoundRecord, which take one path each.
     */
    void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> uploadFileBeanList);

    void saveOfflineHomeworkInitParams(String   subject, String   homeworkType);

    /**
     * folderId is a primitive long, so a null folder cannot be passed.
     */
    void getResourceFileList(long folderId);

    //班级
    void exportScoreExcel(long homeworkId, long classId, String dateTime);

    /**
     * classIds may list several classes for a single homework and dateTime.
     */
    void getOfflineClassListDetail(long homeworkId, ArrayList<Long> classIds, String dateTime);

    //常用评语
    void getRemarkList();

    /**
     * Removes one saved remark by id; getRemarkList above reads the list and addRemark adds to it.
     */
    void removeRemark(long id);
}
