/*
 * Shows one wrongly answered exercise with its image, wrong rate, wrong-student count and
 * per-option answer spread, and lets the teacher record a spoken explanation. Saving a recording
 * first uploads the audio file. The upload callback then saves the explanation against the
 * homework and question, and the save callback returns the filled AudioBean to the caller as the
 * "audio" result and closes the screen. mAudio is shared across these steps: the path and length
 * come from the recording, and the full URL comes from the save response.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.PermissionBaseActivity;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPMediaPlayerManager;
import com.up360.teacher.android.utils.UPUtility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题讲解界面
 */

public class WrongExerciseExpoundActivity extends PermissionBaseActivity {

	@ViewInject(R.id.distribution)
	private GridView gvDistribution;
	@ViewInject(R.id.exercise)
	private ImageLoadingView ilvExercise;//习题信息
	@ViewInject(R.id.record)
	private AudioRecordView mAudioRecordView;
	@ViewInject(R.id.wrong_rate)
	private TextView tvWrongRate;
	@ViewInject(R.id.wrong_students)
	private TextView tvWrongStudents;
	private DistributionAdapter mAdapter;
	private String mHomeworkType;
	private long mHomeworkId;
	private ExerciseBean mExercise;
	private RequestMode mRequestMode;
	private AudioBean mAudio = new AudioBean();

	/**
	 * Opens the screen for a result with the request code passed through as given; the exercise,
	 * homework id and homework type travel as the extras that initData reads back.
	 */
	public static void start(Activity context, ExerciseBean mExercise,
							 long homeworkId, String homeworkType, int result) {
		Intent start = new Intent(context, WrongExerciseExpoundActivity.class);
		start.putExtra("exercise",mExercise);
		start.putExtra("homework_id",homeworkId);
		start.putExtra("homework_type",homeworkType);
		context.startActivityForResult(start, result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_h2_online_wrong_exercise_expound);
		ViewUtils.inject(this);
		init();
	}

	@Override
	protected void loadViewLayout() {
	}

	@Override
	protected void setListener() {
		mAudioRecordView.setListener(new AudioRecordView.Listener() {
			@Override
			public void onSave(String filePath) {
				// The upload's answer arrives in aResponseMode.onUploadAudio, which chains to the
				// save request using the length stored just below.
				mRequestMode.uploadAudioFile(7, 0, "", "",
						filePath, true);
				//传递给上传界面用到（录音路径，时长）
				mAudio.setAudioPath(filePath);
				mAudio.setAudioLength(UPMediaPlayerManager.getDuration(context,filePath));
			}

			@Override
			public void onRecordBtnClick() {
				requestMicrophonePermission();
			}
		});
	}

	private void requestMicrophonePermission() {
		microphoneTask();

	}

	@Override
	protected void grantedMicrophonePermission(int requestCode) {
		super.grantedMicrophonePermission(requestCode);
		// Only request code 1 starts recording; any other code reaching here shows the
		// microphone-permission toast instead.
		if (requestCode == 1) {
			mAudioRecordView.startRecord();
		} else {
            ToastUtil.show(context,"需要使用麦克风权限才能使用录音功能");
		}
	}

	@Override
	protected void initData() {
		setTitleText("错题讲解");
		Bundle bundle = getIntent().getExtras();
		// Without extras mExercise stays null, so the statistics block below is skipped and the
		// grid ends up hidden.
		if(bundle != null){
			mExercise = (ExerciseBean) bundle.getSerializable("exercise");
			mHomeworkId = bundle.getLong("homework_id");
			mHomeworkType = bundle.getString("homework_type");
			ilvExercise.display(mExercise.getQuestionImg());
		}
		mRequestMode = new RequestMode(context,aResponseMode);
		mAdapter = new DistributionAdapter(context);
		gvDistribution.setAdapter(mAdapter);
		ArrayList<String> students = new ArrayList<>();
		if(mExercise != null){
			if(!TextUtils.isEmpty(mExercise.getAnswerDistribution())){
				try {
					// Each key with a positive count becomes one label, in the order the key
					// iterator returns; the key noChoice gets the "not chosen" label. For
					// {"A":3,"B":0,"noChoice":1} the list is "选A: 3人" and "未选: 1人", and B is
					// dropped. A malformed string is only logged, and labels added before the
					// error are kept.
					JSONObject object = new JSONObject(mExercise.getAnswerDistribution());
					Iterator<String> iterator = object.keys();
					while(iterator.hasNext()){
						String key = iterator.next();
						if(object.getInt(key) > 0){
							if("noChoice".equals(key)){
								students.add("未选: "+object.getInt(key)+"人");
							}else{
								students.add("选"+key+": "+object.getInt(key)+"人");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The wrong rate is a fraction, and intValue truncates: 0.256 shows "25%", not "26%".
			tvWrongRate.setText(new BigDecimal(String.valueOf(mExercise.getWrongRate())).multiply(BigDecimal.valueOf(100)).intValue()+"%");
			tvWrongStudents.setText(mExercise.getQuestionSubWrongCnt()+"人");
		}
		if(students.size() > 0){
			mAdapter.clearTo(students);
			gvDistribution.setVisibility(View.VISIBLE);
			int num = 2;//每行显示的item个数
			UPUtility.setGridViewHeightBasedOnChildren(gvDistribution,num);//测量动态GridView的高度

		}else{
			gvDistribution.setVisibility(View.GONE);
		}
	}

	private ResponseMode aResponseMode = new ResponseMode(){
		@Override
		public void onUploadAudio(AudioBean audio) {
			LogUtils.e(audio.toString()  + "--------onUploadAudio----------");
			// Sends the uploaded file's URL together with the length measured from the local
			// recording held in mAudio.
			mRequestMode.saveWrongExerciseExplain(mHomeworkId,mExercise.getQuestionId(),mExercise.getQuestionSubId(),
					audio.getUrl(), mAudio.getAudioLength(), mHomeworkType);
		}

		@Override
		public void onSaveWrongExerciseExplain(long audioId, String status, String audioUrl) {
			LogUtils.e(audioUrl  + "--------onSaveWrongExerciseExplain--------");
			// The caller receives mAudio holding the local path, the length and the server's full
			// URL.
			mAudio.setFullUrl(audioUrl);
			Intent intent = new Intent();
			intent.putExtra("audio",mAudio);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		mAudioRecordView.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

    /**
     * A non-empty status message from the recorder blocks leaving: it is shown as a toast and the
     * screen stays open. Only an empty message finishes the screen, and both the system back key
     * and the title back button come through here.
     */
    private void back(){
        String text = mAudioRecordView.getStatusMsg();
        if(TextUtils.isEmpty(text)){
            finish();
        }else{
			ToastUtil.show(context,text);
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
}
