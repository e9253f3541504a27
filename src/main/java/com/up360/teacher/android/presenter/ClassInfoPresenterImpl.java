/*
 * Sits between a class-info view and its model. Most view-facing calls go straight to a
 * ClassInfoModel, and the model reports back through this object's OnClassInfoListener methods,
 * each of which hands its result to the same view. The one-argument getClassListInfo takes a
 * different route: it asks a UserInfoPresenter for user info, and an inner IUserInfoView passes
 * the classes it carries on to the view. Agreeing to a join request is also done here, by sending
 * an Easemob command message instead of going through the model.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.up360.teacher.android.activity.interfaces.IClassInfoView;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.GradeBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherClassAllTeachBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.UserInfoBeans;
import com.up360.teacher.android.model.impl.ClassInfoModelImpl;
import com.up360.teacher.android.model.interfaces.ClassInfoModel;
import com.up360.teacher.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.OnClassInfoListener;

import java.util.ArrayList;

public class ClassInfoPresenterImpl extends BasePresenter implements IClassInfoPresenter, OnClassInfoListener {

	private IClassInfoView classInfoView;
	private IUserInfoPresenter userInfoPresenter;
	private ClassInfoModel classInfoModel;
	
	/**
	 * Adapter that lets the UserInfoPresenter feed this presenter's view. Its error and empty-data
	 * callbacks are empty, so in those cases the view gets no class list update.
	 */
	private IUserInfoView userInfoView = new IUserInfoView() {
		
		@Override
		public void showError() {
			
		}
		
		@Override
		public void setUserInfo(UserInfoBeans userInfoBeans) {
			ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
			classBeans = userInfoBeans.getClasses();
			// The classes go to the same setter the school and grade lookup uses, so the view gets
			// one call whichever path supplied them.
			classInfoView.setClassListInfo(classBeans);
		}
		
		@Override
		public void nullData() {
			
		}
	};
	
	/**
	 * Field initialisers run before this body, so userInfoView is already set when it is handed to
	 * UserInfoPresenterImpl. classInfoView is assigned before either collaborator exists, so it is
	 * in place for any callback.
	 */
	public ClassInfoPresenterImpl(Context context, IClassInfoView classInfoView) {
		super(context);
		this.classInfoView = classInfoView;
		userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
		classInfoModel = new ClassInfoModelImpl(context, this);
	}

	/**
	 * Unlike the two-argument overload, this one does not use the model: it requests the user
	 * info, and the class list arrives later in userInfoView.setUserInfo.
	 */
	@Override
	public void getClassListInfo(Context context) {
		userInfoPresenter.getUserInfo(context, false);
	}

	@Override
	public void getStudentParentList(Long userId) {
		classInfoModel.getStudentParentList(userId);
	}

	@Override
	public void getGrade() {
		classInfoModel.getGrade();
	}

	@Override
	public void getClassListInfo(long schoolId,String gradeId) {
		classInfoModel.getClassListInfo(schoolId,gradeId);
	}

	@Override
	public void getSubjectOfClassCode(String classCode) {
		classInfoModel.getSubjectOfClassCode(classCode);
	}

	/**
	 * The whole subject list is passed to the model unchanged, as one request.
	 */
	@Override
	public void jionClass(String classCode,ArrayList<Long> subjectId) {
		classInfoModel.jionClass(classCode, subjectId);
	}

	@Override
	public void jionClassCheck(String classCode, String subjectId, long teacherId, String status) {
		classInfoModel.jionClassCheck(classCode, subjectId, teacherId, status);
	}

	@Override
	public void getClassInfoOfCode(String classCode) {
		classInfoModel.getClassInfoOfCode(classCode);
	}

	@Override
	public void unbindClass(long classId, long userId) {
		classInfoModel.unbindClass(classId, userId);
	}

	@Override
    public void getAllClassOfSchoolId(long schoolId) {
        classInfoModel.getAllClassOfSchoolId(schoolId);
    }

    @Override
    public void addClass(String gradeId, long classSeq, ArrayList<Long> subjectId,String className) {
        classInfoModel.addClass(gradeId,classSeq,subjectId,className);
    }

    /**
     * Builds a CMD message with the action "agree_add_class" and addresses it to one user. It does
     * not touch the model or the view.
     */
    @Override
    public void sendJionClassAgreeCmdMsg(long receiverUserId) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        CmdMessageBody cmdBody = new CmdMessageBody("agree_add_class");
        // The recipient is the user id as a decimal string, e.g. 1024 becomes "1024".
        cmdMsg.setReceipt(String.valueOf(receiverUserId));
        cmdMsg.addBody(cmdBody);

        // All three send callbacks are empty, so the view never learns whether the command was
        // delivered or failed.
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public void getTeacherClassAllTeach() {
        classInfoModel.getTeacherClassAllTeach();
    }

    @Override
    public void modifyClassAvatar(long classId, String file) {
        classInfoModel.modifyClassAvatar(classId, file);
    }

    /**
     * From here on, each model callback passes its result to classInfoView unchanged.
     */
    @Override
    public void onGetParentListSuccess(ArrayList<UserInfoBean> userInfoBeanses) {
        classInfoView.setStudentParentList(userInfoBeanses);
    }

    /**
     * onNullData and onFaild are empty, so a request that yields no data or fails makes no call on
     * the view at all.
     */
    @Override
    public void onNullData() {

    }

    @Override
    public void onFaild() {

    }

    @Override
    public void onGetGradeOfSchoolIdSuccess(ArrayList<GradeBean> beans) {
        classInfoView.setGradeInfo(beans);
    }

    @Override
    public void onGetClassOfSchoolIdGradeIdSuccess(ArrayList<ClassBean> beans) {
        classInfoView.setClassListInfo(beans);
    }

    @Override
    public void onGetSubjectOfClassCodeSuccess(ArrayList<SubjectBean> beans) {
        classInfoView.setSubjectInfo(beans);
    }

    @Override
    public void onJionClassSuccess(long chargeTeacherUserId, String name) {
        classInfoView.setJionClass(chargeTeacherUserId, name);
    }

    @Override
    public void onJionClassCheckSuccess() {
        classInfoView.setJionClassCheck();
    }

    @Override
    public void onGetClassInfoOfCodeSuccess(ClassBean classBean) {
        classInfoView.setGetClassInfoOfCode(classBean);;
    }

    @Override
    public void onUnbindClassSuccess() {
        classInfoView.onUnbindClassSuccess();
    }

    /**
     * Classes of a whole school arrive grouped as GradeBean entries, not as ClassBean, and go to
     * setAllClass.
     */
    @Override
    public void onGetAllClassOfSchoolIdSuccess(ArrayList<GradeBean> gradeIdBeans) {
        classInfoView.setAllClass(gradeIdBeans);
    }

    /**
     * The view receives only the code of the created class, not a ClassBean.
     */
    @Override
    public void onAddClassSuccess(String classCode) {
        classInfoView.setAddClass(classCode);
    }

    @Override
    public void onGetTeacherClassAllTeachSuccess(ArrayList<TeacherClassAllTeachBean> teacherClassAllTeachBean) {
        classInfoView.setTeacherClassAllTeach(teacherClassAllTeachBean);
    }

    @Override
    public void onModifyClassAvatarSuccess(ClassBean classBean) {
        classInfoView.onModifyClassAvatarSuccess(classBean);
    }
}
