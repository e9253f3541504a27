/*
 * Shows one student's submitted offline homework: the student and class name from the bean passed
 * in the arguments, then the full record fetched through RequestMode using the homework id and the
 * student's user id. When the ResponseMode callback delivers the record, blank fields are filled
 * from the earlier bean, the header labels are set, and a ListView shows audio rows followed by
 * image rows. Tapping an image row opens a full-screen viewer with the whole image list. Each
 * audio player the adapter creates is kept in a set so stopAudio can stop it. The order is:
 * onCreate reads the arguments, onCreateView injects the views and runs init, and reload sends the
 * same request again.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.ui.offlinehomework.ShowBigImageActivity;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.cloudstorage.ScDiscBean;
import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;
import com.up360.teacher.android.utils.DateShowUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StudentDetailFragment extends BaseFragment {

    @ViewInject(R.id.student_name)
    private TextView tvStudentName;
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.finish_time)
    private TextView tvTime;
    @ViewInject(R.id.finish_score)
    private TextView tvScore;
    @ViewInject(R.id.listview)
    private ListView lvStudentWork;
    /**
     * Each AudioPlayerView the adapter inflates is added here. Recycled rows reuse their holder's
     * view, so the set only grows when a new audio row view is inflated.
     */
    private Set<AudioPlayerView> mAudioControls = new HashSet<AudioPlayerView>();

    /**
     * Starts as the bean from the arguments and is replaced by each merged response. The merge
     * reads this field for fallback values, so it must be non-null before a response arrives.
     */
    private HomeworkStudentBean mHomeworkStudent;
    private long mHomeworkId;
    private RequestMode mReq;
    private RotateAnimation mRotate;
    /**
     * Image list from the latest response, including entries with an empty URL. Image rows store
     * indices into this list, and the viewer is given the whole list.
     */
    private ArrayList<PictureBean> mImages;


    private ResponseMode mResponseMode = new ResponseMode() {

        @Override
        public void onHomeworkStudentDetail(HomeworkStudentBean homeworkStudent) {
            // The merge reads the previous mHomeworkStudent, so it runs before the field is
            // reassigned. setDetail receives the same object, already filled in, because the merge
            // changes the response in place.
            mHomeworkStudent = initHomeworkStudentBean(homeworkStudent);
            setDetail(homeworkStudent);
        }

        // Copies the previous bean's class name, real name and status where the response has empty
        // strings, and its class id and user id where the response has zero. It then returns the
        // response object itself. For example, a response with class name "" and a previous bean
        // with class name "Class 3" comes back with "Class 3".
        private HomeworkStudentBean initHomeworkStudentBean(HomeworkStudentBean homeworkStudent) {
            if (TextUtils.isEmpty(homeworkStudent.getClassName())) {
                homeworkStudent.setClassName(mHomeworkStudent.getClassName());
            }
            if (TextUtils.isEmpty(homeworkStudent.getRealName())) {
                homeworkStudent.setRealName(mHomeworkStudent.getRealName());
            }
            if (homeworkStudent.getClassId() == 0) {
                homeworkStudent.setClassId(mHomeworkStudent.getClassId());
            }
            if (TextUtils.isEmpty(homeworkStudent.getStatus())) {
                homeworkStudent.setStatus(mHomeworkStudent.getStatus());
            }
            if (homeworkStudent.getUserId() == 0) {
                homeworkStudent.setUserId(mHomeworkStudent.getUserId());
            }
            return homeworkStudent;
        }

    };


    /**
     * Stores the bean and homework id under the keys onCreate reads back. The bean goes in through
     * putSerializable, so it must be Serializable.
     */
    public static StudentDetailFragment newInstance(HomeworkStudentBean homeworkStudent, long homeworkId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("homeworkStudent", homeworkStudent);
        bundle.putLong("homeworkId", homeworkId);
        StudentDetailFragment fragment = new StudentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mHomeworkStudent stays null and loadViewLayout sends no request.
            mHomeworkStudent = (HomeworkStudentBean) bundle.getSerializable("homeworkStudent");
            mHomeworkId = bundle.getLong("homeworkId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.activity_ui_h2_student_detail_fragment, null);
        // Binds the @ViewInject fields. This must run before init, because loadViewLayout writes
        // to those TextViews.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void init() {
        // loadViewLayout creates mReq and sends the first request, so reload only works after init
        // has run.
        loadViewLayout();
        initData();
        setListener();
    }


    @Override
    protected void loadViewLayout() {
        // The header is filled from the argument bean at once, before the network response
        // arrives.
        mReq = new RequestMode(context, mResponseMode);
        if (mHomeworkStudent != null) {
            if (!TextUtils.isEmpty(mHomeworkStudent.getRealName())) {
                tvStudentName.setText(mHomeworkStudent.getRealName());
            }
            if (!TextUtils.isEmpty(mHomeworkStudent.getClassName())) {
                tvClassName.setText("(" + mHomeworkStudent.getClassName() + ")");
            }
            //请求作业学生信息
            mReq.getHomeworkStudentDetail(mHomeworkId, mHomeworkStudent.getUserId(), "99");
        }
    }


    @Override
    protected void initData() {
        // Builds a rotation from 0 to 360 degrees around the view's own centre, taking 2000 ms per
        // turn at constant speed and repeating without end.
        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mRotate.setInterpolator(lin);
        mRotate.setDuration(2000);//设置动画持续时间
        mRotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        mRotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        mRotate.setStartOffset(10);//执行前的等待时间
    }

    @Override
    protected void setListener() {
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Overwrites the class label only when the response has a class name. The host activity is
     * cast to StudentDetail, so any other host throws ClassCastException. The row list is rebuilt
     * last.
     */
    private void setDetail(HomeworkStudentBean homeworkStudent) {
        if (!TextUtils.isEmpty(homeworkStudent.getClassName())) {
            tvClassName.setText("(" + homeworkStudent.getClassName() + ")");
        }
        tvTime.setText("完成时间：" + DateShowUtils.showFormatDate(homeworkStudent.getCompleteTime(), DateShowUtils.df_y_M_d_H_m));

        // The score label is hidden whatever the response contains.
        tvScore.setVisibility(View.GONE);
        //重做/编辑处理
        if (getActivity() != null) {
            ((StudentDetail) getActivity()).setRemakeStyle(homeworkStudent.getStudentUserId());
        }
        setStudentHomeworkList(homeworkStudent);
    }

    /**
     * Adapter with two row types that match StudentHomeworkBean.type: 0 is audio and 1 is image.
     * Because getViewTypeCount returns 2, the ListView only hands back a convertView of the same
     * type, so the holder cast in each branch of getView matches.
     */
    class StudentHomeworkAdapter extends BaseAdapter {
        private BitmapUtils mBitmapUtils;

        private ArrayList<StudentHomeworkBean> mShBeans;

        StudentHomeworkAdapter(ArrayList<StudentHomeworkBean> shBeans) {
            mShBeans = shBeans;
            mBitmapUtils = new BitmapUtils(context);
            mBitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_failed_list_item);
            mBitmapUtils.configDefaultShowOriginal(true);
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView draws no rows.
            if (mShBeans != null && mShBeans.size() > 0) {
                return mShBeans.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mShBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type returned must be 0 or 1 to stay within the range set by getViewTypeCount.
            if (mShBeans != null && mShBeans.size() > 0) {
                return mShBeans.get(position).getType();
            }
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    AudioViewHolder holder = null;
                    if (convertView == null) {
                        holder = new AudioViewHolder();
                        convertView = View.inflate(context, R.layout.item_ui_student_detail_audio, null);
                        holder.audio = (AudioPlayerView) convertView.findViewById(R.id.audio);
                        // Registers the new player so stopAudio can reach it later.
                        mAudioControls.add(holder.audio);
                        convertView.setTag(holder);
                    } else {
                        holder = (AudioViewHolder) convertView.getTag();
                    }
                    if (getItem(position) != null) {
                        // Wraps the row's URL and length in a ScDiscBean, the form the player
                        // accepts.
                        ScDiscBean sc = new ScDiscBean();
                        sc.setFileDownUrl(((StudentHomeworkBean) getItem(position)).getAudioUrl());
                        sc.setTotalDuration(((StudentHomeworkBean) getItem(position)).getLength());
                        holder.audio.setHomeWorkResourceFocus(sc);
                    }
                    break;
                case 1:
                    imageViewHolder holder1 = null;
                    if (convertView == null) {
                        holder1 = new imageViewHolder();
                        convertView = View.inflate(context, R.layout.item_ui_offline_homework_detail, null);
                        holder1.loadImage = (ImageLoadingView) convertView.findViewById(R.id.load_image_view);
                        holder1.space = convertView.findViewById(R.id.space);
                        convertView.setTag(holder1);
                    } else {
                        holder1 = (imageViewHolder) convertView.getTag();
                    }
                    if (getItem(position) != null) {
                        // Audio rows come before image rows, so the last row is an image whenever
                        // at least one image exists. For example, with 2 audio rows and 3 image
                        // rows the count is 5, and only position 4 shows the spacer.
                        if (position == getCount() - 1) {//最后一个IMG需要设置空白间距
                            holder1.space.setVisibility(View.VISIBLE);
                        } else {
                            holder1.space.setVisibility(View.GONE);
                        }
                        holder1.loadImage.setImageMargin(30);
                        holder1.loadImage.configDefaultShowOriginal(true);
                        holder1.loadImage.display(((StudentHomeworkBean) getItem(position)).getImageUrl());
                        // A new listener is set on every bind, capturing this row's position. The
                        // viewer opens at imageIndex, which is the index in mImages, not the row
                        // position. For example, with 2 audio rows the first image row is at
                        // position 2 but has imageIndex 0.
                        holder1.loadImage.setOnImageClick(new ImageLoadingView.Listener() {
                            @Override
                            public void onImageClick() {
                                Bundle b = new Bundle();
                                b.putInt("picture_index", ((StudentHomeworkBean) getItem(position)).getImageIndex());
                                b.putSerializable("picture_list", mImages);
                                b.putBoolean("is_edit_mode", false);
                                // The name is read from mHomeworkStudent when the click happens,
                                // so it reflects the latest merged response.
                                b.putString("name", mHomeworkStudent.getRealName());
                                Intent it = new Intent(context, ShowBigImageActivity.class);
                                it.putExtras(b);
                                startActivity(it);
                            }

                            @Override
                            public void onLoadCompleted() {
                            }
                        });

                    }
                    break;

            }

            return convertView;
        }

        class AudioViewHolder {
            public AudioPlayerView audio;
        }

        class imageViewHolder {
            public ImageLoadingView loadImage;
            public View space;
        }
    }

    /**
     * Row model. Type 0 uses audioUrl and length; type 1 uses imageUrl and imageIndex, its position in mImages.
     */
    class StudentHomeworkBean {
        private String audioUrl;
        private String imageUrl;
        private int type;
        private int length;
        private int imageIndex;

        public int getImageIndex() {
            return imageIndex;
        }

        public void setImageIndex(int imageIndex) {
            this.imageIndex = imageIndex;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

    /**
     * Adds one row per audio entry with a non-empty URL, then one row per image entry with a
     * non-empty URL. imageIndex keeps the image's index in the full mImages list, counting skipped
     * entries, so the viewer stays aligned with the list it receives. If the attachment is null,
     * nothing changes, including mImages.
     */
    private void setStudentHomeworkList(HomeworkStudentBean homeworkStudent) {
        if (homeworkStudent.getStudentAttach() != null) {
            ArrayList<AudioBean> audios = homeworkStudent.getStudentAttach().getAudio();
            mImages = homeworkStudent.getStudentAttach().getImage();
            ArrayList<StudentHomeworkBean> shBeanList = new ArrayList<StudentHomeworkBean>();
            if (audios != null && audios.size() > 0) {
                for (AudioBean bean : audios) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        StudentHomeworkBean shBean = new StudentHomeworkBean();
                        shBean.setType(0);
                        shBean.setAudioUrl(bean.getUrl());
                        shBean.setLength(bean.getLength());
                        shBeanList.add(shBean);
                    }
                }
            }
            if (mImages != null && mImages.size() > 0) {
                for (int i = 0; i < mImages.size(); i++) {
                    PictureBean bean = mImages.get(i);
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        StudentHomeworkBean shBean = new StudentHomeworkBean();
                        shBean.setType(1);
                        shBean.setImageUrl(bean.getUrl());
                        shBean.setImageIndex(i);
                        shBeanList.add(shBean);
                    }
                }
            }
            // When there are no rows, no adapter is set, so the list keeps whatever it showed
            // before.
            if (shBeanList.size() > 0) {
                lvStudentWork.setAdapter(new StudentHomeworkAdapter(shBeanList));
            }

        }
    }


    public void stopAudio() {
        // Stops every player row made by the list; null entries are skipped.
        Iterator iter = mAudioControls.iterator();
        while (iter.hasNext()) {
            AudioPlayerView control = (AudioPlayerView) iter.next();
            if (control != null) {
                // Stops the player using the URL of the resource last bound to that view in
                // getView.
                control.stop(control.getmHomeworkSourceBean().getFileDownUrl());
            }
        }
    }

    /**
     * Returns the merged response once one has arrived; before that, the argument bean.
     */
    public HomeworkStudentBean getHomeworkStudent() {
        return mHomeworkStudent;
    }


    /**
     * 重新加载最新数据
     */
    public void reload() {
        // Sends the same request as loadViewLayout. It needs mReq created by init and a non-null
        // mHomeworkStudent. The reply goes through the same merge and setDetail path.
        mReq.getHomeworkStudentDetail(mHomeworkId, mHomeworkStudent.getUserId(), "99");
    }

}
