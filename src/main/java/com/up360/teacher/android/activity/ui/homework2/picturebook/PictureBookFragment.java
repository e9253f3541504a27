/*
 * Shows one picture book's detail card and sends taps to the exercise view, the new-words view or
 * the book viewer. newInstance stores the book and screen width as arguments, and initData reads
 * them back and fills the views in initView. loadViewLayout sets mBitmapUtils and mActivity, so it
 * must run before initData uses them. A tap on the book while the host activity still has files
 * queued runs download(), which on mobile data first asks in a dialog and then starts the host's
 * shared download view. DownloadListener opens the viewer when the download finishes, using mId to
 * recall which tap started it.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.popup.BaseDownloadPopup;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.homework2.HomeworkUtil;
import com.up360.teacher.android.activity.view.PromptDialog;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.bean.TopicBean;
import com.up360.teacher.android.utils.DesUtils;

import java.util.ArrayList;

/**
 * 绘本交互详情
 */
public class PictureBookFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * 封面图片宽度(dp)
	 */
	private static final float IMAGE_WIDTH = 143;
	/**
	 * 左右填充(dp)
	 */
	private static final float PADDING = 50;

	@ViewInject(R.id.main_fragment)
	private LinearLayout llMain;
	@ViewInject(R.id.arrange_img)
	private ImageView ivArrange;
	@ViewInject(R.id.book_img)
	private ImageView ivBook;
	@ViewInject(R.id.book_bg_img)
	private ImageView ivBookBg;
	@ViewInject(R.id.vocabulary_num)
	private TextView tvVocabularyNum;
	@ViewInject(R.id.suit)
	private TextView tvSuit;
	@ViewInject(R.id.picture_num)
	private TextView tvPictureNum;
	@ViewInject(R.id.word_num)
	private TextView tvWordNum;
	@ViewInject(R.id.question_num)
	private TextView tvQuestionNum;
	@ViewInject(R.id.book_name)
	private TextView tvBookName;
	@ViewInject(R.id.theme_layout)
	private LinearLayout llTheme;
	/**
	 * Screen width in pixels from the arguments. initView subtracts the side padding and the cover
	 * width from it to get the space left for the topic tags.
	 */
	private int widthScreen;
	@ViewInject(R.id.new_words_layout)
	private View vNewWordsLayout;
	@ViewInject(R.id.exercise_layout)
	private View vExerciseLayout;
	@ViewInject(R.id.picture_book_layout)
	private RelativeLayout rlPictureBook;

	private BitmapUtils mBitmapUtils;
	/**
	 * Host activity, cast in loadViewLayout. The fragment must be attached to a PictureBookDetail,
	 * or the cast throws ClassCastException.
	 */
	private PictureBookDetail mActivity;
	private DownloadListener mDownloadListener;
	private StopDownloadListener mStopDownloadListener;
	private PictureBookFileDownloadView mFileDownloadView;
	private PictureBookBean mPictureBook;
	/**
	 * Id of the view whose tap started the current download. DownloadListener checks it on finish
	 * to decide where to go next.
	 */
	private int mId;

	/**
	 * Keys "book" and "widthScreen" must match the ones initData reads, or the fragment stays
	 * empty.
	 */
	public static PictureBookFragment newInstance(PictureBookBean pictureBook,
			int widthScreen) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("book", pictureBook);
		bundle.putInt("widthScreen", widthScreen);
		PictureBookFragment fragment = new PictureBookFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_ui_h2_picture_book_detail,
				null);
		// Injection binds the @ViewInject fields, which stay null until this runs, so it has to
		// come before init() fills them.
		ViewUtils.inject(this, mainView);
		init();
		return mainView;
	}

	@Override
	protected void loadViewLayout() {
		mDownloadListener = new DownloadListener();
		mStopDownloadListener = new StopDownloadListener();

		mActivity = (PictureBookDetail) getActivity();
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils
				.configDefaultLoadFailedImage(R.drawable.picture_book_load_fail);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.picture_book_load);
		// The download view belongs to the activity, so this fragment shares it with the
		// activity's other screens and only retitles it.
		mFileDownloadView = mActivity.getDownloadView();
		mFileDownloadView.setTitle("绘本下载中，请稍候");
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// With no arguments, mPictureBook stays null and initView is skipped, leaving the layout's
		// defaults on screen.
		if (bundle != null) {
			mPictureBook = (PictureBookBean) bundle.getSerializable("book");
			widthScreen = bundle.getInt("widthScreen");
			initView();
		}
	}

	private void initView() {
		if (mPictureBook != null) {
			// Width left for the tags. If the two dip2px calls return 150 and 429, a 1080 px
			// screen leaves 1080 - 150 - 429 = 501 px.
			int width = widthScreen - DesUtils.dip2px(context, PADDING)
					- DesUtils.dip2px(context, IMAGE_WIDTH);
			if ("1".equals(mPictureBook.getUsedInOtherHw())) {
				ivArrange.setVisibility(View.VISIBLE);
			} else {
				ivArrange.setVisibility(View.GONE);
			}
			// 加载封面图片，加载成功才显示背景
			mBitmapUtils.display(ivBook, mPictureBook.getImage(),
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							// The callback handles the result itself, so the bitmap has to be set
							// here and the background shown only on success.
							container.setImageBitmap(bitmap);
							ivBookBg.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							ivBookBg.setVisibility(View.GONE);
						}
					});
			tvVocabularyNum.setText(String.valueOf(mPictureBook
					.getVocabularyNum()));
			// A term of "1" gives 上, and any other value, including null, gives 下.
			tvSuit.setText("适合："
					+ HomeworkUtil.getGrade(mPictureBook.getGrade())
					+ ("1".equals(mPictureBook.getTerm()) ? "上" : "下"));
			// Pages, words and questions must be non-null lists, or size() throws.
			tvPictureNum.setText(mPictureBook.getBookPages().size() + "页");
			tvWordNum.setText(mPictureBook.getBookWords().size() + "个");
			tvQuestionNum.setText(mPictureBook.getBookQuestions().size() + "题");
			tvBookName.setText(mPictureBook.getBookName());
			// 添加主题(标签)
			ArrayList<TopicBean> topics = mPictureBook.getTopics();
			// Clearing first keeps a repeated initView from adding the tags twice.
			llTheme.removeAllViews();
			int width2 = 0;
			for (TopicBean bean : topics) {
				TextView textView = new TextView(context);
				// Only the first tag gets the 10dp right margin, which matches the extra 10dp
				// added to width2 below.
				if (llTheme.getChildCount() == 0) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0, 0,
							DesUtils.dip2px(context, 10), 0);
					textView.setLayoutParams(layoutParams);
				}
				textView.setText(bean.getTopicName());
				int padding1 = DesUtils.dip2px(context, 7);
				int padding2 = DesUtils.dip2px(context, 3);
				textView.setPadding(padding1, padding2, padding1, padding2);
				textView.setBackgroundResource(R.drawable.round_corner_stroke_ff9500);
				textView.setIncludeFontPadding(false);
				textView.setTextColor(0xFFff9500);
				textView.setTextSize(13);
				textView.setLines(1);
				// measure(0, 0) passes UNSPECIFIED specs, so the tag reports its natural width
				// before it is laid out.
				textView.measure(0, 0);
				int width3 = textView.getMeasuredWidth();
				// Running total of tag widths. With tags of 120 and 90 px and 10dp = 30 px, the
				// total is 120 + 30 + 90 = 240. That fits within 501 px, so the tags stay
				// horizontal.
				if (width2 == 0) {
					width2 += width3 + DesUtils.dip2px(context, 10);
				} else {
					width2 += width3;
				}
				llTheme.addView(textView);
			}
			// 主题总宽度超出可用宽度时改为竖排
			if (width2 >= width) {
				llTheme.setOrientation(LinearLayout.VERTICAL);
				// With two or more tags, only the second tag's params are replaced to add a 5dp
				// top gap. This replacement drops any margin it had before.
				if (0 < llTheme.getChildCount() - 1) {
					View viewLine = llTheme.getChildAt(1);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(0,
							DesUtils.dip2px(context, 5), 0, 0);
					viewLine.setLayoutParams(layoutParams);
				}
			} else {
				llTheme.setOrientation(LinearLayout.HORIZONTAL);
			}
		}
	}

	@Override
	protected void setListener() {
		rlPictureBook.setOnClickListener(this);
		vNewWordsLayout.setOnClickListener(this);
		vExerciseLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exercise_layout: {
			mActivity.switchToExercise();
			break;
		}
		case R.id.new_words_layout: {
			mActivity.switchToNewWords();
			break;
		}
		case R.id.picture_book_layout: {
			// A non-empty download list means the book's files are not ready yet, so they are
			// downloaded first and the viewer opens in DownloadListener.
			if (mActivity.getDownloadList().size() > 0) {
				mId = R.id.picture_book_layout;
				// 下载更新图片资源文件
				download();
			} else {
				CheckPictureBookActivity.start(context, mPictureBook);
			}
			break;
		}
		}
	}
	/*****************************下载**************************************/
	private void download() {
		boolean isMobile = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State mobile = null;
		try {
			// getNetworkInfo can return null when there is no mobile network. The resulting
			// exception is caught and mobile stays null, which counts as not mobile.
			mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		} catch (Exception e) {
			// 没有移动网络信息时按非移动网络处理
			isMobile = false;
		}
		if (mobile != null && NetworkInfo.State.CONNECTED == mobile) {
			isMobile = true;
		} else {
			isMobile = false;
		}

		// 如果是移动网络，先提示用户将消耗的流量
		if (isMobile) {
			// 文件大小
			int fileLength = mActivity.getDownloadFileLenth();
			// The size is shown with an "M" unit in the prompt.
			showPromptDialog(fileLength);
		} else {
			// 下载文件
			mFileDownloadView.start(mActivity.getDownloadList(), 0);
			// The listeners are attached right after start; the finish and stop callbacks rely on
			// them.
			mFileDownloadView.setPopupDownloadListener(mDownloadListener);
			mFileDownloadView.setOnStopListener(mStopDownloadListener);
		}
	}

	/**
	 * The positive button cancels and the negative one continues. The trailing 2 and 1 go to
	 * PromptDialog as they stand.
	 */
	private void showPromptDialog(final int filesSize) {
		PromptDialog.Builder builder = new PromptDialog.Builder(context);
		View contentView = View.inflate(context,
				R.layout.dialog_prompt_content_35_35, null);
		TextView tvMsg = (TextView) contentView.findViewById(R.id.msg);
		tvMsg.setText("你正在使用手机流量下载(约" + filesSize + "M)");
		builder.setContentView(contentView);
		// 取消下载
		builder.setPositiveButton("取消下载",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, 2);
		// 继续下载
		builder.setNegativeButton("继续下载",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 下载文件
						mFileDownloadView.start(
								mActivity.getDownloadList(),
								0);
						mFileDownloadView
								.setPopupDownloadListener(mDownloadListener);
						mFileDownloadView.setOnStopListener(mStopDownloadListener);
						dialog.dismiss();
					}
				}, 1);
		PromptDialog dialog = builder.create();
		// Showing a dialog on a finishing or destroyed activity fails. isDestroyed exists only
		// from API 17, hence the version check.
		if (context.isFinishing()) {
			return;
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
			return;
		}
		dialog.show();
	}

	class DownloadListener implements BaseDownloadPopup.PopupDownloadListener {
		@Override
		public void onDownloadFinish(int param) {
			if (mFileDownloadView.isShowing()) {
				mFileDownloadView.close();
			}
			// 更新下载列表
			mActivity.initDownLoadList();
			if (mId == R.id.picture_book_layout) {
				CheckPictureBookActivity.start(context, mPictureBook);
			} else if (mId == R.id.new_words_layout) {
				mActivity.switchToNewWords();
			}
		}

		@Override
		public void onCancel(int failedIndex) {
		}
	}

	/**
	 * 关闭监听事件
	 * 
	 */
	class StopDownloadListener implements PictureBookFileDownloadView.StopListener {
		
		@Override
		public void onStopListener() {
			// 更新下载列表
			mActivity.initDownLoadList();
		}
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
