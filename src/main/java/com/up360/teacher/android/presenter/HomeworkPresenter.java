/*
 * Passes homework requests from a teacher screen to a HomeworkModel and hands each result the
 * model reports back to the matching IHomeworkView setter. The presenter is both caller and
 * listener: it builds the model with itself as the OnHomeworkListener. Each request method
 * therefore forwards its arguments unchanged, and the answer arrives later through one of the
 * on...Success callbacks. Apart from the tag check on finish-status results, each callback passes
 * its data straight to the view, and no state is kept beyond the view and model references.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IHomeworkView;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkHistoryListBean;
import com.up360.teacher.android.bean.HomeworkObejctBean;
import com.up360.teacher.android.model.impl.HomeworkModelImpl;
import com.up360.teacher.android.model.interfaces.HomeworkModel;
import com.up360.teacher.android.presenter.interfaces.IHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.OnHomeworkListener;

import java.util.ArrayList;

public class HomeworkPresenter extends BasePresenter implements
        OnHomeworkListener, IHomeworkPresenter {
    /**
     * Receives every result; it is set once in the constructor and never replaced afterwards.
     */
    private IHomeworkView iHomeworkView;
    /**
     * Created in the constructor and owned by this presenter; every request method delegates to
     * it.
     */
    private HomeworkModel homeworkModel;

    public HomeworkPresenter(Context context, IHomeworkView iHomeworkView) {
        super(context);
        // The view is stored before the model is created with this as its listener, so the
        // presenter already has a view to call when the model is built.
        this.iHomeworkView = iHomeworkView;
        this.homeworkModel = new HomeworkModelImpl(context, this);
    }

    @Override
    public void getArrangementObject() {
        homeworkModel.getArrangementObject();
    }

    /**
     * The annex file names travel with the homework bean in one call, unlike upLoadHomeworkAnnex,
     * which sends the names alone.
     */
    @Override
    public void arrangementHomework(HomeworkBean homework,
                                    ArrayList<String> annexFileNames) {
        homeworkModel.arrangementHomework(homework, annexFileNames);
    }

    @Override
    public void getHomeworkDetail(int homeworkId) {
        homeworkModel.getHomeworkDetail(homeworkId);
    }

    @Override
    public void getHomeworkHistory(String date, String flag, int pageSize) {
        homeworkModel.getHomeworkHistory(date, flag, pageSize);
    }

    @Override
    public void getHomeworkHistoryNotExpired() {
        homeworkModel.getHomeworkHistoryNotExpired();
    }

    /**
     * Expired history takes the id of the last homework already shown, while the not-expired query
     * takes none.
     */
    @Override
    public void getHomeworkHistoryExpired(int homeworkId) {
        homeworkModel.getHomeworkHistoryExpired(homeworkId);
    }

    @Override
    public void sendRemind(int count,
                           ArrayList<Long> studentUserIds) {
        homeworkModel.sendRemind(count, studentUserIds);
    }

    @Override
    public void upLoadHomeworkAnnex(ArrayList<String> annexFileNames) {
        homeworkModel.upLoadHomeworkAnnex(annexFileNames);
    }

    /**
     * The flag string goes to the model as given, but results come back through
     * onFinsihStatusSuccess keyed by an int tag.
     */
    @Override
    public void getHomeworkFinsihStatus(int homeworkId, String date, String flag) {
        homeworkModel.getHomeworkFinishStatus(homeworkId, date, flag);
    }

    @Override
    public void getHomeworkFinishStatusObject(ArrayList<Integer> homeworkIds,
                                              ArrayList<Integer> objectIds) {
        homeworkModel.getHomeworkFinishStatusObject(homeworkIds, objectIds);
    }

    @Override
    public void getHomeworkFinishStatusUser(ArrayList<Integer> listIds) {
        homeworkModel.getHomeworkFinishStatusUser(listIds);
    }

    @Override
    public void getHomeworkFinishRate(String date, int pageSize, String flag) {
        homeworkModel.getHomeworkFinishRate(date, pageSize, flag);
    }

    @Override
    public void queryHomeworkOfDate(String date, String flag) {
        homeworkModel.queryHomeworkOfDate(date, flag);
    }

    @Override
    public void queryHomeworkCount(String date, String flag) {
        homeworkModel.queryHomeworkCount(date, flag);
    }

    @Override
    public void onArrangementObjectSuccess(HomeworkObejctBean object) {
        iHomeworkView.setArrangementObject(object);
    }

    @Override
    public void onArrangementSuccess() {
        iHomeworkView.arrangementSuccess();
    }

    @Override
    public void onUploadAnnexSuccess(ArrayList<String> fileName) {
        iHomeworkView.uploadAnnexSuccess(fileName);
    }

    @Override
    public void onHomeworkHistorySuccess(
            ArrayList<HomeworkHistoryListBean> list) {
        iHomeworkView.setHomeworkHistoryList(list);
    }

    /**
     * Expired history arrives as a single HomeworkHistoryListBean, while the not-expired callback
     * below carries a list of HomeworkBean, so the view needs two different setters for the two
     * halves.
     */
    @Override
    public void onHomeworkHistoryExpiredSuccess(HomeworkHistoryListBean lis) {
        iHomeworkView.setHomeworkHisoryExpiredList(lis);
    }

    @Override
    public void onHomeworkHistoryNotExpiredSuccess(
            ArrayList<HomeworkBean> list) {
        iHomeworkView.setHomeworkHisoryNotExpiredList(list);
    }

    @Override
    public void onFinsihStatusSuccess(int tag, HomeworkBean bean) {
        // Only a tag equal to R.id.getHomeworkFinishStatus reaches the view: for that tag the bean
        // goes to setHomeworkFinsihStatus. Any other tag falls into default, and the bean is
        // dropped with no view call.
        switch (tag) {
            case R.id.getHomeworkFinishStatus:
                iHomeworkView.setHomeworkFinsihStatus(bean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinishStatusObjectSuccess(HomeworkObejctBean bean) {
        iHomeworkView.setHomeworkFinishStatusObject(bean);
    }

    @Override
    public void onFinishStatusUserSuccess(ArrayList<HomeworkBean> list) {
        iHomeworkView.setHomeworkFinishStatusUser(list);
    }

    @Override
    public void onFinishRateSuccess(ArrayList<HomeworkBean> list) {
        iHomeworkView.setHomeworkFinishRate(list);
    }

    @Override
    public void onHomeworkDetailSuccess(HomeworkBean bean) {
        iHomeworkView.setHomeworkDeail(bean);
    }

    @Override
    public void onQueryHomeworkDateSuccess(ArrayList<HomeworkBean> list) {
        iHomeworkView.setQueryHomeworkDate(list);
    }

    @Override
    public void onQueryHomeworkCountSuccess(HomeworkBean bean) {
        iHomeworkView.setQueryHomeworkCount(bean);
    }

    @Override
    public void onSuccess(int tag) {

    }

    @Override
    public void onNullData() {
        // onNullData takes no tag or data, so the view learns only that some request came back
        // empty, not which one.
        iHomeworkView.nullData();

    }

    @Override
    public void onFaild() {

    }

}
