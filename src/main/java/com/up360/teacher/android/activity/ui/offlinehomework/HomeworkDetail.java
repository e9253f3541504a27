/*
 * Shows one offline homework assignment for a teacher and lets the teacher delay, remind, delete,
 * copy to other classes or edit it. initData asks the presenter for the detail by the "homeworkId"
 * extra, and iHomeworkView.getHomeworkDetailSuccess hands it to initHomeworkDetail. That method
 * fills the labels, the class list, the attachment previews and the server-clock offset mD_value.
 * An edit is saved as a chain of callbacks: each pending local photo is uploaded in turn through
 * onUploadPictureSuccess, then any new recording through onUploadSoundRecordSuccess, and only then
 * submitHomework sends the changes. Outcomes go back to the caller as RESULT_EDIT, RESULT_DELETE
 * or RESULT_ARRANGE_TO_OTHER before the activity finishes.
 */
package com.up360.teacher.android.activity.ui.offlinehomework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.interfaces.IOnDateTimeSetListener;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.HomeworkDetailClassAdapter;
import com.up360.teacher.android.activity.interfaces.IOfflineHomeworkView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.fragment.OnlineHomeworkListFragment;
import com.up360.teacher.android.activity.view.DateTimePickerDialog;
import com.up360.teacher.android.activity.view.SoundRecordView;
import com.up360.teacher.android.activity.view.UploadImageView;
import com.up360.teacher.android.activity.view.VoicePlayerView;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.MTBean;
import com.up360.teacher.android.bean.OfflineHomeworkAttachmentBean;
import com.up360.teacher.android.bean.OfflineHomeworkAudioBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkDetailClassBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.PlayerInfo;
import com.up360.teacher.android.presenter.OfflineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.IOfflineHomeworkPresenter;
import com.up360.teacher.android.utils.DateShowUtils;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ImageCompressFactory;
import com.up360.teacher.android.utils.MediaPlayerManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A single activity holds the view mode, the edit mode and the upload state in its fields.
 * mEditMode and the title text "取消" together mark edit mode, and back() and showPhotoList read
 * them to choose their behaviour.
 */
@SuppressLint("NewApi")
public class HomeworkDetail extends BaseActivity implements View.OnClickListener{
	/**
	 * log() writes only while this flag is true, and the flag is copied from
	 * OnlineHomeworkListFragment.DEBUG when the activity is built.
	 */
	private boolean DEBUG = OnlineHomeworkListFragment.DEBUG;
	private String TAG = "homeworkonline";
	/**
	 * onActivityResult matches request codes 0 to 4 against the result. Code 2 has no branch
	 * there, so a return from ShowPictureList changes nothing.
	 */
	private final int REQUEST_TAKE_PHOTO = 0;
	private final int REQUEST_OPEN_PICTURE = 1;
	private final int REQUEST_VIEW_PICTURES = 2;
	private final int REQUEST_ARRANGE_TO_OTHER = 3;
	private final int REQUEST_SELECT_CLASS = 4;
	/**
	 * These are the result codes this activity returns. RESULT_EDIT comes after a successful edit
	 * submit, or when leaving after a delay. RESULT_ARRANGE_TO_OTHER comes after HomeworkArrange
	 * returns RESULT_OK, and RESULT_DELETE comes after a delete.
	 */
	public static final int RESULT_EDIT = 2;
	public static final int RESULT_ARRANGE_TO_OTHER = 3;
	public static final int RESULT_DELETE = 4;

    /**
     * initHomeworkDetail replaces this with the server's id, and every presenter call (detail
     * aside) uses it.
     */
    private Long mHomeworkId = 0l;
	/**
	 * setHomeworkDelaySuccess sets this flag, and back() then returns RESULT_EDIT when leaving
	 * outside edit mode.
	 */
	private boolean isDelayed = false;

	/**
	 * These are the keys for the mReadyUploadPhotos entries and for mReadyUploadSoundRecord. An
	 * empty server path marks an item that has not been uploaded yet, and the upload callbacks
	 * look for exactly that.
	 */
	private final String MAP_KEY_LOCAL_PATH = "local_path";
	private final String MAP_KEY_SERVER_PATH = "server_path";
	private final String MAP_KEY_SOUND_RECORD_LENGTH = "sound_record_length";

    /**
     * This keeps the content as loaded from the server, and isEditChanged compares the trimmed
     * edit text against it.
     */
    private String mTheHomeworkContent = "";
	private boolean mEditMode = false;
	/**
	 * 0 means not started, 1 means running and 2 means ended, going by server time in
	 * initHomeworkDetail. The value is passed to the adapter and to HomeworkClass.
	 */
	private int mHomeworkState = 0;
	private MediaPlayerManager mMediaPlayerManager;
    private String mServerTime = "";
    /**
     * This is the server clock minus the device clock, in milliseconds. For example, a server time
     * 5000 ms ahead of the device gives 5000, and System.currentTimeMillis()+mD_value then gives
     * the server's current time.
     */
    private long mD_value = 0l;
    /**
     * Begin and end times are strings in the form the pickers build, year-month-day
     * hour:minute:00, and DateShowUtils.sdf parses them.
     */
    private String mEndTime = "";
    // End time sent with the last delay request
    private String mDelayEndTime;
    private String mBeginTime = "";
	/**
	 * mSubmitType follows the radio group while editing, and mTheHomeworkSubmitType keeps the
	 * loaded flag. isEditChanged treats any difference between them as an edit.
	 */
	private String mSubmitType = "0";
	private String mTheHomeworkSubmitType = "0";

	private OnlineHomeworkBean mHomeworkDetailObject;
	/**
	 * mSelectedClasses is the editable class choice and mTheHomeworkSelectedClasses the loaded
	 * one, and both get the same ClassBean objects. submitHomework rebuilds mSelectedClassIds from
	 * the choice, and mClassIds holds the loaded ids that reminders use.
	 */
	private ArrayList<Long> mSelectedClassIds = new ArrayList<>();
	private ArrayList<OnlineHomeworkDetailClassBean> mClasses = new ArrayList<>();
	private ArrayList<ClassBean> mTheHomeworkSelectedClasses = new ArrayList<>();
	private ArrayList<ClassBean> mSelectedClasses = new ArrayList<>();
	private ArrayList<Long> mClassIds = new ArrayList<>();
	/**
	 * This is the published count minus the finished count over all classes. The reminder dialog
	 * shows it, and a value of 0 hides the remind button.
	 */
	private int mUnfinishCount = 0;
    private OfflineHomeworkAttachmentBean mAttachment;
	/**
	 * mAttachment_Images holds the server pictures, and the *_removed lists collect server items
	 * the teacher dropped. submitHomework turns their attach ids into delAttachIds, appending to
	 * whatever the list already holds.
	 */
	private ArrayList<PictureBean> mAttachment_Images = new ArrayList<>();
	private ArrayList<PictureBean> mAttachment_Images_removed = new ArrayList<>();
	private ArrayList<OfflineHomeworkAudioBean> mAttachment_Audios = new ArrayList<>();
	private ArrayList<OfflineHomeworkAudioBean> mAttachment_Audios_removed = new ArrayList<>();
	private ArrayList<Long> delAttachIds = new ArrayList<>();
	/**
	 * This is the photo list used while editing; only indexes 0 to 2 are previewed. An entry with
	 * a url is already on the server, and an entry without one has only a local imagePath.
	 */
	private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();
	/**
	 * This is the queue for one save. Each entry maps the local path to a server path, and the
	 * server path stays empty until onUploadPictureSuccess fills it.
	 */
	private ArrayList<Map<String,String>> mReadyUploadPhotos = new ArrayList<>();
	/**
	 * This holds the new recording: its local path, its server path and its length in milliseconds
	 * as measured by MediaPlayer in saveVoice. An empty local path means no new recording.
	 */
	private Map<String,Object> mReadyUploadSoundRecord = new HashMap<>();
	private ImageCompressFactory mImageCompressFactory = new ImageCompressFactory();

