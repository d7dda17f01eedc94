/*
 * Drives a VoiceRecorder from touch events. A press starts a new recording into a timestamped .wav
 * file in the cache directory and swaps the label. Lifting the finger stops it and hands its
 * length and path to the listener. A cancelled gesture also stops the recording but reports
 * nothing. The recorder field holds the one live recording from down until up or cancel.
 */
package chat.icloudsoft.userwebchatlib.widget.component.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.rennelio.customer.R;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record a voice message, let go to send it.
 */
public class AudioRecordButton extends Button {
    private RecordListener listener;
    private VoiceRecorder recorder;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The millisecond timestamp gives each recording its own file name.
                recorder = new VoiceRecorder(new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".wav"));
                recorder.start();
                setText(R.string.chat_record_release);
                if (listener != null) {
                    listener.onRecordStart();
                }
                // Returning true on down is what makes the button receive the later up or cancel
                // event.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.chat_record_hold);
                // Guards against an up or cancel that had no matching down.
                if (recorder != null) {
                    try {
                        float second = recorder.stop();
                        // Only a real release reports the recording; ACTION_CANCEL, as when a
                        // parent takes over the gesture, stops it silently.
                        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                            listener.onRecordFinish(second, recorder.getFile().getPath());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Cleared even when stop threw, so the next press always starts a new
                    // recorder.
                    recorder = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordFinish(float second, String filePath);
    }
}
