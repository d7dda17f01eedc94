package com.rennelio.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.application.activity.AdvertisingActivity;
import com.rennelio.customer.application.activity.BootActivity;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.application.activity.GuideActivity;
import com.rennelio.customer.application.activity.LoginActivity;
import com.rennelio.customer.mysetting.activity.ShopListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in server, then DlbApplication and the launcher under Robolectric; the
 * app's own code runs from the splash on. Each screen reached is printed (activity and visible texts) and saved
 * as target/screens/NAME.png. With -Dstart.login=ID:PASSWORD the shop user's tab is picked (the admin's with
 * -Dstart.admin=true), the credentials typed into the login screen and the login button pressed, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StandInTest {

    @Test
    public void startRunsFromTheSplashToTheLoginScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), BootActivity.class);
        Activity screen = follow(Robolectric.buildActivity(BootActivity.class, launcher).setup().get());
        if (screen instanceof GuideActivity) {
            show(screen, "guide");
            screen.findViewById(R.id.btn_skip).performClick();
            screen = follow(screen);
        }
        show(screen, "login");
        assertEquals(LoginActivity.class, screen.getClass());

        String login = System.getProperty("start.login");
        if (login != null) {
            int colon = login.indexOf(':');
            screen.findViewById(Boolean.getBoolean("start.admin") ? R.id.tv_gly : R.id.tv_dz).performClick();
            ((EditText) screen.findViewById(R.id.ed_login_phone)).setText(login.substring(0, colon));
            ((EditText) screen.findViewById(R.id.ed_login_password)).setText(login.substring(colon + 1));
            screen.findViewById(R.id.bt_login).performClick();
            screen = follow(screen);
            if (screen instanceof ShopListActivity) { // a user of several shops picks one: the first
                show(screen, "shops");
                ((RecyclerView) screen.findViewById(R.id.xl_shoplist)).getChildAt(0).findViewById(R.id.Rl_zz).performClick();
                screen.findViewById(R.id.bt_shoplist_yes).performClick();
                screen = follow(screen);
            }
            if (screen instanceof AdvertisingActivity) { // the daily ad comes over the main screen first
                show(screen, "advertising");
                screen.findViewById(R.id.close_advertising).performClick();
                screen = follow(screen);
            }
            show(screen, "main");
            assertEquals(ContainerActivity.class, screen.getClass());
        }
    }

    private static final Deque<Activity> shown = new ArrayDeque<>();

    /** Lets the app run (main looper, timers, server answers), moves to each activity it starts, back when one ends. */
    static Activity follow(Activity screen) throws Exception {
        shown.push(screen);
        for (int quiet = 0; quiet < 20; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown.push(Robolectric.buildActivity(type, next).setup().get());
                quiet = 0;
            } else {
                quiet++;
            }
            while (shown.size() > 1 && shown.peek().isFinishing()) {
                Activity done = shown.pop();
                if (shadowOf(done).getResultIntent() != null) { // its result goes to the screen that asked for it
                    shadowOf(shown.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
        }
        return shown.peek();
    }

    /** Prints the screen (activity and visible texts) and saves its picture under target/screens/. */
    static void show(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + name + ": " + screen.getClass().getName() + texts);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
