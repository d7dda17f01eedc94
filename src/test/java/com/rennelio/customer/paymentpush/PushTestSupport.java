/*
 * Base for the push tests. Before each test it keeps JPush running, asks the server for an
 * authorization with the seed owner's login and stores the returned key pair. It then starts
 * DlbReadService, completes the speech engine's init and registers events on EventBus. After each
 * test it drains the main looper, unregisters events and disconnects the push manager. Helpers
 * post forms to the server, store a signed-in session, log the socket in, poll conditions for up
 * to ten seconds, and read what was spoken and notified.
 */
package com.rennelio.customer.paymentpush;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A shop owner's key pair from it, the speech engine and a listener for PaySuccessEvent. */
public abstract class PushTestSupport extends StandInTest {
    /**
     * Collects every PaySuccessEvent posted during one test, between its registration in
     * ownerSession and its removal in stopPush.
     */
    protected final Events events = new Events();

    public static class Events {
        /**
         * A copy-on-write list, because the posting thread may not be the test thread that reads
         * it.
         */
        public final List<PaySuccessEvent> list = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(PaySuccessEvent event) {
            list.add(event);
        }
    }

    /** Glide takes its tag id once, when DlbApplication loads: a screen shown before in this process used Glide. */
    @BeforeClass
    public static void allowGlideTagId() {
        // Clears isTagUsedAtLeastOnce only while tagId is still unset; once an id exists, the flag
        // is left unchanged.
        if (ReflectionHelpers.getStaticField(ViewTarget.class, "tagId") == null) {
            ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        }
    }

    @Before
    public void ownerSession() throws Exception {
        // a logout in an earlier test leaves the JPush stand-in stopped; a new process starts with it on
        ReflectionHelpers.setStaticField(JPushInterface.class, "stopped", false);
        // The data member of the answer carries keyPair, which is stored through KeyPairCrypto for
        // the app to use.
        JsonObject data = post("/passport/authorization/create",
                "loginId=13800000001&password=shop123&commercialNum=20001&phoneCode=T1");
        KeyPairCrypto.saveKeyPair(app, new Gson().fromJson(data.get("keyPair"), PermissionVO.KeyPair.class));
        // The service is set up first, because the last TextToSpeech instance is then taken to be
        // the one it created.
        Robolectric.setupService(DlbReadService.class);
        // Calls the engine's init listener with SUCCESS so that it is ready, as after a real
        // startup, and speak calls are recorded.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        EventBus.getDefault().register(events);
    }

    @After
    public void stopPush() {
        // EventBus's main-thread poster waits for its queued message: let it run before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(events);
        // Disconnecting stops one test's socket from delivering into the next test.
        DlbApplication.getPushManager().disconnect();
    }

    /** Stores the user a login leaves, at the seed's shop 20001. */
    protected void signedIn(String user) {
        // The first shop parsed from the list is stored as the current shop next to the user.
        LoginStore.saveObject(app, user(user), "login_current_user.dat");
        LoginStore.saveObject(app, shops("20001:湖畔茶饮(西湖店)").get(0), "login_current_shop.dat");
    }

    protected JsonObject post(String path, String form) throws Exception {
        // Posts a form-encoded body to the local server and returns the data member of the JSON
        // answer. The result is null if that member is absent, and the call throws if the body is
        // not a JSON object.
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Starts the socket as the main screen does and waits for the server's login answer. */
    protected void startPushAndLogin() throws Exception {
        // Cleared before start, so the wait ends only on this connection's login answer and not on
        // a flag left over from earlier.
        SpUtils.putBoolean(app, "My_Jupsh_Message_New", false);
        DlbApplication.getPushManager().start();
        await(() -> SpUtils.getBoolean(app, "My_Jupsh_Message_New", false));
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10000 ms. A condition that turns true late still passes; one
        // that never does fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    protected static List<String> spoken() {
        // Reads from the most recent TextToSpeech instance, the one that ownerSession initialised.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    protected List<String> notifications() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a notification without text into the string "null" instead of
            // failing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }
}
