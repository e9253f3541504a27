/*
 * Sends the teacher app's offline-homework requests to the server and turns the replies into
 * listener callbacks or toasts. Each request method puts its arguments in a map. JsonBuildUtils
 * wraps that map and an endpoint path into a single moJson body field, and HttpNewUtils posts it
 * along with an R.id value and the handler. handleMessage switches on msg.what over those same
 * R.id values, casts msg.obj to a ResponseResult, and acts on its result code. The listener,
 * context and dialog builder are set only by the two-argument constructor, which therefore has to
 * be the one used before any reply is handled.
 */
package com.up360.teacher.android.model.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.MTBean;
import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.OfflineHomeworkAudioBean;
import com.up360.teacher.android.bean.OfflineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.ResponseResult;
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
import com.up360.teacher.android.config.HttpConstant;
import com.up360.teacher.android.model.interfaces.OfflineHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.OnOfflineHomeworkListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPImageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * No field holds per-request state, so calls may overlap; replies are told apart only by msg.what,
 * so two pending calls of the same kind cannot be distinguished.
 */
public class OfflineHomeworkModelImpl extends BaseModelImpl implements OfflineHomeworkModel {

    /**
     * Used for toasts, for building every moJson, and as the Activity whose finishing state gates
     * the dialog dismissal.
     */
    private Context mContext;

    /**
     * Receives every success callback and most failure callbacks from handleMessage; it is never
     * null-checked there.
     */
    private OnOfflineHomeworkListener mHomeworkListener;

    /**
     * Dialog builder made from the same context; handleMessage only ever calls dimiss on it, after
     * a picture upload reply.
     */
    private CustomDialog.Builder builder;

    private UPImageFactory upImageFactory = new UPImageFactory();
    /**
     * Only the superclass receives the context here; mContext, mHomeworkListener and builder keep
     * their default null.
     */
    public OfflineHomeworkModelImpl(Context mContext) {
        super(mContext);
    }
    /**
     * The constructor to use when replies are handled, because handleMessage reads all three
     * fields it sets.
     */
    public OfflineHomeworkModelImpl(Context context, OnOfflineHomeworkListener homeworkListener) {
        super(context);
        mContext = context;
        this.mHomeworkListener =  homeworkListener;
        // The builder is created from the same context that is later cast to Activity in the
        // picture upload case.
        builder = new CustomDialog.Builder(context);
    }

