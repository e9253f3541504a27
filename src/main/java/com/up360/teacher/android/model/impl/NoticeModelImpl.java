/*
 * Sends teacher notices and manages notice groups through HTTP posts, then turns each server reply
 * into listener callbacks. Every request method builds a parameter map and wraps it under "moJson"
 * for one API path. It hands the post to HttpNewUtils together with a request id and the inherited
 * handler. The reply later reaches handleMessage, which switches on that id, updates the local
 * notice cache or shared preferences, and calls the OnNoticeListener. A successful notice-list
 * fetch also rebuilds the home-to-school conversation rows from the local notice database and
 * passes them to the listener.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeSchoolModuleList;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.NoticeDetailBean;
import com.up360.teacher.android.bean.NoticeListBean;
import com.up360.teacher.android.bean.NoticeObjectBean;
import com.up360.teacher.android.bean.NoticeObjectTableBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.model.interfaces.NoticeModel;
import com.up360.teacher.android.presenter.interfaces.OnNoticeListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPImageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Results arrive on the inherited handler and go to handleMessage, so callbacks run after the post
 * completes, not inside the request methods.
 */
public class NoticeModelImpl extends BaseModelImpl implements NoticeModel {
    private OnNoticeListener onNoticeListener;
    private NoticeDBHelper noticeDBHelper;
    /**
     * Holds the notice from the latest sendClassNotice, sendStudentNotice or sendWholeSchoolNotice
     * call. The matching success branch in handleMessage saves this field, so it always saves
     * whichever notice was stored last.
     */
    private NoticeBean noticeBean;
    private CustomDialog.Builder builder;
    private Context context;
    /**
     * The same list instance is cleared and refilled on every getLocalConversations call and then
     * handed to the listener.
     */
    ArrayList<HomeToSchoolBean> mConversations = new ArrayList<HomeToSchoolBean>();
    private UPImageFactory upImageFactory = new UPImageFactory();

    /**
     * The listener gets every success callback and must be non-null, because handleMessage calls
     * it without a null check.
     */
    public NoticeModelImpl(Context context, OnNoticeListener noticeListener) {
        super(context);
        this.context = context;
        this.onNoticeListener = noticeListener;
        this.noticeDBHelper = new NoticeDBHelper();
        this.builder = new CustomDialog.Builder(context);
    }

