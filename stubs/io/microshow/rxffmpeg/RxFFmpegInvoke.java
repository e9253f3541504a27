// Stand-in for RxFFmpeg (not served): runs an FFmpeg command line for a subscriber. The FFmpeg
// native library cannot be had here, so no command can run: each subscription is answered, on
// the main thread, with onError saying so (unless the subscriber was disposed first). Nothing is
// written to the command's output file.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class RxFFmpegInvoke {
    private static volatile RxFFmpegInvoke instance;

    public static RxFFmpegInvoke getInstance() {
        if (instance == null) {
            synchronized (RxFFmpegInvoke.class) {
                if (instance == null) {
                    instance = new RxFFmpegInvoke();
                }
            }
        }
        return instance;
    }

    /** The run of one command, started when subscribed to. */
    public static class Command {
        private final String[] command;

        Command(String[] command) {
            this.command = command;
        }

        public void subscribe(final RxFFmpegSubscriber subscriber) {
            final String message = "FFmpeg is not available here; cannot run: " + Arrays.toString(command);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!subscriber.isDisposed()) {
                        subscriber.onError(message);
                    }
                }
            });
        }
    }

    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }
}
