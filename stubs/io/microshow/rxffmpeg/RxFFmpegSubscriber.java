// Stand-in for RxFFmpeg (not served): the subscriber told how an FFmpeg command ends. dispose()
// stops any further callback.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    private volatile boolean disposed;

    /** The command ran to its end. */
    public abstract void onFinish();

    /**
     * @param progress     percent done
     * @param progressTime position reached in the media, in microseconds
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
