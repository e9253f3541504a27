/*
 * Lists words with their explanations and plays a word's audio through its row's speaker view.
 * Playback is driven by rebinding: the adapter changes currPlayPosition and calls
 * notifyDataSetChanged, and setPlayInfo then starts audio in the row at that position and resets
 * every other row. In auto mode each completion moves currPlayPosition on and posts a delayed
 * rebind, so the rows play one after another until the last, and then the state resets. Tapping a
 * speaker cancels auto mode and plays only that word. The host passes its toggle label and icon
 * through setPlayViews, and they are switched between the play and stop states.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.view.TwoSemiCircleView;
import com.up360.teacher.android.bean.WordBean;
import com.up360.teacher.android.utils.UPMediaPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;

public class NewWord4AutoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<WordBean> newWords;
    private LayoutInflater inflater;
    /**
     * These maps are keyed by adapter position and overwritten whenever a recycled holder is bound
     * to that position.
     */
    private HashMap<Integer, NewwordVoicePlayerView> playerViews = new HashMap<>();
    private HashMap<Integer, TextView> newWordView = new HashMap<>();

    /**
     * -1 means no row is playing.
     */
    private int currPlayPosition = -1;
    private int playTimes = 0;
    private static final int PLAY_TIME = 1;
    /**
     * Gap in milliseconds between one word finishing and the next row being rebound in auto mode.
     */
    private static final int PLAY_DELAY_TIME = 200;
    /**
     * The no-argument Handler uses the looper of the thread that builds the adapter, so the
     * delayed rebinds run there.
     */
    private Handler playHandler = new Handler();
    private autoPlayListener autoPlayListener;

    private TwoSemiCircleView tscv;
    private ImageView ivPlayAuto;

    private boolean isAutoPlaying = false;
    private wordPlayListener listener;

    public NewWord4AutoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setPlayViews(TwoSemiCircleView tscv, ImageView ivPlayAuto) {
        this.tscv = tscv;
        this.ivPlayAuto = ivPlayAuto;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear on the next rebind.
     */
    public void bindData(ArrayList<WordBean> newWords) {
        this.newWords = newWords;
        notifyDataSetChanged();
    }

    public void setListener(wordPlayListener listener) {
        this.listener = listener;
    }

    public void setAutoPlayListener(NewWord4AutoAdapter.autoPlayListener autoPlayListener) {
        this.autoPlayListener = autoPlayListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = inflater.inflate(R.layout.listitem_picture_book_newword, viewGroup, false);
        return new newWordVieHolder(view);
    }

    /**
     * Removing pending callbacks drops any queued auto-advance, so playback does not resume. The
     * rebind sends the previously current row into setPlayInfo's stop branch. isAutoPlaying is
     * left unchanged here; startAuto clears it itself.
     */
    public void stopPlay() {
        currPlayPosition = -1;
        playHandler.removeCallbacksAndMessages(null);
        if (autoPlayListener != null) {
            autoPlayListener.onPlayEnd();
        }
        notifyDataSetChanged();
    }

    // 开始自动播放
    public void startAuto() {
        // With no words, including before bindData is called, the toggle does nothing.
        if (this.getItemCount() == 0) {
            return;
        }
        if (isAutoPlaying) {
            // ivPlayAuto is used only under the tscv check, so setPlayViews should be given both
            // views or neither.
            if (tscv != null) {
                tscv.setText("连续播放");
                ivPlayAuto.setImageResource(R.drawable.picture_play);
            }
            isAutoPlaying = false;
            stopPlay();
            return;
        }
        if (tscv != null) {
            tscv.setText("停止播放");
            ivPlayAuto.setImageResource(R.drawable.picture_pause);
        }
        // Starting from row 0 and rebinding makes the first row's bind begin playback.
        currPlayPosition = 0;
        isAutoPlaying = true;
        notifyDataSetChanged();
    }

    private void setPlayInfo(final newWordVieHolder holder, final int postion, WordBean newWord) {
        // A negative position resets the row to idle: audio stopped, black text, still icon.
        if (postion < 0) {
            holder.ivSpeak.stop(true);
            holder.tvNewWord.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.ivSpeak.setImgResource(R.drawable.picture_book_words_play_2);
            return;
        }

        // Only the row at currPlayPosition plays. Every rebind of the other rows stops their audio
        // and restores their idle look.
        if (postion == currPlayPosition) {
            holder.tvNewWord.setTextColor(ContextCompat.getColor(context, R.color.red_for_picture_book));     // 单词高亮
            holder.ivSpeak.setOnCompleteListener(new UPMediaPlayerManager.IUPlayerCompleteListener() {
                @Override
                public void onPlayComplete() {
                    // 单次播放停止
                    Drawable drawable = holder.ivSpeak.getImageView().getDrawable();
                    // The drawable is checked because the image may already have been replaced
                    // with a still resource.
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                        holder.ivSpeak.setImgResource(R.drawable.picture_book_words_play_2);
                    }
                    holder.tvNewWord.setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    // The adapter advances only in auto mode and not on the last row. With 3
                    // words, finishing row 1 moves to 2 and posts a rebind; finishing row 2 fails
                    // 2 < 2 and resets. onPlayPosition reports the new index about 200 ms before
                    // its row is rebound and starts.
                    if (isAutoPlaying && currPlayPosition < getItemCount() - 1) {
                        currPlayPosition++;
                        // 自动播放当前播放的position
                        playHandler.postDelayed(runnable, PLAY_DELAY_TIME);
                        if (autoPlayListener != null) {
                            autoPlayListener.onPlayPosition(currPlayPosition);
                        }
                    } else {
                        // This branch also ends a single tapped word, because isAutoPlaying is
                        // false then. The labels and listener are reset either way.
                        currPlayPosition = -1;
                        // 重置
                        if (tscv != null) {
                            tscv.setText("连续播放");
                            ivPlayAuto.setImageResource(R.drawable.picture_play);
                        }
                        if (autoPlayListener != null) {
                            autoPlayListener.onPlayEnd();
                        }
                        isAutoPlaying = false;
                    }

                }
            });
            holder.ivSpeak.setListener(new NewwordVoicePlayerView.Listener() {
                @Override
                public void onStart() {
                    // 单词发音动画
                    Drawable drawable = holder.ivSpeak.getImageView().getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                }

                @Override
                public void onStop() {
                }

                @Override
                public void onStop(boolean effect) {
                }
            });
            // The animated drawable is set before play so that onStart finds an AnimationDrawable
            // to start.
            holder.ivSpeak.setImgResource(R.drawable.anim_h2_picture_book_word_play);
            holder.ivSpeak.play(context, newWord.getAudio());
        } else {
            holder.tvNewWord.setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.ivSpeak.setImgResource(R.drawable.picture_book_words_play_2);
            holder.ivSpeak.stop(true);
        }
    }

    /**
     * Only rebinds; the rebind of the row at currPlayPosition is what starts the next word.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        newWordVieHolder holder = (newWordVieHolder) viewHolder;
        bindHolder(holder, i);
    }

    private void bindHolder(final newWordVieHolder holder, final int position) {
        playerViews.put(position, holder.ivSpeak);
        newWordView.put(position, holder.tvNewWord);
        // position must be within newWords, which holds because getItemCount reports its size.
        final WordBean bean = newWords.get(position);
        holder.tvTranslate.setText(bean.getExplanation());
        holder.tvNewWord.setText(bean.getText());
        holder.ivSpeak.setTvNewWord(holder.tvNewWord);
        holder.ivSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured at bind time. Clearing auto mode and
                // removing pending callbacks stops the auto chain before the rebind plays only the
                // tapped word.
                isAutoPlaying = false;
                currPlayPosition = position;
                if (tscv != null) {
                    tscv.setText("连读播放");
                    ivPlayAuto.setImageResource(R.drawable.picture_play);
                }
                playHandler.removeCallbacksAndMessages(null);
                if (autoPlayListener != null) {
                    autoPlayListener.onPlayEnd();
                }
                notifyDataSetChanged();
            }
        });
        if (position == newWords.size() - 1) {
            holder.vFree.setVisibility(View.GONE);
        } else {
            holder.vFree.setVisibility(View.GONE);
        }
        setPlayInfo(holder, position, bean);
    }

    @Override
    public int getItemCount() {
        // A list not yet bound counts as empty.
        if (newWords == null)
            return 0;
        else
            return newWords.size();
    }

    private class newWordVieHolder extends RecyclerView.ViewHolder {

        private TextView tvNewWord;
        private TextView tvTranslate;
        private NewwordVoicePlayerView ivSpeak;
        private View vLine;
        private View vFree;

        public newWordVieHolder(View view) {
            super(view);
            tvNewWord = (TextView) view.findViewById(R.id.tv_picture_book_newword);
            tvTranslate = (TextView) view.findViewById(R.id.tv_picture_book_newword_translate);
            ivSpeak = (NewwordVoicePlayerView) view.findViewById(R.id.iv_picture_book_newword_voice);
            vLine = view.findViewById(R.id.v_picture_book_newword_line);
            vFree = view.findViewById(R.id.v_picture_book_newword_free);
        }
    }


    /**
     * onPlayPosition fires each time auto mode advances. onPlayEnd fires on stopPlay, on a tap,
     * and when the last word finishes.
     */
    public interface autoPlayListener {
        void onPlayPosition(int position);

        void onPlayEnd();
    }

    public interface wordPlayListener {
        void onPlay();
    }
}
