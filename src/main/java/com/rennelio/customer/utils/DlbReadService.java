package com.rennelio.customer.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks payment notices. The running service (started by the application) owns the speech
 * engine; any instance made with new speaks through it.
 */
public class DlbReadService extends Service {
    private static TextToSpeech engine;
    private static boolean ready;

    @Override
    public void onCreate() {
        super.onCreate();
        engine = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    engine.setLanguage(Locale.CHINA);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (engine != null) {
            engine.shutdown();
            engine = null;
            ready = false;
        }
        super.onDestroy();
    }

    /** Queues the sentence; the amount is only logged beside it. */
    public void speak(String text, String amount) {
        LogUtils2.log("speak: " + text + " (" + amount + ")");
        if (engine != null && ready && text != null) {
            engine.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
        }
    }
}
