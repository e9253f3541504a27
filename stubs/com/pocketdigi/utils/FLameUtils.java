// Stand-in for pocketdigi's FLameUtils LAME wrapper (not served): turns a raw 16-bit PCM file into
// a sound file. With no MP3 encoder to be had, the output is a WAV (RIFF, PCM) stream with the
// given channel count and sample rate, whatever the file's name; the bitrate is not used. The raw
// samples are read in little-endian order, as the native encoder read them.
package com.pocketdigi.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FLameUtils {
    private final int numChannels;
    private final int sampleRate;

    /**
     * @param numChannels 1 (mono) or 2 (stereo, interleaved)
     * @param sampleRate  samples per second of the raw data
     * @param bitRate     MP3 bitrate in kbit/s (not used: no MP3 is made here)
     */
    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
    }

    /** Writes mp3File from rawFile; false when the raw file is missing or a file cannot be read or written. */
    public boolean raw2mp3(String rawFile, String mp3File) {
        File raw = new File(rawFile);
        if (!raw.isFile()) {
            return false;
        }
        long dataBytes = raw.length() - raw.length() % 2;
        int byteRate = sampleRate * numChannels * 2;
        try (InputStream in = new BufferedInputStream(new FileInputStream(raw));
             DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(mp3File)))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) numChannels));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(byteRate));
            out.writeShort(Short.reverseBytes((short) (numChannels * 2)));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes((int) dataBytes));
            byte[] buffer = new byte[8192];
            long left = dataBytes;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                out.write(buffer, 0, read);
                left -= read;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
