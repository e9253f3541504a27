/*
 * A full-screen progress popup that clears cached data. showSelf displays it and starts a worker
 * thread. The thread clears the general cache, reads the English-speaking audio and picture-book
 * file lists from their database helpers, drops those two tables, then deletes each listed file
 * while posting progress messages. handleMessage, running on the Handler's looper, updates the
 * text for each step and closes the popup when it receives MSG_FINISH.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookDbHelper;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookFileBean;
import com.up360.teacher.android.activity.view.RoundAngleTextView;
import com.up360.teacher.android.bean.AudioFileBean;
import com.up360.teacher.android.dbcache.DBHelper;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.CacheUtils;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.ToastUtil;
import com.up360.teacher.android.utils.UPUtility;

import java.util.ArrayList;

public class ClearCacheDialog extends PopupWindow implements Handler.Callback {

    private Context mContext;
    private View mainView;
    private TextView message;
    private RoundAngleTextView btn;
    /**
     * Message codes sent from the worker thread to handleMessage. MSG_CLEAR carries an "n/total"
     * progress string in obj.
     */
    private final int MSG_CLEAR = 1;
    private final int MSG_FINISH = 2;

    public ClearCacheDialog(Context context, View view) {
        super(context);
        mainView = view;
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.clear_cache_dialog, null);
        this.setContentView(view);

        message = (TextView) view.findViewById(R.id.message);
        btn = (RoundAngleTextView) view.findViewById(R.id.btn);

        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does not cancel anything. It only shows a wait toast while clearing
                // runs.
                ToastUtil.show(mContext, "请稍后...");
            }
        });

    }

    protected void showSelf() {

        // Prevents a second worker thread from starting while one is already running.
        if (isShowing()) {
            return;
        }

        showAtLocation(mainView, Gravity.TOP, 0, 0);

        new Thread() {
            @Override
            public void run() {
                int audioSize = 0;
                int pictureBookSize = 0;

                CacheUtils.clearAllCache(mContext);

                // Each list is read before its table is dropped, since the file names deleted
                // later come from these rows.
                final ArrayList<AudioFileBean> fileList = EnglishSpeakDbHelper.getInstance(mContext).getAllFiles();

                DBHelper.getInstance(mContext);
                try {
                    DBHelper.dbUtils.dropTable(AudioFileBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                if (fileList != null) {
                    audioSize = fileList.size();
                }

                final ArrayList<PictureBookFileBean> fileList1 = PictureBookDbHelper.getInstance(mContext).getAllFiles();
                DBHelper.getInstance(mContext);
                try {
                    DBHelper.dbUtils.dropTable(PictureBookFileBean.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (fileList1 != null) {
                    pictureBookSize = fileList1.size();
                }

                // The pause per file keeps progress visible. With fewer than 50 files it is 100 ms
                // each, otherwise 20 ms. For example, 30 files take about 3 s and 200 files about
                // 4 s.
                long sleepTime = (fileList != null && fileList.size() < 50) ? 100 : 20;

                if (fileList != null) {
                    for (int i = 0; i < fileList.size(); i++) {
                        UPUtility.loge("cachedev", "delete " + fileList.get(i).getMd5AudioFileName());
                        FileUtil.delFile(UPUtility.getFullName(mContext, fileList.get(i).getMd5AudioFileName()));
                        Message msg = new Message();
                        msg.what = MSG_CLEAR;
                        // The total counts both lists. For example, with 3 audio files and 2
                        // picture books, this loop reports 1/5 to 3/5.
                        msg.obj = (i + 1) + "/" + (audioSize + pictureBookSize);
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                sleepTime = (fileList1 != null && fileList1.size() < 50) ? 100 : 20;
                if (fileList1 != null) {
                    for (int i = 0; i < fileList1.size(); i++) {
                        UPUtility.loge("cachedev", "delete " + fileList1.get(i).getMd5FileName());
                        FileUtil.delFile(UPUtility.getFullName(mContext, fileList1.get(i).getMd5FileName()));
                        Message msg = new Message();
                        msg.what = MSG_CLEAR;
                        // Continues numbering after the audio files. With 3 audio files the
                        // picture books report 4/5 and 5/5.
                        msg.obj = (audioSize + i + 1) + "/" + (audioSize + pictureBookSize);
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Sent even when both lists are null or empty, so the popup always closes.
                Message msg = new Message();
                msg.what = MSG_FINISH;
                handler.sendMessage(msg);
            }
        }.start();
    }

    // Ignored so the dialog stays up until clearing finishes; close() dismisses it.
    @Override
    public void dismiss() {
    }

    /**
     * The only path that really dismisses the popup, since the public dismiss() does nothing.
     */
    private void close() {
        super.dismiss();
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, so the popup must be built on
     * a thread that has one, such as the UI thread, for progress updates to reach the views.
     */
    Handler handler = new Handler(this);

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CLEAR:
                message.setText("正在清除缓存（" + msg.obj + "）");
                UPUtility.loge("cachedev", "msg " + msg.obj);
                break;
            case MSG_FINISH:
                close();
                break;
        }

        return false;
    }
}
