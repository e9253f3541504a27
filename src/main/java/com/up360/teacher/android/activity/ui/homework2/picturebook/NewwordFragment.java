/*
 * Shows the picture-book new-word list passed in through the fragment arguments, with a word count
 * and an empty-state view. newInstance stores the WordBean list under "words", and initData reads
 * it back. It wraps each word in a Data entry, gives the word a local audio file name and hands
 * the entries to NewWordAdapter. The adapter handles audio, so onPause and onHiddenChanged(true)
 * both tell it to pause.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.activity.view.EmptyView;
import com.up360.teacher.android.activity.view.MyListView;
import com.up360.teacher.android.bean.WordBean;

import java.util.ArrayList;

public class NewwordFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.empty)
    private EmptyView mEmpty;
    @ViewInject(R.id.words)
    private MyListView lvWordList;
    @ViewInject(R.id.count)
    private TextView tvCount;

    private ArrayList<Data> mDatas = new ArrayList<Data>();
    private NewWordAdapter mWordAdapter;

    /**
     * The list travels as a Serializable argument, so a fragment recreated by the system gets the
     * same words back.
     */
    public static NewwordFragment newInstance(ArrayList<WordBean> words) {
        NewwordFragment fragment = new NewwordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("words", words);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_h2_picture_book_fragment_newword, null);
        // ViewUtils.inject fills the @ViewInject fields from this view. It runs before init(), so
        // the empty view, the list and the count label are set before anything init() reaches uses
        // them.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    protected void loadViewLayout() {
        mEmpty.setContent("暂无相关内容");
    }

    @Override
    protected void initData() {
        // The adapter is created before the arguments are read, so it exists for the pause calls
        // even when no words were passed.
        mWordAdapter = new NewWordAdapter(context, lvWordList);
        lvWordList.setAdapter(mWordAdapter);
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<WordBean> words = (ArrayList<WordBean>) arguments.getSerializable("words");
            if (words != null) {
                for (int i = 0; i < words.size(); i++) {
                    Data data = new Data();
                    data.item = words.get(i);
                    // Every entry stores the full list size, so with 5 words each Data has count
                    // 5.
                    data.count = words.size();
                    // 本地文件名：音频地址的 MD5 加上原后缀
                    String ext = "";
                    String file = words.get(i).getAudio();
                    // Only the last four characters become the suffix: an address ending in ".mp3"
                    // gives the MD5 text plus ".mp3", and an address of four characters or fewer
                    // gets no suffix. NewwordVoicePlayerView uses the same scheme, so these names
                    // match the files it downloads.
                    if (file.length() > 4) {
                        ext = file.substring(file.length() - 4);
                    }
                    String local = MD5Util.stringToMD5(file) + ext;
                    data.item.setAudioMd5Local(local);
                    mDatas.add(data);
                }
                mWordAdapter.setData(mDatas);
                if (mDatas.size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                }
            }
        }
        // The count is written even without arguments, showing zero words in that case.
        tvCount.setText("共" + mDatas.size() + "个单词");
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding pauses the audio; becoming visible again does not resume it.
        if (hidden) {
            //pause
            mWordAdapter.pause();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        mWordAdapter.pause();
        super.onPause();
    }

    @Override
    public void onClick(View view) {

    }
}
