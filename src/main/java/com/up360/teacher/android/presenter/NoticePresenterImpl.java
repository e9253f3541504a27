/*
 * Relays notice and personal-group requests from a notice screen to a NoticeModel and passes the
 * model's outcomes back to an INoticeView. The class is the model's OnNoticeListener, so each
 * request method forwards its arguments unchanged. Each callback hands the view its result, or
 * only the fact of success. No state is kept beyond the model and view references.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.INoticeView;
import com.up360.teacher.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.teacher.android.bean.AttachmentBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.HomeSchoolModuleList;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.NoticeDetailBean;
import com.up360.teacher.android.model.impl.BaseModelImpl;
import com.up360.teacher.android.model.impl.NoticeModelImpl;
import com.up360.teacher.android.model.interfaces.NoticeModel;
import com.up360.teacher.android.presenter.interfaces.INoticePresenter;
import com.up360.teacher.android.presenter.interfaces.OnNoticeListener;

import java.util.ArrayList;

public class NoticePresenterImpl extends BaseModelImpl implements
        INoticePresenter, OnNoticeListener {

    private NoticeModel noticeModel;
    private INoticeView iNoticeView;

    public NoticePresenterImpl(Context context, INoticeView iNoticeView) {
        super(context);
        // The view is set before the model receives this as its listener, so the model never holds
        // a listener whose view is still null.
        this.iNoticeView = iNoticeView;
        noticeModel = new NoticeModelImpl(context, this);
    }

    @Override
    public void sendClassNotice(NoticeBean noticeBean) {
        noticeModel.sendClassNotice(noticeBean);
    }

    @Override
    public void sendStudentNotice(NoticeBean noticeBean) {
        noticeModel.sendStudentNotice(noticeBean);
    }

    @Override
    public void sendWholeSchoolNotice(NoticeBean noticeBean) {
        noticeModel.sendWholeSchoolNotice(noticeBean);
    }

    /**
     * The received and sent timestamps are separate strings passed through as given; neither is
     * parsed here.
     */
    @Override
    public void getNoticeList(String lastTimeRecv, String lastTimeSend) {
        noticeModel.getNoticeList(lastTimeRecv, lastTimeSend);
    }

    @Override
    public void getLocalConversations() {
        noticeModel.getLocalConversations();
    }

    /**
     * Unlike the three send...Notice methods that take a NoticeBean, this variant carries every
     * field as a separate argument. isAllTeacher and isAllParent are String values passed exactly
     * as given, so their format is settled between the caller and the model.
     */
    @Override
    public void sendNotice(String content, String noticeType,
                           String targetType, ArrayList<Long> classIds,
                           ArrayList<Long> userIds, String isAllTeacher,
                           String isAllParent, AttachmentBean attachment) {
        noticeModel.sendNotice(content, noticeType, targetType, classIds,
                userIds, isAllTeacher, isAllParent, attachment);
    }

    @Override
    public void getNoticeDetail(long noticeId) {
        noticeModel.getNoticeDetail(noticeId);
    }

    /**
     * This overload adds a class id and calls the model's two-argument form. The view has a
     * separate onGetNoticeDetailClassSuccess callback alongside onGetNoticeDetailSuccess.
     */
    @Override
    public void getNoticeDetail(long noticeId, long classId) {
        noticeModel.getNoticeDetail(noticeId, classId);
    }

    @Override
    public void addPersonalGroup(long groupId, String Name,
                                 ArrayList<Long> userIds) {
        noticeModel.addPersonalGroup(groupId, Name, userIds);
    }

    @Override
    public void getPersonalGroupDetail(long groupId) {
        noticeModel.getPersonalGroupDetail(groupId);
    }

    @Override
    public void deletePersonalGroup(long groupId) {
        noticeModel.deletePersonalGroup(groupId);
    }

    @Override
    public void confirmSchoolNotice(long noticeId) {
        noticeModel.confirmSchoolNotice(noticeId);
    }

    @Override
    public void repushNotice(long noticeId) {
        noticeModel.repushNotice(noticeId);
    }

    @Override
    public void getHomeSchoolModuleList() {
        noticeModel.getHomeSchoolModuleList();
    }

    /**
     * Sending success reaches the view through setSendNoticeView and failure through
     * onSendNoticeFailed; neither callback carries data.
     */
    @Override
    public void onSendNoticeSuccess() {
        iNoticeView.setSendNoticeView();
    }

    @Override
    public void onSendNoticeFailed() {
        iNoticeView.onSendNoticeFailed();
    }

    @Override
    public void onGetLocalConversations(ArrayList<HomeToSchoolBean> result) {
        iNoticeView.onGetLocalConversations(result);
    }

    @Override
    public void onGetNoticeDetailSuccess(NoticeDetailBean noticeDetail) {
        iNoticeView.onGetNoticeDetailSuccess(noticeDetail);
    }

    @Override
    public void onGetNoticeDetailClassSuccess(NoticeDetailBean noticeDetail) {
        iNoticeView.onGetNoticeDetailClassSuccess(noticeDetail);
    }

    @Override
    public void onAddNoticeGroupSuccess() {
        iNoticeView.onAddNoticeGroupSuccess();
    }

    @Override
    public void onGetNoticeGroupDetailSuccess(GroupBean detail) {
        iNoticeView.onGetNoticeGroupDetailSuccess(detail);
    }

    @Override
    public void onDeleteNoticeGroupSuccess() {
        iNoticeView.onDeleteNoticeGroupSuccess();
    }

    @Override
    public void onConfirmSchoolNoticeSuccess() {
        iNoticeView.onConfirmSchoolNoticeSuccess();
    }

    /**
     * Repush reports both outcomes through this one callback, with the boolean passed straight to
     * the view.
     */
    @Override
    public void onNoticeRepush(boolean isSucess) {
        iNoticeView.onNoticeRepush(isSucess);
    }

    @Override
    public void onHomeSchoolModuleList(HomeSchoolModuleList list) {
        iNoticeView.onHomeSchoolModuleList(list);
    }

}
