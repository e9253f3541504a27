/*
 * Loads address-book data (colleagues, the user's classes, the members of one class, a student's
 * parents) from the server and sends join invitations, all as POSTs. Each request method puts its
 * arguments in a map, has JsonBuildUtils wrap that map with the endpoint path into the "moJson"
 * body field, and gives HttpNewUtils a resource id and the inherited handler. The reply is read in
 * handleMessage, which switches on msg.what against those same ids. A result code of 1 is reshaped
 * where needed and passed to the listener, and a code of 0 shows the server's message as a toast.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.AllClassMembers;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.model.interfaces.AddressBookModel;
import com.up360.teacher.android.presenter.interfaces.OnAddressBookListener;
import com.up360.teacher.android.utils.CommonUtils;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressBookModelImpl extends BaseModelImpl implements AddressBookModel {
    /**
     * Used for building every request and for toasts; the base class receives the same context in
     * its constructor but does not keep it.
     */
    private Context context;
    /**
     * Receives every success callback; it is assigned once in the constructor, so a null listener
     * would throw on the first successful response.
     */
    private OnAddressBookListener onAddressBookListener;

    public AddressBookModelImpl(Context context, OnAddressBookListener onAddressBookLister) {
        super(context);
        this.context = context;
        this.onAddressBookListener = onAddressBookLister;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case casts msg.obj to the ResponseResult type whose TypeReference was passed with
        // that id, so a new request id needs a case here with the same generic type; result codes
        // other than 1 and 0 are dropped silently.
        switch (msg.what) {
            case R.id.getClassMember:
                ResponseResult<AllClassMembers> allClassMembersResponseResult = (ResponseResult<AllClassMembers>) msg.obj;
                if (allClassMembersResponseResult.getResult() == 1) {
                    AllClassMembers allClassMembers = allClassMembersResponseResult.getData();
                    // A successful result with null data reaches no callback at all.
                    if (allClassMembers != null) {
                        // Each teacher's raw subject codes are turned into a short slash-separated
                        // label before the listener sees them, e.g. subjects "2,1" become "数" and
                        // "语" joined as "语/数".
                        if (allClassMembers.getTeachers() != null && allClassMembers.getTeachers().size() > 0) {
                            for (int j = 0; j < allClassMembers.getTeachers().size(); j++) {
                                allClassMembers.getTeachers().get(j).setSubject(formatSubjectInfo2(allClassMembers.getTeachers().get(j).getSubjects()));
                            }
                        }
                        onAddressBookListener.onGetClassMemberSuccess(allClassMembers);
                    }
                } else if (allClassMembersResponseResult.getResult() == 0) {
                    ToastUtil.show(context, allClassMembersResponseResult.getMsg());
                }
                break;
            case R.id.getInvite:
                ResponseResult<String> inviteResponseResult = (ResponseResult<String>) msg.obj;
                if (inviteResponseResult.getResult() == 1) {
                    onAddressBookListener.onInviteSuccess();
                } else if (inviteResponseResult.getResult() == 0) {
                    ToastUtil.show(context, inviteResponseResult.getMsg());
                }
                break;
            // All three invite endpoints end in the same onInviteSuccess callback, so the listener
            // cannot tell which invite finished.
            case R.id.getInviteAllColleague:
                ResponseResult<String> inviteAllColleagueResponseResult = (ResponseResult<String>) msg.obj;
                if (inviteAllColleagueResponseResult.getResult() == 1) {
                    onAddressBookListener.onInviteSuccess();
                } else if (inviteAllColleagueResponseResult.getResult() == 0) {
                    ToastUtil.show(context, inviteAllColleagueResponseResult.getMsg());
                }
                break;
            case R.id.getInviteAllClass:
                ResponseResult<String> inviteAllClassResponseResult= (ResponseResult<String>) msg.obj;
                if (inviteAllClassResponseResult.getResult() == 1) {
                    onAddressBookListener.onInviteSuccess();
                } else if (inviteAllClassResponseResult.getResult() == 0) {
                    ToastUtil.show(context, inviteAllClassResponseResult.getMsg());
                }
                break;
            case R.id.getMyColleague:
                ResponseResult<ArrayList<UserInfoBean>> userInfoResponseResult= (ResponseResult<ArrayList<UserInfoBean>>) msg.obj;
                if (userInfoResponseResult.getResult() == 1) {
                    onAddressBookListener.onGetMyColleagueSuccess(userInfoResponseResult.getData());
                } else if (userInfoResponseResult.getResult() == 0) {
                    ToastUtil.show(context, userInfoResponseResult.getMsg());
                }
                break;
            case R.id.getMyClass:
                ResponseResult<UserInfoBean> responseResult= (ResponseResult<UserInfoBean>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // Every class of the returned user gets its subject codes formatted the same
                    // way as the teachers above; getData() and getClasses() are read on each pass,
                    // so both must be non-null when the result is 1.
                    for(int i =0;i<responseResult.getData().getClasses().size();i++){
                        responseResult.getData().getClasses().get(i).setSubject(formatSubjectInfo2(responseResult.getData().getClasses().get(i).getSubjects()));
                    }
                    onAddressBookListener.onGetMyClassSuccess(responseResult.getData());
                } else if (responseResult.getResult() == 0) {
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            case R.id.getParentList:
                ResponseResult<ArrayList<UserInfoBean>> myParentResponseResult = (ResponseResult<ArrayList<UserInfoBean>>) msg.obj;
                if (myParentResponseResult.getResult() == 1) {
                    // Both branches hand the listener the same list; an empty list just skips the
                    // relabelling loop.
                    if (myParentResponseResult.getData().size() == 0) {
                        onAddressBookListener.onGetSudentParentListSuccess(myParentResponseResult.getData());
                    } else {
                        for (int i = 0; i < myParentResponseResult.getData().size(); i++) {
                            // Each parent's realName is replaced by the relation name that
                            // CommonUtils.getRelationshipName derives from the relation field, so
                            // the listener sees that relation name rather than the name the server
                            // sent.
                            myParentResponseResult.getData().get(i).setRealName(CommonUtils.getRelationshipName(myParentResponseResult.getData().get(i).getRelation()));
                        }
                        onAddressBookListener.onGetSudentParentListSuccess(myParentResponseResult.getData());
                    }
                } else if (myParentResponseResult.getResult() == 0 && !"".equals(myParentResponseResult.getMsg())) {
                    ToastUtil.show(context, myParentResponseResult.getMsg());
                }
                break;
        }
        // The base class returns false, so every message is reported to the Handler as not
        // handled.
        return super.handleMessage(msg);
    }

    /**
     * 获得所有同事
     */
    @Override
    public void getMyColleague() {
        // The map is empty, so this request carries only the endpoint path and what JsonBuildUtils
        // adds; the same path string is passed both to build the JSON and to HttpNewUtils.
        Map map = new HashMap();
        String msgJson = JsonBuildUtils.getConsMapJson("/um/06/4", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<ArrayList<UserInfoBean>>(context, params, "/um/06/4", R.id.getMyColleague, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        }).httpPost();
    }

    /**
     * 获得班级成员分类信息
     */
    @Override
    public void getMyClass(String userId,String isCurUser, String isClassUserCount, String isColleaguecount) {
        Map map = new HashMap();
        // userId is sent only when it differs from the stored login userId, so asking about the
        // logged-in user omits the field; a null userId throws NullPointerException here.
        if(!userId.equals(sharedPreferencesUtils.getStringValues("userId"))){
            map.put("userId", userId);
        }
        // The three flags are passed through as the strings the caller gave.
        map.put("isCurUser", isCurUser);
        map.put("isClassUserCount", isClassUserCount);
        map.put("isColleagueCount", isColleaguecount);

        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/04/11", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<UserInfoBean>(context, params, "/um/001/04/11", R.id.getMyClass, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        }).httpPost();
    }

    /**
     * 获得班级成员（学生和老师）
     */
    @Override
    public void getClassMembers(long classesId) {
        Map map = new HashMap();
        // The long id is boxed into the map under classId, and the reply is routed by
        // R.id.getClassMember.
        map.put("classId", classesId);

        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/04/1", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<AllClassMembers>(context, params, "/um/001/04/1", R.id.getClassMember, handler, new TypeReference<ResponseResult<AllClassMembers>>() {
        }).httpPost();
    }

    /**
     * 邀请用户加入云班
     */
    @Override
    public void invite(long beInviteUserId) {
        Map map = new HashMap();
        // The target user's id is the only argument; success and failure are handled exactly like
        // the two bulk invites.
        map.put("beInviteUserId", beInviteUserId);

        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/08/1", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<String>(context, params, "/um/001/08/1", R.id.getInvite, handler, new TypeReference<ResponseResult<String>>() {
        }).httpPost();
    }

    /**
     * 邀请所有同事用户加入云班
     */
    @Override
    public void inviteAllColleague() {
        // Takes no arguments, unlike inviteAllClass, which scopes its invite by classId.
        Map map = new HashMap();

        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/08/2", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<String>(context, params, "/um/001/08/2", R.id.getInviteAllColleague, handler, new TypeReference<ResponseResult<String>>() {
        }).httpPost();
    }

    /**
     * 邀请该云班下所有用户加入云班
     */
    @Override
    public void inviteAllClass(long classId) {
        Map map = new HashMap();
        map.put("classId", classId);

        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/08/3", map, context);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<String>(context, params, "/um/001/08/3", R.id.getInviteAllClass, handler, new TypeReference<ResponseResult<String>>() {
        }).httpPost();
    }

    /**
     * 获得指定学生下的所有家长
     */
    @Override
    public void getStudentParentList(String userId) {
        Map map = new HashMap();
        // The student's id goes under userId; the getParentList case in handleMessage relabels
        // each returned parent.
        map.put("userId", userId);
        String msgJson = JsonBuildUtils.getConsMapJson("/um/001/04/2", map, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", msgJson);

        new HttpNewUtils<ArrayList<UserInfoBean>>(context, params, "/um/001/04/2", R.id.getParentList, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
        }).httpPost();
    }
}
