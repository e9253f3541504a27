/*
 * Shows a read-only view of one offline homework assignment, received as a serialized detail bean
 * in the launching Intent's extras. initViewData fills the content text, the sign-in schedule, the
 * submit mode and the class or group name. It then turns the teacher's attachments into two lists:
 * PictureBean entries for the three-column photo/video grid, and ScDiscBean entries for the
 * vertical audio/resource list. Each list is the same instance its adapter holds, so appending and
 * then notifying refreshes the view. Taps open preview activities with isCanEdit false. onResume
 * posts the source adapter's current play URL on EventBus.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lidroid.xutils.util.MD5Util;
import com.up360.pickview.util.DateUtil;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.PhotoHomeWorkGridAdapter;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.cloudstorage.SCFileUtils;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.bean.event.offlinehomework.EventAudioPlay;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwClassesBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwTeacherAttachBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwTeacherAttachItem;
import com.up360.teacher.android.config.TypeConfigConstant;
import com.up360.teacher.android.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeworkArrangeDetailActivity extends BaseActivity {

    @BindView(R.id.view_head_line)      View viewHeadLine;

    @BindView(R.id.scroll)              NestedScrollView scroll;
    @BindView(R.id.tv_content)          TextView tvContent;

    @BindView(R.id.ll_sign_repeat)      LinearLayout llSignRepeat;
    @BindView(R.id.ll_sign_interval)    LinearLayout llSignInterval;
    @BindView(R.id.ll_more)             LinearLayout llMore;
    @BindView(R.id.ll_single)           LinearLayout llSingle;
    @BindView(R.id.tv_sign_repeat)      TextView tvSignRepeat;
    @BindView(R.id.tv_sign_interval_time) TextView tvSignIntervalTime;
    @BindView(R.id.start_time)          TextView startTime;
    @BindView(R.id.end_time)            TextView endTime;

    @BindView(R.id.select_class_layout) LinearLayout selectClassLayout;
    @BindView(R.id.classes)             TextView classes;
    @BindView(R.id.submit_type_layout)   LinearLayout submitTypeLayout;
    @BindView(R.id.submit_type)          TextView submitType;
    @BindView(R.id.end_time_layout)     LinearLayout endTimeLayout;
    @BindView(R.id.start_time_layout)   LinearLayout startTimeLayout;

    @BindView(R.id.title_bar_back_btn)              Button titleBarBackBtn;
    @BindView(R.id.title_bar_text)                  TextView titleBarText;
    @BindView(R.id.title_bar_right_btn)             TextView titleBarRightBtn;
    @BindView(R.id.title_bar_right_view_left)       ImageView titleBarRightViewLeft;
    @BindView(R.id.title_bar_right_view)            ImageView titleBarRightView;
    @BindView(R.id.title_bar_noitce_last_btn)       RelativeLayout titleBarNoitceLastBtn;
    @BindView(R.id.title_bar_noitce_last_img)       ImageView titleBarNoitceLastImg;
    @BindView(R.id.title_bar_noitce_next_img)       ImageView titleBarNoitceNextImg;
    @BindView(R.id.title_bar_noitce_next_btn)       RelativeLayout titleBarNoitceNextBtn;
    @BindView(R.id.sub_title_bar_text)              TextView subTitleBarText;
    @BindView(R.id.iv_back)             ImageView ivBack;

    @BindView(R.id.header) RelativeLayout header;
    @BindView(R.id.main_layout) RelativeLayout mainLayout;

    @BindView(R.id.rv_photo_video)      RecyclerView rvPhotoVideo;
    @BindView(R.id.rv_audio_others)     RecyclerView rvAudioOthers;

    /**
     * Holds mSelectedPhotos. It must exist before the album loop in initViewData calls
     * notifyDataSetChanged, which is why initPhotos runs before the attachment loops.
     */
    private PhotoHomeWorkGridAdapter mPhotoHomeWorkGridAdapter;
    /**
     * Shares mHomeworkSourceBeanListResources, so list edits plus a notify call are all the view
     * needs.
     */
    private HomeworkSourceAdapter mHomeworkSourceAdapter;

    /**
     * Stays null when the Intent has no extras or no bean under that key; initViewData then leaves
     * every view at its layout default.
     */
    private OffLineHwHomeWorkDetailBean mHomeworkDetail;
    /**
     * Audio entries come first, then other resources, each in attachment order.
     */
    private List<ScDiscBean> mHomeworkSourceBeanListResources = new ArrayList<>();
    /**
     * Scratch list for the image preview; it is cleared and rebuilt on every image tap.
     */
    private ArrayList<PictureBean> intentPictureBeans = new ArrayList<>();
    private ArrayList<PictureBean> mSelectedPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_homework_detail);
        ButterKnife.bind(this);
        // Extras may be absent; the bean is read only when they exist.
        Bundle b = getIntent().getExtras();
        if(b != null){
            mHomeworkDetail = (OffLineHwHomeWorkDetailBean) b.getSerializable("OffLineHwHomeWorkDetailBean");
        }
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("布置内容");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created only after initViewData passes its null check, so without a
        // detail bean nothing is posted.
        if(mHomeworkSourceAdapter != null){
            EventBus.getDefault().post(new EventAudioPlay(mHomeworkSourceAdapter.getCurrentPlayUrl()));
        }
    }

    @Override
    protected void initData() {
        // The head divider line is hidden on every open.
        viewHeadLine.setVisibility(View.GONE);
        initViewData();
    }

    private void initViewData() {
        // Without a bean no adapter is created, and the rest of the method would throw on the null
        // detail.
        if(mHomeworkDetail == null){
            return;
        }
        tvContent.setText(mHomeworkDetail.getHomeworkContent());
        viewSignType();
        // The flag string is parsed as an array index; for example "1" selects element 1. A
        // non-numeric value throws NumberFormatException, and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        submitType.setText(TypeConfigConstant.OFFLINE_HOMEWORK_TASK_SUBMIT_VALUES[Integer.parseInt(mHomeworkDetail.getOffHomeworkFlag())]);

        if(mHomeworkDetail.getClasses() != null && mHomeworkDetail.getClasses().size() > 0){
            // Each name gets a trailing 、 and the last one is cut off: classes A and B build
            // "A、B、", which becomes "A、B".
            StringBuilder stringBuilder= new StringBuilder(  );
            for (OffLineHwClassesBean bean:mHomeworkDetail.getClasses()) {
                stringBuilder.append( bean.getClassName()+"、" );
            }
            classes.setText(stringBuilder.substring( 0,stringBuilder.length()-1 ).toString());
        }

        // When a group is present, its name replaces any class names in the same view.
        if(mHomeworkDetail.getGroup() != null ){
            classes.setText(mHomeworkDetail.getGroup().getGroupName());
        }

        // Both adapters must exist before the loops below call notify on them.
        initHomeworkAdapter();
        initPhotos();
        OffLineHwTeacherAttachBean mAttach = mHomeworkDetail.getTeacherAttach();
        if(mAttach!=null){
            if(mAttach.getAlbumList()!=null&&mAttach.getAlbumList().size()>0){

                // Each album item's URL serves as image path and file path, and its MIME type is
                // guessed from that URL's path.
                for (OffLineHwTeacherAttachItem item:mAttach.getAlbumList()) {
                    PictureBean bean = new PictureBean();
                    bean.setUrlThumb(item.getUrlThumb());
                    bean.setImagePath( item.getUrl() );
                    bean.setFilePath(item.getUrl());
                    bean.setMimeType(SCFileUtils.getMIMETypeByPath(item.getUrl()) );
                    bean.setFilePath(item.getUrl());

                    // Duplicates are skipped according to PictureBean.equals.
                    if(!mSelectedPhotos.contains(bean)){
                        mSelectedPhotos.add(bean);
                    }
                }
                // The grid becomes visible only when at least one album item exists.
                rvPhotoVideo.setVisibility(View.VISIBLE);
                mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
            }

            //音频
            if(mAttach.getAudioList()!=null&&mAttach.getAudioList().size()>0){
                for (OffLineHwTeacherAttachItem item:mAttach.getAudioList()) {
                    ScDiscBean bean = new ScDiscBean();

                    bean.setFileDownUrl(item.getUrl());
                    bean.setFilePath(item.getUrl());
                    bean.setTotalDuration(item.getLength());
                    bean.setFileName(item.getFileName());
                    // typeId is "2" when the guessed MIME type starts with "audio" and "8"
                    // otherwise.
                    bean.setTypeId(SCFileUtils.getMIMETypeByPath(item.getUrl()).startsWith("audio")? "2":"8");
                    mHomeworkSourceBeanListResources.add(bean);
                }
                rvAudioOthers.setVisibility(View.VISIBLE);
                mHomeworkSourceAdapter.notifyDataSetChanged();
            }

            // Resources follow the audio entries in the shared list, so positions in the list view
            // count across both groups.
            if(mAttach.getResourceList()!=null&&mAttach.getResourceList().size()>0){
                for (OffLineHwTeacherAttachItem item:mAttach.getResourceList()) {
                    ScDiscBean bean = new ScDiscBean();
                    bean.setFileDownUrl(item.getUrl());
                    bean.setFilePath(item.getUrl());
                    bean.setTotalDuration(item.getLength());
                    bean.setFileName(item.getFileName());
                    // The file id is the MD5 of the file name when the name is non-empty, so two
                    // files with the same name get the same id; files without a name get no id.
                    if(!TextUtils.isEmpty(item.getFileName())){
                        String fileId = MD5Util.stringToMD5(item.getFileName());
                        bean.setFileId(fileId);
                    }
                    bean.setTypeId(SCFileUtils.getMIMETypeByPath(item.getUrl()).startsWith("audio")? "2":"8");
                    mHomeworkSourceBeanListResources.add(bean);
                }
                // Visibility is set again here because resources may exist with no audio
                // attachments.
                rvAudioOthers.setVisibility(View.VISIBLE);
                mHomeworkSourceAdapter.notifyDataSetChanged();
            }


        }

    }

    private void viewSignType(){
        // A clockIn of 1 selects the repeating sign-in layout; any other value shows the single
        // start/end period.
        if(mHomeworkDetail .getClockIn() == 1){
            llMore.setVisibility(View.VISIBLE);
            llSingle.setVisibility(View.GONE);

            // repeatType indexes the values array directly, with no range check.
            tvSignRepeat.setText(TypeConfigConstant.OFFLINE_HOMEWORK_MORE_VALUE[mHomeworkDetail .getRepeatType()]);
            // The interval is shown only when both ends are non-empty; each end is reformatted
            // from dateFormat11 to dateFormat12 and the two are joined with " ~ ".
            if(!TextUtils.isEmpty(mHomeworkDetail .getMoreStartTime()) && !TextUtils.isEmpty(mHomeworkDetail .getMoreEndTime())){
                tvSignIntervalTime.setText(TimeUtils.formatStringDate(
                        TimeUtils.dateFormat11, TimeUtils.dateFormat12, mHomeworkDetail .getMoreStartTime()
                        ) +
                        " ~ " + TimeUtils.formatStringDate(
                        TimeUtils.dateFormat11, TimeUtils.dateFormat12, mHomeworkDetail .getMoreEndTime()
                ));
            }
        }
        else{
            llMore.setVisibility(View.GONE);
            llSingle.setVisibility(View.VISIBLE);
            // If either time is empty, both time views keep their layout text.
            if(!TextUtils.isEmpty(mHomeworkDetail .getStartTime()) && !TextUtils.isEmpty(mHomeworkDetail .getEndTime())){
                String startTimeStr;
                // Day offset between the start time and the server's sysTime, both parsed with
                // dateFormat11. By the labels below, 0 reads today, 1 tomorrow and -1 yesterday,
                // each followed by the dateFormat6 form. Any other offset, such as 3, falls back
                // to the full dateFormat9 form.
                int startDiffDay = DateUtil.getDayOffset(TimeUtils.getLongDate(mHomeworkDetail .getStartTime(), TimeUtils.dateFormat11)
                        , TimeUtils.getLongDate(mHomeworkDetail .getSysTime(), TimeUtils.dateFormat11));
                if (startDiffDay == 0) {
                    startTimeStr = "今天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getStartTime());
                } else if (startDiffDay == 1) {
                    startTimeStr = "明天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getStartTime());
                } else if(startDiffDay == -1){
                    startTimeStr = "昨天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getStartTime());
                } else {
                    startTimeStr = TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat9, mHomeworkDetail .getStartTime());
                }
                startTime.setText(startTimeStr);

                String endTimeStr;
                // The end time goes through the same offset labelling as the start time, again
                // against sysTime.
                int endDiffDay = DateUtil.getDayOffset(TimeUtils.getLongDate(mHomeworkDetail .getEndTime(), TimeUtils.dateFormat11)
                        , TimeUtils.getLongDate(mHomeworkDetail .getSysTime(), TimeUtils.dateFormat11));
                if (endDiffDay == 0) {
                    endTimeStr = "今天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getEndTime());
                } else if (endDiffDay == 1) {
                    endTimeStr = "明天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getEndTime());
                } else if(endDiffDay == -1){
                    endTimeStr = "昨天 " + TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat6, mHomeworkDetail .getEndTime());
                } else {
                    endTimeStr = TimeUtils.formatStringDate(TimeUtils.dateFormat11,
                            TimeUtils.dateFormat9, mHomeworkDetail .getEndTime());
                }
                endTime.setText(endTimeStr);
            }
        }

    }

    private void initPhotos() {
        // Three columns, backed directly by mSelectedPhotos.
        mPhotoHomeWorkGridAdapter = new PhotoHomeWorkGridAdapter(R.layout.item_ui_h2_offline_image_video, mSelectedPhotos);
        rvPhotoVideo.setLayoutManager(new GridLayoutManager(this, 3));
        // The delete control is turned off, yet its click id is still registered and handled
        // below.
        mPhotoHomeWorkGridAdapter.setShowDelete(false);
        rvPhotoVideo.setAdapter(mPhotoHomeWorkGridAdapter);

        mPhotoHomeWorkGridAdapter.addChildClickViewIds(R.id.iv_delete,R.id.iv_photo);
        mPhotoHomeWorkGridAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any registered child other than the delete icon opens a preview.
                if(view.getId() != R.id.iv_delete){
                    intentPictureBeans.clear();
                    String mimeType = mSelectedPhotos.get(position).getMimeType();
                    // An entry with no MIME type ignores the tap.
                    if (TextUtils.isEmpty(mimeType)) return;
                    if (mimeType.startsWith("video")) {
                        // The video preview receives a new ScDiscBean holding only the disc id and
                        // the image path, which is the attachment URL.
                        ScDiscBean bean = new ScDiscBean();
                        bean.setDiscId(mSelectedPhotos.get(position).getDiscId());
                        bean.setFilePath(mSelectedPhotos.get(position).getImagePath());
                        startActivity(new Intent(HomeworkArrangeDetailActivity.this, PreviewVideoActivity.class)
                                .putExtra("ScDiscBean", bean)
                                .putExtra("isCanEdit", false));
                    } else if (mimeType.startsWith("image")) {
                        // The preview gets only the image entries, so the index must be recomputed
                        // within that filtered list. For example, with [video, imgA, imgB] and a
                        // tap on imgB at position 2, the list is [imgA, imgB] and select becomes
                        // 1.
                        int select = 0;
                        for (PictureBean media : mSelectedPhotos) {
                            String m = media.getMimeType();
                            if (!TextUtils.isEmpty(m) && m.startsWith("image")) {
                                // This writes to the shared PictureBean itself: file path becomes
                                // the URL when one is set, otherwise it keeps the existing file
                                // path.
                                media.setFilePath( TextUtils.isEmpty( media.getUrl() ) ? media.getFilePath() : media.getUrl() );
                                intentPictureBeans.add(media);
                                // Matching is by image path, so when paths repeat the last
                                // matching image is selected.
                                if (media.getImagePath().equals(mSelectedPhotos.get(position).getImagePath())) {
                                    select = intentPictureBeans.size() - 1;
                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", select);
                        bundle.putSerializable("listPics", intentPictureBeans);
                        Intent intent = new Intent(context, PreviewImageActivity.class).putExtra("isCanEdit", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }else {
                    // Removal changes positions, so the whole grid is refreshed.
                    mSelectedPhotos.remove( position );
                    mPhotoHomeWorkGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initHomeworkAdapter() {
        // The existing adapter is reused, but its setup below runs again on each call.
        if(mHomeworkSourceAdapter == null){
            mHomeworkSourceAdapter = new HomeworkSourceAdapter(mHomeworkSourceBeanListResources);
        }
        mHomeworkSourceAdapter.setShowDelete(false);
        rvAudioOthers.setLayoutManager(new LinearLayoutManager(this.context));
        rvAudioOthers.setAdapter(mHomeworkSourceAdapter);
        // 给资源类型绑定点击事件
        mHomeworkSourceAdapter.addChildClickViewIds(R.id.ll_resource);
        mHomeworkSourceAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()){
                    case R.id.ll_resource:
                        // Only items of type OTHER without a disc id open the file preview; any
                        // other item does nothing on tap.
                        if(mHomeworkSourceBeanListResources.get( position ).getItemType() == ScDiscBean.OTHER
                                &&TextUtils.isEmpty(mHomeworkSourceBeanListResources.get( position ).getDiscId())){
                            startActivity(new Intent(HomeworkArrangeDetailActivity.this, ResourceFilePreviewDetailActivity.class)
                                    .putExtra( "isFormHomeWork", true )
                                    .putExtra("ScDiscBean", (Serializable) mHomeworkSourceBeanListResources.get( position )));

                        }

                        break;
                }
            }
        });
        // Removing from the shared list and then notifying the single removed position keeps the
        // adapter's positions in line with the list.
        mHomeworkSourceAdapter.setOnItemDealClickListener(new HomeworkSourceAdapter.OnItemDealClickListener() {
            @Override
            public void onDelete(int position) {
                mHomeworkSourceBeanListResources.remove( position );
                mHomeworkSourceAdapter.notifyItemRemoved( position );
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