    /**
     * Each case matches the request id given to HttpNewUtils by one request method and casts
     * msg.obj to ResponseResult. A result of 1 means success. Ids not listed here fall through to
     * the base class, which also runs after every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult result;
        switch (msg.what) {
            case R.id.SendClassNotice:
                //校级通知-通知班级
                result = (ResponseResult) msg.obj;
                // On success the sent notice is cached locally, the listener is told, and a
                // boolean preference flag is set to true.
                if (result.getResult() == 1) {
                    dbHelper.save(noticeBean);
                    onNoticeListener.onSendNoticeSuccess();
                    // The class and student notice branches set the same school-type flag. The
                    // whole-school branch below sets a different key.
                    sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL, true);
                } else if (result.getResult() == 0 && !"".equals(result.getMsg())) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            case R.id.sendStudentNotice:
                //校级通知-通知学生
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    dbHelper.save(noticeBean);
                    onNoticeListener.onSendNoticeSuccess();
                    sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL, true);
                } else if (result.getResult() == 0 && !"".equals(result.getMsg())) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;
            case R.id.sendWholeSchoolNotice:
                //校级通知-通知全校
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    dbHelper.save(noticeBean);
                    onNoticeListener.onSendNoticeSuccess();
                    // Result 0 with a non-empty message shows that message. Any other failing
                    // result is dropped without a callback.
                    sharedPreferencesUtils.putBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, true);
                } else if (result.getResult() == 0 && !"".equals(result.getMsg())) {
                    ToastUtil.show(context, result.getMsg());
                }
                break;

            case R.id.getNoticeList:
                //获取通知列表
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    NoticeListBean noticeDetailBean = (NoticeListBean) result.getData();
                    // Received and sent notices are merged into one list so a single saveNotices
                    // call caches both. A null list on either side is skipped.
                    ArrayList<NoticeObjectBean> allNotics = new ArrayList<>();
                    if (noticeDetailBean.getNoticesRecv() != null)
                        allNotics.addAll(noticeDetailBean.getNoticesRecv());
                    if (noticeDetailBean.getNoticesSend() != null)
                        allNotics.addAll(noticeDetailBean.getNoticesSend());
                    NoticeDBHelper.install(context).saveNotices(allNotics);

                    // With no stored receive time yet, both stored times are set to the server's
                    // sysTime. For example, an empty receive time and a sysTime of T makes both
                    // lastTimeRecv and lastTimeSend equal T.
                    if (TextUtils.isEmpty(mSPU.getNoticeLastTime("lastTimeRecv"))) {
                        mSPU.putNoticeLastTime("lastTimeRecv", noticeDetailBean.getSysTime());
                        mSPU.putNoticeLastTime("lastTimeSend", noticeDetailBean.getSysTime());
                    } else {
                        //跳过systemType为4的通知，取第一条收到的通知的更新时间
                        if (noticeDetailBean.getNoticesRecv() != null && noticeDetailBean.getNoticesRecv().size() > 0)
                            for (int i = 0; i < noticeDetailBean.getNoticesRecv().size(); i++) {
                                // The receive time becomes the updateTime of the first received
                                // notice whose systemType is not "4". If every received notice is
                                // type "4", or the list is empty, the stored receive time stays
                                // unchanged.
                                if (!"4".equals(noticeDetailBean.getNoticesRecv().get(i).getSystemType())) {
                                    mSPU.putNoticeLastTime("lastTimeRecv", noticeDetailBean.getNoticesRecv().get(i).getUpdateTime());
                                    break;
                                }
                            }
                        // The send time always comes from the first entry of the sent list, with
                        // no type filter.
                        if (noticeDetailBean.getNoticesSend() != null && noticeDetailBean.getNoticesSend().size() > 0)
                            mSPU.putNoticeLastTime("lastTimeSend", noticeDetailBean.getNoticesSend().get(0).getUpdateTime());
                    }
                    // The rows are rebuilt only after saveNotices, so the summaries and unread
                    // counts read from the database include this response.
                    getLocalConversations();
                }
                break;

            case R.id.getSchoolNoticeDetail:
                //获取通知详情
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onGetNoticeDetailSuccess((NoticeDetailBean) result.getData());
                }
                break;
            case R.id.getSchoolNoticeDetailClass:
                //获取通知详情中的学生列表
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onGetNoticeDetailClassSuccess((NoticeDetailBean) result.getData());
                }
                break;
            case R.id.addNoticeGroup:
                //添加/修改分组
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onAddNoticeGroupSuccess();
                }
                break;
            case R.id.getNoticeGroupDetail:
                //获取分组详情
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onGetNoticeGroupDetailSuccess((GroupBean) result.getData());
                }
                break;
            case R.id.deleteNoticeGroup:
                //删除分组
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onDeleteNoticeGroupSuccess();
                }
                break;
            case R.id.confirmSchoolNotice:
                //确认已读学校通知
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onConfirmSchoolNoticeSuccess();
                }
                break;
            case R.id.homeSchoolModuleList:
                //获取家校模块菜单
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    onNoticeListener.onHomeSchoolModuleList((HomeSchoolModuleList) result.getData());
                }
                break;
            case R.id.sendNotice:
                //发送通知,区别于学生通知和班级通知的发送
                result = (ResponseResult) msg.obj;
                // Unlike the three send methods above, this branch reports every non-1 result as a
                // failure and does not save anything locally.
                if (result.getResult() == 1) {
                    onNoticeListener.onSendNoticeSuccess();
                } else {
                    onNoticeListener.onSendNoticeFailed();
                }
                break;
            case R.id.repushNotice:
                //再次提醒
                result = (ResponseResult) msg.obj;
                // A successful re-reminder also shows a toast here, and the listener gets true or
                // false to reflect the outcome.
                if (result.getResult() == 1) {
                    ToastUtil.show(context, "再次提醒已发出");
                    onNoticeListener.onNoticeRepush(true);
                } else {
                    onNoticeListener.onNoticeRepush(false);
                }
                break;
        }
        // The base handler sees every message, including those already handled above, and its
        // return value is returned as-is.
        return super.handleMessage(msg);
    }

    /**
     * objectType "2" and noticeType 1 are fixed for class notices, and the sender id is read from
     * the stored "userId" preference.
     */
    @Override
    public void sendClassNotice(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("title", noticeBean.getTitle());
        dataMap.put("content", noticeBean.getContent());
        dataMap.put("objectType", "2");//发给班级
        dataMap.put("sendUserId", sharedPreferencesUtils.getStringValues("userId"));
        dataMap.put("noticeType", 1);
        // With a null class list no request is built or posted, so no callback follows.
        if (noticeBean.getClasses() != null) {
            ArrayList<Long> longs = new ArrayList<>();
            for (int i = 0; i < noticeBean.getClasses().size(); i++) {
                // Each class id is converted to a Long so objectIds serializes as a list of
                // numbers.
                longs.add(Long.valueOf(noticeBean.getClasses().get(i).getClassId()));
            }
            dataMap.put("objectIds", longs);
            // The path passed to getConsMapJson must match the one given to HttpNewUtils below;
            // every request method repeats it in both places.
            params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/02/1/0", dataMap, context));
            // An image path of "" means no attachment. Any other value is attached as a multipart
            // "file" part.
            if (!"".equals(noticeBean.getImage())) {
                params.addBodyParameter("file", new File(noticeBean.getImage()));
            }
            HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/02/1/0",
                    R.id.SendClassNotice, handler, new TypeReference<ResponseResult<String>>() {
            });
            httpUtil.httpPost();
        }
    }


    /**
     * Students are addressed by the notice's objectIds under "studentIds". The reply arrives as
     * R.id.sendStudentNotice.
     */
    @Override
    public void sendStudentNotice(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("content", noticeBean.getContent());
        dataMap.put("noticeType", noticeBean.getNoticeType());
        dataMap.put("studentIds", noticeBean.getObjectIds());
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/02/8", dataMap, context));
        if (!"".equals(noticeBean.getImage())) {
            params.addBodyParameter("file", new File(noticeBean.getImage()));
        }
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/02/8",
                R.id.sendStudentNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * objectIds are sent here as "classIds", together with the notice's teacherIds.
     */
    @Override
    public void sendWholeSchoolNotice(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("content", noticeBean.getContent());
        dataMap.put("noticeType", noticeBean.getNoticeType());
        dataMap.put("classIds", noticeBean.getObjectIds());
        dataMap.put("teacherIds", noticeBean.getTeacherIds());
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/02/7", dataMap, context));
        if (!"".equals(noticeBean.getImage())) {
            params.addBodyParameter("file", new File(noticeBean.getImage()));
        }
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/02/7",
                R.id.sendWholeSchoolNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * The two times are the values handleMessage stores under "lastTimeRecv" and "lastTimeSend",
     * passed back so the server can limit the list to newer notices.
     */
    @Override
    public void getNoticeList(String lastTimeRecv, String lastTimeSend) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("lastTimeRecv", lastTimeRecv);
        dataMap.put("lastTimeSend", lastTimeSend);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice/list", dataMap, context));
        HttpNewUtils<ResponseResult<NoticeListBean>> httpUtil = new HttpNewUtils<ResponseResult<NoticeListBean>>(context, params, "/mg/notice/list",
                R.id.getNoticeList, handler, new TypeReference<ResponseResult<NoticeListBean>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * This method only reads the local database, with no network call. The resulting order is the
     * address-book entry at index 0, then the notice type 2 row, then the type 1 row.
     */
    @Override
    public void getLocalConversations() {
        HomeToSchoolBean conversation1 = getConversation(2);
        HomeToSchoolBean conversation2 = getConversation(1);
        // The list is cleared after the two rows are built, so the reads above do not depend on
        // it.
        mConversations.clear();
        //头部添加校通讯录入口
        HomeToSchoolBean pBean = new HomeToSchoolBean();
        pBean.setNoticeType(-1);
        pBean.setResId(R.drawable.h2s_telephone_book);
        pBean.setTitle("校通讯录");
        pBean.setSummary("快速查询师生联系方式");
        // noticeType -1 marks this entry as not backed by any stored notice; it has no time, count
        // or notice id.
        mConversations.add(0, pBean);

        // getConversation returns null only for unmapped types, and types 2 and 1 are both mapped,
        // so neither slot is null.
        mConversations.add(1, conversation1);
        mConversations.add(2, conversation2);
        onNoticeListener.onGetLocalConversations(mConversations);
    }

    /**
     * Every argument goes into the request map unchanged, including the attachment object, which
     * is serialized as part of moJson rather than sent as a file part.
     */
    @Override
    public void sendNotice(String content, String noticeType, String targetType, ArrayList<Long> classIds, ArrayList<Long> userIds, String isAllTeacher, String isAllClass, AttachmentBean addAttachments) {

        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("content", content);
        dataMap.put("noticeType", noticeType);
        dataMap.put("targetType", targetType);
        dataMap.put("classIds", classIds);
        dataMap.put("userIds", userIds);
        dataMap.put("isAllTeacher", isAllTeacher);
        dataMap.put("isAllClass", isAllClass);
        dataMap.put("addAttachments", addAttachments);

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice", dataMap, context));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/notice",
                R.id.sendNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * The map is empty, so the request body carries only what getConsMapJson adds for the path.
     */
    @Override
    public void getHomeSchoolModuleList() {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/homeSchool/module/list", dataMap, context));
        HttpNewUtils<ResponseResult<HomeSchoolModuleList>> httpUtil = new HttpNewUtils<ResponseResult<HomeSchoolModuleList>>(context, params, "/bm/homeSchool/module/list",
                R.id.homeSchoolModuleList, handler, new TypeReference<ResponseResult<HomeSchoolModuleList>>() {
        });
        // This request, confirmSchoolNotice and repushNotice call setLoading(false); the other
        // requests leave it unset.
        httpUtil.setLoading(false);
        httpUtil.httpPost();
    }

    @Override
    public void getNoticeDetail(long noticeId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("noticeId", noticeId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice/detail", dataMap, context));
        HttpNewUtils<ResponseResult<NoticeDetailBean>> httpUtil = new HttpNewUtils<ResponseResult<NoticeDetailBean>>(context, params, "/mg/notice/detail",
                R.id.getSchoolNoticeDetail, handler, new TypeReference<ResponseResult<NoticeDetailBean>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * Unlike the one-argument overload, this posts to the class-students path with both ids. Its
     * reply arrives as R.id.getSchoolNoticeDetailClass.
     */
    @Override
    public void getNoticeDetail(long noticeId, long classId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("noticeId", noticeId);
        dataMap.put("classId", classId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice/detail/class/students", dataMap, context));
        HttpNewUtils<ResponseResult<NoticeDetailBean>> httpUtil = new HttpNewUtils<ResponseResult<NoticeDetailBean>>(context, params, "/mg/notice/detail/class/students",
                R.id.getSchoolNoticeDetailClass, handler, new TypeReference<ResponseResult<NoticeDetailBean>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * The same path serves both adding and editing a group, according to the handler case comment.
     * Which one happens depends on the groupId and member ids sent.
     */
    @Override
    public void addPersonalGroup(long groupId, String groupName, ArrayList<Long> members) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("groupId", groupId);
        dataMap.put("groupName", groupName);
        dataMap.put("members", members);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/t/group", dataMap, context));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/um/t/group",
                R.id.addNoticeGroup, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    @Override
    public void getPersonalGroupDetail(long groupId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("groupId", groupId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/t/group/detail", dataMap, context));
        HttpNewUtils<ResponseResult<GroupBean>> httpUtil = new HttpNewUtils<ResponseResult<GroupBean>>(context, params, "/um/t/group/detail",
                R.id.getNoticeGroupDetail, handler, new TypeReference<ResponseResult<GroupBean>>() {
        });
        httpUtil.httpPost();
    }

    @Override
    public void deletePersonalGroup(long groupId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("groupId", groupId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/um/t/group/del", dataMap, context));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/um/t/group/del",
                R.id.deleteNoticeGroup, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.httpPost();
    }

    /**
     * The listener is called only on success; a failure produces no callback.
     */
    @Override
    public void confirmSchoolNotice(long noticeId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("noticeId", noticeId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice/confirm", dataMap, context));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/notice/confirm",
                R.id.confirmSchoolNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.setLoading(false);
        httpUtil.httpPost();
    }

    @Override
    public void repushNotice(long noticeId) {
        RequestParams params = new RequestParams();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("noticeId", noticeId);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/mg/notice/repush", dataMap, context));
        HttpNewUtils<ResponseResult<String>> httpUtil = new HttpNewUtils<ResponseResult<String>>(context, params, "/mg/notice/repush",
                R.id.repushNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtil.setLoading(false);
        httpUtil.httpPost();
    }


    //获取本地通知最后一条
    private HomeToSchoolBean getConversation(int msgtype) {
        // Types 6, 2, 3 and 1 map to an icon and title. Any other type leaves resourceId at 0, and
        // the method returns null.
        int resourceId = 0;
        String text = "";
        switch (msgtype) {
            case 6:
                resourceId = R.drawable.h2s_studycomment;
                text = "学习评价";
                break;
            case 2:
                resourceId = R.drawable.h2s_schoolnotice;
                text = "学校通知";
                break;
            case 3:
                resourceId = R.drawable.h2s_homeworknotice;
                text = "练习通知";
                break;
            case 1:
                resourceId = R.drawable.h2s_up360;
                text = "向上网";
                break;
        }

        // For a mapped type, the latest stored notice and the unread count are both read from the
        // local notice database.
        if (0 != resourceId) {
            NoticeObjectTableBean noticeBean = NoticeDBHelper.install(context).getLastNotice(msgtype);
            int newMsgCount = NoticeDBHelper.install(context).getUnReadCount(msgtype);
            HomeToSchoolBean bean = new HomeToSchoolBean();
            bean.setNoticeType(msgtype);
            bean.setResId(resourceId);
            bean.setTitle(text);
            // Type 2 rows fall back to the stored notice JSON when the text content is empty.
            // Every other type uses the text directly.
            if (2 == msgtype) {
                String contents = "";
                if (null == noticeBean) {
                    contents = "暂无通知";
                } else {
                    if (TextUtils.isEmpty(noticeBean.getContent())) {
                        // With empty text, the summary is an audio label, plus an image label when
                        // the parsed attachment has at least one image.
                        NoticeObjectBean bean2 = JSON.parseObject(noticeBean.getNoticeJson(), new TypeReference<NoticeObjectBean>() {
                        });
                        if (bean2.getAttach() != null && bean2.getAttach().getImage() != null && bean2.getAttach().getImage().size() > 0)
                            contents = "[音频]" + "[图片]";
                        else
                            contents = "[音频]";
                    } else {
                        contents = noticeBean.getContent();
                    }
                }
                bean.setSummary(contents);
            } else {
                // Other types show a placeholder when nothing is stored, "" for empty content, or
                // content trimmed with CR and LF turned into spaces so the summary stays on one
                // line.
                bean.setSummary(null == noticeBean ? "暂无消息" : (TextUtils.isEmpty(noticeBean.getContent()) ? "" : noticeBean.getContent().trim().replace('\r', ' ').replace('\n', ' ')));
            }
            // With no stored notice, the time is "" and the last notice id is 0.
            bean.setTime(null == noticeBean ? "" : noticeBean.getSendTime());
            bean.setLastNoticeId(null == noticeBean ? 0L : noticeBean.getNoticeId());
            bean.setNewMsgCount(newMsgCount);
            return bean;
        }
        // Reached only for unmapped types.
        return null;
    }
}
