/*
 * Drives a RecyclerView of per-user voice rows, each showing a name, a score line and a
 * ReportVoicePlayerView for that user's audio. currPlayPosition records the single selected row,
 * and a row tap changes it and requests a full rebind. setPlayInfo runs for every bound row: it
 * plays the selected row, stops the rest and keeps the playing view in currPlayView. playerViews
 * maps adapter positions to the player views currently bound, and playVideoWithPosition uses that
 * map to toggle one row from outside the list.
 */
package com.up360.teacher.android.activity.ui.homework2.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.HomeworkReportUsrInfoBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportVoiceAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeworkReportUsrInfoBean> usrInfoBeans;

    /**
     * -1 means no row is selected. stop() and the player's parameterless onStop callback both
     * reset it to this value.
     */
    private int currPlayPosition = -1;
    /**
     * Player view that setPlayInfo last started, kept so stop() can halt it without a rebind. It
     * is null when nothing was started.
     */
    private ReportVoicePlayerView currPlayView;
    private String homeworkType;

    /**
     * Position-to-view map of the rows bound so far, read only by playVideoWithPosition.
     */
    private HashMap<Integer, ReportVoicePlayerView> playerViews = new HashMap<>();

    public ReportVoiceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void bindData(List<HomeworkReportUsrInfoBean> datas) {
        usrInfoBeans = datas;
        notifyDataSetChanged();
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_hw_report_voice, parent, false);
        return new voiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindHolder((voiceViewHolder) holder, position);
    }

    private void bindHolder(final voiceViewHolder holder, final int position) {
        final HomeworkReportUsrInfoBean bean = usrInfoBeans.get(position);
        // A recycled holder can still be mapped under its old position. Removing it by value
        // before the put keeps each player view under at most one key.
        playerViews.values().remove(holder.ivStart);
        playerViews.put(position, holder.ivStart);
        holder.tvName.setText(bean.getUserName());
        String levelText = "";
        // For type "2", the line joins the type name, the score and a fixed suffix. Every other
        // type shows the raw score string.
        if ("2".equals(homeworkType))
            levelText = bean.getTypeName() + bean.getScore() + "分";
        else
            levelText = bean.getScore();
        holder.tvLevel.setText(levelText);
        // Each bind installs a fresh listener that captures the current position, replacing the
        // one from the holder's previous position.
        holder.ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen row stops it. Otherwise only the choice is recorded, and the
                // full rebind then makes setPlayInfo start this row and stop every other row.
                if (currPlayPosition == position) {
                    stop();
                } else {
                    currPlayPosition = position;
                }
                notifyDataSetChanged();
            }
        });
        // Must follow the listener and text setup, because setPlayInfo may return early for a row
        // that is already playing.
        setPlayInfo(holder, position,bean);
    }

    /**
     * Clears the selection and halts only the view that setPlayInfo started. It does not rebind,
     * so other rows' icons refresh only on the next notifyDataSetChanged.
     */
    public void stop(){
        currPlayPosition = -1;
        if (currPlayView != null) {
            currPlayView.stop(true);
            currPlayView.setImgResource(R.drawable.hw_report_voice_start);
            currPlayView = null;
        }
    }

    private void setPlayInfo(final voiceViewHolder holder, final int position, HomeworkReportUsrInfoBean usrInfoBean) {
        // No selection, so every bound row is stopped, shows the start icon and drops the tracked
        // view.
        if (currPlayPosition < 0) {
            holder.ivStart.stop(true);
            holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
            currPlayView = null;
        } else {
            if (position == currPlayPosition) {
                holder.ivStart.setImgResource(R.drawable.hw_report_voice_pause);
                // A full rebind reaches the selected row again. If this view is already the one
                // playing, returning here keeps its audio from restarting.
                if (holder.ivStart == currPlayView && holder.ivStart.isPlaying()) {
                    return;
                }
                holder.ivStart.setListener(new ReportVoicePlayerView.Listener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop(boolean fromUser) {

                    }

                    // When playback ends, the icon resets and the selection clears without a
                    // rebind, so the next tap on this row selects it afresh.
                    @Override
                    public void onStop() {
                        holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
                        currPlayPosition = -1;
                    }
                });
                currPlayView = holder.ivStart;
                // A non-empty English audio list takes precedence over the single audio file.
                if(usrInfoBean.getAudioFileListForEnglish()!=null && usrInfoBean.getAudioFileListForEnglish().size()>0){
                    holder.ivStart.play(context, usrInfoBean.getAudioFileListForEnglish());
                }else{
                    holder.ivStart.play(context, usrInfoBean.getAudioFile());
                }

            } else {
                // Rows other than the selected one are forced back to the start state on every
                // rebind.
                holder.ivStart.setImgResource(R.drawable.hw_report_voice_start);
                holder.ivStart.stop(true);
            }
        }
    }

    /**
     * 根据位置播放对应的音频
     *
     * @param position
     */
    public void playVideoWithPosition(int position) {
        // Only positions bound at least once have a view. For example, playVideoWithPosition(3)
        // toggles row 3 and then stops every other mapped row.
        if (playerViews.containsKey(position)) {
            ReportVoicePlayerView view = playerViews.get(position);
            if (view.isPlaying()) {
                view.stop(true);
                view.setImgResource(R.drawable.hw_report_voice_start);
            } else {
                // This path always plays the single audio file and leaves currPlayPosition and
                // currPlayView unchanged.
                view.play(context, usrInfoBeans.get(position).getAudioFile());
                view.setImgResource(R.drawable.hw_report_voice_pause);
            }
            Iterator<Map.Entry<Integer, ReportVoicePlayerView>> iterator = playerViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ReportVoicePlayerView> entry = iterator.next();
                int key = entry.getKey();
                ReportVoicePlayerView tmp = entry.getValue();
                if (key != position) {
                    tmp.stop(true);
                    tmp.setImgResource(R.drawable.hw_report_voice_start);
                }
            }
        } else if (position < 0) {
            Iterator<Map.Entry<Integer, ReportVoicePlayerView>> iterator = playerViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ReportVoicePlayerView> entry = iterator.next();
                ReportVoicePlayerView tmp = entry.getValue();
                tmp.stop(true);
                tmp.setImgResource(R.drawable.hw_report_voice_start);
            }
        }
    }

    @Override
    public int getItemCount() {
        return usrInfoBeans == null ? 0 : usrInfoBeans.size();
    }

    private class voiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLevel;
        private TextView tvName;
        private ReportVoicePlayerView ivStart;

        public voiceViewHolder(View itemView) {
            super(itemView);
            tvLevel = (TextView) itemView.findViewById(R.id.tv_hw_report_voice_level);
            tvName = (TextView) itemView.findViewById(R.id.tv_hw_report_voice_usrname);
            ivStart = (ReportVoicePlayerView) itemView.findViewById(R.id.iv_hw_report_voice_start);
        }
    }
}
