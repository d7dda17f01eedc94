/*
 * Submits a refund after asking for the login password. The request's url, body, type and name
 * come from intent extras, and the body is extended with the login id and password. PaymentHelper
 * then sends the request with this activity as the ResultCallback. onResult reads the JSON answer;
 * on success it sets a static reload flag on OrderListH5Activity and closes the screen.
 */
package com.rennelio.customer.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.application.presenter.PaymentHelper;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jsbridge.ResultCallback;
import com.rennelio.customer.utils.LoginStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款：H5 订单页给出退款请求（"url"、"jsonString"、"type"），输入登录密码后提交，成功后订单列表重新加载
 */
public class RefundActivity extends DlbBaseActivity implements View.OnClickListener, ResultCallback {
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        setTitleAndReturnRight("退款");
        passwordEdit = (EditText) findViewById(R.id.ed_refund_password);
        setOnClickListener(this, findViewById(R.id.bt_refund));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_refund) {
            String password = passwordEdit.getText().toString();
            if (password.length() == 0) {
                showToastInfo("请输入登录密码");
                return;
            }
            try {
                String jsonString = getIntent().getStringExtra("jsonString");
                // A missing or empty jsonString starts from an empty object; malformed JSON throws
                // and is reported by the catch below.
                JSONObject params = new JSONObject(jsonString == null || jsonString.length() == 0 ? "{}" : jsonString);
                UserInfo userInfo = LoginStore.loadCurrentUser(this);
                // Admin users get the prefix admin in front of their login id; for example, login
                // id 1001 becomes admin1001.
                params.put("loginId", userInfo.isAdmin() ? "admin" + userInfo.getLoginId() : userInfo.getLoginId());
                params.put("password", password);
                new PaymentHelper().submitPayment(this, this, getIntent().getStringExtra("name"),
                        getIntent().getStringExtra("url"), params.toString(), getIntent().getStringExtra("type"), null);
            } catch (JSONException e) {
                showToastInfo("退款参数错误");
            }
        }
    }

    @Override
    public void onResult(Context context, String callback, String result) {
        try {
            JSONObject json = new JSONObject(result);
            if ("success".equals(json.optString("result"))) {
                showToastInfo("退款成功");
                // The static flag is left for the order list screen to read; nothing here clears
                // it.
                OrderListH5Activity.needsReload = true;
                finish();
            } else {
                JSONObject error = json.optJSONObject("error");
                // The server's errorMsg is shown when an error object is present, otherwise a
                // generic failure text; a reply that is not JSON is caught below and gets the same
                // generic text.
                showToastInfo(error == null ? "退款失败" : error.optString("errorMsg"));
            }
        } catch (JSONException e) {
            showToastInfo("退款失败");
        }
    }
}
