// Stand-in for the Aliyun player SDK (not served): the player's callback interfaces, which the
// app's player views take.
package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

public interface IPlayer {

    /** The first frame is shown. */
    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    /** Playback reached the end. */
    interface OnCompletionListener {
        void onCompletion();
    }

    /** A playback notice (e.g. the current position). */
    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }
}
