/*
 * Wraps many server endpoints that read and change a user's account, classes, class members,
 * rewards and home-screen content. Most public methods put their arguments in a map, turn it into
 * a single moJson body parameter with JsonBuildUtils.getConsMapJson and the endpoint path, and
 * post it through HttpNewUtils tagged with an R.id. Each reply comes back to handleMessage as a
 * ResponseResult under that same id. There, result code 1 counts as success: the data is cast to
 * the bean named in the request's TypeReference and passed to the one OnUserInfoListener given at
 * construction. Other codes lead to a toast, a null or false callback, or nothing, depending on
 * the case. Some replies also write to mSPU, to the local MsgDbHelper store or to a broadcast, and
 * getMySubjectList reads back the userInfo JSON that the getUserInfo reply caches.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.ILoginView;
import com.up360.teacher.android.bean.AccumulatePointsBean;
import com.up360.teacher.android.bean.ActivityListBean;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.bean.ApplyListBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.bean.FeedbackQuestionBean;
import com.up360.teacher.android.bean.GetMessagePhoneNumBean;
import com.up360.teacher.android.bean.IndexAdsBean;
import com.up360.teacher.android.bean.IndexModuleInfo;
import com.up360.teacher.android.bean.InviteTeacherAwardBean;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.bean.NewTeacherReachBean;
import com.up360.teacher.android.bean.RankInfoBean;
import com.up360.teacher.android.bean.ReadTimeBean;
import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.SchoolGroupBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.StringBean;
import com.up360.teacher.android.bean.StudyModuleInfoBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherInviteTeacherTDCAddressBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UCoinBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.ValidateAccountBean;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.model.interfaces.UserInfoModel;
import com.up360.teacher.android.presenter.LoginPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.ILoginPresenter;
import com.up360.teacher.android.presenter.interfaces.OnUserInfoListener;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.JsonParseUtils;
import com.up360.teacher.android.utils.LogUtil;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes mSPU, sharedPreferencesUtils, handler and formatSubjectInfo2 from BaseModelImpl. Each
 * request id used below has a matching case in handleMessage, so a new endpoint needs both a
 * request method and a case decoding its reply.
 */
public class UserInfoModelImpl extends BaseModelImpl implements UserInfoModel{
    /**
     * The single receiver for every decoded reply. handleMessage calls it without a null check, so
     * the constructor's caller has to supply a listener before any request is sent.
     */
    private OnUserInfoListener userInfoListener;
    /**
     * The constructor's context, used to build request JSON, create HttpNewUtils, show toasts,
     * send broadcasts and open MsgDbHelper. Only requestUserInfo uses a context passed in by its
     * caller instead.
     */
    private Context context;
    /**
     * Used only in the R.id.register reply, to run loginInstall on the newly registered user's
     * UserInfoBean.
     */
    private ILoginPresenter iLoginPresenter;
    private static int debug_tag = 1;

    /**
     * Building this model also builds a LoginPresenterImpl on the same context. So the presenter
     * exists before the register reply that needs it can arrive.
     */
    public UserInfoModelImpl(Context context, OnUserInfoListener userInfoListener) {
        super(context);
        this.context = context;
        this.userInfoListener = userInfoListener;
        // The anonymous ILoginView overrides nothing, so this presenter has no real view behind
        // it. The code here calls only loginInstall on it.
        this.iLoginPresenter = new LoginPresenterImpl(context, new ILoginView() {
        });
    }



    /**
     * Hands off to requestUserInfo with the caller's context. The reply is cached, broadcast and
     * delivered in the getUserInfo case of handleMessage.
     */
    @Override
    public void getUserInfo(Context context, boolean updateLocal) {
        requestUserInfo(context);
    }

