/*
 * Sends class-related requests to the server and turns each reply into a listener callback or a
 * toast. Each request method puts its arguments in a map, wraps them with a path code through
 * JsonBuildUtils into a single "moJson" body field, and posts it with HttpNewUtils. Along with the
 * post it passes a resource id and the handler field, which this class does not declare. The reply
 * comes back through handleMessage under that id. There a result of 1 calls the matching success
 * method, and the failure code usually shows the server message. The listener and context are
 * fixed in the constructor.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherClassAllTeachBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.model.interfaces.ClassInfoModel;
import com.up360.teacher.android.presenter.interfaces.OnClassInfoListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.JsonParseUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassInfoModelImpl extends BaseModelImpl implements ClassInfoModel {
    /**
     * Receives every success callback and onFaild; it is set only in the constructor.
     */
    private OnClassInfoListener onClassInfoListener;
    private Context context;


    public ClassInfoModelImpl(Context context, OnClassInfoListener onClassInfoListener) {
        super(context);
        this.onClassInfoListener = onClassInfoListener;
        this.context = context;
    }

    /**
     * msg.obj is cast to the ResponseResult type that the matching request gave in its
     * TypeReference. A request and case that share an id must therefore agree on the data type.
     * Every path returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getParentList:
                ResponseResult<ArrayList<UserInfoBean>> parentListResult = (ResponseResult<ArrayList<UserInfoBean>>) msg.obj;
                if (parentListResult.getResult() == 1) {
                    // A successful but empty parent list shows a toast instead of calling the
                    // listener, so the listener never receives an empty list.
                    if (parentListResult.getData().size() > 0) {
                        onClassInfoListener.onGetParentListSuccess(parentListResult.getData());
                    } else {
                        ToastUtil.show(context, "该学生没有联系人哟");
                    }
                } else if (parentListResult.getResult() == 100) {
                    // Only this case, getClassInfoOfCode and an unreadable addClass reply call
                    // onFaild. The other cases show a toast and nothing else.
                    onClassInfoListener.onFaild();
                    ToastUtil.show(context, parentListResult.getMsg());
                }
                break;
            case R.id.getClassInfoOfCode:
                ResponseResult<ClassBean> getClassInfoBean = (ResponseResult<ClassBean>) msg.obj;
                if (getClassInfoBean.getResult() == 1) {
                    onClassInfoListener.onGetClassInfoOfCodeSuccess(getClassInfoBean.getData());
                } else if (getClassInfoBean.getResult() == 100) {
                    onClassInfoListener.onFaild();
                    // Uses showToast here, while the other cases use show.
                    ToastUtil.showToast(context, getClassInfoBean.getMsg());
                }
                break;
            case R.id.getGradeOfSchoolId:
                ResponseResult<String> gradeResult = (ResponseResult<String>) msg.obj;
                if (gradeResult.getResult() == 1) {
                    // The data is a raw JSON string that paresGradeJson turns into grades before
                    // it reaches the listener.
                    onClassInfoListener.onGetGradeOfSchoolIdSuccess(JsonParseUtils.paresGradeJson(gradeResult.getData()));
                } else if (gradeResult.getResult() == 100) {
                    ToastUtil.show(context, gradeResult.getMsg());
                }
                break;
            case R.id.getSubjectOfClassCode:
                ResponseResult<ArrayList<SubjectBean>> subjectResult = (ResponseResult<ArrayList<SubjectBean>>) msg.obj;
                if (subjectResult.getResult() == 1) {
                    onClassInfoListener.onGetSubjectOfClassCodeSuccess(subjectResult.getData());
                } else if (subjectResult.getResult() == 100) {
                    ToastUtil.show(context, subjectResult.getMsg());
                }
                break;
            case R.id.getClassOfSchoolIdGradeId:
                ResponseResult<ArrayList<ClassBean>> classResult = (ResponseResult<ArrayList<ClassBean>>) msg.obj;
                if (classResult.getResult() == 1) {
                    onClassInfoListener.onGetClassOfSchoolIdGradeIdSuccess(classResult.getData());
                } else if (classResult.getResult() == 100) {
                    ToastUtil.show(context, classResult.getMsg());
                }
                break;
            case R.id.getJionClass:
                ResponseResult<String> jionClassResult = (ResponseResult<String>) msg.obj;
                if (jionClassResult.getResult() == 1) {

                    try {
                        // The data is a JSON object whose chargeTeacherUserId is a string; for
                        // example "1024" becomes 1024L.
                        JSONObject jsonObject = new JSONObject(jionClassResult.getData());
                        onClassInfoListener.onJionClassSuccess(Long.parseLong(jsonObject.getString("chargeTeacherUserId")),jsonObject.getString("chargeTeacherUserName"));
                    }catch (Exception e){
                        e.printStackTrace();
                        onClassInfoListener.onJionClassSuccess(Long.parseLong(sharedPreferencesUtils.getStringValues("userId")),sharedPreferencesUtils.getStringValues("realName"));
                    }

                } else if (jionClassResult.getResult() == 100) {
                    ToastUtil.show(context, jionClassResult.getMsg());
                }
                break;
            case R.id.getJionClassCheck:
                ResponseResult<String> jionClassCheckResult = (ResponseResult<String>) msg.obj;
                if (jionClassCheckResult.getResult() == 1) {
                    onClassInfoListener.onJionClassCheckSuccess();
                } else if (jionClassCheckResult.getResult() == 100) {
                    ToastUtil.show(context, jionClassCheckResult.getMsg());
                }
                break;
            case R.id.unbindClass:
                ResponseResult<String> unbindClassResult = (ResponseResult<String>) msg.obj;
                if (unbindClassResult.getResult() == 1) {
                    onClassInfoListener.onUnbindClassSuccess();
                } else if (unbindClassResult.getResult() == 100) {
                    ToastUtil.show(context, unbindClassResult.getMsg());
                }
                break;
            case R.id.addClass:
                ResponseResult<String> addClassResult = (ResponseResult<String>) msg.obj;
                if (addClassResult.getResult() == 1) {
                    // If the classCode cannot be read, a stack trace is printed and the
                    // listener is told through onFaild.
                    try {
                        JSONObject jsonObject=new JSONObject(addClassResult.getData());
                        onClassInfoListener.onAddClassSuccess(jsonObject.getString("classCode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onClassInfoListener.onFaild();
                    }
                } else if (addClassResult.getResult() == 0) {
                    ToastUtil.show(context, addClassResult.getMsg());
                }
                break;
            case R.id.getTeacherClassAllTeach:
                ResponseResult<ArrayList<TeacherClassAllTeachBean>> result = (ResponseResult<ArrayList<TeacherClassAllTeachBean>>) msg.obj;
                if (result.getResult() == 1) {
                    onClassInfoListener.onGetTeacherClassAllTeachSuccess(result.getData());
                } else if (result.getResult() == 0) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            case R.id.modifyClassAvatar:
                ResponseResult<ClassBean> result1 = (ResponseResult<ClassBean>) msg.obj;
                if (result1.getResult() == 1) {
                    onClassInfoListener.onModifyClassAvatarSuccess(result1.getData());
                } else if (result1.getResult() == 0 && !result1.getMsg().equals("")) {
                    ToastUtil.show(context, result1.getMsg());
                }
                break;
            case R.id.getAllClassOfSchoolId:
                ResponseResult<ArrayList<GradeBean>> getAllClassResult = (ResponseResult<ArrayList<GradeBean>>) msg.obj;
                if (getAllClassResult.getResult() == 1) {
                    onClassInfoListener.onGetAllClassOfSchoolIdSuccess(getAllClassResult.getData());
                } else if (getAllClassResult.getResult() == 100) {
                    ToastUtil.show(context, getAllClassResult.getMsg());
                }
                break;
        }
        return false;
    }

    /**
     * This overload sends no request, so no callback ever follows it.
     */
    @Override
    public void getClassListInfo(final Context context) {

    }

    @Override
    public void getClassInfoOfCode(String classCode) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("classCode", classCode);
        // The same path string is passed to both the JSON builder and HttpNewUtils.
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/3", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ClassBean>(context, params, "/um/001/04/3", R.id.getClassInfoOfCode, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        http.httpPost();
    }

    @Override
    public void getStudentParentList(Long userId) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The boxed Long goes into the map as given, null included.
        hashMap.put("userId", userId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/2", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ArrayList<UserInfoBean>>(context, params, "/um/001/04/2", R.id.getParentList, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        });
        http.httpPost();
    }

    @Override
    public void getGrade() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The map is empty, so the request adds no arguments of its own.
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/12", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        // The reply type is String rather than a bean list, because handleMessage parses it
        // afterwards with paresGradeJson.
        HttpNewUtils http = new HttpNewUtils<String>(context, params, "/um/001/04/12", R.id.getGradeOfSchoolId, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    @Override
    public void getClassListInfo(long schoolId, String gradeId) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("schoolId", schoolId);
        hashMap.put("gradeId", gradeId);
        // Path /5/0 lists classes for one school and grade as ClassBean items. The /5/1 path in
        // getAllClassOfSchoolId returns the whole school grouped as GradeBean items.
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/5/0", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ArrayList<ClassBean>>(context, params, "/um/001/04/5/0", R.id.getClassOfSchoolIdGradeId, handler, new TypeReference<ResponseResult<ArrayList<ClassBean>>>() {
        });
        http.httpPost();
    }

    @Override
    public void getSubjectOfClassCode(String classCode) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("classCode", classCode);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/6", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ArrayList<SubjectBean>>(context, params, "/um/001/04/6", R.id.getSubjectOfClassCode, handler, new TypeReference<ResponseResult<ArrayList<SubjectBean>>>() {
        });
        http.httpPost();
    }

    @Override
    public void jionClass(String classCode, ArrayList<Long> subjectIds) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("classCode", classCode);
        // The subject id list is put into the map as is, and its serialization is left to
        // getConsMapJson.
        hashMap.put("subjectIds", subjectIds);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/7", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        // The reply stays a raw string because handleMessage reads the charge teacher's id and
        // name out of it.
        HttpNewUtils http = new HttpNewUtils<String>(context, params, "/um/001/04/7", R.id.getJionClass, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    @Override
    public void jionClassCheck(String classCode, String subjectId, long teacherId, String status) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("classCode", classCode);
        hashMap.put("subjectId", subjectId);
        hashMap.put("teacherId", teacherId);
        // status is sent as a string, together with the class, subject and teacher being reviewed.
        hashMap.put("status", status);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/8", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<String>(context, params, "/um/001/04/8", R.id.getJionClassCheck, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    @Override
    public void unbindClass(long classId, long userId) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("classId", classId);
        hashMap.put("userId", userId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/9", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<String>(context, params, "/um/001/04/9", R.id.unbindClass, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    @Override
    public void getAllClassOfSchoolId(long schoolId) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("schoolId", schoolId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/5/1", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ArrayList<GradeBean>>(context, params, "/um/001/04/5/1", R.id.getAllClassOfSchoolId, handler, new TypeReference<ResponseResult<ArrayList<GradeBean>>>() {
        });
        http.httpPost();
    }

    @Override
    public void addClass(String gradeId, long classSeq, ArrayList<Long> subjectIds, String className) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The grade id is sent under the key "grade", not "gradeId".
        hashMap.put("grade", gradeId);
        hashMap.put("classSeq", classSeq);
        hashMap.put("subjectIds", subjectIds);
        hashMap.put("className", className);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/13", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        // On success the reply is read for the new classCode. Failure here is signalled by result
        // 0.
        HttpNewUtils http = new HttpNewUtils<String>(context, params, "/um/001/04/13", R.id.addClass, handler, new TypeReference<ResponseResult<String>>() {
        });
        http.httpPost();
    }

    @Override
    public void getTeacherClassAllTeach() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // The map is empty; the reply is a list of TeacherClassAllTeachBean items.
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/14", hashMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils http = new HttpNewUtils<ArrayList<TeacherClassAllTeachBean>>(context, params, "/um/001/04/14", R.id.getTeacherClassAllTeach, handler, new TypeReference<ResponseResult<ArrayList<TeacherClassAllTeachBean>>>() {
        });
        http.httpPost();
    }

    @Override
    public void modifyClassAvatar(long classId, String file) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The user id is read from preferences as a string and sent as one, not as a long.
        String userId = sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("classId", classId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/17", paramsMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        // The path is wrapped in a File and sent as a second body part, "file", next to moJson.
        // Whether the file exists is not checked here.
        params.addBodyParameter("file", new File(file));
        HttpNewUtils http = new HttpNewUtils<ClassBean>(context, params, "/um/001/04/17", R.id.modifyClassAvatar, handler, new TypeReference<ResponseResult<ClassBean>>() {
        });
        http.httpPost();
    }
}