    /**
     * Every case casts msg.obj to ResponseResult and treats result 1 as success, casting getData()
     * to the bean type named by that request's TypeReference. Failure handling differs by group.
     * The older cases call onFailed and toast a non-empty message, mostly only for code 100. The
     * newer cases hand the whole result to ToastUtil.showToast. An unknown id falls to default and
     * does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case R.id.initOfflineHomeworkArrange:
                ResponseResult result1 = (ResponseResult) msg.obj;
                // Only codes 1 and 100 are handled; any other code gives neither a callback nor a
                // toast.
                if (result1.getResult() == 1) {
                    OnlineHomeworkBean onlineHomeworkBean = (OnlineHomeworkBean) result1.getData();
                    mHomeworkListener.onInitArrangeSuccess(onlineHomeworkBean);
                } else if (result1.getResult() == 100) {
                    mHomeworkListener.onFailed(result1.getMsg());
                    // An empty message skips the toast, but onFailed has already received it, so
                    // the listener sees the failure even when nothing is shown.
                    if (!result1.getMsg().equals("")) {
                        ToastUtil.show(mContext, result1.getMsg());
                    }
                }
                break;

            case R.id.uploadOfflineHomeworkPicture:
                ResponseResult result2 = (ResponseResult) msg.obj;
                if (result2.getResult() == 1) {
                    // Data is a PictureBean, matching the TypeReference used in uploadPicture; a
                    // different type in that reference would fail on this cast.
                    PictureBean pictureBean = (PictureBean) result2.getData();
                    mHomeworkListener.onUploadPictureSuccess(pictureBean);
                } else if (result2.getResult() == 100) {
                    mHomeworkListener.onFailed(result2.getMsg());
                    if (!result2.getMsg().equals("")) {
                        ToastUtil.show(mContext, result2.getMsg());
                    }
                } else {
                    // Codes other than 1 and 100 still report failure, but without a toast.
                    mHomeworkListener.onFailed(result2.getMsg());
                }
                // The cast requires mContext to be an Activity. The dismissal runs after every
                // outcome, but is skipped once the Activity is finishing, so no dialog call is
                // made on a closing window.
                if(!((Activity) mContext).isFinishing()){
                    builder.dimiss();
                }
                break;

            // Same result handling as the picture upload, but no dialog is dismissed here.
            case R.id.uploadOfflineHomeworkSoundRecord:
                ResponseResult uploadSoundResult = (ResponseResult) msg.obj;
                if (uploadSoundResult.getResult() == 1) {
                    OfflineHomeworkAudioBean offlineHomeworkAudioBean = (OfflineHomeworkAudioBean) uploadSoundResult.getData();
                    mHomeworkListener.onUploadSoundRecordSuccess(offlineHomeworkAudioBean);
                } else if (uploadSoundResult.getResult() == 100) {
                    mHomeworkListener.onFailed(uploadSoundResult.getMsg());
                    if (!uploadSoundResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, uploadSoundResult.getMsg());
                    }
                } else {
                    mHomeworkListener.onFailed(uploadSoundResult.getMsg());
                }
                break;

            // Reply to submitArrangeHomework carrying an MTBean; codes other than 1 and 100 reach
            // onFailed without a toast.
            case R.id.submitOfflineHomeworkArrange:
                ResponseResult result3 = (ResponseResult) msg.obj;
                if (result3.getResult() == 1) {
                    MTBean mtBean = (MTBean) result3.getData();
                    mHomeworkListener.onSubmitHomeworkArrangeSuccess(mtBean);
                } else if (result3.getResult() == 100) {
                    mHomeworkListener.onFailed(result3.getMsg());
                    if (!result3.getMsg().equals("")) {
                        ToastUtil.show(mContext, result3.getMsg());
                    }
                }else {
                    mHomeworkListener.onFailed(result3.getMsg());
                }
                break;

            case R.id.getOfflineHomeworkDetail:
                ResponseResult result4 = (ResponseResult) msg.obj;
                if (result4.getResult() == 1) {
                    OnlineHomeworkBean onlineHomeworkBean = (OnlineHomeworkBean) result4.getData();
                    mHomeworkListener.getHomeworkDetailSuccess(onlineHomeworkBean);
                } else {
                    // Any code other than 1, whether 100 or not, calls the int overload
                    // onFailed(1) rather than passing the message, and then toasts a non-empty
                    // message.
                    mHomeworkListener.onFailed(1);
                    if (!result4.getMsg().equals("")) {
                        ToastUtil.show(mContext, result4.getMsg());
                    }
                }
                break;

            // As in the arrange-init case, codes other than 1 and 100 are ignored.
            case R.id.getOfflineHomeworkDetailClass:
                ResponseResult result5 = (ResponseResult) msg.obj;
                if (result5.getResult() == 1) {
                    OfflineHomeworkClassBean offlineHomeworkClassBean = (OfflineHomeworkClassBean) result5.getData();
                    mHomeworkListener.getHomeworkDetailClassSuccess(offlineHomeworkClassBean);
                } else if (result5.getResult() == 100) {
                    mHomeworkListener.onFailed(result5.getMsg());
                    if (!result5.getMsg().equals("")) {
                        ToastUtil.show(mContext, result5.getMsg());
                    }
                }
                break;

            case R.id.deleteOfflineHomework:
                ResponseResult result6 = (ResponseResult) msg.obj;
                // Success passes the String data unchanged to deleteHomeworkSuccess; codes other
                // than 1 and 100 are ignored.
                if (result6.getResult() == 1) {
                    String data = (String) result6.getData();
                    mHomeworkListener.deleteHomeworkSuccess(data);
                } else if (result6.getResult() == 100) {
                    mHomeworkListener.onFailed(result6.getMsg());
                    if (!result6.getMsg().equals("")) {
                        ToastUtil.show(mContext, result6.getMsg());
                    }
                }
                break;

            case R.id.sendOfflineHomeworkUnfinishPrompt:
                ResponseResult result7 = (ResponseResult) msg.obj;
                if (result7.getResult() == 1) {
                    // Success only shows a fixed toast and makes no listener call, so the caller
                    // learns of success only through the UI.
                    Toast.makeText(mContext, "通知发送成功", Toast.LENGTH_SHORT).show();
                } else if (result7.getResult() == 100) {
                    mHomeworkListener.onFailed(result7.getMsg());
                    if (!result7.getMsg().equals("")) {
                        ToastUtil.show(mContext, result7.getMsg());
                    }
                }
                break;

            case R.id.setOfflineHomeworkDelay:
                ResponseResult result8 = (ResponseResult) msg.obj;
                if (result8.getResult() == 1) {
                    // On delay success the data is a String. It is passed on unchanged.
                    String  data = (String)result8.getData();
                    mHomeworkListener.setHomeworkDelaySuccess(data);
                } else if (result8.getResult() == 100) {
                    mHomeworkListener.onFailed(result8.getMsg());
                    if (!result8.getMsg().equals("")) {
                        ToastUtil.show(mContext, result8.getMsg());
                    }
                }
                break;

            // Every case from here on except offline_homework_save has the same shape. Result 1
            // calls the listener with the cast data. Any other code goes only to
            // ToastUtil.showToast, so the listener hears nothing on failure.
            case R.id.offline_homework_init_params:
                ResponseResult result9 = (ResponseResult) msg.obj;
                if (result9.getResult() == 1) {
                    OffLineHwSaveInitParamsBean bean = (OffLineHwSaveInitParamsBean)result9.getData();
                    mHomeworkListener.onGetInitParamsInfoSuccess(bean);
                }else {
                    // showToast receives the whole ResponseResult, so the text shown is decided by
                    // ToastUtil, not here.
                    ToastUtil.showToast(mContext,result9);
                }
                break;

            case R.id.offline_homework_save:
                ResponseResult result10 = (ResponseResult) msg.obj;
                if (result10.getResult() == 1) {
                    mHomeworkListener.onSaveOfflineHomeworkSuccess();
                }else {
                    mHomeworkListener.onFailed(result10.getMsg());
                }
                // This toast runs for both outcomes, after the listener call; on failure, onFailed
                // has also received the message.
                ToastUtil.showToast(mContext,result10);
                break;

            case R.id.offline_homework_detail:
                ResponseResult result11 = (ResponseResult) msg.obj;
                if (result11.getResult() == 1) {
                    mHomeworkListener.onOfflineGetDetail((OffLineHwHomeWorkDetailBean)result11.getData());
                }else {
                    ToastUtil.showToast(mContext,result11);
                }
                break;

            case R.id.offline_quick_remark_list:
                ResponseResult result12 = (ResponseResult) msg.obj;
                if (result12.getResult() == 1) {
                    mHomeworkListener.onGetRemarkList((RemarkListInfo)result12.getData());
                }else {
                    ToastUtil.showToast(mContext,result12);
                }
                break;

            case R.id.offline_quick_remark_add:
                ResponseResult result13 = (ResponseResult) msg.obj;
                if (result13.getResult() == 1) {
                    mHomeworkListener.onAddRemarkInfo((RemarkInfo)result13.getData());
                }else {
                    ToastUtil.showToast(mContext,result13);
                }
                break;

            case R.id.offline_quick_remark_remove:
                ResponseResult result14 = (ResponseResult) msg.obj;
                if (result14.getResult() == 1) {
                    // No data is read for a removal and the callback takes no argument, so the
                    // caller has to track which appraiseId it asked to remove.
                    mHomeworkListener.onRemoveRemarkInfo();
                }else {
                    ToastUtil.showToast(mContext,result14);
                }
                break;

            case R.id.offline_teacher_correct:
                ResponseResult result15 = (ResponseResult) msg.obj;
                if (result15.getResult() == 1) {
                    // Like removal, a successful correction delivers nothing but the signal; the
                    // caller already holds the submitted values.
                    mHomeworkListener.onCorrectHomeworkSuccess();
                }else {
                    ToastUtil.showToast(mContext,result15);
                }
                break;

            case R.id.offline_data_analysis:
                ResponseResult result16 = (ResponseResult) msg.obj;
                if (result16.getResult() == 1) {
                    mHomeworkListener.onGetAnalysisDataSuccess((OffLineHwAnalysisBean) result16.getData());
                }else {
                    ToastUtil.showToast(mContext,result16);
                }
                break;

            case R.id.offline_resource_file_list:
                ResponseResult result17 = (ResponseResult) msg.obj;
                if (result17.getResult() == 1) {
                    mHomeworkListener.onGetResourceFileListSuccess((ResourceFileListBean) result17.getData());
                }else {
                    ToastUtil.showToast(mContext,result17);
                }
                break;

            case R.id.offline_resource_file_upload:
                ResponseResult result18 = (ResponseResult) msg.obj;
                if (result18.getResult() == 1) {
                    // Reply to uploadResourceFile; the bean type comes from that request's
                    // TypeReference.
                    mHomeworkListener.onResourceUploadSuccess((OffLineHwResourceUploadBean) result18.getData());
                }else {
                    ToastUtil.showToast(mContext,result18);
                }
                break;

            case R.id.offline_correct_detail:
                ResponseResult result19 = (ResponseResult) msg.obj;
                if (result19.getResult() == 1) {
                    mHomeworkListener.onOfflineHomeworkCorrectedDetailSuccess((OffLineHwCorrectedDetailBean) result19.getData());
                }else {
                    ToastUtil.showToast(mContext,result19);
                }
                break;


            case R.id.offline_export_score_excel:
                ResponseResult result20 = (ResponseResult) msg.obj;
                if (result20.getResult() == 1) {
                    mHomeworkListener.onExportScoreExcelSuccess((ExcelResultBean) result20.getData());
                }else {
                    ToastUtil.showToast(mContext,result20);
                }
                break;

            case R.id.offline_class_list_detail:
                ResponseResult result21 = (ResponseResult) msg.obj;
                if (result21.getResult() == 1) {
                    mHomeworkListener.onGetOfflineClassListDetailSuccess((OffLineHwClassListDetailBean) result21.getData());
                }else {
                    ToastUtil.showToast(mContext,result21);
                }
                break;
            default:
                break;
        }
        // The same value is returned for every id, handled or not.
        return false;
    }

    /**
     * Requests the data needed to start arranging an offline homework; userId comes from stored
     * preferences. The reply arrives under initOfflineHomeworkArrange with an OnlineHomeworkBean.
     */
    @Override
    public void initArrangeHomework(Long homeworkId) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        RequestParams requestParams = new RequestParams();
        // The endpoint path is used twice: once inside moJson and once, below, as HttpNewUtils'
        // path. Both uses carry the same string, so a path change has to touch both.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/off/t/h/save/init", map, mContext));
        // The anonymous TypeReference subclass keeps the full generic type at runtime, which
        // fastjson needs to parse data into the bean rather than into a generic map.
        HttpNewUtils<ResponseResult<OnlineHomeworkBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OnlineHomeworkBean>>(mContext,
                requestParams, "/hw/off/t/h/save/init", R.id.initOfflineHomeworkArrange, handler,
                new TypeReference<ResponseResult<OnlineHomeworkBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /**
     * Sends the arranged homework in one request: target classes, time window, a flag, and
     * attachment additions and deletions. The reply is handled under submitOfflineHomeworkArrange.
     */
    @Override
    public void submitArrangeHomework(Long homeworkId, String homeworkContent, ArrayList<Long> classIds,String offHomeworkFlag, String startTime,String endTime, OfflineHomeworkAttachmentBean addAttachment, ArrayList<Long> delAttachIds) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        map.put("homeworkContent", homeworkContent);
        map.put("classIds", classIds);
        map.put("offHomeworkFlag", offHomeworkFlag);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // A single attachment bean is stored under the key addAttachments, next to the list of
        // attachment ids to delete.
        map.put("addAttachments", addAttachment);
        map.put("delAttachIds", delAttachIds);
        // versionFlag is always the string "1"; the caller cannot change it.
        map.put("versionFlag", "1");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/off/t/h/save", map, mContext));
        HttpNewUtils<ResponseResult<MTBean>> httpNewUtils = new HttpNewUtils<ResponseResult<MTBean>>(mContext,
                requestParams, "/hw/off/t/h/save", R.id.submitOfflineHomeworkArrange, handler,
                new TypeReference<ResponseResult<MTBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /** 上传作业图片，文件作为 "file" 随 moJson 一起提交 */
    @Override
    public void uploadPicture(String imagePath) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_UPLOAD_IMAGE, map, mContext));
        // The File is built from the path with no existence check here, and it is sent as a body
        // part beside moJson.
        requestParams.addBodyParameter("file", new File(imagePath));
        // The reply goes to uploadOfflineHomeworkPicture, the only case that also dismisses the
        // dialog builder.
        HttpNewUtils<ResponseResult<PictureBean>> httpNewUtils = new HttpNewUtils<ResponseResult<PictureBean>>(mContext,
                requestParams, HttpConstant.HTTP_UPLOAD_IMAGE, R.id.uploadOfflineHomeworkPicture, handler,
                new TypeReference<ResponseResult<PictureBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /** 上传作业录音 */
    @Override
    public void uploadSoundRecord(String soundRecordPath) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_UPLOAD_AUDIO, map, mContext));
        // Same multipart shape as uploadPicture, using the audio endpoint constant and expecting
        // an OfflineHomeworkAudioBean in reply.
        requestParams.addBodyParameter("file", new File(soundRecordPath));
        HttpNewUtils<ResponseResult<OfflineHomeworkAudioBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OfflineHomeworkAudioBean>>(mContext,
                requestParams, HttpConstant.HTTP_UPLOAD_AUDIO, R.id.uploadOfflineHomeworkSoundRecord, handler,
                new TypeReference<ResponseResult<OfflineHomeworkAudioBean>>() {
                });
        httpNewUtils.httpPost();
    }

    @Override
    public void getHomeworkDetail(Long homeworkId) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/off/t/h/detail", map, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OnlineHomeworkBean>>(mContext,
                requestParams, "/hw/off/t/h/detail", R.id.getOfflineHomeworkDetail, handler,
                new TypeReference<ResponseResult<OnlineHomeworkBean>>() {
                });
        // The loading flag is turned on for this detail call; request methods that never call
        // setLoading leave HttpNewUtils at its own default.
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * Fetches per-class detail for the given class ids, sent as-is under classIds; the reply is an
     * OfflineHomeworkClassBean.
     */
    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        map.put("classIds", classIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/off/t/h/class/detail", map, mContext));
        HttpNewUtils<ResponseResult<OfflineHomeworkClassBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OfflineHomeworkClassBean>>(mContext,
                requestParams, "/hw/off/t/h/class/detail", R.id.getOfflineHomeworkDetailClass, handler,
                new TypeReference<ResponseResult<OfflineHomeworkClassBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /**
     * endTime is sent as the caller's string with no format check here, and the String reply data
     * goes unchanged to setHomeworkDelaySuccess.
     */
    @Override
    public void setHomeworkDelay(Long homeworkId,String endTime) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        map.put("endTime",endTime);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/t/h/delay", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mContext,
                requestParams, "/hw/common/t/h/delay", R.id.setOfflineHomeworkDelay, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.httpPost();
    }

    /**
     * isRemind is forwarded as a string alongside the homework id; success passes the reply's
     * String data to deleteHomeworkSuccess.
     */
    @Override
    public void deleteHomework(Long homeworkId,String isRemind) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        map.put("isRemind", isRemind);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/t/h/delete", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mContext,
                requestParams, "/hw/common/t/h/delete", R.id.deleteOfflineHomework, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.httpPost();
    }

    /**
     * Sends a reminder for unfinished work to the listed classes; success only shows a toast, with
     * no listener callback.
     */
    @Override
    public void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> classIds) {
        Map map = new HashMap();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("homeworkId", homeworkId);
        map.put("classIds", classIds);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/t/h/remind", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mContext,
                requestParams, "/hw/common/t/h/remind", R.id.sendOfflineHomeworkUnfinishPrompt, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.httpPost();
    }

    /** 保存离线作业时获取参数  **/
    @Override
    public void saveOfflineHomeworkInitParams(String subject,String homeworkType) {
        // Unlike the older calls, no userId is added; the typed map carries only subject and
        // homeworkType.
        Map<String,Object> map = new HashMap<>();
        map.put("subject",subject);
        map.put("homeworkType",homeworkType);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/t/h/save/init/360", map, mContext));
        // The diamond lets the compiler infer HttpNewUtils' type argument, while the TypeReference
        // still spells the type out for fastjson.
        HttpNewUtils<ResponseResult<OffLineHwSaveInitParamsBean>> httpNewUtils = new HttpNewUtils<>(mContext,
                requestParams, "/hw/common/t/h/save/init/360", R.id.offline_homework_init_params, handler,
                new TypeReference<ResponseResult<OffLineHwSaveInitParamsBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /** 保存离线作业  **/
    @Override
    public void saveOfflineHomework(OffLineSubmitBean offLineHwHomeWorkDetailBean) {

        Map<String,Object> map = new HashMap<>();
        // homeworkId is sent only when non-empty. A null or empty id leaves the key out of moJson
        // entirely rather than sending an empty value.
        if(!TextUtils.isEmpty(offLineHwHomeWorkDetailBean.getHomeworkId())){
            map.put("homeworkId",offLineHwHomeWorkDetailBean.getHomeworkId());
        }
        // The remaining fields are copied unconditionally, even when the bean holds null for them.
        map.put("clockIn",offLineHwHomeWorkDetailBean.getClockIn());
        map.put("repeatType",offLineHwHomeWorkDetailBean.getRepeatType());
        map.put("homeworkType",offLineHwHomeWorkDetailBean.getHomeworkType());
        map.put("homeworkContent",offLineHwHomeWorkDetailBean.getHomeworkContent());
        map.put("startTime",offLineHwHomeWorkDetailBean.getStartTime());
        map.put("endTime",offLineHwHomeWorkDetailBean.getEndTime());
        map.put("moreStartTime",offLineHwHomeWorkDetailBean.getMoreStartTime());
        map.put("moreEndTime",offLineHwHomeWorkDetailBean.getMoreEndTime());
        map.put("grade",offLineHwHomeWorkDetailBean.getGrade());
        map.put("targetIds",offLineHwHomeWorkDetailBean.getTargetIds());
        map.put("targetType",offLineHwHomeWorkDetailBean.getTargetType());
        map.put("offHomeworkFlag",offLineHwHomeWorkDetailBean.getOffHomeworkFlag());
        map.put("subject",offLineHwHomeWorkDetailBean.getSubject());

        // Attachments and the text list are passed as the bean returns them; any shaping into
        // request form happens before this call.
        map.put("addAttachments",offLineHwHomeWorkDetailBean.getAddAttachments());

        map.put("textFlag",offLineHwHomeWorkDetailBean.getTextFlag());
        map.put("textList",offLineHwHomeWorkDetailBean.getTextList());

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/assign/save", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<>(mContext,
                requestParams, "/hw/ofl/t/assign/save", R.id.offline_homework_save, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        // With the loading flag on, the reply to this save always ends in a toast from
        // handleMessage, whether it succeeded or not.
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    // 订正：学生详情
    @Override
    public void getCorrectHomeworkDetail(long homeworkId, long studentUserId, String dateTime) {

        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        map.put("studentUserId",studentUserId);
        // dateTime is optional and an empty or null value omits the key, while homeworkId and
        // studentUserId are always sent, 0 included.
        if(!TextUtils.isEmpty(dateTime)){
            map.put("dateTime",dateTime);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/student/detail", map, mContext));
        HttpNewUtils<ResponseResult<OffLineHwCorrectedDetailBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OffLineHwCorrectedDetailBean>>(mContext,
                requestParams, "/hw/ofl/t/student/detail", R.id.offline_correct_detail, handler,
                new TypeReference<ResponseResult<OffLineHwCorrectedDetailBean>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 获取离线作业详情
     * @param homeworkId
     */
    @Override
    public void getOfflineHomeworkDetail(long homeworkId) {
        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/h/detail", map, mContext));
        HttpNewUtils<ResponseResult<OffLineHwHomeWorkDetailBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OffLineHwHomeWorkDetailBean>>(mContext,
                requestParams, "/hw/ofl/t/h/detail", R.id.offline_homework_detail, handler,
                new TypeReference<ResponseResult<OffLineHwHomeWorkDetailBean>>() {
                });
        // Loading is explicitly off for this detail fetch, whereas the other /hw/ofl requests in
        // this class turn it on.
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     *  获取评语列表
     */
    @Override
    public void getRemarkList() {

        // An empty map is still wrapped, so moJson carries the path even though there are no
        // parameters.
        Map<String,Object> map = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/appraise/list", map, mContext));
        HttpNewUtils<ResponseResult<RemarkListInfo>> httpNewUtils = new HttpNewUtils<ResponseResult<RemarkListInfo>>(mContext,
                requestParams, "/hw/ofl/t/appraise/list", R.id.offline_quick_remark_list, handler,
                new TypeReference<ResponseResult<RemarkListInfo>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     *  添加评语
     * @param content
     * @param homeworkType
     */
    @Override
    public void addRemark(String content,String homeworkType) {

        Map<String,Object> map = new HashMap<>();
        // The content string is not trimmed or checked here; the created remark comes back as a
        // RemarkInfo for onAddRemarkInfo.
        map.put("content",content);
        map.put("homeworkType",homeworkType);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/save/appraise", map, mContext));
        HttpNewUtils<ResponseResult<RemarkInfo>> httpNewUtils = new HttpNewUtils<ResponseResult<RemarkInfo>>(mContext,
                requestParams, "/hw/ofl/t/save/appraise", R.id.offline_quick_remark_add, handler,
                new TypeReference<ResponseResult<RemarkInfo>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     *  删除评语
     * @param appraiseId
     */
    @Override
    public void removeRemark(long appraiseId) {

        Map<String,Object> map = new HashMap<>();
        // Only the id is sent, and the reply carries no data the listener receives.
        map.put("appraiseId",appraiseId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/delete/appraise", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mContext,
                requestParams, "/hw/ofl/t/delete/appraise", R.id.offline_quick_remark_remove, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 老师点评提交订正
     * @param homeworkId
     * @param homeworkType
     * @param completeId
     * @param comment
     * @param scoreResult
     * @param audioPath
     * @param dateTime
     */
    @Override
    public void correctHomework(long homeworkId, String homeworkType, long completeId,String comment, int scoreResult,String audioPath,long audioLength, String dateTime) {

        // All eight values are sent unconditionally, including a null audioPath or dateTime and an
        // audioLength of 0; scoreResult goes as the raw int.
        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        map.put("homeworkType",homeworkType);
        map.put("completeId",completeId);
        map.put("comment",comment);
        map.put("scoreResult",scoreResult);
        map.put("audioPath",audioPath);
        map.put("audioLength",audioLength);
        map.put("dateTime",dateTime);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/appraise", map, mContext));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(mContext,
                requestParams, "/hw/ofl/t/appraise", R.id.offline_teacher_correct, handler,
                new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 获取数据汇总
     * @param homeworkId
     * @param homeworkType
     */
    @Override
    public void getHomeworkDataAnalysis(long homeworkId, String homeworkType, long classId, String dateTime) {

        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        map.put("homeworkType",homeworkType);
        // classId 0 leaves the key out, and so does an empty dateTime. For example, homeworkId 5
        // with some type string, classId 0 and dateTime "" sends only homeworkId and homeworkType.
        if(classId != 0){
            map.put("classId",classId);
        }
        if(!TextUtils.isEmpty(dateTime)){
            map.put("dateTime",dateTime);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/data/analysis", map, mContext));
        HttpNewUtils<ResponseResult<OffLineHwAnalysisBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OffLineHwAnalysisBean>>(mContext,
                requestParams, "/hw/ofl/t/data/analysis", R.id.offline_data_analysis, handler,
                new TypeReference<ResponseResult<OffLineHwAnalysisBean>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 获取作业资料目录
     * @param folderId
     */
    @Override
    public void getResourceFileList(long folderId) {

        Map<String,Object> map = new HashMap<>();
        // folderId is always sent, even when it is 0.
        map.put("folderId",folderId);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/file/list", map, mContext));
        HttpNewUtils<ResponseResult<ResourceFileListBean>> httpNewUtils = new HttpNewUtils<ResponseResult<ResourceFileListBean>>(mContext,
                requestParams, "/hw/ofl/t/file/list", R.id.offline_resource_file_list, handler,
                new TypeReference<ResponseResult<ResourceFileListBean>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 上传作业资料
     * @param resourceList
     */
    @Override
    public void uploadResourceFile(ArrayList<OffLineHwResourceUploadItemBean> resourceList) {

        Map<String,Object> map = new HashMap<>();
        // The whole item list goes under resourceList inside moJson. No file is attached as a body
        // part here, unlike uploadPicture, and the path sits under /bm rather than /hw.
        map.put("resourceList",resourceList);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/up/oss/fupload", map, mContext));
        HttpNewUtils<ResponseResult<OffLineHwResourceUploadBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OffLineHwResourceUploadBean>>(mContext,
                requestParams, "/bm/up/oss/fupload", R.id.offline_resource_file_upload, handler,
                new TypeReference<ResponseResult<OffLineHwResourceUploadBean>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 导出离线作业成绩
     * @param homeworkId
     */
    @Override
    public void exportScoreExcel(long homeworkId, long classId, String dateTime) {

        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        // Uses the same optional-key rules as getHomeworkDataAnalysis: classId 0 and an empty or
        // null dateTime are left out, homeworkId always stays.
        if(classId != 0){
            map.put("classId",classId);
        }
        if(!TextUtils.isEmpty(dateTime)){
            map.put("dateTime",dateTime);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/export/score", map, mContext));
        HttpNewUtils<ResponseResult<ExcelResultBean>> httpNewUtils = new HttpNewUtils<ResponseResult<ExcelResultBean>>(mContext,
                requestParams, "/hw/ofl/t/export/score", R.id.offline_export_score_excel, handler,
                new TypeReference<ResponseResult<ExcelResultBean>>() {
                });
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }

    /**
     * 获取班级详情列表
     * @param homeworkId
     * @param classIds
     * @param dateTime
     */
    @Override
    public void getOfflineClassListDetail(long homeworkId, ArrayList<Long> classIds, String dateTime) {

        Map<String,Object> map = new HashMap<>();
        map.put("homeworkId",homeworkId);
        // classIds is always put, even when null or empty; only dateTime is optional here.
        map.put("classIds",classIds);
        if(!TextUtils.isEmpty(dateTime)){
            map.put("dateTime",dateTime);
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ofl/t/h/class/detail", map, mContext));
        HttpNewUtils<ResponseResult<OffLineHwClassListDetailBean>> httpNewUtils = new HttpNewUtils<ResponseResult<OffLineHwClassListDetailBean>>(mContext,
                requestParams, "/hw/ofl/t/h/class/detail", R.id.offline_class_list_detail, handler,
                new TypeReference<ResponseResult<OffLineHwClassListDetailBean>>() {
                });
        // The reply goes to offline_class_list_detail as an OffLineHwClassListDetailBean, and
        // failures there only produce a toast.
        httpNewUtils.setLoading(true);
        httpNewUtils.httpPost();
    }
}
