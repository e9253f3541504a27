/*
 * Shows an offline homework's content to the teacher: the text and an optional audio clip in a
 * list header, and the attached pictures as list rows that open a full-screen viewer. The homework
 * arrives as a Serializable intent extra, which initData reads after loadViewLayout has run.
 * ImageAdapter draws each picture and, on tap, hands the whole mImages list and the tapped
 * position to ShowBigImageActivity.
 */
package com.up360.teacher.android.activity.ui.homework2.offline;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.AdapterBase;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.hometoschool.AudioPlayerView;
import com.up360.teacher.android.activity.ui.offlinehomework.ShowBigImageActivity;
import com.up360.teacher.android.activity.view.ImageLoadingView;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.PictureBean;

import java.util.ArrayList;

public class HomeworkContent extends BaseActivity {

    @ViewInject(R.id.image_list)
    private ListView lvImage;

    private AudioPlayerView mAudioView;

    private RotateAnimation mRotate;

    /**
     * Teacher's attached pictures; the whole list is also sent to the viewer so it can page
     * through all of them.
     */
    private ArrayList<PictureBean> mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_offline_homework_content);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    protected void loadViewLayout() {
        // One full turn about the view's centre every 2000 ms, at a linear rate, repeating forever
        // and starting after 10 ms.
        mRotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        mRotate.setInterpolator(lir);
        mRotate.setDuration(2000);
        mRotate.setRepeatCount(RotateAnimation.INFINITE);
        mRotate.setFillAfter(true);
        mRotate.setStartOffset(10);
        setTitleText("练习内容");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        HomeworkDetailBean homework = (HomeworkDetailBean) getIntent().getExtras().getSerializable("homework");
        // Without a homework, the list gets no header and no adapter.
        if (homework == null) {
            return;
        }
        View headerView = View.inflate(context, R.layout.view_ui_offline_homework_content_title, null);
        TextView contentTv = (TextView) headerView.findViewById(R.id.content);
        contentTv.setText(homework.getHomeworkContent());
        // The header is added before setAdapter, which older ListView versions require.
        lvImage.addHeaderView(headerView);
        ImageAdapter mAdapter = new ImageAdapter(context);
        lvImage.setAdapter(mAdapter);
        // 音频
        mAudioView = (AudioPlayerView) headerView.findViewById(R.id.audio);
        // Without a teacher attachment, the audio view keeps its layout visibility and the list
        // shows only the header.
        if (homework.getTeacherAttach() != null) {
            ArrayList<AudioBean> audio = homework.getTeacherAttach().getAudio();
            if (audio != null && audio.size() > 0) {
                mAudioView.setVisibility(View.VISIBLE);
                // Only the first audio clip is played, using its url and length.
                mAudioView.setAudioPath(audio.get(0).getUrl(), audio.get(0).getLength());
            } else {
                mAudioView.setVisibility(View.GONE);
            }
            mImages = homework.getTeacherAttach().getImage();
            mAdapter.clearTo(mImages);
        }
    }

    @Override
    protected void onPause() {
        // Stops playback so audio does not keep running once the screen leaves the foreground.
        super.onPause();
        if (mAudioView != null) {
            mAudioView.stop();
        }
    }

    class ImageAdapter extends AdapterBase<PictureBean> {

        public ImageAdapter(Context ctx) {
            super(ctx);
            // A failed load shows the error drawable and a load in progress shows a blank
            // drawable; images are shown at their original size.
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_failed_list_item);
            bitmapUtils.configDefaultLoadingImage(new BitmapDrawable());
            bitmapUtils.configDefaultShowOriginal(true);
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new row builds its holder once and stores it as the tag, and a
            // recycled row reads that holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_ui_offline_homework_content, null);
                holder.loadImage = (ImageLoadingView) convertView.findViewById(R.id.load_image_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PictureBean bean = getItem(position);
            if (bean != null) {
                // These settings are applied on every bind because the row may be a recycled one.
                holder.loadImage.setImageMargin(30);
                holder.loadImage.configDefaultShowOriginal(true);
                holder.loadImage.display(bean.getUrl());
                holder.loadImage.setOnImageClick(new ImageLoadingView.Listener() {
                    @Override
                    public void onImageClick() {
                        Bundle b = new Bundle();
                        // The tapped position is sent so the viewer opens at that picture, with
                        // is_edit_mode set to false.
                        b.putInt("picture_index", position);
                        b.putSerializable("picture_list", mImages);
                        b.putBoolean("is_edit_mode", false);
                        Intent intent = new Intent(context, ShowBigImageActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }

                    @Override
                    public void onLoadCompleted() {

                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            public ImageLoadingView loadImage;
            public View space;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