    /**
     * Reads the stored userId from mSPU and posts it to /um/u/extraInfo. The UserInfoBean that
     * comes back is stored whole under classes_info and announced by broadcast before the listener
     * receives its class list.
     */
    @Override
    public void getClassesInfo(boolean updateLocal) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The value is whatever mSPU holds under userId; nothing here checks whether a user is
        // logged in.
        String userId = mSPU.getStringValues("userId");
        map.put("userId", userId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/u/extraInfo", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/u/extraInfo",
                R.id.getClassesInfo, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Same shape as getClassesInfo but for /um/u/info, with the reply tagged R.id.getUserInfo. The
     * passed context, not the field, both builds moJson and creates HttpNewUtils.
     */
    private void requestUserInfo(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        String userId = mSPU.getStringValues("userId");
        map.put("userId", userId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/u/info", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/u/info",
                R.id.getUserInfo, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Builds the subject list from the userInfo JSON cached by the last successful getUserInfo
     * reply, without asking the server. With no cache, or blank subjects, it returns an empty
     * list. Example: subjects "1,3," splits to ["1","3"], because split drops trailing empty
     * pieces, giving two SubjectBeans with ids 1 and 3 named by CommonUtils.getSubjectName. A
     * non-numeric piece, such as the empty middle of "1,,3", makes Long.parseLong throw
     * NumberFormatException out of this method.
     */
    @Override
    public List<SubjectBean> getMySubjectList() {
        List<SubjectBean> subjects = new ArrayList<SubjectBean>();
        if (!mSPU.getStringValues("userInfo").isEmpty()) {
            UserInfoBean bean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
            if (TextUtils.isEmpty(bean.getSubjects())) {
                return subjects;
            }
            String[] subjectsStr = bean.getSubjects().split(",");
            for (int i = 0; i < subjectsStr.length; i++) {
                SubjectBean bean1 = new SubjectBean();
                bean1.setSubjectId(Long.parseLong(subjectsStr[i]));
                bean1.setSubjectName(CommonUtils.getSubjectName(subjectsStr[i]));
                subjects.add(bean1);
            }
        }
        return subjects;
    }

    /**
     * Posts an empty map to /um/04/4. The reply is typed as a plain String, which handleMessage
     * both stores raw under relationlist and parses with JsonParseUtils.parseRelationJson for the
     * listener.
     */
    @Override
    public void getRelationList() {
        Map<String, Object> map = new HashMap<String, Object>();
        String moJson = JsonBuildUtils.getConsMapJson("/um/04/4", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/04/4",
                R.id.getRelationList, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Registers from a filled RegisterBean at /um/0/2 under R.id.getRegister. The other register
     * overload posts to the same path but with R.id.register, and the two replies differ. This one
     * only saves the mobile as userName before notifying the listener. The other caches the person
     * info and runs loginInstall first.
     */
    @Override
    public void register(RegisterBean registerBean) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", registerBean.getUserId());
        map.put("mobile", registerBean.getMobile());
        map.put("realName", registerBean.getRealName());
        map.put("password", registerBean.getPassword());
        map.put("schoolId", registerBean.getSchoolId());
        map.put("dataOrigin", registerBean.getDataOrigin());
        map.put("openid", registerBean.getOpenid());
        String moJson = JsonBuildUtils.getConsMapJson("/um/0/2", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/0/2",
                R.id.getRegister, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.httpPost();
    }

    /**
     * The image code travels under the key code, beside the mobile, to /bm/00/3/0. A success
     * reply's StringBean validate value goes to onGetAuthCodeSuccess. A result of 0 with a
     * non-empty message makes handleMessage call getVerifyImage again on its own.
     */
    @Override
    public void getAuthCode(String phoneNumber, String imageAuthCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", imageAuthCode);
        map.put("mobile", phoneNumber);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/00/3/0", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/00/3/0",
                R.id.getAuth, handler, new TypeReference<ResponseResult<StringBean>>() {
        });
        http.httpPost();
    }

    /**
     * Requests /bm/00/110 with no parameters. The reply is a JSON string whose image and
     * calledShowNumber fields handleMessage extracts. Besides callers, the getAuth case also calls
     * this method when a code request fails with a message.
     */
    @Override
    public void getVerifyImage() {
        Map<String, Object> map = new HashMap<String, Object>();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/00/110", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/00/110",
                R.id.getVerifyImage, handler,  new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }
   /**
    * Looks up a raw account string at /um/03/18. The reply is decoded as MAccountBean, the same
    * type getAccountInfo uses, but it goes to onGetUserInfoByAccount. A result of 5 produces a
    * null callback instead of a toast.
    */
   @Override
   public void getUserInfoByAccount(String account ) {
       Map<String, Object> map = new HashMap<String, Object>();
       map.put("account", account);
       String moJson = JsonBuildUtils.getConsMapJson("/um/03/18", map, context);
       RequestParams params = new RequestParams();
       params.addBodyParameter("moJson", moJson);
       HttpNewUtils http = new HttpNewUtils(context, params, "/um/03/18",
               R.id.getUserInfoByAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
       });
       http.httpPost();
   }
    /**
     * The code to check is sent under the key validate, as in the other requests here that carry a
     * verification code. Only getAuthCode's image code uses the key code.
     */
    @Override
    public void ValidateAuthCode(String phoneNumber, String authCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("validate", authCode);
        map.put("mobile", phoneNumber);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/verify/vcode", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/verify/vcode",
                R.id.getAuthCodeValidate, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }


    /**
     * Posts mobile, code, password, dataOrigin and openid to /um/03/21, with userType fixed to
     * "T". The GetMessagePhoneNumBean reply holds newUser, mobileAsAccountUser and a
     * mobileAsContactUsers list. handleMessage rewrites the subject of each of their classes
     * before passing the bean on.
     */
    @Override
    public void getMessagePhoneNumber(String phoneNumber, String authCode, String password, String origin, String openid) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("validate", authCode);
        map.put("userType", "T");
        map.put("mobile", phoneNumber);
        map.put("password", password);
        map.put("dataOrigin", origin);
        map.put("openid", openid);
        String moJson = JsonBuildUtils.getConsMapJson("/um/03/21", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/03/21",
                R.id.getMessagePhoneNumber, handler, new TypeReference<ResponseResult<GetMessagePhoneNumBean>>() {
        });
        http.httpPost();
    }

    /**
     * Changes the mobile at /um/03/4. The user id here is read from sharedPreferencesUtils,
     * whereas getClassesInfo and requestUserInfo read theirs from mSPU. In the reply, only result
     * 0 produces a toast; other non-1 codes reach neither a toast nor the listener.
     */
    @Override
    public void updatePhoneNumber(String validate, String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("validate", validate);
        map.put("mobile", mobile);
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String moJson = JsonBuildUtils.getConsMapJson("/um/03/4", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/03/4",
                R.id.getUpdatePhone, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Sends account, mobile, code and new password to /bm/00/4. In handleMessage the toast for
     * this reply runs on every outcome, so a success shows a toast as well as calling
     * onResetPassword.
     */
    @Override
    public void requestRestPasswdInfo(String account, String mobile, String code, String pwd) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("validate", code);
        map.put("account", account);
        map.put("mobile", mobile);
        map.put("password", pwd);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/00/4", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/00/4",
                R.id.requestRestPasswdInfo, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Takes the user id as an argument instead of reading it from storage. On failure the reply
     * case calls onGetMAccount(null) before the toast, so listeners must accept a null account.
     */
    @Override
    public void getAccountInfo(long userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/04/6", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/04/6",
                R.id.getMAccount, handler, new TypeReference<ResponseResult<MAccountBean>>() {
        });
        http.httpPost();
    }

    /**
     * 设置性别
     */
    @Override
    public void updateSex(long userId, String isCurUser, String sex) {
        // Passes userId, isCurUser and sex to /um/03/8 without checks. A success reply carries no
        // data used here and only triggers onUpdateSex.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("isCurUser", isCurUser);
        map.put("sex", sex);
        String moJson = JsonBuildUtils.getConsMapJson("/um/03/8", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/03/8",
                R.id.updateSex, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * 用户成长模块（前端称之等级）
     */
    @Override
    public void getRankInfo() {
        // Empty body with the loading flag off. The RankInfoBean reply goes to
        // onGetRankInfoSuccess, and a failure only toasts.
        Map<String, Object> map = new HashMap<String, Object>();
        String moJson = JsonBuildUtils.getConsMapJson("/um/04/7", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/04/7",
                R.id.getRankInfo, handler, new TypeReference<ResponseResult<RankInfoBean>>() {
                });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Decodes its reply as RankInfoBean, the same type getRankInfo uses, and hands it to
     * onSignSuccess. The request body is empty, so the server gets no user id from this map.
     */
    @Override
    public void sign() {
        Map<String, Object> map = new HashMap<String, Object>();
        String moJson = JsonBuildUtils.getConsMapJson("/um/04/8", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/04/8",
                R.id.sign, handler, new TypeReference<ResponseResult<RankInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * The parameter goes out under the key birthday. Unlike updateSex, no user id is added, and
     * success calls onUpdateBrithdaySuccess with no data.
     */
    @Override
    public void updateBrithday(String brithday ) {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        map.put("birthday", brithday);
        String moJson = JsonBuildUtils.getConsMapJson("/um/03/20", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/03/20",
                R.id.updateBrithday, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends the target teacher and class, plus the caller's own userId from
     * sharedPreferencesUtils, to /um/001/04/15. The ids are boxed Longs, so a null argument goes
     * into the map as null.
     */
    @Override
    public void assignmentChargeTeacher(Long teacherUserId, Long classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        map.put("teacherUserId", teacherUserId);
        map.put("classId", classId);
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String moJson = JsonBuildUtils.getConsMapJson("/um/001/04/15", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/001/04/15",
                R.id.assignmentChargeTeacher, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Looks up a teacher by mobile, also sending the caller's userId. On any failure the listener
     * still gets onGetTeacherInfoByPhoneSuccess, with null, so callers must handle a null bean.
     */
    @Override
    public void getTeacherInfo(String mobile ) {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("mobile", mobile);
        String moJson = JsonBuildUtils.getConsMapJson("/um/001/04/16", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/001/04/16",
                R.id.getTeacherInfoByPhone, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.httpPost();
    }

    /**
     * The TypeReference names ArrayList<AccumulatePointsBean>, which matches the unchecked
     * ArrayList cast in the getAccumulatePoints case.
     */
    @Override
    public void getAccumulatePointsHistory() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        String moJson = JsonBuildUtils.getConsMapJson("/um/04/9", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/04/9",
                R.id.getAccumulatePoints, handler, new TypeReference<ResponseResult<ArrayList<AccumulatePointsBean>>>() {
        });
        http.httpPost();
    }

    /**
     * Empty request to /bm/help/list. The reply is cast to ArrayList<FeedbackQuestionBean> for
     * onGetFeedbackQuestionsSuccess, and failures only toast.
     */
    @Override
    public void getFeedbackQuestions() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/help/list", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/help/list",
                R.id.getFeedbackQuestions, handler, new TypeReference<ResponseResult<ArrayList<FeedbackQuestionBean>>>() {
        });
        http.httpPost();
    }

    /**
     * Sends the scanned uuid, the caller's userId and the optional boxed ids and redirectType to
     * /bm/qrcode/scan. Only results 1 and 0 reach the listener. Any other code is ignored without
     * a toast.
     */
    @Override
    public void loginByQRCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("uuid", uuid);
        map.put("studentUserId", studentUserId);
        map.put("redirectType", redirectType);
        map.put("homeworkId", homeworkId);
        map.put("questionId", questionId);
        map.put("questionSubId", questionSubId);
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/qrcode/scan", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/qrcode/scan",
                R.id.loginByScanQrCode, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts an empty body to /um/001/08/7 and receives an InviteTeacherAwardBean. Unlike the next
     * two requests, it does not call setLoading.
     */
    @Override
    public void setTeacherInviteTeacherAward() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/001/08/7", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/001/08/7",
                R.id.getteacherInviteTeacherAward, handler, new TypeReference<ResponseResult<InviteTeacherAwardBean>>() {
        });
        http.httpPost();
    }

    /**
     * Empty request to /um/001/08/4 with loading off. The NewTeacherReachBean reply goes to
     * onNewTeacherReachSuccess.
     */
    @Override
    public void setNewTeacherAwardReach() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/001/08/4", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/001/08/4",
                R.id.getNewTeacherAwardReach, handler, new TypeReference<ResponseResult<NewTeacherReachBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /um/001/08/5 with loading off. The TeacherInviteTeacherTDCAddressBean reply
     * goes to onInviteTeacherTDC.
     */
    @Override
    public void setTwoDimensionCodeAddress() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/001/08/5", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/001/08/5",
                R.id.getNewTeacherTwoDimensionCodeAddress, handler, new TypeReference<ResponseResult<TeacherInviteTeacherTDCAddressBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * The reply is a list, but it is not passed straight through. handleMessage checks each entry
     * against MsgDbHelper, and at most one entry reaches the listener as a non-null bean.
     */
    @Override // 获取活动弹框动态数据
    public void getActivityNotificationSuccess() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/00/17", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/00/17",
                R.id.getActivityNotificationSuccess, handler, new TypeReference<ResponseResult<List<ActivityNotificationBean>>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Fetches one ActivityNotificationBean from /bm/index/popup. It skips the local store, and a
     * failed reply sends null to onIndexPopup without a toast.
     */
    @Override // 获取首页弹框
    public void getIndexPopup() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/index/popup", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/index/popup",
                R.id.getIndexPopup, handler, new TypeReference<ResponseResult<ActivityNotificationBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * The path is kept in a local variable so the same string feeds both getConsMapJson and
     * HttpNewUtils. A non-1 result calls onCheckPhoneNumber(null) and then toasts.
     */
    @Override
    public void checkPhoneNumber(String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        String url = "/um/0/1";
        String moJson = JsonBuildUtils.getConsMapJson(url, map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, url,
                R.id.checkPhoneNumber, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        http.httpPost();
    }

    /**
     * Posts mobile, checkMobile, code and password to /um/0/2, always adding protocolFlag "1". The
     * reply is tagged R.id.register. On success it caches the person info and runs loginInstall
     * before onRegisterSuccess, which register(RegisterBean) does not do.
     */
    @Override
    public void register(String mobile, String checkMobile, String validate, String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("checkMobile", checkMobile);
        map.put("validate", validate);
        map.put("password", password);
        map.put("protocolFlag", "1");
        String moJson = JsonBuildUtils.getConsMapJson("/um/0/2", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/0/2",
                R.id.register, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.httpPost();
    }

    /**
     * Sends realName and subject to /um/0/9 with no user id in the map. A success reply triggers
     * onFinishRegister with no data.
     */
    @Override
    public void finishRegister(String realName, String subject) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("realName", realName);
        map.put("subject", subject);
        String moJson = JsonBuildUtils.getConsMapJson("/um/0/9", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/0/9",
                R.id.finishRegister, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Validates an account string at /um/0/6. Both result 1 and result 5 carry a
     * ValidateAccountBean: 1 goes to onGetValidateAccount, 5 to onGetValidateAccountFail. Other
     * codes only toast.
     */
    @Override
    public void getValidateAccount(String account) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("account", account);
        String moJson = JsonBuildUtils.getConsMapJson("/um/0/6", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/0/6",
                R.id.getValidateAccount, handler, new TypeReference<ResponseResult<ValidateAccountBean>>() {
        });
        http.httpPost();
    }

    /**
     * Posts mobile, code, password and a string userId to /um/0/7. On success the returned
     * UserInfoBean goes to onGetNewPassworidSuccess and is not cached.
     */
    @Override
    public void getNewPassword(String mobile, String validate, String password, String userId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        map.put("validate", validate);
        map.put("password", password);
        map.put("userId", userId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/0/7", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/0/7",
                R.id.getNewPassword, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.httpPost();
    }

    /**
     * Sends Build.MANUFACTURER and Build.MODEL to /bm/01/check/allow/permission/set. Cache reading
     * and writing are both turned off, so each call gets a fresh answer for this device. The
     * reply's status is written to mSPU and no listener method is called.
     */
    @Override
    public void checkSupportGotoPermissionSetting() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("manufacture", Build.MANUFACTURER);
        map.put("model", Build.MODEL);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/01/check/allow/permission/set", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/01/check/allow/permission/set",
                R.id.checkGotoSetting, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        http.setCache(false);
        http.setWriteCache(false);
        http.httpPost();
    }

    /**
     * Sends the stored user id under the key loginUserId. The reply is a JSON string;
     * handleMessage reads its url field and calls onGetDuibaLoginUrl only when that parse
     * succeeds.
     */
    @Override
    public void getDuibaUrl() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("loginUserId", sharedPreferencesUtils.getStringValues("userId"));
        String moJson = JsonBuildUtils.getConsMapJson("/shoppingmall/login/url", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/shoppingmall/login/url",
                R.id.getDuibaLoginUrl, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Sends the stored userId and buyUcoinAmount. In the reply, result 0 shows the raw server
     * message with ToastUtil.show, and other failures go through ToastUtil.showToast.
     */
    @Override
    public void buyUcoin(int buyUcoinAmount) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        map.put("buyUcoinAmount", buyUcoinAmount);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/index/point/buy/ucoin", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/index/point/buy/ucoin",
                R.id.buyUCoin, handler, new TypeReference<ResponseResult<UCoinBean>>() {
        });
        http.httpPost();
    }

    /**
     * The content id is sent under the key pushId. A success reply is only written to the log, so
     * callers get no callback.
     */
    @Override
    public void sharedHomeEducationArticle(long contentId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pushId", contentId);
        String moJson = JsonBuildUtils.getConsMapJson("/pc/001/02/add/share/count", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/pc/001/02/add/share/count",
                R.id.sharedHomeEducationArticle, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Here schoolId is a String, while getSchoolClasses takes a long; both replies decode as
     * SchoolGroupBean. This one goes to onGetSchoolGroupInfo, and failures are not reported.
     */
    @Override
    public void getSchoolGroup(String schoolId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("schoolId", schoolId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/school/classes/teacher/group", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/school/classes/teacher/group",
                R.id.getSchoolGroup, handler, new TypeReference<ResponseResult<SchoolGroupBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request with loading off. On success a UserInfoBean goes to
     * onGetSchoolCustomerService; a failure gives no toast or callback.
     */
    @Override
    public void getSchoolCustomerService() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/school/customer/service", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/school/customer/service",
                R.id.getSchoolCustomerService, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /um/teacher/permission. Success delivers the UserInfoBean to
     * onGetTeacherPermission, and any other result is ignored.
     */
    @Override
    public void getTeacherPermission() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/teacher/permission", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/teacher/permission",
                R.id.getTeacherPermission, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /bm/index/ads with loading off. On failure the reply case calls onGetFail
     * before the toast.
     */
    @Override
    public void getIndexAds() {
        Map<String, Object> map = new HashMap<String, Object>();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/index/ads", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/index/ads",
                R.id.getIndexAds, handler, new TypeReference<ResponseResult<IndexAdsBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends moduleId to /bm/index/module. The StudyModuleInfoBean reply comes back under
     * R.id.getIndexModule and goes to onGetIndexModuleInfo.
     */
    @Override
    public void getStudyModuleInfo(long moduleId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("moduleId", moduleId);
        String moJson = JsonBuildUtils.getConsMapJson("/bm/index/module", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/index/module",
                R.id.getIndexModule, handler, new TypeReference<ResponseResult<StudyModuleInfoBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * A classId of 0 is sent as an empty string instead of a number. Example: 0 puts "" under
     * classId, while 12 puts 12L. The ClassBean reply goes to onGetStudentsAccountSend.
     */
    @Override
    public void getStudentsAccountSend(long classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (classId != 0L) {
            map.put("classId", classId);
        } else {
            map.put("classId", "");
        }
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/students/account/send", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/students/account/send",
                R.id.getClassStudentsAccountSend, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        http.httpPost();
    }

    /**
     * Lists a school's classes at /um/school/classes. A successful SchoolGroupBean goes to
     * onGetSchoolClasses; failures produce no toast or callback.
     */
    @Override
    public void getSchoolClasses(long schoolId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("schoolId", schoolId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/school/classes", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/school/classes",
                R.id.getSchoolClasses, handler, new TypeReference<ResponseResult<SchoolGroupBean>>() {
        });
        http.httpPost();
    }

    /**
     * Names the class both by classId and by grade with classSeq, and sends all four fields. The
     * ClassBean reply reaches onGetClassTeachers only on success.
     */
    @Override
    public void getClassTeachers(long schoolId, long classId, String grade, int classSeq) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("schoolId", schoolId);
        map.put("classId", classId);
        map.put("grade", grade);
        map.put("classSeq", classSeq);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teachers", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teachers",
                R.id.getClassTeachers, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends schoolId, grade, classSeq, classId and the subjects string to /um/class/teacher/apply
     * with loading off. A StatusBean comes back on success, and failures give neither callback nor
     * toast.
     */
    @Override
    public void applyClassTeacher(long schoolId, long classId, String grade, int classSeq, String subjects) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("schoolId", schoolId);
        map.put("grade", grade);
        map.put("classSeq", classSeq);
        map.put("classId", classId);
        map.put("subjects", subjects);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teacher/apply", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teacher/apply",
                R.id.applyClassTeacher, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Posts classId, realName and mobile. The StatusBean reply goes to onAddClassStudent, and
     * failures toast.
     */
    @Override
    public void addClassStudent(long classId, String realName, String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("realName", realName);
        map.put("mobile", mobile);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/student/add", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/student/add",
                R.id.addClassStudent, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        http.httpPost();
    }

    /**
     * Sends the same fields as addClassStudent plus studentUserId. Unlike add, a failure here
     * gives no toast and no callback.
     */
    @Override
    public void updateClassStudent(long classId, long studentUserId, String realName, String mobile) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("studentUserId", studentUserId);
        map.put("realName", realName);
        map.put("mobile", mobile);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/student/update", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/student/update",
                R.id.updateClassStudent, handler, new TypeReference<ResponseResult<StatusBean>>() {
        });
        http.httpPost();
    }

    /**
     * Searches by a free-text param within a school. handleMessage passes only the teachers list
     * from the returned ClassBean to onSearchSchoolTeacher.
     */
    @Override
    public void searchSchoolTeacher(long schoolId, String param) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("schoolId", schoolId);
        map.put("param", param);
        String moJson = JsonBuildUtils.getConsMapJson("/um/school/teacher/search", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/school/teacher/search",
                R.id.searchSchoolTeacher, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        http.httpPost();
    }

    /**
     * Applies the same rule as getStudentsAccountSend, sending classId 0 as "", then sends
     * joinFlag unchanged.
     */
    @Override
    public void getJoinFlagModify(long classId, String joinFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (classId != 0L) {
            map.put("classId", classId);
        } else {
            map.put("classId", "");
        }
        map.put("joinFlag", joinFlag);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/join/flag/modify", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/join/flag/modify",
                R.id.getClassJoinFlagModify, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts classId, teacherUserId and subject. Success calls onAddClassTeacher(true), and
     * failures are not reported, so the listener never receives false.
     */
    @Override
    public void addClassTeacher(long classId, long teacherUserId, String subject) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("teacherUserId", teacherUserId);
        map.put("subject", subject);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teacher/add", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teacher/add",
                R.id.addClassTeacher, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts classId, teacherUserId and subject to /um/class/teacher/remove. Success calls
     * onGetRemoveTeacherSuccess(true), and failures toast.
     */
    @Override
    public void getTeacherRemove(long classId, long teacherUserId, String subject) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("teacherUserId", teacherUserId);
        map.put("subject", subject);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teacher/remove", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teacher/remove",
                R.id.getTeacherRemove, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts classId and teacherUserId to /um/class/charger/transfer. Success calls
     * onGetChargerTransferTeacherSuccess(true), and failures toast.
     */
    @Override
    public void getTeacherChargerTransfer(long classId, long teacherUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("teacherUserId", teacherUserId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/charger/transfer", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/charger/transfer",
                R.id.getTeacherChargerTransfer, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Fetches the application list for one class with loading off. The ApplyListBean goes to
     * onGetTeacherApplyList.
     */
    @Override
    public void getTeacherApplyList(long classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teacher/apply/list", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teacher/apply/list",
                R.id.getTeacherApplyList, handler, new TypeReference<ResponseResult<ApplyListBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends the option and subject for one teacher and class. This is the only request here whose
     * boolean callback can receive false: a failure calls onGetTeacherApplyHandleSuccess(false)
     * after the toast.
     */
    @Override
    public void getTeacherApplyHandle(long classId, long teacherUserId, String option, String subject) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("teacherUserId", teacherUserId);
        map.put("option", option);
        map.put("subject", subject);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/teacher/apply/handle", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/teacher/apply/handle",
                R.id.getTeacherApplyHandle, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Posts classId and studentUserId to /um/student/account/send. Success calls
     * onGetStudentAccountSendSuccess(true), and failures toast.
     */
    @Override
    public void getStudentAccountSend(long classId, long studentUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("studentUserId", studentUserId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/student/account/send", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/student/account/send",
                R.id.getStudentAccountSend, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts classId and studentUserId to /um/class/student/remove. Success calls
     * onGetStudentRemoveSuccess(true), and failures toast.
     */
    @Override
    public void getStudentRemove(long classId, long studentUserId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        map.put("studentUserId", studentUserId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/student/remove", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/student/remove",
                R.id.getStudentRemove, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Sends type, classId and subject to /um/class/invite/shorturl with loading off. The ShareBean
     * reply goes to onGetTeacherInvite.
     */
    @Override
    public void getTeacherInvite(String type, long classId, String subject) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("classId", classId);
        map.put("subject", subject);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/invite/shorturl", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/invite/shorturl",
                R.id.getTeacherInvite, handler, new TypeReference<ResponseResult<ShareBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Posts classId to /um/class/charger/get. The reply data is not read; success just calls
     * onGetClassChargerGetSuccess(true).
     */
    @Override
    public void getClassChargerGet(long classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/charger/get", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/charger/get",
                R.id.getClassChargerGet, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Posts classId to /um/class/dismiss. Success calls onGetClassDismissSuccess(true), and
     * failures toast.
     */
    @Override
    public void getClassDismiss(long classId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("classId", classId);
        String moJson = JsonBuildUtils.getConsMapJson("/um/class/dismiss", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/class/dismiss",
                R.id.getClassDismiss, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    /**
     * Empty request to /um/new/teacher/task. Before onGetNewTeacherTask runs, handleMessage
     * appends the award popup ids from the TeacherTaskBean reply to new_teacher_tast_popup_ids.
     */
    @Override
    public void getNewTeacherTask() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/new/teacher/task", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/new/teacher/task",
                R.id.getNewTeacherTask, handler, new TypeReference<ResponseResult<TeacherTaskBean>>() {
        });
        http.httpPost();
    }

    /**
     * Posts to /um/new/teacher/task/mine. Because it shares a reply id with getNewTeacherTask,
     * popup ids from either reply build up in the same mSPU key.
     */
    @Override
    public void getNewTeacherTaskMine() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/new/teacher/task/mine", map, context);
        params.addBodyParameter("moJson", moJson);
        // the result is handled by the same message as getNewTeacherTask
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/new/teacher/task/mine",
                R.id.getNewTeacherTask, handler, new TypeReference<ResponseResult<TeacherTaskBean>>() {
        });
        http.httpPost();
    }

    /**
     * Like several requests below, it decodes DegreeSunXBean but has its own reply id and listener
     * method; this one ends in onGetDegreeSunBean.
     */
    @Override
    public void getUserDegreeSunBean() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/user/degree/sun/xbean", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/user/degree/sun/xbean",
                R.id.getUserDegreeSunBean, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /um/user/xbean/list with loading off. The DegreeSunXBean reply goes to
     * onGetUserBeanList.
     */
    @Override
    public void getUserBeanList() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/user/xbean/list", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/user/xbean/list",
                R.id.getUserBeanList, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /um/degree/system. The DegreeSunXBean reply goes to onGetDegreeSystem, and
     * failures toast.
     */
    @Override
    public void getDegreeSystem() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/degree/system", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/degree/system",
                R.id.getDegreeSystem, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Empty request to /um/user/level/up/popup. The DegreeSunXBean reply goes to
     * onGetUpgradePopup.
     */
    @Override
    public void getUpgradePopup() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/user/level/up/popup", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/user/level/up/popup",
                R.id.getUpgradePopup, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * The reply is tagged R.id.getUserSing as written, and that is the id handleMessage matches
     * before calling onGetUserSign.
     */
    @Override
    public void getUserSign() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/user/sign", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/user/sign",
                R.id.getUserSing, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * The ReadTimeBean reply is only cached as JSON under chinese_reading_read_time_object. No
     * listener method is called and failures are silent, so readers of that key see the last
     * successful value.
     */
    @Override
    public void getChineseReadingReadTime() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/hw/ch/001/17/grade/readtime", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/hw/ch/001/17/grade/readtime",
                R.id.getChineseReadingReadTime, handler, new TypeReference<ResponseResult<ReadTimeBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends rewardType as an int. The DegreeSunXBean reply goes to onGetReward, and failures
     * toast.
     */
    @Override
    public void getReward(int rewardType) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("rewardType", rewardType);
        String moJson = JsonBuildUtils.getConsMapJson("/um/how/to/get/reward", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/how/to/get/reward",
                R.id.getReward, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(false);
        http.httpPost();
    }

    /**
     * Sends the subjects string with loading on. Success calls onGetSubjectModify without data and
     * leaves the cached userInfo as it was. getMySubjectList keeps returning the old subjects
     * until getUserInfo runs again.
     */
    @Override
    public void getSubjectModify(String subjects) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("subjects", subjects);
        String moJson = JsonBuildUtils.getConsMapJson("/um/t/subject/modify", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/t/subject/modify",
                R.id.getSubjectModify, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(true);
        http.httpPost();
    }

    /**
     * Empty request to /um/t/mine with loading on. The DegreeSunXBean reply goes to onGetMine.
     */
    @Override
    public void getMine() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/t/mine", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/t/mine",
                R.id.getMine, handler, new TypeReference<ResponseResult<DegreeSunXBean>>() {
        });
        http.setLoading(true);
        http.httpPost();
    }

    /**
     * Empty request with loading on. The ActivityListBean reply goes to onGetActivityList, and
     * failures toast.
     */
    @Override
    public void getActivityList() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/um/t/activity/list", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/t/activity/list",
                R.id.getActivityList, handler, new TypeReference<ResponseResult<ActivityListBean>>() {
        });
        http.setLoading(true);
        http.httpPost();
    }

    /**
     * The reply is typed as a raw String. handleMessage parses it with Gson into IndexModuleInfo
     * and passes on only its module list.
     */
    @Override
    public void getIndexModuleList() {
        Map<String, Object> map = new HashMap<String, Object>();
        RequestParams params = new RequestParams();
        String moJson = JsonBuildUtils.getConsMapJson("/bm/index/t/page", map, context);
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/bm/index/t/page",
                R.id.getIndexModuleList, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(true);
        http.httpPost();
    }

    /**
     * Sends userId and appNoticeFlag to /um/u/setting. Success calls setCommonSettingSuccess but
     * does not update notice_push_switch_key; only the getUserInfo reply writes that key.
     */
    @Override
    public void setCommonSetting(Long userId, String appNoticeFlag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);
        map.put("appNoticeFlag", appNoticeFlag);
        String moJson = JsonBuildUtils.getConsMapJson("/um/u/setting", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils http = new HttpNewUtils(context, params, "/um/u/setting",
                R.id.setCommonSetting, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.setLoading(true);
        http.httpPost();
    }

    /**
     * Decodes every reply for this model, switching on the id that the request gave HttpNewUtils.
     * msg.obj is cast to ResponseResult without checks, and its data to the bean type from the
     * request's TypeReference. Every path returns false, including the early exits in the activity
     * notification case. An id with no case does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Before the data is passed on, each class with a non-null subjects list in newUser,
            // mobileAsAccountUser and every mobileAsContactUsers entry gets its subject set from
            // formatSubjectInfo2. Classes with null subjects keep their current subject.
            case R.id.getMessagePhoneNumber:
                ResponseResult rr32 = (ResponseResult) msg.obj;
                if (rr32.getResult() == 1) {
                    GetMessagePhoneNumBean data = (GetMessagePhoneNumBean) rr32.getData();
                    // newUser and mobileAsAccountUser are each optional, and so is each one's
                    // class list, so both are null-checked before looping.
                    if (data.getNewUser() != null && data.getNewUser().getClasses() != null) {
                        for (int i = 0; i < data.getNewUser().getClasses().size(); i++) {

                            if (data.getNewUser().getClasses().get(i).getSubjects() != null) {
                                data.getNewUser().getClasses().get(i).setSubject(formatSubjectInfo2(data.getNewUser().getClasses().get(i).getSubjects()));
                            }
                        }
                    }
                    if (data.getMobileAsAccountUser() != null && data.getMobileAsAccountUser().getClasses() != null) {
                        for (int i = 0; i < data.getMobileAsAccountUser().getClasses().size(); i++) {

                            if (data.getMobileAsAccountUser().getClasses().get(i).getSubjects() != null) {
                                data.getMobileAsAccountUser().getClasses().get(i).setSubject(formatSubjectInfo2(data.getMobileAsAccountUser().getClasses().get(i).getSubjects()));
                            }
                        }
                    }

                    // mobileAsContactUsers is a list of users, so the rewrite nests one loop over
                    // users and one over each user's classes.
                    if (data.getMobileAsContactUsers() != null) {
                        for (int i = 0; i < data.getMobileAsContactUsers().size(); i++) {
                            if (data.getMobileAsContactUsers().get(i).getClasses() != null) {
                                for (int j = 0; j < data.getMobileAsContactUsers().get(i).getClasses().size(); j++) {
                                    if (data.getMobileAsContactUsers().get(i).getClasses().get(j).getSubjects() != null) {
                                        data.getMobileAsContactUsers().get(i).getClasses().get(j).setSubject(formatSubjectInfo2(data.getMobileAsContactUsers().get(i).getClasses().get(j).getSubjects
                                                ()));
                                    }
                                }
                            }
                        }
                    }
                    // The bean is changed in place, and the listener receives it only after all
                    // three groups have been rewritten.
                    userInfoListener.onGetMessagePhoneSuccess(data);
                } else if (rr32.getResult() == 5) {
                    // Result 5 shows the server message; any other non-1 code gets no toast and no
                    // callback.
                    ToastUtil.show(context, rr32.getMsg());
                }
                break;
            case R.id.getMAccount:
                ResponseResult rr12 = (ResponseResult) msg.obj;
                if (rr12.getResult() == 1) {
                    MAccountBean data = (MAccountBean) rr12.getData();
                    userInfoListener.onGetMAccount(data);
                } else {
                    // The null callback comes before the toast, so onGetMAccount must accept null.
                    userInfoListener.onGetMAccount(null);
                    ToastUtil.showToast(context, rr12);
                }
                break;
            // Three results are told apart: 1 passes the StringBean validate value on, 0 is
            // treated as failure, and 4 only toasts. Other codes are ignored.
            case R.id.getAuth:
                ResponseResult rr2 = (ResponseResult) msg.obj;
                if (rr2.getResult() == 1) {
                    userInfoListener.onGetAuthCodeSuccess(((StringBean) rr2.getData())
                            .getValidate());
                } else if (rr2.getResult() == 0) {
                    // Result 0 first calls onFaild. If the message is non-empty it then requests a
                    // fresh verify image; only an empty message gives the fixed toast. Example:
                    // msg "" gives the toast, while any other text sends a new /bm/00/110 request.
                    // A null message also counts as non-empty, since "".equals(null) is false.
                    userInfoListener.onFaild();
                    if (!"".equals(rr2.getMsg())) {
                        getVerifyImage();
                    } else
                        ToastUtil.show(context, "验证码获取失败");
                } else if (rr2.getResult() == 4) {
                    ToastUtil.showToast(context, rr2);
                }
                break;
            // Any non-1 result only toasts. There is no failure callback, so the listener hears
            // back only through onValidateAuthCodeSuccess.
            case R.id.getAuthCodeValidate:
                ResponseResult rr3 = (ResponseResult) msg.obj;
                if (rr3.getResult() == 1) {
                    userInfoListener.onValidateAuthCodeSuccess();
                } else {
                    ToastUtil.showToast(context, rr3);
                }
                break;
            case R.id.getVerifyImage:
                ResponseResult rr85 = (ResponseResult) msg.obj;
                if (rr85.getResult() == 1) {
                    // Both fields start as empty strings, so a JSONException keeps whatever was
                    // read before it. Example: data {"image":"a"} with no calledShowNumber leaves
                    // image "a" and calledShowNumber "", and success is still reported.
                    String image = "";
                    String calledShowNumber = "";
                    try {
                        JSONObject object = new JSONObject((String) rr85.getData());
                        image = object.getString("image");
                        calledShowNumber = object.getString("calledShowNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    userInfoListener.onGetVerifyImageSuccess(image, calledShowNumber);
                } else {
                    // The failure callback runs before the toast, so a screen waiting on the image
                    // hears about the failure first.
                    userInfoListener.getVerifyImageFailed();
                    ToastUtil.showToast(context, rr85);
                }
                break;
            // Writes the profile in two forms: cachePersonInfo gets the bean, and userInfo gets
            // its JSON text, which getMySubjectList reads.
            case R.id.getUserInfo:
                // 读取用户信息
                ResponseResult rr4 = (ResponseResult) msg.obj;
                if (rr4.getResult() == 1) {
                    mSPU.cachePersonInfo((UserInfoBean) rr4.getData());
                    mSPU.putStringValues("userInfo", JSON.toJSONString(rr4.getData()));

                    // 把消息推送开关存起来
                    if (rr4.getData() != null) {
                        // Only "1" maps to true; anything else, including a null flag, stores
                        // false. Example: appNoticeFlag "0" stores false.
                        mSPU.putBooleanValues("notice_push_switch_key", "1".equals(((UserInfoBean) rr4
                                .getData()).getAppNoticeFlag()));
                    }
                    // The broadcast goes out after both cache writes, so receivers that read mSPU
                    // already see the new profile.
                    Intent intent = new Intent("com.up360.teacher.android.broadcast.userinfo_changed");
                    context.sendBroadcast(intent);
                    // Both listener overloads fire one after the other for the same bean, so a
                    // listener that implements both reacts twice to one reply.
                    userInfoListener.onGetUserinfoSuccess((UserInfoBean) rr4.getData());
                    userInfoListener.onGetUserinfoSuccess((UserInfoBean) rr4.getData(), true);
                } else {
                    // The failure callback comes before the toast, and the cached profile is left
                    // as it was.
                    userInfoListener.onGetUserInfoFailed();
                    ToastUtil.showToast(context, rr4);
                }
                break;
            case R.id.getClassesInfo:
                // 读取班级信息
                ResponseResult rr17 = (ResponseResult) msg.obj;
                if (rr17.getResult() == 1) {
                    // The whole UserInfoBean is stored under classes_info, not just its class
                    // list.
                    mSPU.putStringValues("classes_info", JSON.toJSONString(rr17.getData()));
                    Intent intent = new Intent("com.up360.teacher.android.broadcast_class_info_changed");
                    context.sendBroadcast(intent);
                    // Three callbacks follow the broadcast: the class list alone, then the whole
                    // bean through both overloads of onGetClassesUserInfoSuccess.
                    userInfoListener.onGetClassesInfoSuccess(((UserInfoBean) rr17.getData()).getClasses());
                    userInfoListener.onGetClassesUserInfoSuccess((UserInfoBean) rr17.getData());
                    userInfoListener.onGetClassesUserInfoSuccess((UserInfoBean) rr17.getData(), true);
                } else {
                    // A failure only toasts. No listener method signals it, and classes_info keeps
                    // its previous value.
                    ToastUtil.showToast(context, rr17);
                }
                break;
            case R.id.getRelationList:
                // 读取家长身份
                ResponseResult rr5 = (ResponseResult) msg.obj;
                if (rr5.getResult() == 1) {
                    // The raw relation string is stored first. Anyone reading relationlist later
                    // must parse it the same way, with JsonParseUtils.parseRelationJson.
                    mSPU.putStringValues("relationlist", String.valueOf(rr5.getData()));
                    userInfoListener.onGetRelationSuccess(JsonParseUtils.parseRelationJson((String) rr5
                            .getData()));
                } else {
                    ToastUtil.showToast(context, rr5);
                }
                break;
            case R.id.getValidateAccount:
                ResponseResult rr6 = (ResponseResult) msg.obj;
                if (rr6.getResult() == 1) {
                    ValidateAccountBean data = (ValidateAccountBean) rr6.getData();
                    userInfoListener.onGetValidateAccount(data);
                } else if (rr6.getResult() == 5) {
                    // Result 5 still carries a ValidateAccountBean, so the fail callback receives
                    // data rather than null.
                    ValidateAccountBean data = (ValidateAccountBean) rr6.getData();
                    userInfoListener.onGetValidateAccountFail(data);
                } else {
                    ToastUtil.showToast(context, rr6);
                }
                break;
            case R.id.register:
                ResponseResult rr7 = (ResponseResult) msg.obj;
                if (rr7.getResult() == 1) {
                    // Order matters: the person info is cached before loginInstall and
                    // onRegisterSuccess run, so anything they read from mSPU already reflects the
                    // new user.
                    mSPU.cachePersonInfo(((UserInfoBean) rr7.getData()));
                    iLoginPresenter.loginInstall(((UserInfoBean) rr7.getData()));
                    userInfoListener.onRegisterSuccess(((UserInfoBean) rr7.getData()));
                } else {
                    ToastUtil.showToast(context, rr7);
                }
                break;
            // A success carries no data used here. Failures only toast, so onFinishRegister is the
            // listener's only signal.
            case R.id.finishRegister:
                ResponseResult rr8 = (ResponseResult) msg.obj;
                if (rr8.getResult() == 1) {
                    userInfoListener.onFinishRegister();
                } else {
                    ToastUtil.showToast(context, rr8);
                }
                break;
            // The returned UserInfoBean goes to the listener but is not cached, unlike the
            // register reply.
            case R.id.getNewPassword:
                ResponseResult rr9 = (ResponseResult) msg.obj;
                if (rr9.getResult() == 1) {
                    UserInfoBean data = (UserInfoBean) rr9.getData();
                    userInfoListener.onGetNewPassworidSuccess(data);
                } else {
                    ToastUtil.showToast(context, rr9);
                }
                break;
            // Results 0 and 4 both toast the message, and result 5 sends null to
            // onGetUserInfoByAccount. Any other code is ignored.
            case R.id.getUserInfoByAccount:
                ResponseResult rr11 = (ResponseResult) msg.obj;
                if (rr11.getResult() == 1) {
                    MAccountBean data = (MAccountBean) rr11.getData();
                    userInfoListener.onGetUserInfoByAccount(data);
                } else if (rr11.getResult() == 0) {
                    ToastUtil.showToast(context, rr11.getMsg());
                } else if (rr11.getResult() == 4) {
                    ToastUtil.showToast(context, rr11.getMsg());
                } else if (rr11.getResult() == 5) {
                    userInfoListener.onGetUserInfoByAccount(null);
                }
                break;
            case R.id.getUpdatePhone:
                ResponseResult rr13 = (ResponseResult) msg.obj;
                if (rr13.getResult() == 1) {
                    userInfoListener.onUpdatePhoneNumberSuccess();
                } else if (rr13.getResult() == 0) {
                    // Only result 0 toasts; other non-1 codes end here with nothing shown.
                    ToastUtil.showToast(context, rr13);

                }
                break;
            case R.id.requestRestPasswdInfo:
                ResponseResult rr14 = (ResponseResult) msg.obj;
                if (rr14.getResult() == 1) {
                    userInfoListener.onResetPassword();
                }
                // This toast is outside the if, so it runs on every result, success included.
                ToastUtil.showToast(context, rr14);
                break;
            case R.id.updateSex:
                ResponseResult rr15 = (ResponseResult) msg.obj;
                if (rr15.getResult() == 1) {
                    userInfoListener.onUpdateSex();
                } else {
                    ToastUtil.showToast(context, rr15);
                }
                break;
            case R.id.getTeacherInfoByPhone:
                ResponseResult rr16 = (ResponseResult) msg.obj;
                if (rr16.getResult() == 1) {
                    userInfoListener.onGetTeacherInfoByPhoneSuccess((UserInfoBean) rr16.getData());
                } else {
                    // Failure still calls the Success-named method, but with null, followed by a
                    // toast.
                    userInfoListener.onGetTeacherInfoByPhoneSuccess(null);
                    ToastUtil.showToast(context, rr16);
                }
                break;
            case R.id.assignmentChargeTeacher:
                ResponseResult rr18 = (ResponseResult) msg.obj;
                if (rr18.getResult() == 1) {
                    userInfoListener.onAssignmentChargeTeacherSuccess();
                } else {
                    ToastUtil.showToast(context, rr18);
                }
                break;
            // A successful RankInfoBean goes to onGetRankInfoSuccess; other results only toast.
            case R.id.getRankInfo:
                ResponseResult rr38 = (ResponseResult) msg.obj;
                if (rr38.getResult() == 1) {
                    userInfoListener.onGetRankInfoSuccess((RankInfoBean) rr38.getData());
                } else {
                    ToastUtil.showToast(context, rr38);
                }
                break;
            // Uses the same success and failure pattern as getRankInfo, but calls onSignSuccess.
            case R.id.sign:
                ResponseResult rr39 = (ResponseResult) msg.obj;
                if (rr39.getResult() == 1) {

                    userInfoListener.onSignSuccess((RankInfoBean) rr39.getData());
                } else {

                    ToastUtil.showToast(context, rr39);
                }
                break;
            case R.id.updateBrithday:
                ResponseResult rr40 = (ResponseResult) msg.obj;
                if (rr40.getResult() == 1) {
                    userInfoListener.onUpdateBrithdaySuccess();
                } else {
                    ToastUtil.showToast(context, rr40);
                }
                break;
            // Unlike most cases, a failure produces neither toast nor callback.
            case R.id.getTeacherPermission:
                ResponseResult rr41 = (ResponseResult) msg.obj;
                if (rr41.getResult() == 1) {
                    userInfoListener.onGetTeacherPermission((UserInfoBean) rr41.getData());
                }
                break;
            case R.id.getAccumulatePoints:
                ResponseResult rr42 = (ResponseResult) msg.obj;
                if (rr42.getResult() == 1) {
                    userInfoListener.onGetAccumulatePointsSuccess((ArrayList<AccumulatePointsBean>) rr42.getData());
                } else {
                    ToastUtil.showToast(context, rr42);
                }
                break;
            case R.id.getFeedbackQuestions:
                ResponseResult rr43 = (ResponseResult) msg.obj;
                if (rr43.getResult() == 1) {
                    userInfoListener.onGetFeedbackQuestionsSuccess((ArrayList<FeedbackQuestionBean>) rr43.getData());
                } else {
                    ToastUtil.showToast(context, rr43);
                }
                break;
            // On result 1 the listener receives the literal "success". On result 0 it receives the
            // server message, followed by a toast; other codes are ignored.
            case R.id.loginByScanQrCode:
                ResponseResult rr44 = (ResponseResult) msg.obj;
                if (rr44.getResult() == 1) {
                    userInfoListener.onScanQRCodeResult("success");
                } else if (rr44.getResult() == 0) {
                    userInfoListener.onScanQRCodeResult(rr44.getMsg());
                    ToastUtil.showToast(context, rr44);

                }
                break;
            case R.id.getteacherInviteTeacherAward:
                ResponseResult rr45 = (ResponseResult) msg.obj;
                if (rr45.getResult() == 1) {
                    userInfoListener.onInviteTeacherAwardSuccess((InviteTeacherAwardBean) rr45.getData());
                } else {
                    ToastUtil.showToast(context, rr45);
                }
                break;
            case R.id.getNewTeacherAwardReach:
                ResponseResult rr46 = (ResponseResult) msg.obj;
                if (rr46.getResult() == 1) {
                    userInfoListener.onNewTeacherReachSuccess((NewTeacherReachBean) rr46.getData());
                } else {
                    ToastUtil.showToast(context, rr46);
                }
                break;
            case R.id.getNewTeacherTwoDimensionCodeAddress:
                ResponseResult rr47 = (ResponseResult) msg.obj;
                if (rr47.getResult() == 1) {
                    userInfoListener.onInviteTeacherTDC((TeacherInviteTeacherTDCAddressBean) rr47.getData());
                } else {
                    ToastUtil.showToast(context, rr47);
                }
                break;
            // Decides which activity popup, if any, to show from the server list and the popups
            // recorded in MsgDbHelper for this user.
            case R.id.getActivityNotificationSuccess:
                ResponseResult rr48 = (ResponseResult) msg.obj;
                if (rr48.getResult() == 1) {
                    // The list is cast from the reply data without a size check. An empty list
                    // calls no listener method at all.
                    List<ActivityNotificationBean> lists = (ArrayList<ActivityNotificationBean>) rr48.getData();
                    String userId4ans = mSPU.getStringValues("userId");
                    int lists_size = lists.size();
                    // Walks the server list in order and stops at the first entry that should be
                    // shown. At most one non-null notification reaches the listener per reply,
                    // while each suppressed match may send null.
                    for (int i = 0; i < lists_size; i++) {
                        ActivityNotificationBean notificationBean = lists.get(i);
                        // Each entry is stamped with the stored userId, so the existence check and
                        // any insert apply to the current user.
                        notificationBean.setUserId(userId4ans);
                        long popId = notificationBean.getPopId();
                        // A popId already stored for this user is compared with its stored copy;
                        // an unseen popId goes to the else branch.
                        if (MsgDbHelper.getInstance(context).selectActivityNotificationIsExist(popId,
                                userId4ans)) {
                            // Scans every entry returned by getActivityNotificationList and acts
                            // on those with the same popId. A stored entry with an empty
                            // systemTime is skipped.
                            List<ActivityNotificationBean> notiDbBeens = MsgDbHelper.getInstance(context)
                                    .getActivityNotificationList();

                            for (ActivityNotificationBean notificationBeanDB : notiDbBeens) {

                                if (notificationBean.getPopId() == notificationBeanDB.getPopId()) {

                                    if (!TextUtils.isEmpty(notificationBeanDB.getSystemTime())) {

                                        // Utils.getTimeDifference compares the stored systemTime
                                        // with today, both in TimeUtils.yMd form. The result is
                                        // cast to int and compared with getDays().
                                        int timeInterval = (int) Utils.getTimeDifference(notificationBeanDB
                                                .getSystemTime(), TimeUtils.getCurrentTime(TimeUtils.yMd));

                                        // Example: with getDays() 3, a difference of 2 suppresses
                                        // the popup and sends null. A difference of 3 shows it and
                                        // resets the stored date to today, so the wait starts
                                        // again. The == 0 test also suppresses same-day repeats
                                        // when getDays() is 0 or less.
                                        if (timeInterval < notificationBeanDB.getDays() || timeInterval == 0) {

                                            userInfoListener.onActivityNotificationSuccess(null);
                                        } else {
                                            // The stored copy, not the fresh server bean, is
                                            // updated with today's date and shown. Returning here
                                            // skips any remaining server entries.
                                            notificationBeanDB.setSystemTime(TimeUtils.getCurrentTime
                                                    (TimeUtils.yMd));
                                            MsgDbHelper.getInstance(context).updateActivityNotification
                                                    (notificationBeanDB);
                                            userInfoListener.onActivityNotificationSuccess
                                                    (notificationBeanDB);
                                            return false;
                                        }
                                    }

                                }
                            }

                        } else {
                            // An unseen popId is saved with today's date and shown at once. This
                            // first sighting also ends the loop.
                            notificationBean.setSystemTime(TimeUtils.getCurrentTime(TimeUtils.yMd));
                            MsgDbHelper.getInstance(context).insertActivityNotification
                                    (notificationBean);
                            userInfoListener.onActivityNotificationSuccess(notificationBean);
                            return false;
                        }
                    }

                } else {
                    // A failed list request only toasts; the stored notifications are left as they
                    // were.
                    ToastUtil.showToast(context, rr48);
                }
                break;
            case R.id.getIndexPopup:
                ResponseResult rr49 = (ResponseResult) msg.obj;
                if (rr49.getResult() == 1) {
                    userInfoListener.onIndexPopup((ActivityNotificationBean) rr49.getData());
                } else {
                    // A failure sends null without a toast, so the listener cannot tell a failed
                    // request from an empty popup.
                    userInfoListener.onIndexPopup(null);
                }
                break;

            case R.id.getRegister:
                ResponseResult rr50 = (ResponseResult) msg.obj;
                if (rr50.getResult() == 1) {
                    UserInfoBean data = (UserInfoBean) rr50.getData();
                    // Only the mobile is kept, as text under userName. Unlike the R.id.register
                    // case, nothing is cached through cachePersonInfo and loginInstall is not
                    // called.
                    mSPU.putStringValues("userName", ""+data.getMobile());
                    userInfoListener.onRegisterSuccess((UserInfoBean) rr50.getData());
                } else {
                    ToastUtil.showToast(context, rr50);
                }
                break;

            case R.id.checkPhoneNumber://输入账号

                ResponseResult rr53 = (ResponseResult) msg.obj;
                if (rr53.getResult() == 1) {

                    userInfoListener.onCheckPhoneNumber((StatusBean) rr53.getData());
                } else {
                    // The null callback comes before the toast, so onCheckPhoneNumber must accept
                    // null.
                    userInfoListener.onCheckPhoneNumber(null);
                    ToastUtil.showToast(context, rr53);
                }
                break;
            // Both new-teacher task requests end here, so popup ids from either reply are added to
            // one shared mSPU key.
            case R.id.getNewTeacherTask:
                ResponseResult rr51 = (ResponseResult) msg.obj;
                if (rr51.getResult() == 1) {

                    if (!TextUtils.isEmpty(((TeacherTaskBean) rr51.getData()).getAwardPopUp())) {

                        // split(",") drops trailing empty strings, so a value made only of commas,
                        // such as ",,", gives length 0 and is not stored. "5,7" gives 2 and is
                        // stored.
                        if (((TeacherTaskBean) rr51.getData()).getAwardPopUp().split(",").length > 0) {

                            // The first ids are written as they are; later ones are appended after
                            // a comma, with no duplicate removal. Example: stored "3" plus a reply
                            // of "5,7" becomes "3,5,7", and the same reply again makes
                            // "3,5,7,5,7".
                            if (TextUtils.isEmpty(mSPU.getStringValues("new_teacher_tast_popup_ids"))) {
                                mSPU.putStringValues("new_teacher_tast_popup_ids", ((TeacherTaskBean) rr51.getData()).getAwardPopUp());
                            } else {

                                String des = mSPU.getStringValues("new_teacher_tast_popup_ids") + "," + ((TeacherTaskBean) rr51.getData()).getAwardPopUp();
                                mSPU.putStringValues("new_teacher_tast_popup_ids", des);
                            }
                        }
                    }

                    // The listener is called after the popup ids are saved, so it can already read
                    // the updated key.
                    userInfoListener.onGetNewTeacherTask((TeacherTaskBean) rr51.getData());
                } else {
                    ToastUtil.showToast(context, rr51);
                }
                break;
            // A successful DegreeSunXBean goes to onGetDegreeSunBean; other results only toast.
            case R.id.getUserDegreeSunBean:
                ResponseResult rr52 = (ResponseResult) msg.obj;
                if (rr52.getResult() == 1) {
                    userInfoListener.onGetDegreeSunBean((DegreeSunXBean) rr52.getData());
                } else {
                    ToastUtil.showToast(context, rr52);
                }
                break;
            // Uses the same success and failure pattern as the case above, but calls
            // onGetDegreeSystem.
            case R.id.getDegreeSystem:
                ResponseResult rr54 = (ResponseResult) msg.obj;
                if (rr54.getResult() == 1) {
                    userInfoListener.onGetDegreeSystem((DegreeSunXBean) rr54.getData());
                } else {
                    ToastUtil.showToast(context, rr54);
                }
                break;
            // The cache write is this reply's only effect. A failure leaves the previous value
            // under chinese_reading_read_time_object.
            case R.id.getChineseReadingReadTime:
                ResponseResult rr55 = (ResponseResult) msg.obj;
                if (rr55.getResult() == 1) {
                    mSPU.putStringValues("chinese_reading_read_time_object", JSON.toJSONString(rr55.getData()));
                }
                break;
            // A successful DegreeSunXBean goes to onGetUserBeanList; other results only toast.
            case R.id.getUserBeanList:
                ResponseResult rr56 = (ResponseResult) msg.obj;
                if (rr56.getResult() == 1) {
                    userInfoListener.onGetUserBeanList((DegreeSunXBean)rr56.getData());
                } else {
                    ToastUtil.showToast(context, rr56);
                }
                break;
            // This case matches the id R.id.getUserSing used by getUserSign and calls
            // onGetUserSign.
            case R.id.getUserSing:
                ResponseResult rr57 = (ResponseResult) msg.obj;
                if (rr57.getResult() == 1) {
                    userInfoListener.onGetUserSign((DegreeSunXBean) rr57.getData());
                } else {
                    ToastUtil.showToast(context, rr57);
                }
                break;
            // A successful DegreeSunXBean goes to onGetUpgradePopup; other results only toast.
            case R.id.getUpgradePopup:
                ResponseResult rr58 = (ResponseResult) msg.obj;
                if (rr58.getResult() == 1) {
                    userInfoListener.onGetUpgradePopup((DegreeSunXBean) rr58.getData());
                } else {
                    ToastUtil.showToast(context, rr58);
                }
                break;
            // Reached from getMine. On success the DegreeSunXBean goes to onGetMine; otherwise the
            // result is toasted.
            case R.id.getMine:
                ResponseResult rr59 = (ResponseResult) msg.obj;
                if (rr59.getResult() == 1) {
                    userInfoListener.onGetMine((DegreeSunXBean) rr59.getData());
                } else {
                    ToastUtil.showToast(context, rr59);
                }
                break;
            // A successful DegreeSunXBean goes to onGetReward; other results only toast.
            case R.id.getReward:
                ResponseResult rr60 = (ResponseResult) msg.obj;
                if (rr60.getResult() == 1) {
                    userInfoListener.onGetReward((DegreeSunXBean)rr60.getData());
                }else {
                    ToastUtil.showToast(context, rr60);
                }
                break;
            // Success carries no data to the listener; onGetSubjectModify is just a signal.
            case R.id.getSubjectModify:
                ResponseResult rr61 = (ResponseResult) msg.obj;
                if (rr61.getResult() == 1) {
                    userInfoListener.onGetSubjectModify( );
                }else {
                    ToastUtil.showToast(context, rr61);
                }
                break;
            // A successful ActivityListBean goes to onGetActivityList; other results only toast.
            case R.id.getActivityList:
                ResponseResult rr62 = (ResponseResult) msg.obj;
                if (rr62.getResult() == 1) {
                    userInfoListener.onGetActivityList((ActivityListBean) rr62.getData());
                }else {
                    ToastUtil.showToast(context, rr62);
                }
                break;
            // Success only; a failed school class list gives no toast and no callback.
            case R.id.getSchoolClasses:
                ResponseResult rr63 = (ResponseResult) msg.obj;
                if (rr63.getResult() == 1) {
                    userInfoListener.onGetSchoolClasses((SchoolGroupBean) rr63.getData());
                }
                break;
            // Success only, like getSchoolClasses. A failure leaves the caller without any reply.
            case R.id.getClassTeachers:
                ResponseResult rr64 = (ResponseResult) msg.obj;
                if (rr64.getResult() == 1) {
                    userInfoListener.onGetClassTeachers((ClassBean) rr64.getData());
                }
                break;
            // A successful ClassBean goes to onGetStudentsAccountSend; other results only toast.
            case R.id.getClassStudentsAccountSend:
                ResponseResult rr65 = (ResponseResult) msg.obj;
                if (rr65.getResult() == 1) {
                    userInfoListener.onGetStudentsAccountSend((ClassBean) rr65.getData());
                }else {
                    ToastUtil.showToast(context, rr65);
                }
                break;

            // Only the teachers list inside the ClassBean is passed on. Failures give no toast or
            // callback.
            case R.id.searchSchoolTeacher:
                ResponseResult rr68 = (ResponseResult) msg.obj;
                if (rr68.getResult() == 1) {
                    userInfoListener.onSearchSchoolTeacher(((ClassBean) rr68.getData()).getTeachers());
                }

                break;
            // No toast on failure, unlike addClassStudent below.
            case R.id.applyClassTeacher:
                ResponseResult rr66 = (ResponseResult) msg.obj;
                if (rr66.getResult() == 1) {
                    userInfoListener.onApplyClassTeacher(( StatusBean) rr66.getData());
                }
                break;
            // A successful StatusBean goes to onAddClassStudent; other results only toast.
            case R.id.addClassStudent:
                ResponseResult rr67 = (ResponseResult) msg.obj;
                if (rr67.getResult() == 1) {
                    userInfoListener.onAddClassStudent(( StatusBean) rr67.getData());
                } else {
                    ToastUtil.showToast(context, rr67);
                }
                break;
            // Success only, so a failed update is not reported anywhere.
            case R.id.updateClassStudent:
                ResponseResult rr69 = (ResponseResult) msg.obj;
                if (rr69.getResult() == 1) {
                    userInfoListener.onUpdateClassStudent(( StatusBean) rr69.getData());
                }
                break;
            // Success calls onGetJoinFlagModifySuccess without data; other results only toast.
            case R.id.getClassJoinFlagModify:
                ResponseResult rr70 = (ResponseResult) msg.obj;
                if (rr70.getResult() == 1) {
                    userInfoListener.onGetJoinFlagModifySuccess();
                }else {
                    ToastUtil.showToast(context, rr70);
                }
                break;
            // Only success is reported, always with true.
            case R.id.addClassTeacher:
                ResponseResult rr71 = (ResponseResult) msg.obj;
                if (rr71.getResult() == 1) {
                    userInfoListener.onAddClassTeacher(true);
                }
                break;
            // Success calls onGetChargerTransferTeacherSuccess(true); other results only toast.
            case R.id.getTeacherChargerTransfer:
                ResponseResult rr72 = (ResponseResult) msg.obj;
                if (rr72.getResult() == 1) {
                    userInfoListener.onGetChargerTransferTeacherSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr72);
                }
                break;
            // A successful ApplyListBean goes to onGetTeacherApplyList; other results only toast.
            case R.id.getTeacherApplyList:
                ResponseResult rr73 = (ResponseResult) msg.obj;
                if (rr73.getResult() == 1) {
                    userInfoListener.onGetTeacherApplyList(( ApplyListBean) rr73.getData()  );
                }else {
                    ToastUtil.showToast(context, rr73);
                }
                break;
            // Both outcomes reach the listener: true on success, and false after the toast
            // otherwise.
            case R.id.getTeacherApplyHandle:
                ResponseResult rr74 = (ResponseResult) msg.obj;
                if (rr74.getResult() == 1) {
                    userInfoListener.onGetTeacherApplyHandleSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr74);
                    userInfoListener.onGetTeacherApplyHandleSuccess(false);

                }
                break;
            // Success calls onGetStudentAccountSendSuccess(true); other results only toast.
            case R.id.getStudentAccountSend:
                ResponseResult rr75 = (ResponseResult) msg.obj;
                if (rr75.getResult() == 1) {
                    userInfoListener.onGetStudentAccountSendSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr75);
                }
                break;
            // Success calls onGetStudentRemoveSuccess(true); other results only toast.
            case R.id.getStudentRemove:
                ResponseResult rr76 = (ResponseResult) msg.obj;
                if (rr76.getResult() == 1) {
                    userInfoListener.onGetStudentRemoveSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr76);
                }
                break;
            // Reached from getTeacherRemove. Success calls onGetRemoveTeacherSuccess(true), and
            // other results only toast.
            case R.id.getTeacherRemove:
                ResponseResult rr77 = (ResponseResult) msg.obj;
                if (rr77.getResult() == 1) {
                    userInfoListener.onGetRemoveTeacherSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr77);
                }
                break;
            // Success calls onGetClassDismissSuccess(true); other results only toast.
            case R.id.getClassDismiss:
                ResponseResult rr78 = (ResponseResult) msg.obj;
                if (rr78.getResult() == 1) {
                    userInfoListener.onGetClassDismissSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr78);
                }
                break;
            // Success calls onGetClassChargerGetSuccess(true); other results only toast.
            case R.id.getClassChargerGet:
                ResponseResult rr79 = (ResponseResult) msg.obj;
                if (rr79.getResult() == 1) {
                    userInfoListener.onGetClassChargerGetSuccess(true);
                }else {
                    ToastUtil.showToast(context, rr79);
                }
                break;
            // A successful ShareBean goes to onGetTeacherInvite; other results only toast.
            case R.id.getTeacherInvite:
                ResponseResult rr80 = (ResponseResult) msg.obj;
                if (rr80.getResult() == 1) {
                    userInfoListener.onGetTeacherInvite(( ShareBean) rr80.getData());
                }else {
                    ToastUtil.showToast(context, rr80);
                }
                break;
            // Reached from getStudyModuleInfo. A successful StudyModuleInfoBean goes to
            // onGetIndexModuleInfo.
            case R.id.getIndexModule:
                ResponseResult rr81 = (ResponseResult) msg.obj;
                if (rr81.getResult() == 1) {
                    userInfoListener.onGetIndexModuleInfo(( StudyModuleInfoBean) rr81.getData());
                }else {
                    ToastUtil.showToast(context, rr81);
                }
                break;
            case R.id.getIndexAds: //广告条
                ResponseResult rr82 = (ResponseResult) msg.obj;
                if (rr82.getResult() == 1) {
                    userInfoListener.onGetIndexAds(( IndexAdsBean) rr82.getData());
                }else {
                    // onGetFail runs before the toast, so the listener hears of the failure even
                    // though no bean is passed.
                    userInfoListener.onGetFail();
                    ToastUtil.showToast(context, rr82);
                }
                break;
            case R.id.getDuibaLoginUrl:
                ResponseResult rr84 = (ResponseResult) msg.obj;
                String url = "";
                if (rr84.getResult() == 1) {
                    // The listener is called inside the try, after url is read. Non-JSON data or a
                    // missing url key therefore ends in a printed stack trace and no callback.
                    try {
                        JSONObject object = new JSONObject((String) rr84.getData());
                        url = object.getString("url");
                        userInfoListener.onGetDuibaLoginUrl(url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.getIndexModuleList:
                ResponseResult rr83 = (ResponseResult) msg.obj;
                if (rr83.getResult() == 1) {
                    // A new Gson instance parses the raw string into IndexModuleInfo, and only
                    // getModuleList() is forwarded.
                    Gson gson = new Gson();
                    IndexModuleInfo info = gson.fromJson((String) rr83.getData(), IndexModuleInfo.class);
                    userInfoListener.onGetIndexModuleList(info.getModuleList());
                } else {
                    ToastUtil.showToast(context, rr83);
                }
                break;
            case R.id.buyUCoin:
                ResponseResult rrt4 = (ResponseResult) msg.obj;
                if (rrt4.getResult() == 1) {
                    userInfoListener.onBuyUCoin((UCoinBean) rrt4.getData(), true);
                }else  if(rrt4.getResult() == 0) {
                    // Result 0 shows the raw server message with ToastUtil.show; any other failure
                    // goes through ToastUtil.showToast.
                    ToastUtil.show(context,rrt4.getMsg());
                }else{
                    ToastUtil.showToast(context,rrt4);
                }
                break;
            // Success is only logged; no listener method is called for this reply.
            case R.id.sharedHomeEducationArticle:
                ResponseResult rrt5 = (ResponseResult) msg.obj;
                if (rrt5.getResult() == 1) {
                    LogUtil.e("homeedu","shared home Education Article");
                }
                break;
            // Success only; a failed group request gives no toast or callback.
            case R.id.getSchoolGroup: //老师分组，全校班级关系
                ResponseResult rrt6 = (ResponseResult) msg.obj;
                if (rrt6.getResult() == 1) {
                    SchoolGroupBean data1 = (SchoolGroupBean) rrt6.getData();
                    userInfoListener.onGetSchoolGroupInfo(data1);
                }
                break;
            // Success only; the returned UserInfoBean is passed on without being cached.
            case R.id.getSchoolCustomerService: //校级管理员
                ResponseResult rrt7 = (ResponseResult) msg.obj;
                if (rrt7.getResult() == 1) {
                    UserInfoBean byAccount = (UserInfoBean) rrt7.getData();
                    userInfoListener.onGetSchoolCustomerService(byAccount);
                }
                break;
            case R.id.checkGotoSetting:
                ResponseResult rrt8 = (ResponseResult) msg.obj;
                if (rrt8.getResult() == 1) {
                    StatusBean data1 = (StatusBean) rrt8.getData();
                    // The status string is stored for later reads. A failed reply leaves the
                    // previous value in place.
                    mSPU.putStringValues("support_goto_permission_setting", data1.getStatus());
                }
                break;
            // Success calls setCommonSettingSuccess; other results only toast.
            case  R.id.setCommonSetting:
                ResponseResult ppp = (ResponseResult) msg.obj;
                if(ppp.getResult() == 1){
                    userInfoListener.setCommonSettingSuccess();
                }else{
                    ToastUtil.showToast(context,ppp);
                }
                break;
        }
        // Returns false whether or not a case matched the message id.
        return false;
    }
}