	private HomeworkDetailClassAdapter mAdapter;
	private IOfflineHomeworkPresenter homeworkPresenter;

	@ViewInject(R.id.main_layout)
	private RelativeLayout mainLayout;
	@ViewInject(R.id.homework_delay)
	private TextView mDelayBtn;
	@ViewInject(R.id.homework_edit)
	private TextView mEditHomeworkBtn;
	@ViewInject(R.id.homework_edit_done)
	private TextView mEditHomeworkDoneBtn;
	@ViewInject(R.id.arrange_to_other)
	private TextView mArrangeToOtherClass;
	@ViewInject(R.id.delete)
	private TextView mDeleteBtn;
	@ViewInject(R.id.remind)
    private TextView mRemindBtn;
	@ViewInject(R.id.homework_detail_scrollview)
	private ScrollView scrollView;

	@ViewInject(R.id.total_state)
	private TextView total_state;
    @ViewInject(R.id.classes)
    private TextView classes;
    @ViewInject(R.id.submit_type)
    private TextView submit_type;
	@ViewInject(R.id.submit_type_layout)
	private LinearLayout submit_type_layout;
	@ViewInject(R.id.submit_type_parent)
	private RadioButton submit_type_parent;
	@ViewInject(R.id.submit_type_photo)
	private RadioButton submit_type_photo;
	@ViewInject(R.id.submit_type_sound_record)
	private RadioButton submit_type_sound_record;
	@ViewInject(R.id.rg_submit_type)
	private RadioGroup rg_submit_type;
	@ViewInject(R.id.submit_type_edit_layout)
	private LinearLayout submit_type_edit_layout;
	@ViewInject(R.id.homework_detail_content_text)
    private TextView HomeworkContentText;
    @ViewInject(R.id.homework_detail_content_edit)
    private EditText HomeworkContentEdit;
    @ViewInject(R.id.homework_detail_state_layout)
    private LinearLayout homework_detail_state_layout;

    @ViewInject(R.id.img_right_arrow_begin)
	private ImageView img_right_arrow_begin;
    @ViewInject(R.id.img_right_arrow_end)
    private ImageView img_right_arrow_end;
    @ViewInject(R.id.homwork_remain_time)
    private TextView homwork_remain_time;
    @ViewInject(R.id.listview_finish_state)
    private ListView listview_finish_state;
    @ViewInject(R.id.classes_layout)
    private LinearLayout classes_layout;
    @ViewInject(R.id.addclasses)
    private ImageView addclasses;
    @ViewInject(R.id.homework_publish_time)
    private TextView homework_publish_time;
    @ViewInject(R.id.homework_time_begin)
    private TextView homework_time_begin;
	@ViewInject(R.id.homework_time_end)
	private TextView homework_time_end;
	@ViewInject(R.id.record)
	private ImageView record;

	@ViewInject(R.id.homework_attachment_layout)
	private LinearLayout homework_attachment_layout;
	@ViewInject(R.id.attachment_sound_record_layout)
	private LinearLayout attachment_sound_record_layout;
	@ViewInject(R.id.homework_detail_voice_player)
	private VoicePlayerView homework_detail_voice_player;
	@ViewInject(R.id.record_layout)
	private LinearLayout record_layout;
	@ViewInject(R.id.homework_detail_sound_record_layout)
	private SoundRecordView soundRecordView;
	@ViewInject(R.id.attachment_pictures_layout)
	private LinearLayout attachment_pictures_layout;

	@ViewInject(R.id.upload_imageview)
	private UploadImageView upload_imageview;
	@ViewInject(R.id.upload_image_note)
	private TextView upload_image_note;
	@ViewInject(R.id.imageview_preview_1)
	private UploadImageView imageview_preview_1;
	@ViewInject(R.id.imageview_preview_2)
	private UploadImageView imageview_preview_2;
	@ViewInject(R.id.imageview_preview_3)
	private UploadImageView imageview_preview_3;
	UploadImageView.IPhoto PhotoListener = new UploadImageView.IPhoto() {
		// This maps a preview view to its index: preview 1 is 0, 2 is 1 and 3 is 2, and any other
		// id gives -1 and removes nothing. Only a photo with a url is kept in
		// mAttachment_Images_removed for deletion on the server. A local-only photo is simply
		// dropped.
		@Override
		public void onPhotoRemoved(int view_id) {
			int remove_index = -1;
			switch (view_id){
				case R.id.imageview_preview_1:
					remove_index = 0;
					break;
				case R.id.imageview_preview_2:
					remove_index = 1;
					break;
				case R.id.imageview_preview_3:
					remove_index = 2;
					break;
			}
			if(remove_index>=0 && remove_index<mSelectedPhotos.size()) {
				if(mSelectedPhotos.get(remove_index).getUrl()!=null && !mSelectedPhotos.get(remove_index).getUrl().equals("")){
					mAttachment_Images_removed.add(mSelectedPhotos.get(remove_index));
				}
				mSelectedPhotos.remove(remove_index);
			}
			showPhotoList();
		}

		// In edit mode the pager gets the editable mSelectedPhotos, and otherwise the server
		// pictures. For an unknown view id the index -1 is passed unchanged.
		@Override
		public void onShowBigPhoto(int view_id) {
			int index = -1;
			switch (view_id){
				case R.id.imageview_preview_1:
					index = 0;
					break;
				case R.id.imageview_preview_2:
					index = 1;
					break;
				case R.id.imageview_preview_3:
					index = 2;
					break;
			}
			Bundle bundle = new Bundle();
			if(mEditMode){
				bundle.putSerializable("picture_list",mSelectedPhotos);
			}else {
				bundle.putSerializable("picture_list",mAttachment_Images);
			}
			bundle.putInt("picture_index", index);
            Intent intent = new Intent(context, ShowPictureList.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, REQUEST_VIEW_PICTURES);
		}
	};

