package com.up360.teacher.android.model.interfaces;

import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwResourceUploadItemBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineSubmitBean;

import java.util.ArrayList;

public interface OfflineHomeworkModel {
    /**
     * homeworkId is boxed Long here, so null compiles, unlike the primitive long used in
     * getOfflineHomeworkDetail.
     */
    void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds);

    void getHomeworkDetail(Long homeworkId);

    void setHomeworkDelay(Long homeworkId, String delayReason);

    void deleteHomework(Long homeworkId, String deleteReason);

    void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> studentIds);

    void getOfflineHomeworkDetail(long homeworkId);

    void initArrangeHomework(Long id);

    /**
     * Start and getting times are passed as Strings, not as numeric timestamps.
     */
    void submitArrangeHomework(Long id, String content, ArrayList<Long> classIdList, String startTime,
                               String gettingTime, String objectId, OfflineHomeworkAttachmentBean homeworkAttachmentBean, ArrayList<Long> delAttachIds);

    void uploadPicture(String imagePath);

    void uploadSoundRecord(String soundRecordPath);

    void getCorrectHomeworkDetail(long classId, long studentId, String status);

    void getHomeworkDataAnalysis(long homeworkId, String homeworkSource, long studentId, String status);

    void addRemark(String content, String flag);

    /**
     * One call carries both the remark id and the free remark content, plus an int fileFlag
     * alongside filePath.
     */
    void correctHomework(long studentId, String status, long remarkId, String content, int fileFlag, String filePath,
                         long classId, String correctType);

    //个人
    void saveOfflineHomework( OffLineSubmitBean offLineSubmitBean);

    /**
     * Accepts a whole list in one call, not one file at a time.
     */
    void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> uploadFileBeanList);

    void saveOfflineHomeworkInitParams(String   subjectId, String   textbookVersionId);

    void getResourceFileList(long homeworkId);

    //班级
    void exportScoreExcel(long classId, long homeworkId, String status);

    /**
     * studentIds may list several students for a single homework and status.
     */
    void getOfflineClassListDetail(long homeworkId, ArrayList<Long> studentIds, String status);

    //常用评语
    void getRemarkList();

    void removeRemark(long id);
}
