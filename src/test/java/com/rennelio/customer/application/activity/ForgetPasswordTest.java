/*
 * Walks the password reset from the login screen to a new login: opening the reset screen from the
 * login link, requesting an SMS code, resetting with it and logging in with the new password. The
 * reset screen is built from the intent the login screen recorded, so it gets exactly the extras
 * login passes. The code the server sent to the number is read back through server.lastSmsCode and
 * typed into the form.
 */
package com.rennelio.customer.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.home.activity.ForgetPasswordActiviy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends StandInTest {
    private static void type(ForgetPasswordActiviy screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void anSmsCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.tv_forgat).performClick();
        final ForgetPasswordActiviy forget = Robolectric.buildActivity(ForgetPasswordActiviy.class, shadowOf(login).getNextStartedActivity()).setup().get();

        type(forget, R.id.ed_number, "13800000002");
        forget.findViewById(R.id.bt__forget_yan).performClick();
        // the code button counts down and stays off meanwhile
        waitFor(() -> !forget.findViewById(R.id.bt__forget_yan).isEnabled());
        assertFalse(forget.findViewById(R.id.bt__forget_yan).isEnabled());
        // The server records the last code per number, so a non-null value proves the code request
        // reached it.
        assertNotNull(server.lastSmsCode("13800000002"));

        type(forget, R.id.ed_yanzheng, server.lastSmsCode("13800000002"));
        type(forget, R.id.ed_newpassword, "newpass1");
        type(forget, R.id.ed_newpassword_too, "newpass1");
        forget.findViewById(R.id.tv_forgat_down).performClick();
        // Success is detected through the latest toast text, which appears only after the server
        // accepts the reset.
        waitFor(() -> "您的密码已修改，请使用新密码登录".equals(ShadowToast.getTextOfLatestToast()));
        // The button is back to its idle label, so a successful reset also ends the countdown.
        assertEquals("获取验证码", ((Button) forget.findViewById(R.id.bt__forget_yan)).getText().toString());

        // Switches the login screen from the admin tab to the tv_dz tab before logging in with the
        // new password.
        login.findViewById(R.id.tv_dz).performClick();
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.ed_login_password)).setText("newpass1");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Reaching ContainerActivity proves the server now takes the new password.
        assertEquals(ContainerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