	IOfflineHomeworkView iHomeworkView = new IOfflineHomeworkView() {
		// The presenter calls these methods when each request succeeds. Only success callbacks are
		// handled here, so a failed upload stops the save chain.
		@Override
		public void getHomeworkDetailSuccess(OnlineHomeworkBean homework) {
			mHomeworkDetailObject = homework;
			log("get offline homework detail success");
			initHomeworkDetail(homework);
		}

		// This relies on uploads running one at a time in queue order, so the first empty slot
		// belongs to this result. With a queue of [A,B], the first call fills A and uploads B, and
		// the second fills B, finds nothing pending and sets imageArray to [urlA,urlB]. The array
		// holds only newly uploaded photos, because photos that were already on the server never
		// enter the queue.
		@Override
		public void onUploadPictureSuccess(PictureBean image) {
			if(DEBUG){
				log("upload picture success: server path is "+image.getUrl());
			}
			int i;
			for(i=0;i<mReadyUploadPhotos.size();i++){
				if(mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH).equals("")){
					mReadyUploadPhotos.get(i).put(MAP_KEY_SERVER_PATH, image.getUrl());
					break;
				}
			}
			boolean upload_all_pictures = true;
			for(i=0;i<mReadyUploadPhotos.size();i++){
				if(mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH).equals("")){
					homeworkPresenter.uploadPicture(mReadyUploadPhotos.get(i).get(MAP_KEY_LOCAL_PATH));
					upload_all_pictures = false;
					break;
				}
			}
			if(upload_all_pictures){
				ArrayList<String> imageArray = new ArrayList<>();
				for(i=0;i<mReadyUploadPhotos.size();i++){
					imageArray.add(mReadyUploadPhotos.get(i).get(MAP_KEY_SERVER_PATH));
				}
				mAttachment.setImageArray(imageArray);
				if(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)!=null
						&& !mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH).toString().equals("")){
					homeworkPresenter.uploadSoundRecord((String)mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH));
				}else {
					submitHomework(mAttachment);
				}
			}
		}

		// The length is stored as an Integer (0 if measuring failed), so it goes through
		// String.valueOf before Long.valueOf. The attachment gets one audio entry, and submit
		// always follows, since this is the last link of the chain.
		@Override
		public void onUploadSoundRecordSuccess(OfflineHomeworkAudioBean server_audio) {
			if(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)!=null){
				mReadyUploadSoundRecord.put(MAP_KEY_SERVER_PATH, server_audio.getUrl());
				ArrayList<OfflineHomeworkAudioBean> audios = new ArrayList<>();
				OfflineHomeworkAudioBean audio = new OfflineHomeworkAudioBean();
				audio.setUrl(server_audio.getUrl());
				audio.setLength(Long.valueOf(String.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_SOUND_RECORD_LENGTH))));
				audios.add(audio);
				mAttachment.setAudio(audios);
				submitHomework(mAttachment);
			}
		}

		@Override
		public void onSubmitHomeworkArrangeSuccess(MTBean mt_bean) {
			//arrange homework success, then return homework list and finish self
			log("submit offline homework success");
			setResult(RESULT_EDIT);
			finish();
		}

		@Override
		public void deleteHomeworkSuccess(String msg) {
			setResult(RESULT_DELETE);
			finish();
		}

        // The new end is taken only here, after the server accepted it. The labels are recomputed
        // from device time plus mD_value, and only while now lies between begin and the new end,
        // so the state label and buttons stay as they were.
        @Override
        public void setHomeworkDelaySuccess(String msg) {
			isDelayed = true;
			mEndTime = mDelayEndTime;
			Date curDate = new Date(System.currentTimeMillis()+mD_value);
			Date dateBegin;
			Date dateEnd;
			try {
				dateBegin = DateShowUtils.sdf.parse(mBeginTime);
				dateEnd = DateShowUtils.sdf.parse(mEndTime);
				if (dateEnd.compareTo(curDate) > 0 && dateBegin.compareTo(curDate) < 0) {
					String s;
					// today <homework end time
					long remain_day = (dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60 * 24);
					// Integer division truncates. 30 hours left shows 1 day, 90 minutes shows 1
					// hour, and 59 minutes falls through to minutes.
					if(remain_day>=1){
						s = "剩余"+remain_day+"天";
					}else {
						long remain = (dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60);
						if(remain>=1){
							s = "剩余"+String.valueOf(remain)+"小时";
						}else {
							remain = (dateEnd.getTime()-curDate.getTime())/(1000*60);
							s = "剩余"+String.valueOf(remain)+"分钟";
						}
					}
					homwork_remain_time.setText(s);
					homwork_remain_time.setBackgroundResource(R.drawable.tv_bg_yellow);
					homework_time_begin.setText(DateShowUtils.df_y_M_d_H_m.format(dateBegin));
					homework_time_end.setText(DateShowUtils.df_y_M_d_H_m.format(dateEnd));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
        }
    };

	/**
	 * A row click opens HomeworkClass for that single class, with the current state and submit
	 * type. initHomeworkDetail removes this listener when the homework has not started.
	 */
	AdapterView.OnItemClickListener OnClassItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			OnlineHomeworkDetailClassBean cls = mClasses.get(position);
			Bundle bundle = new Bundle();
			bundle.putLong("homeworkId", mHomeworkId);
			bundle.putInt("homeworkState",mHomeworkState);
			bundle.putString("homeworkSubmitType", mSubmitType);
			bundle.putString("className", cls.getClassName());
			long[] classIds = {cls.getClassId()};
			bundle.putLongArray("classIds", classIds);
			activityIntentUtils.turnToActivity(HomeworkClass.class, bundle);
		}
	};

	VoicePlayerView.OnDeleteVoiceListener DeleteRecord = new VoicePlayerView.OnDeleteVoiceListener() {
		@Override
		public void deleteVoice() {
			// After confirmation, this deletes the local recording file and blanks its path, so
			// the upload checks treat it as gone. It also moves the first server audio into the
			// removed list, so its attach id is deleted on submit.
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle("提醒").setMessage("确定删除录音?")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							FileUtil.delFile(String.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)));
							mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH, "");
							attachment_sound_record_layout.setVisibility(View.GONE);
							record_layout.setVisibility(View.VISIBLE);
							if(mAttachment_Audios.size()>0) {
								mAttachment_Audios_removed.add(mAttachment_Audios.get(0));
								mAttachment_Audios.remove(0);
							}
						}
					})
					.setNegativeButton(R.string.cancel, null).show();
		}
	};

	VoicePlayerView.OnResetSoundRecordListener ResetRecord = new VoicePlayerView.OnResetSoundRecordListener() {
		@Override
		public void onResetSoundRecord() {
			// This works like DeleteRecord and then reopens the recorder, so a new saveVoice call
			// can replace the recording.
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setTitle("提醒").setMessage("重录会删除之前录音!")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							FileUtil.delFile(String.valueOf(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)));
							mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH, "");
							attachment_sound_record_layout.setVisibility(View.GONE);
							record_layout.setVisibility(View.VISIBLE);
							soundRecordView.show();
							if(mAttachment_Audios.size()>0) {
								mAttachment_Audios_removed.add(mAttachment_Audios.get(0));
								mAttachment_Audios.remove(0);
							}
						}
					})
					.setNegativeButton(R.string.cancel, null).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_homework_detail);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * This runs when the detail loads and again when an edit is abandoned in back(). It resets the
	 * selections, the photos and the submit type to the server's values. The state is judged by
	 * server time, so a wrong device clock does not change it.
	 */
	private void initHomeworkDetail(OnlineHomeworkBean homework) {
        mHomeworkId = homework.getHomeworkId();
        HomeworkContentText.setText(homework.getHomeworkContent());
        HomeworkContentEdit.setText(homework.getHomeworkContent());
        mTheHomeworkContent = homework.getHomeworkContent();
        mBeginTime = homework.getStartTime();
        mEndTime = homework.getEndTime();
        try {
            mServerTime = homework.getSysTime();
            Date serverDate = DateShowUtils.sdf.parse(mServerTime);
            long cur_time = System.currentTimeMillis();
            Date curDate = new Date(cur_time);
            mD_value = serverDate.getTime()-curDate.getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
       // When now equals the begin or the end exactly, none of the three branches matches, and
       // mHomeworkState and the buttons keep their earlier values.
       Date dateBegin;
		Date dateEnd;
		try {
			Date curDate = DateShowUtils.sdf.parse(mServerTime);
			Date dateRelease = DateShowUtils.sdf.parse(homework.getReleaseTime());
			dateBegin = DateShowUtils.sdf.parse(mBeginTime);
			dateEnd = DateShowUtils.sdf.parse(mEndTime);
			if (dateEnd.compareTo(curDate) > 0 && dateBegin.compareTo(curDate) < 0) {
				String s;
				// today <homework end time
				long remain_day = (dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60 * 24);
				if(remain_day>=1){
					s = "剩余"+remain_day+"天";
				}else {
					long remain = (dateEnd.getTime()-curDate.getTime())/(1000 * 60 * 60);
					if(remain>=1){
						s = "剩余"+String.valueOf(remain)+"小时";
					}else {
						remain = (dateEnd.getTime()-curDate.getTime())/(1000*60);
						s = "剩余"+String.valueOf(remain)+"分钟";
					}
				}
				mHomeworkState = 1;
				homwork_remain_time.setText(s);
				homwork_remain_time.setBackgroundResource(R.drawable.tv_bg_yellow);
				mDelayBtn.setVisibility(View.VISIBLE);
				mRemindBtn.setVisibility(View.VISIBLE);
			} else if(dateBegin.compareTo(curDate) > 0){
				// today < homework begin time
				mHomeworkState=0;
				// When the homework has not started, editing is always allowed and class rows
				// cannot be opened.
				homwork_remain_time.setText("未开始");
				homwork_remain_time.setBackgroundResource(R.drawable.tv_bg_blue);
				mDelayBtn.setVisibility(View.GONE);
				mEditHomeworkBtn.setVisibility(View.VISIBLE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
				listview_finish_state.setOnItemClickListener(null);
				mRemindBtn.setVisibility(View.GONE);
			} else if(dateEnd.compareTo(curDate) < 0){
				// today > homework end time
				mHomeworkState=2;
				// Once the homework has ended, it cannot be delayed or reminded about.
				mDelayBtn.setVisibility(View.GONE);
				homwork_remain_time.setText("已结束");
				homwork_remain_time.setBackgroundResource(R.drawable.tv_bg_gray);
				mRemindBtn.setVisibility(View.GONE);
			}
			homework_publish_time.setText(DateShowUtils.df_y_M_d_H_m.format(dateRelease));
			homework_time_begin.setText(DateShowUtils.df_y_M_d_H_m.format(dateBegin));
			homework_time_end.setText(DateShowUtils.df_y_M_d_H_m.format(dateEnd));
			mAdapter = new HomeworkDetailClassAdapter(context, mHomeworkState, HomeworkDetailClassAdapter.TYPE_OFFLINE);
			listview_finish_state.setAdapter(mAdapter);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
        mClasses = homework.getCalsses();
        if(mClasses!=null){
			int finishCount = 0;
			int publishCount = 0;
			// The sort uses String.compareTo on class names, which is plain character-code order.
			// The adapter and the summary below both show this order.
			Collections.sort(mClasses, new Comparator<OnlineHomeworkDetailClassBean>() {
				@Override
				public int compare(OnlineHomeworkDetailClassBean class1, OnlineHomeworkDetailClassBean class2) {
					String header1 = class1.getClassName();
					String header2 = class2.getClassName();
					return header1.compareTo(header2);
				}
			});
			mAdapter.clearTo(mClasses);
			com.up360.teacher.android.utils.UPUtility.setListViewHeightBasedOnChildren(listview_finish_state);
			int i;
			// One or two names are joined with "、". Five classes A, B, … show as "A、B等5个班级", the
			// first two names plus the count.
			if(mClasses.size()<=2){
				String s = "";
				for(i=0;i<mClasses.size();i++){
					if(i!=0){
						s += "、";
					}
					s += mClasses.get(i).getClassName();
				}
				classes.setText(s);
			}else {
				classes.setText(mClasses.get(0).getClassName()+"、"+mClasses.get(1).getClassName()+"等"+mClasses.size()+"个班级");
			}
			// Both selection lists get the same ClassBean instances, so isEditChanged starts from
			// equal lists.
			mSelectedClasses.clear();
			mTheHomeworkSelectedClasses.clear();
			for(i=0;i<mClasses.size();i++){
				finishCount += mClasses.get(i).getFinishCount();
				publishCount += mClasses.get(i).getPublishCount();
				ClassBean cls = new ClassBean();
				cls.setClassId(mClasses.get(i).getClassId());
				cls.setClassName(mClasses.get(i).getClassName());
				cls.setClassCode(mClasses.get(i).getClassCode());
				mSelectedClasses.add(cls);
				mTheHomeworkSelectedClasses.add(cls);
			}
			total_state.setText(" [ "+finishCount+"/"+publishCount+" ]");
			//if no one finish this homework ,then can edit mode
			if(finishCount==0 && mHomeworkState==1){
				// While the homework is running, editing is offered only when nobody has finished
				// it.
				mEditHomeworkBtn.setVisibility(View.VISIBLE);
				mEditHomeworkDoneBtn.setVisibility(View.GONE);
			}
			mClassIds.clear();
			for(i=0;i<mClasses.size();i++){
				mClassIds.add(mClasses.get(i).getClassId());
			}
			//calculate unfinished count
			mUnfinishCount = publishCount - finishCount;
			// For example, 40 published and 32 finished give 8 in the reminder text. 0 hides the
			// remind button.
			if(mUnfinishCount==0){
				mRemindBtn.setVisibility(View.GONE);
			}
		}
		//attachment
        mAttachment = homework.getTeacherAttach();
		// A null attachment leaves the attachment panels as the layout set them. The save path
		// creates an empty bean when one is needed.
		if(mAttachment !=null){
			homework_attachment_layout.setVisibility(View.VISIBLE);
			if(mAttachment.getImage()!=null && mAttachment.getImage().size()>0) {
				attachment_pictures_layout.setVisibility(View.VISIBLE);
				//initialize photo list view
				mAttachment_Images.clear();
				// The server pictures are copied into both lists, so edits to mSelectedPhotos do
				// not change the view-mode list.
				mAttachment_Images.addAll(mAttachment.getImage());
				mSelectedPhotos.clear();
				mSelectedPhotos.addAll(mAttachment_Images);
				showPhotoList();
			}else{
				attachment_pictures_layout.setVisibility(View.GONE);
			}
			if(mAttachment.getAudio()!=null && mAttachment.getAudio().size()>0){
				attachment_sound_record_layout.setVisibility(View.VISIBLE);
				// This stores a reference to the bean's own list, so removing an audio here also
				// changes mAttachment's list.
				mAttachment_Audios = mAttachment.getAudio();
				homework_detail_voice_player.setDeleteVoiceListener(DeleteRecord);
				homework_detail_voice_player.setOnResetSoundRecordListener(ResetRecord);
				showSoundRecordPanel();
			}else {
				attachment_sound_record_layout.setVisibility(View.GONE);
			}
			if ((attachment_pictures_layout.getVisibility() == View.VISIBLE) ||
					(attachment_sound_record_layout.getVisibility() == View.VISIBLE)) {
				homework_attachment_layout.setVisibility(View.VISIBLE);
			}else {
				homework_attachment_layout.setVisibility(View.GONE);
			}
		}
		// The flag goes through Integer.valueOf for the label, and the string is kept for the
		// submit type comparison and the request.
		mTheHomeworkSubmitType = mSubmitType = homework.getOffHomeworkFlag();
		submit_type.setText(getSubmmitType(Integer.valueOf(mSubmitType)));
	}

	/**
	 * 1 maps to the check-and-confirm label, 2 to submit photos and 3 to submit recording. Any
	 * other value maps to the unknown-method text.
	 */
	private String getSubmmitType(int flag){
		String s;
		switch (flag){
			case 1:
				s = "检查确认";
				break;
			case 2:
				s = "提交照片";
				break;
			case 3:
				s = "提交录音";
				break;
			default:
				s = "未知方式";
				break;
		}
		return s;
	}

	/**
	 * This rebuilds the three previews from scratch. It uses the server pictures in view mode and
	 * the editable list in edit mode.
	 */
	private void showPhotoList(){
		ArrayList<PictureBean> photolist = new ArrayList<>();
		imageview_preview_1.setVisibility(View.GONE);
		imageview_preview_2.setVisibility(View.GONE);
		imageview_preview_3.setVisibility(View.GONE);
		boolean edit_mode = mEditMode;
		if(!edit_mode){
			photolist.addAll(mAttachment_Images);
		}else {
			photolist.addAll(mSelectedPhotos);
		}
		upload_imageview.setPhotos(photolist);
		// The add button shows only in edit mode and only when the list does not hold exactly
		// three photos.
		if(photolist.size()==3 || !edit_mode){
			//hide upload image button
			upload_imageview.setVisibility(View.GONE);
		}else{
			//show upload image button
			upload_imageview.setVisibility(View.VISIBLE);
		}
		for(int i=0;i<photolist.size();i++) {
			if(i==0) {
				// A local imagePath is preferred over the server thumbnail. An entry with neither
				// stays visible but empty.
				if(photolist.get(0).getImagePath()!=null && !photolist.get(0).getImagePath().equals("")) {
					imageview_preview_1.showImage(photolist.get(0).imagePath,edit_mode);
				}else if(photolist.get(0).getUrlThumb()!=null && !photolist.get(0).getUrlThumb().equals("")) {
					imageview_preview_1.showIntentImage(photolist.get(0).getUrlThumb(),edit_mode);
				}
				imageview_preview_1.setVisibility(View.VISIBLE);
			}else if(i==1) {
				if(photolist.get(1).getImagePath()!=null && !photolist.get(1).getImagePath().equals("")) {
					imageview_preview_2.showImage(photolist.get(1).imagePath,edit_mode);
				}else if(photolist.get(1).getUrlThumb()!=null && !photolist.get(1).getUrlThumb().equals("")) {
					imageview_preview_2.showIntentImage(photolist.get(1).getUrlThumb(),edit_mode);
				}
				imageview_preview_2.setVisibility(View.VISIBLE);
			}else if(i==2) {
				if(photolist.get(2).getImagePath()!=null && !photolist.get(2).getImagePath().equals("")) {
					imageview_preview_3.showImage(photolist.get(2).imagePath,edit_mode);
				}else if(photolist.get(2).getUrlThumb()!=null && !photolist.get(2).getUrlThumb().equals("")) {
					imageview_preview_3.showIntentImage(photolist.get(2).getUrlThumb(),edit_mode);
				}
				imageview_preview_3.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The previous manager is paused before it is replaced, so two players never keep playing. The
	 * duration comes from the first server audio's length, and the player plays its url.
	 */
	private void showSoundRecordPanel(){
		if (mMediaPlayerManager!=null){
			mMediaPlayerManager.pause();
		}
		mMediaPlayerManager = new MediaPlayerManager(context);
		mMediaPlayerManager.setDuration(Integer.valueOf(mAttachment_Audios.get(0).getLength().toString()));
		PlayerInfo playerInfo=mMediaPlayerManager.formatVoiceTime(mMediaPlayerManager.getDuration());
		homework_detail_voice_player.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
		homework_detail_voice_player.setOnSeekToListener(new SeekBarSeekToEvent());
		homework_detail_voice_player.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

			@Override
			public void play(int status,boolean isPause) {
				// Status 0 means play: it resumes the paused MediaPlayer, or else stops any
				// current playback and starts from the url. Any other status pauses.
				if(status==0){
					if(isPause){
						mMediaPlayerManager.mediaPlayer.start();
					}else {
						if(mMediaPlayerManager.isPlaying()){
							mMediaPlayerManager.stop();
						}
						mMediaPlayerManager.startPlayer(mAttachment_Audios.get(0).getUrl());
					}
				}else {
					mMediaPlayerManager.pause();
				}
			}
		});
		mMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {
			@Override
			public void updateSeekBarProgress(int percent) {
				homework_detail_voice_player.setSecondaryProgress(percent);
			}
			@Override
			public void updatePlayTime(PlayerInfo playerInfo) {
				homework_detail_voice_player.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
				homework_detail_voice_player.updateSeekBarProgress(playerInfo.getCurrentPosition(),playerInfo.getDuration());
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onPrepared() {

			}

			@Override
			public void onStop() {
				homework_detail_voice_player.playBtnSwitch(0);
				homework_detail_voice_player.stop();
			}
		});
	}

	/**
	 * Messages go unhandled; returning false leaves them to other handlers.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.homework_time_begin:
				// Picking a begin time also moves the end to begin plus 86,400,000 ms (24 hours).
				// Begin 8:00 gives an end of 8:00 the next day.
				new DateTimePickerDialog(context, "开始时间", mBeginTime, new IOnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {
						return;
					}

					@Override
					public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
						log("begin: year = " + year + " month = " + monthOfYear + " day = " + dayOfMonth + " hour = " + hour + " minute = " + minute);
						mBeginTime = year + "-" +
								monthOfYear + "-" +
								dayOfMonth+ " " +
								hour + ":" +
								minute+":00";
						homework_time_begin.setText(DateShowUtils.DateShow(mBeginTime, 0));
						//select end date is begin date delay 1 day
						try {
							Date d = DateShowUtils.sdf.parse(mBeginTime);
							long end_time = d.getTime() + 86400000;
							mEndTime = DateShowUtils.sdf.format(new Date(end_time));
							homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						log("Select Begin Time = " + mBeginTime);
					}
				}).show();
				break;
			case R.id.homework_time_end:
				new DateTimePickerDialog(context, "结束时间", mEndTime, new IOnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth) {
						return;
					}

					@Override
					public void onDateTimeSet(int year, String monthOfYear, String dayOfMonth, String hour, String minute) {
						// mEndTime is updated even when the choice is invalid. Only the label
						// shows the error, and homework_edit_done checks that label text.
						String msg = "";
						log("end: year = " + year + " month = " + monthOfYear + " day = " + dayOfMonth + " hour = " + hour + " minute = " + minute);
						mEndTime = year + "-" +
								monthOfYear + "-" +
								dayOfMonth + " " +
								hour + ":" +
								minute + ":00";
						try {
							Date b = DateShowUtils.sdf.parse(mBeginTime);
							Date e = DateShowUtils.sdf.parse(mEndTime);
							long diff = e.getTime() - b.getTime();
							// diff/3600000 counts whole hours. 23 h 30 min gives 23 and passes,
							// while 22 h 59 min gives 22 and shows the at-least-a-day message.
							if (diff < 0) {
								msg = "结束时间小于开始时间了";
							} else if (diff / 3600000 < 23) {
								msg = "请留至少一天作业时间";
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						log("Select End Time = " + mEndTime);
						if (msg.equals("")) {
							homework_time_end.setText(DateShowUtils.DateShow(mEndTime, 0));
						} else {
							homework_time_end.setText(msg);
						}
					}
				}).show();
				break;
			case R.id.remind:
				// The reminder goes to every loaded class in mClassIds, not to the edited
				// selection.
				new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle(Html.fromHtml("<font color=\"#000000\">发送提醒</font>"))
						.setMessage("有" + mUnfinishCount + "个学生还未完成作业，\n您确定要给这些学生家长发送提醒吗？")
						.setPositiveButton(Html.fromHtml("<font color=\"#63a309\">发送</font>"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								homeworkPresenter.sendHomworkUnfinishPrompt(mHomeworkId, mClassIds);
							}
						}).setNegativeButton(Html.fromHtml("<font color=\"#000000\">取消</font>"), null).show();
				break;
			case R.id.addclasses:
				// The current choice is passed in, and onActivityResult replaces mSelectedClasses
				// with the returned list.
				Bundle bundle = new Bundle();
				bundle.putSerializable("selectedclass", mSelectedClasses);
				activityIntentUtils.turnToActivityForReuslt(this, HomeworkSelectClasses.class, bundle, REQUEST_SELECT_CLASS);
				break;
			case R.id.delete:
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("您确定要删除本次作业？")
						.setPositiveButton(Html.fromHtml("<font color=\"#63a309\">删除</font>"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								homeworkPresenter.deleteHomework(mHomeworkId, "1");
							}
						}).setNegativeButton(Html.fromHtml("<font color=\"#63a309\">取消</font>"), null).show();
				break;
			case R.id.arrange_to_other:
				// HomeworkArrange gets the full loaded detail and the clock offset, and a
				// RESULT_OK reply ends this activity with RESULT_ARRANGE_TO_OTHER.
				bundle = new Bundle();
                bundle.putLong("homework_id",mHomeworkId);
                bundle.putSerializable("homework_detail",mHomeworkDetailObject);
                bundle.putLong("time_delta", mD_value);
				Intent intent = new Intent(context, HomeworkArrange.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_ARRANGE_TO_OTHER);
				break;
			case R.id.homework_delay:
				//show prompt dialog
				Date d = null;
				try {
					d = DateShowUtils.sdf.parse(mEndTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The message shows the end advanced by 24 hours as a date. The confirm handler
				// recomputes the same value from mEndTime for the request.
				String endTime = DateShowUtils.df_CN_y_M_d.format((new Date(d.getTime()+86400000)));
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("作业延长1天，于" + endTime + "结束")
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								try {
									Date d = DateShowUtils.sdf.parse(mEndTime);
									// The advanced end is sent; setHomeworkDelaySuccess takes it
									// into mEndTime and recomputes the remaining-time label.
									mDelayEndTime = DateShowUtils.sdf.format((new Date(d.getTime() + 86400000)));
									homeworkPresenter.setHomeworkDelay(mHomeworkId, mDelayEndTime);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
				break;
			case R.id.homework_edit:
				// This enters edit mode. The pickers become clickable, the radio group is checked
				// to the current type, the recording can be deleted or reset, and the empty panels
				// open for new attachments. The title text "取消" is what back() checks to detect
				// edit mode.
				mEditMode = true;
				mEditHomeworkBtn.setVisibility(View.GONE);
				mEditHomeworkDoneBtn.setVisibility(View.VISIBLE);
				classes_layout.setVisibility(View.VISIBLE);
				homework_detail_state_layout.setVisibility(View.GONE);
				homework_time_begin.setClickable(true);
				homework_time_end.setClickable(true);
				img_right_arrow_begin.setVisibility(View.VISIBLE);
				img_right_arrow_end.setVisibility(View.VISIBLE);
				submit_type_layout.setVisibility(View.GONE);
				submit_type_edit_layout.setVisibility(View.VISIBLE);
				HomeworkContentEdit.setVisibility(View.VISIBLE);
				HomeworkContentText.setVisibility(View.GONE);
				HomeworkContentEdit.setText(HomeworkContentText.getText());
				HomeworkContentEdit.setFocusable(true);
				HomeworkContentEdit.setFocusableInTouchMode(true);
				HomeworkContentEdit.requestFocus();
				mDelayBtn.setVisibility(View.GONE);
				upload_image_note.setVisibility(View.VISIBLE);
				// Checking a radio button fires the listener from setListener, which writes the
				// same value back into mSubmitType.
				if(mSubmitType.equals(HomeworkArrange.HOMEWORK_SUBMIT_TYPE_PARENT)){
					rg_submit_type.check(R.id.submit_type_parent);
				}else if(mSubmitType.equals(HomeworkArrange.HOMEWORK_SUBMIT_TYPE_PHOTOS)){
					rg_submit_type.check(R.id.submit_type_photo);
				}else if(mSubmitType.equals(HomeworkArrange.HOMEWORK_SUBMIT_TYPE_SOUND_RECORD)){
					rg_submit_type.check(R.id.submit_type_sound_record);
				}
				homework_detail_voice_player.setDeleteable(true);
				homework_detail_voice_player.setResetable(true);
				//show sound record panel if has no audio
				if(mAttachment_Audios.size()==0){
					record_layout.setVisibility(View.VISIBLE);
				}
				//show image list panel if has no first image
				if(mAttachment_Images.size()==0){
					attachment_pictures_layout.setVisibility(View.VISIBLE);
				}
				homework_attachment_layout.setVisibility(View.VISIBLE);
				showPhotoList();
				// back() recognises edit mode by this exact text.
				getTabTitleTextView().setText("取消");
				getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                break;
            case R.id.homework_edit_done:
				// The button stays disabled for the whole upload and submit chain. It is
				// re-enabled only when a check fails here or CancelEdit runs.
				mEditHomeworkDoneBtn.setClickable(false);
				mEditHomeworkDoneBtn.setBackgroundResource(R.drawable.btn_round_corner_gray_solid);
				if(HomeworkContentEdit.getText().toString().trim().equals("")) {
					new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
							.setIconAttribute(android.R.attr.alertDialogIcon)
							.setTitle("提示").setMessage("作业内容不可为空")
							.setNeutralButton(R.string.ok,null).show();
					mEditHomeworkDoneBtn.setClickable(true);
					mEditHomeworkDoneBtn.setBackgroundResource(R.drawable.btn_round_corner_green_solid);
					break;
				}
            	String msg = "";
                // The date labels are compared with the error texts the end picker can write into
                // them, so a rejected end time blocks saving.
                if (homework_time_end.getText().toString().equals("time error") ||
                        homework_time_end.getText().toString().equals("不能选过去的时间") ||
                        homework_time_end.getText().toString().equals("结束时间小于开始时间了") ||
                        homework_time_end.getText().toString().equals("请留至少一天作业时间") ||
                        homework_time_begin.getText().toString().equals("time error") ||
                        homework_time_begin.getText().toString().equals("不能选过去的时间") ||
                        homework_time_begin.getText().toString().equals("结束时间小于开始时间了") ||
						homework_time_begin.getText().toString().equals("请留至少一天作业时间")) {
					if(!msg.equals("")){
						msg += "，";
					}
                    msg += "确认时间";
                }
                if(!msg.equals("")){
					msg = "请：" + msg + "。";
					new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
							.setIconAttribute(android.R.attr.alertDialogIcon)
							.setTitle("提示").setMessage(msg)
							.setNeutralButton(R.string.ok,null).show();
					mEditHomeworkDoneBtn.setClickable(true);
					mEditHomeworkDoneBtn.setBackgroundResource(R.drawable.btn_round_corner_green_solid);
                    break;
                }
                // Only photos without a server url go into the upload queue. Each new entry starts
                // with an empty server path, which onUploadPictureSuccess fills in order.
                mEditMode = false;
                mReadyUploadPhotos.clear();
                for (int i = 0; i < mSelectedPhotos.size(); i++) {
                    if (mSelectedPhotos.get(i).getUrl() == null || mSelectedPhotos.get(i).getUrl().equals("")) {
                        Map<String, String> photo = new HashMap<>();
                        photo.put(MAP_KEY_LOCAL_PATH, mSelectedPhotos.get(i).imagePath);
                        photo.put(MAP_KEY_SERVER_PATH, "");
						mReadyUploadPhotos.add(photo);
					}
                }
				// An unchanged edit returns to view mode without any request.
				if(!isEditChanged()){
					log("作业未做任何改动,不提交");
					CancelEdit();
					break;
				}
				// The upload callbacks write into mAttachment, so it must exist before the chain
				// starts.
				if(mAttachment==null){
					mAttachment = new OfflineHomeworkAttachmentBean();
				}
				// The chain runs as photos first, then the recording, then submit. This only
				// starts the first photo, and the callbacks start the rest.
				if(mReadyUploadPhotos.size()>0){
					homeworkPresenter.uploadPicture(mReadyUploadPhotos.get(0).get(MAP_KEY_LOCAL_PATH));
				}else {
					if(mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH)!=null
							&& !mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH).toString().equals("")){
						homeworkPresenter.uploadSoundRecord((String)mReadyUploadSoundRecord.get(MAP_KEY_LOCAL_PATH));
					}else {
						// With nothing new to upload, the submit carries no attachment, only the
						// fields and delAttachIds.
						submitHomework(null);
					}
				}
				break;
			case R.id.record:
				soundRecordView.show();
				//close soft keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// This hides the keyboard so it does not cover the recorder.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
		}
	}

	/**
	 * This creates the presenter that initData and every click use. On screens 720 px wide or
	 * less, the radio labels break onto two lines.
	 */
	@Override
	protected void loadViewLayout() {
		setTitleText("作业详情");
		homeworkPresenter = new OfflineHomeworkPresenter(context,iHomeworkView);
		if(widthScreen<=720){
			submit_type_parent.setText("检 查\n确 认");
			submit_type_photo.setText("提 交\n照 片");
			submit_type_sound_record.setText("提 交\n录 音");
		}
	}

	/**
	 * The preview views get their resource ids here, so PhotoListener can map each callback to an
	 * index 0 to 2.
	 */
	@Override
	protected void setListener() {
		imageview_preview_1.setId(R.id.imageview_preview_1);
		imageview_preview_2.setId(R.id.imageview_preview_2);
		imageview_preview_3.setId(R.id.imageview_preview_3);
		imageview_preview_1.setRemovePhotoListener(PhotoListener);
		imageview_preview_2.setRemovePhotoListener(PhotoListener);
		imageview_preview_3.setRemovePhotoListener(PhotoListener);
        mRemindBtn.setOnClickListener(this);
        // All buttons share this activity's onClick, which switches on the view id.
        listview_finish_state.setOnItemClickListener(OnClassItemClick);
		mDeleteBtn.setOnClickListener(this);
		mArrangeToOtherClass.setOnClickListener(this);
		mDelayBtn.setOnClickListener(this);
        mEditHomeworkBtn.setOnClickListener(this);
		mEditHomeworkDoneBtn.setOnClickListener(this);
        homework_time_begin.setOnClickListener(this);
		homework_time_end.setOnClickListener(this);
        addclasses.setOnClickListener(this);
		record.setOnClickListener(this);
		// The submit type changes only through this group, and isEditChanged compares the result
		// with the loaded type.
		rg_submit_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				log("submit type changed, checkedId = "+checkedId);
				switch (checkedId){
					case R.id.submit_type_parent:
						mSubmitType = HomeworkArrange.HOMEWORK_SUBMIT_TYPE_PARENT;
						break;
					case R.id.submit_type_photo:
						mSubmitType = HomeworkArrange.HOMEWORK_SUBMIT_TYPE_PHOTOS;
						break;
					case R.id.submit_type_sound_record:
						mSubmitType = HomeworkArrange.HOMEWORK_SUBMIT_TYPE_SOUND_RECORD;
						break;
				}
			}
		});
		// The recorder calls this with the saved file. It queues the file for upload and points
		// the player at the local path instead of a server url.
		soundRecordView.setSoundRecordListener(new SoundRecordView.ISoundRecordListener() {
			@Override
			public void saveVoice(final String voiceFilePath) {
				mReadyUploadSoundRecord.put(MAP_KEY_LOCAL_PATH,voiceFilePath);
				mReadyUploadSoundRecord.put(MAP_KEY_SERVER_PATH,"");
				// A temporary MediaPlayer measures the length in ms and is released at once. If
				// measuring throws, 0 is stored as the length.
				int duration = 0;
				MediaPlayer mediaPlayer;
				try {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(voiceFilePath);
					mediaPlayer.prepare();
					duration += mediaPlayer.getDuration();
					mediaPlayer.stop();
					mediaPlayer.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mReadyUploadSoundRecord.put(MAP_KEY_SOUND_RECORD_LENGTH,duration);
				log("Sound Record File Length: "+duration);
				record_layout.setVisibility(View.GONE);
				attachment_sound_record_layout.setVisibility(View.VISIBLE);
				if (mMediaPlayerManager!=null){
					mMediaPlayerManager.pause();
				}
				// This replaces the manager the same way showSoundRecordPanel does, but playback
				// uses the local voiceFilePath.
				mMediaPlayerManager = new MediaPlayerManager(context);
				mMediaPlayerManager.setDuration(duration);
				PlayerInfo playerInfo=mMediaPlayerManager.formatVoiceTime(mMediaPlayerManager.getDuration());
				homework_detail_voice_player.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
				homework_detail_voice_player.setOnSeekToListener(new SeekBarSeekToEvent());
				homework_detail_voice_player.setOnVoicePlayListener(new VoicePlayerView.OnVoicePlayListener() {

					@Override
					public void play(int status, boolean isPause) {
						if (status == 0) {
							if (isPause) {
								mMediaPlayerManager.mediaPlayer.start();
							} else {
								if (mMediaPlayerManager.isPlaying()) {
									mMediaPlayerManager.stop();
								}
								mMediaPlayerManager.startPlayer(voiceFilePath);
							}
						} else {
							mMediaPlayerManager.pause();
						}
					}
				});
				homework_detail_voice_player.setDeleteVoiceListener(DeleteRecord);
				homework_detail_voice_player.setOnResetSoundRecordListener(ResetRecord);
				mMediaPlayerManager.setOnPlayerListener(new MediaPlayerManager.OnPlayerListener() {
					@Override
					public void updateSeekBarProgress(int percent) {
						homework_detail_voice_player.setSecondaryProgress(percent);
					}

					@Override
					public void updatePlayTime(PlayerInfo playerInfo) {
						homework_detail_voice_player.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
						homework_detail_voice_player.updateSeekBarProgress(playerInfo.getCurrentPosition(), playerInfo.getDuration());
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onPrepared() {

					}

					@Override
					public void onStop() {
						homework_detail_voice_player.playBtnSwitch(0);
					}
				});
			}
		});
		// A touch down anywhere in the scroll view takes focus from the edit text. Returning false
		// lets the scroll view still handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					clearEditTextFocus();
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry "homeworkId", or bundle is null. The pickers stay
		// disabled until edit mode turns them on.
		homeworkPresenter.getHomeworkDetail(bundle.getLong("homeworkId"));
		homework_time_begin.setClickable(false);
		homework_time_end.setClickable(false);
	}

	//显示作业班级列表
	private void showClassList(){
		// This uses the same summary format as initHomeworkDetail, but for the edited selection
		// returned by HomeworkSelectClasses.
		if(mSelectedClasses.size()<=2){
			String cls="";
			for(int i=0;i<mSelectedClasses.size();i++){
				if(i!=0){
					cls += "、";
				}
				cls += mSelectedClasses.get(i).getClassName();
			}
			classes.setText(cls);
		}else {
			classes.setText(mSelectedClasses.get(0).getClassName()+"、"+mSelectedClasses.get(1).getClassName()+"等"+mSelectedClasses.size()+"个班级");
		}
	}

	/**
	 * Class ids are rebuilt from the current selection on every submit. The content is sent
	 * trimmed, so leading and trailing spaces are dropped.
	 */
	private void submitHomework(OfflineHomeworkAttachmentBean attachment){
		mSelectedClassIds.clear();
		for (int i=0;i<mSelectedClasses.size();i++){
			mSelectedClassIds.add(mSelectedClasses.get(i).getClassId());
		}
		// Each removed server image and audio adds its attach id, so the server deletes those
		// files along with the edit.
		for (int i=0;i<mAttachment_Images_removed.size();i++){
			delAttachIds.add(mAttachment_Images_removed.get(i).getAttachId());
		}
		for (int i=0;i<mAttachment_Audios_removed.size();i++){
			delAttachIds.add(mAttachment_Audios_removed.get(i).getAttachId());
		}
		homeworkPresenter.submitArrangeHomework(mHomeworkId, HomeworkContentEdit.getText().toString().trim(), mSelectedClassIds,
					mSubmitType, mBeginTime, mEndTime, attachment, delAttachIds);
	}

	/**
	 * Lists of equal size are sorted in place with HomeworkArrange.SortByClass and compared by
	 * class code in pairs. A size difference counts as a change at once.
	 */
	private boolean isEditChanged(){
		boolean isSelectedClassesChanged = false;
		if(mSelectedClasses.size()==mTheHomeworkSelectedClasses.size()){
			Collections.sort(mSelectedClasses, new HomeworkArrange.SortByClass());
			Collections.sort(mTheHomeworkSelectedClasses, new HomeworkArrange.SortByClass());
			for (int i=0;i<mSelectedClasses.size();i++){
				if(!mSelectedClasses.get(i).getClassCode().equals(mTheHomeworkSelectedClasses.get(i).getClassCode())){
					isSelectedClassesChanged = true;
					break;
				}
			}
		}else {
			isSelectedClassesChanged = true;
		}
		// Any pending upload, any removal, or a changed content, class set, submit type or time
		// counts as an edit. The recording map counts once it holds any key at all.
		return (!mTheHomeworkContent.equals(HomeworkContentEdit.getText().toString().trim()) ||
				isSelectedClassesChanged ||
				mAttachment_Images_removed.size() != 0 ||
				mReadyUploadPhotos.size() != 0 ||
				mReadyUploadSoundRecord.size()!=0 ||
				mAttachment_Audios_removed.size()!=0 ||
				!mTheHomeworkSubmitType.equals(mSubmitType) ||
				!mHomeworkDetailObject.getStartTime().equals(mBeginTime) ||
		        !mHomeworkDetailObject.getEndTime().equals(mEndTime));
	}

    /**
     * This returns to view mode while keeping mSelectedPhotos and the edited text. Because
     * mEditMode is now false, showPhotoList shows the server pictures again.
     */
    private void CancelEdit(){
		mEditMode = false;
		mEditHomeworkDoneBtn.setVisibility(View.GONE);
		mEditHomeworkBtn.setVisibility(View.VISIBLE);
		classes_layout.setVisibility(View.GONE);
		homework_detail_state_layout.setVisibility(View.VISIBLE);
		homework_time_begin.setClickable(false);
        homework_time_end.setClickable(false);
		img_right_arrow_begin.setVisibility(View.GONE);
        img_right_arrow_end.setVisibility(View.GONE);
		submit_type_layout.setVisibility(View.VISIBLE);
        submit_type_edit_layout.setVisibility(View.GONE);
		HomeworkContentEdit.setVisibility(View.GONE);
		HomeworkContentText.setVisibility(View.VISIBLE);
		// The view label takes the edited text, so a cancel without reload still shows the typed
		// content.
		HomeworkContentText.setText(HomeworkContentEdit.getText());
		homework_detail_voice_player.setDeleteable(false);
		homework_detail_voice_player.setResetable(false);
		record_layout.setVisibility(View.GONE);
		mDelayBtn.setVisibility(View.VISIBLE);
		upload_image_note.setVisibility(View.GONE);
		showPhotoList();
		//hide sound record panel if has no audio
		if(mAttachment_Audios.size()==0){
			record_layout.setVisibility(View.GONE);
		}
		//hide image list panel if has no the first image
		if(mAttachment_Images.size()==0){
			attachment_pictures_layout.setVisibility(View.GONE);
		}
		//hide homework attachment panel if has no image and sound record
		if(mAttachment_Audios.size()==0 && mAttachment_Images.size()==0){
			homework_attachment_layout.setVisibility(View.GONE);
		}
		mEditHomeworkDoneBtn.setClickable(true);
		mEditHomeworkDoneBtn.setBackgroundResource(R.drawable.btn_round_corner_green_solid);
		// This clears the "取消" text, so back() treats the next press as leaving the screen.
		getTabTitleTextView().setText("");
		getTabTitleTextView().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.btn_back), null, null, null);
    }

	/**
	 * The back key and the title back button both come here. In edit mode this leaves editing and
	 * keeps the activity open; otherwise it finishes.
	 */
	private void back(){
		if(getTabTitleTextView().getText().toString().equals("取消")){
			// Leaving edit mode is refused while the recorder is open.
			if(soundRecordView.getVisibility()==View.VISIBLE){
				Toast.makeText(context,"请先关闭录音界面",Toast.LENGTH_LONG).show();
				return;
			}else if(isEditChanged()) {
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("提醒").setMessage("放弃作业编辑？")
						.setPositiveButton(Html.fromHtml("<font color=\"#63a309\">放弃</font>"), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Reloading from the stored detail resets the fields before view
								// mode returns, so the abandoned changes disappear.
								initHomeworkDetail(mHomeworkDetailObject);
								CancelEdit();
							}
						}).setNegativeButton(Html.fromHtml("<font color=\"#63a309\">继续</font>"), null).show();
			}else{
				CancelEdit();
			}
		}else {
			// After a delay, the caller gets RESULT_EDIT even though no edit was submitted.
			if(isDelayed){
				setResult(RESULT_EDIT);
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void backBtnOnclick(View view) {
		back();
	}

	/**
	 * Playback and recording are paused when the activity leaves the foreground, so audio does not
	 * keep running in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mMediaPlayerManager!=null){
			mMediaPlayerManager.pause();
			homework_detail_voice_player.onPause();
		}
		if(soundRecordView.getVisibility()== View.VISIBLE) {
			soundRecordView.onPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch acts only on RESULT_OK. A cancelled picker leaves the classes and photos
		// unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_CLASS) {
			//show selected class list
			mSelectedClasses.clear();
			// The returned list replaces the whole selection; it is not merged with it.
			mSelectedClasses.addAll((ArrayList<ClassBean>) data.getExtras().getSerializable("selectedclass"));
			showClassList();
		} else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_OPEN_PICTURE) {
			log("select image done");
			//show selected picture list
			mSelectedPhotos.clear();
			mSelectedPhotos.addAll((ArrayList<PictureBean>) data.getExtras().getSerializable("selected_photos"));
			showPhotoList();
		}else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
			// The camera wrote to the path upload_imageview holds. The new picture has no url, so
			// saving queues it for upload.
			log("take photo done, path = "+upload_imageview.getPhotoPath());
			PictureBean picture = new PictureBean();
			picture.imagePath = upload_imageview.getPhotoPath();
			mSelectedPhotos.add(picture);
			showPhotoList();
		}else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_ARRANGE_TO_OTHER) {
			//arrange homework success, then return homework list and finish self
			log("arrange to other success, then return homework list and finish self");
			setResult(RESULT_ARRANGE_TO_OTHER);
			finish();
		}
	}

	//class 压缩图片
	protected class CompressTask extends AsyncTask<String, Integer, String> {
		//这里的String返回值对应AsyncTask的第三个参数
		protected String doInBackground(String... params) {
			// The compression runs off the UI thread. onPostExecute then uploads the factory's
			// output path, which triggers onUploadPictureSuccess.
			mImageCompressFactory.getImage(params[0]);
			return null;
		}
		//这里的Intege参数对应AsyncTask中的第二个参数
		protected void onProgressUpdate(Integer... progresses) {
		}
		//doInBackground返回时触发，换句话说，就是doInBackground执行完后触发
		//这里的String返回值对应AsyncTask的第三个参数
		protected void onPostExecute(final String result) {
			homeworkPresenter.uploadPicture(mImageCompressFactory.upload_imgpath);
		}
	}

	/**
	 * This turns a seek bar position into a playback position and seeks only when the finger is
	 * lifted.
	 */
	class SeekBarSeekToEvent implements VoicePlayerView.OnSeekToListener{
		private int progress;
		@Override
		public void onProgressChanged(int seekbarMax,int progress) {
			if(mMediaPlayerManager.mediaPlayer!=null){
				// For example, position 50 of a bar with max 100 on an 80,000 ms clip gives 40,000
				// ms. Without a MediaPlayer the last stored value is kept.
				this.progress = progress*mMediaPlayerManager.mediaPlayer.getDuration()/seekbarMax;
			}
		}

		@Override
		public void onStopTrackingTouch() {
			mMediaPlayerManager.seekTo(progress);
		}
	}

	/**
	 * This acts only when some view holds focus with a window. It hides the keyboard and moves
	 * focus to the main layout, so the edit text loses it.
	 */
	private void clearEditTextFocus() {
		if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			mainLayout.setFocusable(true);
			mainLayout.setFocusableInTouchMode(true);
			mainLayout.requestFocus();
		}
	}

	/**
	 * Debug messages are written at error level under TAG, so they stand out in the log.
	 */
	private void log(String s){
		if (DEBUG) {
			Log.e(TAG, s);
		}
	}
}
