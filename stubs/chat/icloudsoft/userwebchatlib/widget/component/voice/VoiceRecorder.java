package chat.icloudsoft.userwebchatlib.widget.component.voice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the microphone (a device the host does not have): AudioRecordButton records through it. start() notes
 * the time; stop() writes a short recording of that length to the file (a WAV of silence, 8 kHz mono 16-bit, at most
 * 60 s) and gives its length in seconds.
 */
public class VoiceRecorder {
    private static final int RATE = 8000;
    private final File file;
    private long startedAt;

    public VoiceRecorder(File file) {
        this.file = file;
    }

    public void start() {
        startedAt = System.currentTimeMillis();
    }

    public float stop() throws IOException {
        float seconds = Math.min(60f, Math.max(0.1f, (System.currentTimeMillis() - startedAt) / 1000f));
        int dataSize = (int) (seconds * RATE) * 2;
        byte[] wav = new byte[44 + dataSize];
        put(wav, 0, "RIFF");
        le(wav, 4, 36 + dataSize, 4);
        put(wav, 8, "WAVEfmt ");
        le(wav, 16, 16, 4);
        le(wav, 20, 1, 2);
        le(wav, 22, 1, 2);
        le(wav, 24, RATE, 4);
        le(wav, 28, RATE * 2, 4);
        le(wav, 32, 2, 2);
        le(wav, 34, 16, 2);
        put(wav, 36, "data");
        le(wav, 40, dataSize, 4);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
        return seconds;
    }

    public File getFile() {
        return file;
    }

    private static void put(byte[] to, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            to[at + i] = (byte) text.charAt(i);
        }
    }

    private static void le(byte[] to, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            to[at + i] = (byte) (value >> (8 * i));
        }
    }
}
