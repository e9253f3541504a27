/*
 * Playback operations: toggle play, start from a URL or an offset, stop, resume and pause.
 */
package com.up360.teacher.android.control;

public interface IAudioPlayerControl {
    void play();

    void play(String url);

    void play(String url, int milliseconds);

    boolean stop();

    void resume();

    void pause();
}
