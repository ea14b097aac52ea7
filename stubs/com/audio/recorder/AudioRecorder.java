// Stand-in for the voice recorder library (not served): records 16 kHz mono 16-bit PCM from the MIC into a WAV file.
package com.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2; // mono, 16 bit
    private static final int HEADER_SIZE = 44;

    public enum Status { STATUS_NO_READY, STATUS_READY, STATUS_START }

    public interface RecordStreamListener {
        void recordOfByte(byte[] data, int begin, int end);
    }

    public interface RecordResultListener {
        void onResult(String filePath);
    }

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private volatile Status status = Status.STATUS_NO_READY;
    private AudioRecord audioRecord;
    private int bufferSize;
    private File file;
    private Thread thread;
    private volatile boolean recording;
    private RecordResultListener resultListener;

    private AudioRecorder() {
    }

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Prepares the recorder and the output file <external storage>/AudioRecorder/<fileName>.wav. */
    public synchronized void createDefaultAudio(String fileName) {
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("a recording is running");
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
        bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_SECOND / 10);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        File dir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
        dir.mkdirs();
        file = new File(dir, fileName + ".wav");
        status = Status.STATUS_READY;
    }

    /** Starts recording on a background thread; the stream listener (may be null) is called on that thread. */
    public synchronized void startRecord(RecordStreamListener listener) {
        if (status != Status.STATUS_READY) {
            throw new IllegalStateException("recorder is not ready: " + status);
        }
        audioRecord.startRecording();
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            audioRecord.stop();
            throw new IllegalStateException("cannot write " + file, e);
        }
        recording = true;
        status = Status.STATUS_START;
        AudioRecord record = audioRecord;
        thread = new Thread(() -> writeLoop(record, out, listener), "AudioRecorder");
        thread.start();
    }

    private void writeLoop(AudioRecord record, RandomAccessFile out, RecordStreamListener listener) {
        byte[] buffer = new byte[bufferSize];
        long start = System.nanoTime();
        long total = 0;
        try {
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    Thread.sleep(10);
                    continue;
                }
                out.write(buffer, 0, read);
                total += read;
                if (listener != null) {
                    listener.recordOfByte(buffer, 0, read);
                }
                // On a phone read() blocks until audio arrives; where it returns at once (Robolectric
                // reads silence) wait, in real time, so the file grows no faster than the audio.
                long ahead = total * 1000 / BYTES_PER_SECOND - (System.nanoTime() - start) / 1_000_000;
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (IOException | InterruptedException e) {
            recording = false;
        } finally {
            try {
                out.seek(0);
                out.write(wavHeader(total));
                out.close();
            } catch (IOException ignored) {
                // the file stays without a valid header
            }
        }
    }

    /** Stops, finishes the WAV file, releases the recorder, then calls the result listener on this thread. */
    public void stopRecord() {
        String path;
        synchronized (this) {
            if (status != Status.STATUS_START) {
                throw new IllegalStateException("recorder is not recording: " + status);
            }
            recording = false;
            audioRecord.stop();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            audioRecord.release();
            audioRecord = null;
            thread = null;
            status = Status.STATUS_NO_READY;
            path = file.getAbsolutePath();
        }
        RecordResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(path);
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    private static byte[] wavHeader(long dataLength) {
        byte[] h = new byte[HEADER_SIZE];
        putText(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putText(h, 8, "WAVE");
        putText(h, 12, "fmt ");
        putInt(h, 16, 16);             // fmt chunk size
        putShort(h, 20, 1);            // PCM
        putShort(h, 22, 1);            // channels
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, BYTES_PER_SECOND);
        putShort(h, 32, 2);            // block align
        putShort(h, 34, 16);           // bits per sample
        putText(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    private static void putText(byte[] h, int at, String text) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, int value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] h, int at, int value) {
        h[at] = (byte) value;
        h[at + 1] = (byte) (value >> 8);
    }
}
