// Stand-in for the MP3Recorder library (not served): records the microphone with
// android.media.AudioRecord (mono, 16 kHz, 16-bit) into the file given by setRecordFile. With no
// MP3 encoder to be had, the file holds the sound as a WAV (RIFF, PCM) stream, whatever its name;
// android.media.MediaPlayer and MediaMetadataRetriever read it like the MP3 the app expects.
// Callbacks come on the recording thread.
package com.czt.mp3recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int WAV_HEADER_SIZE = 44;
    /** onMP3RecordFailed code: the recording could not be written to the file. */
    private static final int ERROR_WRITE_FILE = 1;

    public interface Listener {
        /** The recording stopped and its file is complete; fileName is the file's name (no directory). */
        void onMP3RecordFinished(String fileName);

        void onMP3RecordFailed(int errorCode);

        /** Whether the microphone could be recorded from; told once, right after start(). */
        void onPermissionCheckFinish(boolean granted);
    }

    private File mRecordFile;
    private Listener mListener;
    private volatile boolean mIsRecording = false;
    private volatile Thread mThread;

    public MP3Recorder(Context context) {
    }

    public void setRecordFile(File file) {
        mRecordFile = file;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Starts recording on a thread of its own. isRecording() is true from here until stop(), or
     * until the microphone turns out not to be usable (onPermissionCheckFinish(false)).
     *
     * @throws IOException when no record file was set or it cannot be opened
     */
    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        if (mRecordFile == null) {
            throw new IOException("no record file set");
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        final File file = mRecordFile;
        final OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        mIsRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(file, out);
            }
        }, "MP3Recorder");
        mThread.start();
    }

    /**
     * Ends the recording and returns once its file is complete and onMP3RecordFinished has been
     * called, so a caller that saves or uploads right after stop() reads the whole recording.
     */
    public void stop() {
        mIsRecording = false;
        Thread t = mThread;
        if (t != null && t != Thread.currentThread()) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(File file, OutputStream out) {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        int bufferSize = Math.max(minBuffer, SAMPLE_RATE / 10 * 2);
        AudioRecord audioRecord = null;
        short[] buffer = new short[bufferSize / 2];
        int read = 0;
        boolean granted;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
            granted = audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
            if (granted) {
                audioRecord.startRecording();
                read = audioRecord.read(buffer, 0, buffer.length);
                granted = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING && read > 0;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot record", e);
            granted = false;
        }
        if (mListener != null) {
            mListener.onPermissionCheckFinish(granted);
        }
        if (!granted) {
            mIsRecording = false;
            release(audioRecord);
            closeQuietly(out);
            file.delete();
            return;
        }

        long dataBytes = 0;
        boolean failed = false;
        long startNanos = System.nanoTime();
        try {
            out.write(new byte[WAV_HEADER_SIZE]);
            while (true) {
                // read() blocks until the sound is there; where it does not (an emulated
                // microphone), keep the recording no longer than the time it took
                long aheadMs = dataBytes / 2 * 1000 / SAMPLE_RATE - (System.nanoTime() - startNanos) / 1000000;
                if (aheadMs > 0) {
                    try {
                        Thread.sleep(aheadMs);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        mIsRecording = false;
                    }
                }
                if (read > 0) {
                    byte[] bytes = new byte[read * 2];
                    for (int i = 0; i < read; i++) {
                        bytes[i * 2] = (byte) buffer[i];
                        bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
                    }
                    out.write(bytes);
                    dataBytes += bytes.length;
                }
                if (!mIsRecording) {
                    break;
                }
                read = audioRecord.read(buffer, 0, buffer.length);
            }
            out.close();
            writeWavHeader(file, dataBytes);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            failed = true;
            closeQuietly(out);
        } finally {
            mIsRecording = false;
            release(audioRecord);
        }
        if (mListener != null) {
            if (failed) {
                mListener.onMP3RecordFailed(ERROR_WRITE_FILE);
            } else {
                mListener.onMP3RecordFinished(file.getName());
            }
        }
    }

    private static void writeWavHeader(File file, long dataBytes) throws IOException {
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = SAMPLE_RATE * channels * bitsPerSample / 8;
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(0);
            raf.writeBytes("RIFF");
            raf.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
            raf.writeBytes("WAVE");
            raf.writeBytes("fmt ");
            raf.writeInt(Integer.reverseBytes(16));
            raf.writeShort(Short.reverseBytes((short) 1));
            raf.writeShort(Short.reverseBytes((short) channels));
            raf.writeInt(Integer.reverseBytes(SAMPLE_RATE));
            raf.writeInt(Integer.reverseBytes(byteRate));
            raf.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
            raf.writeShort(Short.reverseBytes((short) bitsPerSample));
            raf.writeBytes("data");
            raf.writeInt(Integer.reverseBytes((int) dataBytes));
        }
    }

    private static void release(AudioRecord audioRecord) {
        if (audioRecord == null) {
            return;
        }
        try {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        audioRecord.release();
    }

    private static void closeQuietly(OutputStream out) {
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
