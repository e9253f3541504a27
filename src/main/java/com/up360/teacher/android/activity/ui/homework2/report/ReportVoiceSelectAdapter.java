/*
 * Backs a RecyclerView list of one group of recordings, each row showing a score, a user name, a
 * select checkbox and a player view. Selection is handed to an onVoiceSecListener whose return
 * code sets both the checkbox and the entity's selected flag, so getSelectedVoice can read choices
 * back from the data. Playback is driven by currPlayPosition: a play tap changes it and rebinds
 * every row, and setPlayInfo then starts the chosen row and stops the rest, with currPlayView
 * holding the view that is playing. playVideoWithPosition is a second path that works directly on
 * the views cached in playerViews.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ReportSecVoiceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportVoiceSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ReportSecVoiceBean.AudioListBean> sourceVoiceList;
    private LayoutInflater inflater;
    private onVoiceSecListener listener;
    /**
     * Player view of the row now playing, or null; setPlayInfo stops it before starting another
     * row.
     */
    private ReportVoicePlayerView currPlayView;
    /**
     * Adapter position that should play, or -1 for none.
     */
    private int currPlayPosition=-1;

    public ReportVoiceSelectAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(onVoiceSecListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws all rows; selection flags are written into its
     * entities.
     */
    public void bindData(List<ReportSecVoiceBean.AudioListBean> datas) {
        this.sourceVoiceList = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_hw_report_voice_select,parent,false);
        return new voiceSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((voiceSelectViewHolder )holder, position);
    }

    /**
     * Player views cached by position on each bind; because holders are recycled, one view can be
     * listed under several positions.
     */
    private HashMap<Integer,ReportVoicePlayerView> playerViews = new HashMap<Integer, ReportVoicePlayerView>();

    private void bindHolder(final voiceSelectViewHolder holder, final int position) {
        final ReportSecVoiceBean.AudioListBean entity = sourceVoiceList.get(position);
        holder.tvLevel.setText(entity.getScore());
        holder.tvName.setText(entity.getUserName());
        holder.cbSelect.setChecked(entity.isSelected());
        playerViews.put(position,holder.ivStart);
        // The checkbox toggles itself on click, so its state is then forced from the listener's
        // code: 1 checks it, while 0 (limit reached) and -1 (removed) uncheck it. With no listener
        // the box toggles without touching the entity.
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    int res = listener.onVoiceSelect(entity);
                    if(res==0){
                        entity.setSelected(false);
                        holder.cbSelect.setChecked(false);
                    }else if(res==1){
                        entity.setSelected(true);
                        holder.cbSelect.setChecked(true);
                    }else{
                        entity.setSelected(false);
                        holder.cbSelect.setChecked(false);
                    }
                }
            }
        });
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        holder.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the playing row stops it. Otherwise rebinding all rows lets setPlayInfo
                // start this row and stop every other one.
                if (currPlayPosition == position) {
                    stop();
                } else {
                    currPlayPosition = position;
                }
                notifyDataSetChanged();
            }
        });
        setPlayInfo(holder,position,entity);
        // Only the last row hides its divider and shows the bottom block.
        if(position==getItemCount()-1){
            holder.vLine.setVisibility(View.GONE);
            holder.llBottom.setVisibility(View.VISIBLE);
        }else{
            holder.vLine.setVisibility(View.VISIBLE);
            holder.llBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the completeListIds of entities flagged selected, in list order; the array is empty
     * when no list is bound.
     */
    public JSONArray getSelectedVoice() {
        JSONArray arr = new JSONArray();
        if(getItemCount()>0){
            int size = sourceVoiceList.size();
            for(int i=0;i<size;i++){
                if(sourceVoiceList.get(i).isSelected()){
                    arr.add(sourceVoiceList.get(i).getCompleteListId());
                }
            }
        }
        return arr;
    }

    @Override
    public int getItemCount() {
        return sourceVoiceList==null?0:sourceVoiceList.size();
    }

    /**
     * Clears the playing position and stops the current view, restoring its start icon.
     */
    public void stop(){
        currPlayPosition=-1;
        if(currPlayView!=null){
            currPlayView.stop(true);
            currPlayView.setImgResource(R.drawable.hw_report_voice_start);
            currPlayView=null;
        }
    }

    public interface onVoiceSecListener {
        int onVoiceSelect(ReportSecVoiceBean.AudioListBean sampleEntity);
    }

    /**
     * Applies currPlayPosition to one row; with no position, every row is stopped and currPlayView
     * is cleared.
     */
    private void setPlayInfo(final voiceSelectViewHolder holder, final int position, ReportSecVoiceBean.AudioListBean usrInfoBean) {
        if (currPlayPosition < 0) {// 默认为暂停状态
            holder.ivStart.stop(true);
            holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
            currPlayView=null;
            return;
        }
        if (position == currPlayPosition) {
            // A rebind of the row already playing in the same view only restores the pause icon,
            // so notifyDataSetChanged does not restart the clip.
            if (currPlayView == holder.ivStart && holder.ivStart.isPlaying()) {
                holder.ivStart.setImgResource(R.drawable.hw_report_voice_pause);
                return;
            }
            // Stops the previous row first so that a single view plays.
            if(currPlayView!=null){
                currPlayView.stop(false);
                currPlayView=null;
            }
            holder.ivStart.setImgResource(R.drawable.hw_report_voice_pause);
            // When playback ends on its own, the row resets its icon and clears the position.
            holder.ivStart.setListener(new ReportVoicePlayerView.Listener() {
                @Override
                public void onStop() {
                    holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
                    currPlayPosition = -1;
                }

                @Override
                public void onStop(boolean playOverStop) {

                }

                @Override
                public void onStart() {

                }
            });
            currPlayView = holder.ivStart;
            // Prefers the English file list when it is non-empty, otherwise the single audio file.
            if(usrInfoBean.getAudioFileListForEnglish()!=null&&usrInfoBean.getAudioFileListForEnglish().size()>0){
                holder.ivStart.play(context, usrInfoBean.getAudioFileListForEnglish());
            }else{
                holder.ivStart.play(context, usrInfoBean.getAudioFile());
            }
        }else{
            // Every row other than the current one shows the start icon and is stopped.
            holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
            holder.ivStart.stop(true);
        }
    }

    /**
     * Toggles the cached view at position and then stops all others. A negative position stops
     * every cached view, and an uncached non-negative position does nothing. It plays only
     * getAudioFile and leaves currPlayPosition and currPlayView unchanged.
     */
    public void playVideoWithPosition(int position) {
        if(playerViews.containsKey(position)){
            ReportVoicePlayerView e = playerViews.get(position);
            if(e.isPlaying()){
                e.stop(true);
                e.setImgResource(R.drawable.hw_report_voice_start);
            }else{
                e.play(context,sourceVoiceList.get(position).getAudioFile());
                e.setImgResource(R.drawable.hw_report_voice_pause);
            }
            for(Map.Entry<Integer,ReportVoicePlayerView> e2:playerViews.entrySet()){
                int i = e2.getKey().intValue();
                ReportVoicePlayerView e3=e2.getValue();
                if(i!=position){
                    e3.stop(true);
                    e3.setImgResource(R.drawable.hw_report_voice_start);
                }
            }
        }else if(position<0) {
            for (Map.Entry<Integer, ReportVoicePlayerView> e2 : playerViews.entrySet()) {
                ReportVoicePlayerView e3 = e2.getValue();
                e3.stop(true);
                e3.setImgResource(R.drawable.hw_report_voice_start);
            }
        }
    }

    private class voiceSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvLevel;
        private ReportVoicePlayerView ivStart;
        private CheckBox cbSelect;
        private View vLine;
        private LinearLayout llBottom;

        public voiceSelectViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_hw_report_voice_sec_name);
            tvLevel = itemView.findViewById(R.id.tv_hw_report_voice_sec_level);
            ivStart = itemView.findViewById(R.id.iv_hw_report_voice_sec_start);
            cbSelect = itemView.findViewById(R.id.cb_hw_report_voice_sec);
            vLine = itemView.findViewById(R.id.v_hw_report_voice_line);
            llBottom = itemView.findViewById(R.id.ll_hw_report_voice_bottom);
        }
    }
}
