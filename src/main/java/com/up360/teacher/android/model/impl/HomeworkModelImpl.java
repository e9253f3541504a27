/*
 * Turns a teacher's homework actions (assigning work, uploading attachments, listing history,
 * checking completion, sending reminders, calendar queries) into HTTP POSTs and hands the parsed
 * replies to an OnHomeworkListener. Each request method puts its parameters in a map, builds JSON
 * with JsonBuildUtils.getConsMapJson for a service path, and posts it as the "moJson" body field
 * through HttpNewUtils with a resource id and the inherited handler. handleMessage switches on
 * that same id, casts msg.obj to the ResponseResult type given to the post, reshapes some fields
 * for display, and calls the matching listener method. Attachment uploads share the counters and
 * name list kept in this object between upLoadHomeworkAnnex and the upload case of handleMessage.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.model.interfaces.HomeworkModel;
import com.up360.teacher.android.presenter.interfaces.OnHomeworkListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeworkModelImpl extends BaseModelImpl implements HomeworkModel {

    /**
     * Receives every parsed result and the onFaild signal from handleMessage; set once in the
     * constructor.
     */
    private OnHomeworkListener homeworkListener;
    /**
     * Used both to build request JSON and to show toasts, so it must outlive the pending requests.
     */
    private Context context;
    /**
     * Server file names from the current upload batch, in the order replies arrive rather than the
     * order of the given paths; replaced with a fresh list when each batch starts.
     */
    private ArrayList<String> annexFileNames = new ArrayList<>();
    /**
     * Successful and failed upload replies in the current batch; both are reset to zero by
     * upLoadHomeworkAnnex and compared with annexSize to know when the batch is done.
     */
    private int successNum ;
    private int failNum;
    /**
     * Number of files in the current batch, i.e. how many upload replies handleMessage waits for.
     */
    private int annexSize;

    public HomeworkModelImpl(Context context,OnHomeworkListener homeworkListener) {
        super(context);
        this.context = context;
        this.homeworkListener = homeworkListener;
    }

    /**
     * Dispatches a finished request by msg.what, which is the id each request method passes to
     * HttpNewUtils. In each case a result of 1 means success and 100 means a server-side failure;
     * the failure path calls onFaild and toasts the server message. Any other result code matches
     * neither branch, so no callback fires and no toast shows. The cast of msg.obj must match the
     * TypeReference used by the request with the same id.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult responseResult;
        switch (msg.what){
            case R.id.getArrangementHomework://作业布置
                responseResult = (ResponseResult<HomeworkBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    homeworkListener.onArrangementSuccess();
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getArrangementObject://获取作业布置对象信息
                responseResult = (ResponseResult<HomeworkObejctBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    homeworkListener.onArrangementObjectSuccess((HomeworkObejctBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkDetail://获取作业详情
                responseResult = (ResponseResult<HomeworkBean>)msg.obj;
                // Before the detail reaches the listener, the numeric subject code is replaced by
                // its subject name and the objects list is flattened into a single display string;
                // both edits change the same HomeworkBean in place.
                if(responseResult.getResult() == 1){
                    ((HomeworkBean)responseResult.getData()).setSubject(getSubjectName(((HomeworkBean)responseResult.getData()).getSubject()));
                    ((HomeworkBean)responseResult.getData()).setObject(formatHomeworkObject(((HomeworkBean)responseResult.getData()).getObjects()));
                    homeworkListener.onHomeworkDetailSuccess((HomeworkBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkFinishStatus://获取作业完成情况
                String finsihRate;
                responseResult = (ResponseResult<HomeworkBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    // Trims the rate to a whole-number string for display, e.g. "85.5%" becomes
                    // "85.5" after cutting at the last "%", then "85" after cutting at the first
                    // "."; "100%" becomes "100". A rate with no "%" or with "%" only at index 0 is
                    // passed on unchanged.
                    finsihRate = ((HomeworkBean)responseResult.getData()).getFinishedRate();
                    if (finsihRate.indexOf("%") > 0){
                        finsihRate = finsihRate.substring(0,finsihRate.lastIndexOf("%"));
                        if(finsihRate.indexOf(".") > 0){
                            finsihRate = finsihRate.substring(0,finsihRate.indexOf("."));
                        }
                        ((HomeworkBean) responseResult.getData()).setFinishedRate(finsihRate);
                    }
                    homeworkListener.onFinsihStatusSuccess(R.id.getHomeworkFinishStatus,(HomeworkBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            // Passes the object-level completion data straight through, with no reshaping.
            case R.id.getHomeworkFinishStatusObject://获取作业完成情况(作业对象)
                responseResult = (ResponseResult<HomeworkObejctBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    homeworkListener.onFinishStatusObjectSuccess((HomeworkObejctBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkFinishStatusUser://获取作业完成情况(作业发布用户)
                // Passes the per-user completion list straight through; the list type matches the
                // TypeReference used by getHomeworkFinishStatusUser.
                responseResult = (ResponseResult< ArrayList<HomeworkBean>>)msg.obj;
                if(responseResult.getResult() == 1){
                    homeworkListener.onFinishStatusUserSuccess((ArrayList<HomeworkBean>)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkHistoryExpiredList://获取已过期的作业列表
                responseResult = (ResponseResult< HomeworkHistoryListBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    // Marks each homework in the page as expired, copies the page-level count onto
                    // every item, and joins its object names into one string before the whole page
                    // goes to the listener.
                    for(int i = 0; i < ((HomeworkHistoryListBean)responseResult.getData()).getHomeworks().size(); i++){
                        ((HomeworkHistoryListBean)responseResult.getData()).getHomeworks().get(i).setExpired(true);
                        ((HomeworkHistoryListBean) responseResult.getData()).getHomeworks().get(i).setCount(((HomeworkHistoryListBean) responseResult.getData()).getCount());
                        ((HomeworkHistoryListBean) responseResult.getData()).getHomeworks().get(i).setObject(formatHomeworkObject(((HomeworkHistoryListBean)responseResult.getData()).getHomeworks().get(i).getObjects()));
                    }
                    homeworkListener.onHomeworkHistoryExpiredSuccess((HomeworkHistoryListBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkHistoryList://作业历史列表
                responseResult = (ResponseResult< ArrayList<HomeworkHistoryListBean>>)msg.obj;
                if(responseResult.getResult() == 1){
                    // The history reply is a list of groups; each group is tagged with flag "1",
                    // and every homework inside it gets its objects joined into a display string.
                    for(int i = 0; i < ((ArrayList<HomeworkHistoryListBean>)responseResult.getData()).size(); i++){
                        ((ArrayList<HomeworkHistoryListBean>)responseResult.getData()).get(i).setFlag("1");
                        for (int j =0;j < ((ArrayList<HomeworkHistoryListBean>)responseResult.getData()).get(i).getHomeworks().size();j++){
                            ((ArrayList<HomeworkHistoryListBean>)responseResult.getData()).get(i).getHomeworks().get(j).setObject(formatHomeworkObject(((ArrayList<HomeworkHistoryListBean>)responseResult.getData()).get(i).getHomeworks().get(j).getObjects()));
                        }
                    }
                    homeworkListener.onHomeworkHistorySuccess((ArrayList<HomeworkHistoryListBean>) responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkHistoryNotExpiredList://获取未过期的作业列表
                responseResult = (ResponseResult< ArrayList<HomeworkBean>>)msg.obj;
                if(responseResult.getResult() == 1){
                    // Each unexpired homework is marked not expired and given the total list size
                    // as its count, unlike the expired case, which uses the count sent by the
                    // server; e.g. a three-item reply sets count 3 on all three.
                    for(int i = 0; i < ((ArrayList<HomeworkBean>) responseResult.getData()).size(); i++){
                        ((ArrayList<HomeworkBean>) responseResult.getData()).get(i).setExpired(false);
                        ((ArrayList<HomeworkBean>) responseResult.getData()).get(i).setCount(((ArrayList<HomeworkBean>) responseResult.getData()).size());
                        ((ArrayList<HomeworkBean>) responseResult.getData()).get(i).setObject(formatHomeworkObject(((ArrayList<HomeworkBean>)responseResult.getData()).get(i).getObjects()));
                    }
                    homeworkListener.onHomeworkHistoryNotExpiredSuccess((ArrayList<HomeworkBean>) responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkRate://老师作业完成情况
                responseResult = (ResponseResult<ArrayList<HomeworkBean>>)msg.obj;
                if(responseResult.getResult() == 1){
                    for(int i = 0; i < ((ArrayList<HomeworkBean>)responseResult.getData()).size(); i++){
                        // Same trimming as the single finish-status case, applied to every item;
                        // e.g. "66.7%" becomes "66".
                        String finishRate = ((ArrayList<HomeworkBean>) responseResult.getData()).get(i).getFinishedRate();
                        if(finishRate.indexOf("%") > 0){
                            finishRate = finishRate.substring(0,finishRate.lastIndexOf("%"));
                            if(finishRate.indexOf(".") > 0){
                                finishRate = finishRate.substring(0,finishRate.indexOf("."));
                            }
                            ((ArrayList<HomeworkBean>)responseResult.getData()).get(i).setFinishedRate(finishRate);
                        }
                    }
                    homeworkListener.onFinishRateSuccess((ArrayList<HomeworkBean>)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getHomeworkSendRemind://发送提醒
                responseResult = (ResponseResult< String>)msg.obj;
                // A successful reminder only shows a toast; the listener is not told of success,
                // only of failure through onFaild.
                if(responseResult.getResult() == 1){
                    ToastUtil.show(context,"发送提醒成功");
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getQueryHomeworkCount://布置日历作业数量查询
                responseResult = (ResponseResult<HomeworkBean>)msg.obj;
                if(responseResult.getResult() == 1){
                    // The count bean goes to the listener unchanged.
                    homeworkListener.onQueryHomeworkCountSuccess((HomeworkBean)responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getQueryHomeworkDate://布置日历本日可查询的作业列表
                responseResult = (ResponseResult< ArrayList<HomeworkBean>>)msg.obj;
                if(responseResult.getResult() == 1){
                    // Each homework for the chosen date gets its object names joined into one
                    // string before the list is delivered.
                    for(int i = 0; i < ((ArrayList<HomeworkBean>)responseResult.getData()).size(); i++){
                        ((ArrayList<HomeworkBean>)responseResult.getData()).get(i).setObject(formatHomeworkObject(((ArrayList<HomeworkBean>)responseResult.getData()).get(i).getObjects()));
                    }
                    homeworkListener.onQueryHomeworkDateSuccess((ArrayList<HomeworkBean>) responseResult.getData());
                }else if(responseResult.getResult() == 100){
                    homeworkListener.onFaild();
                    ToastUtil.show(context,responseResult.getMsg());
                }
                break;
            case R.id.getUploadAnnex://上传附件
                responseResult = (ResponseResult<String>)msg.obj;
                if(responseResult.getResult() == 1){
                    // Every successful reply adds one server file name; the batch is judged
                    // complete once successes plus failures reach annexSize, e.g. three files with
                    // two successes and one earlier failure finish here on the third reply.
                    successNum = successNum + 1;
                    annexFileNames.add(((String)responseResult.getData()));
                    if((successNum + failNum) == annexSize){
                        // If any file in the batch failed, the listener is not given the names and
                        // only the failure count is toasted; otherwise the full name list goes to
                        // onUploadAnnexSuccess.
                        if(failNum != 0) {
                            ToastUtil.show(context, failNum + "张附件上传失败,请重试");
                        }else {
                            homeworkListener.onUploadAnnexSuccess(annexFileNames);
                            ToastUtil.show(context, "附件上传成功");
                        }
                    }
                }else {
                    // Only result 100 counts as a failed upload; other non-1 codes are not counted
                    // in failNum.
                    if(responseResult.getResult() == 100){
                        failNum = failNum + 1;
                        ToastUtil.show(context,responseResult.getMsg());
                    }
                }
                break;
        }
        // Returns false for every message, including ids not listed above.
        return false;
    }

    @Override
    public void arrangementHomework(HomeworkBean homeworkBean,ArrayList<String> annexUrl) {
        HashMap<String,Object> map = new HashMap<>();
        // The teacher id is read from the inherited sharedPreferencesUtils under "userId", not
        // taken from the bean.
        map.put("userId",sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkName",homeworkBean.getHomeworkName());
        map.put("subject",homeworkBean.getSubject());
        map.put("endTime",homeworkBean.getEndTime());
        map.put("imageFlag",homeworkBean.getImageFlag());
        map.put("xswClassIds",homeworkBean.getXswClassIds());
        map.put("groupClassIds",homeworkBean.getGroupClassIds());
        // groupIds is always sent as an empty list, whatever the bean holds.
        map.put("groupIds",new ArrayList<String>());
        map.put("memo",homeworkBean.getMemo());
        // The attachment list is sent as "images" exactly as given, so its order and contents come
        // from the caller.
        map.put("images",annexUrl);
        // The same path string is passed to both the JSON builder and HttpNewUtils; the two must
        // stay equal for each request.
        String json = JsonBuildUtils.getConsMapJson("/001/05/1",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        // The anonymous TypeReference keeps the generic type at runtime so the reply can be parsed
        // into ResponseResult<HomeworkBean>, which the getArrangementHomework case then casts.
        new HttpNewUtils(context,requestParams,"/001/05/1",R.id.getArrangementHomework,handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).httpPost();

    }

    @Override
    public void getHomeworkDetail(int homeworkId) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        String json = JsonBuildUtils.getConsMapJson("/001/05/6",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/6",R.id.getHomeworkDetail,handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).httpPost();
    }

    @Override
    public void getHomeworkHistory(String date,String flag,int pageSize) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("lastDate",date);
        map.put("flag",flag);
        map.put("pageSize",pageSize);
        map.put("userId",sharedPreferencesUtils.getStringValues("userId"));
        String json = JsonBuildUtils.getConsMapJson("/001/05/7",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/7",R.id.getHomeworkHistoryList,handler, new TypeReference<ResponseResult<ArrayList<HomeworkHistoryListBean>>>() {}).httpPost();
    }

    @Override
    public void getHomeworkHistoryNotExpired() {
        HashMap<String,Object> map = new HashMap<>();
        String json = JsonBuildUtils.getConsMapJson("/001/05/9",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/9",R.id.getHomeworkHistoryNotExpiredList,handler, new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {}).httpPost();
    }

    @Override
    public void getHomeworkHistoryExpired(int homeworkId) {
        HashMap<String,Object> map = new HashMap<>();
        // A homeworkId of zero or less leaves the key out entirely, which lets callers ask for the
        // first page; a positive id is sent with it.
        if(homeworkId > 0) {
            map.put("homeworkId", homeworkId);
        }
        // The expired list is always requested ten at a time.
        map.put("pageSize",10);
        String json = JsonBuildUtils.getConsMapJson("/001/05/10",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/10",R.id.getHomeworkHistoryExpiredList,handler, new TypeReference<ResponseResult<HomeworkHistoryListBean>>() {}).httpPost();
    }

    @Override
    public void sendRemind(int count, ArrayList<Long> studentUserIds) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("count",count);
        map.put("studentUserIds",studentUserIds);
        String json = JsonBuildUtils.getConsMapJson("/001/05/8",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/8",R.id.getHomeworkSendRemind,handler, new TypeReference<ResponseResult<String>>() {}).httpPost();
    }

    @Override
    public void upLoadHomeworkAnnex(ArrayList<String> filePaths) {
        // Resets the shared batch state before any request is sent, so results from an earlier
        // batch are not mixed in; a new batch should not start while replies from the previous one
        // are still pending. An empty path list sets annexSize to 0, sends nothing, and no
        // callback follows.
        annexSize = filePaths.size();
        // start counting a new batch
        successNum = 0;
        failNum = 0;
        // A new list object is made instead of clearing the old one, so a list already handed to
        // onUploadAnnexSuccess is left as it was.
        annexFileNames = new ArrayList<>();
        File file;
        // One multipart POST per file, all started before any reply is handled; each reply arrives
        // under the same getUploadAnnex id and is told apart only by counting.
        for(int i = 0; i < filePaths.size(); i++){
            // The JSON part has no parameters of its own; the file itself goes in the "file" body
            // field.
            String json = JsonBuildUtils.getConsMapJson("/001/05/1/0", new HashMap<String, Object>(),context);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", json);
            file = new File(filePaths.get(i));
            requestParams.addBodyParameter("file", file);
            new HttpNewUtils(context, requestParams, "/001/05/1/0", R.id.getUploadAnnex, handler, new TypeReference<ResponseResult<String>>() {}).httpPost();
        }
    }

    @Override
    public void getHomeworkFinishRate(String date,int pageSize,String flag) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("lastDate",date);
        map.put("pageSize",pageSize);
        map.put("flag",flag);
        String json = JsonBuildUtils.getConsMapJson("/001/05/2",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/2",R.id.getHomeworkRate,handler, new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {}).httpPost();
    }

    @Override
    public void getHomeworkFinishStatus(int homeworkId,String date,String flag) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("date",date);
        map.put("flag",flag);
        // As with the expired list, homeworkId is only sent when positive, otherwise the query
        // relies on date and flag alone.
        if(homeworkId > 0){
            map.put("homeworkId",homeworkId);
        }
        String json = JsonBuildUtils.getConsMapJson("/001/05/3",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/3",R.id.getHomeworkFinishStatus,handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).httpPost();
    }

    @Override
    public void getHomeworkFinishStatusObject(ArrayList<Integer> homeworkIds, ArrayList<Integer> objectIds) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("homeworkIds",homeworkIds);
        map.put("homeworkObjectIds",objectIds);
        String json = JsonBuildUtils.getConsMapJson("/001/05/4",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/4",R.id.getHomeworkFinishStatusObject,handler, new TypeReference<ResponseResult<HomeworkObejctBean>>() {}).httpPost();
    }

    @Override
    public void getHomeworkFinishStatusUser(ArrayList<Integer> listIds) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("listIds",listIds);
        String json = JsonBuildUtils.getConsMapJson("/001/05/5",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/5",R.id.getHomeworkFinishStatusUser,handler, new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {}).httpPost();
    }

    @Override
    public void getArrangementObject() {
        String json = JsonBuildUtils.getConsMapJson("/001/05/14",new HashMap<String,Object>(),context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/14",R.id.getArrangementObject,handler, new TypeReference<ResponseResult<HomeworkObejctBean>>() {}).httpPost();
    }

    @Override
    public void queryHomeworkOfDate(String date, String flag) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("date",date);
        map.put("flag",flag);
        String json = JsonBuildUtils.getConsMapJson("/001/05/13",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/13",R.id.getQueryHomeworkDate,handler, new TypeReference<ResponseResult<ArrayList<HomeworkBean>>>() {}).httpPost();
    }

    @Override
    public void queryHomeworkCount(String date,String flag) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("date",date);
        map.put("flag",flag);
        String json = JsonBuildUtils.getConsMapJson("/001/05/12",map,context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",json);
        new HttpNewUtils(context,requestParams,"/001/05/12",R.id.getQueryHomeworkCount,handler, new TypeReference<ResponseResult<HomeworkBean>>() {}).httpPost();
    }

    /**
     * Joins object names with "、", e.g. names A, B, C build "A、B、C、" and the cut at the last "、"
     * leaves "A、B、C". An empty list gives "", which skips the cut. The list must be non-null,
     * since size() is called on it.
     */
    private String formatHomeworkObject(ArrayList<HomeworkObejctBean> obejctLists){
        String string = "";
        for(int i = 0; i < obejctLists.size(); i++){
            string = string + obejctLists.get(i).getObjectName() + "、";
        }
        // The cut uses the last separator, which is always the one appended after the final name,
        // so names that contain "、" themselves are kept whole.
        if(!string.equals("")){
            string = string.substring(0,string.lastIndexOf("、"));
        }
        return string;
    }

    /**
     * Maps the subject code "1" to "5" to Chinese, Math, English, Science and Other in turn; any
     * other code gives an empty string. The argument must be non-null because equals is called on
     * it.
     */
    private String getSubjectName(String subject){
        String subjectstr = "";
        if(subject.equals("1")){
            subjectstr = "语文";
        }else if(subject.equals("2")){
            subjectstr = "数学";
        }else if(subject.equals("3")){
            subjectstr = "英语";
        }else if(subject.equals("4")){
            subjectstr = "科学";
        }else if(subject.equals("5")){
            subjectstr = "其他";
        }
        return subjectstr;
    }


}
