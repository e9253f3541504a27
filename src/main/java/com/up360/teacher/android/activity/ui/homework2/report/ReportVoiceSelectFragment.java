/*
 * Shows a list of audio entries in a vertical RecyclerView and forwards each selection to the
 * hosting ReportVoiceSelectActivity through its addVoice method, returning that method's int
 * result to the adapter. The list travels through the fragment arguments as a Serializable:
 * newInstance stores it, onCreate reads it back, and loadViewLayout binds it to the adapter. The
 * adapter's stop is called whenever the fragment is paused or stops being visible to the user.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.fragment.BaseFragment;
import com.up360.teacher.android.bean.ReportSecVoiceBean;

import java.util.ArrayList;

public class ReportVoiceSelectFragment extends BaseFragment {

    private ReportVoiceSelectActivity voiceSelectActivity;

    private ReportVoiceSelectAdapter adapter;

    private static final String VOICE_LIST = "voice_list";

    private ArrayList<ReportSecVoiceBean.AudioListBean> audioListBeans;

    @ViewInject(R.id.rv_hw_report_voice)
    private RecyclerView rvVoice;

    /**
     * Keeping the list in the arguments Bundle lets the framework restore it when it recreates the
     * fragment; a null list is stored as null and later leaves the adapter unbound.
     */
    public static ReportVoiceSelectFragment newInstance(ArrayList<ReportSecVoiceBean.AudioListBean> voiceList) {
        ReportVoiceSelectFragment reportVoiceSelectFragment = new ReportVoiceSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(VOICE_LIST, voiceList);
        reportVoiceSelectFragment.setArguments(args);
        return reportVoiceSelectFragment;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hw_report_voice_sec, null);
        // Injection must run before init() because the layout code uses the injected rvVoice; with
        // a null parent passed to inflate, the root's XML layout params are not applied.
        ViewUtils.inject(this, view);
        init();//此处调用封装BaseFragment里面的init（）
        return view;
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadViewLayout() {
        rvVoice.setLayoutManager(new LinearLayoutManager(context));
        rvVoice.setItemAnimator(new DefaultItemAnimator());
        adapter = new ReportVoiceSelectAdapter(context);
        adapter.setListener(new ReportVoiceSelectAdapter.onVoiceSecListener() {
            @Override
            public int onVoiceSelect(ReportSecVoiceBean.AudioListBean audioEntity) {
                return voiceSelectActivity.addVoice(audioEntity);
            }
        });
        rvVoice.setAdapter(adapter);

        // audioListBeans was read in onCreate, which the fragment lifecycle runs before
        // onCreateView; it stays null when no arguments were supplied, and then the adapter gets
        // no data.
        if (audioListBeans != null) {
            adapter.bindData(audioListBeans);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hiding transition acts here; the null and item-count checks skip the call while
        // the view is not yet built or the list is empty.
        if (!isVisibleToUser) {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.stop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            audioListBeans = (ArrayList<ReportSecVoiceBean.AudioListBean>) args.getSerializable(VOICE_LIST);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a ReportVoiceSelectActivity or this cast throws ClassCastException; the
        // selection callback set up in loadViewLayout depends on this reference.
        voiceSelectActivity = (ReportVoiceSelectActivity) getActivity();
    }

}
