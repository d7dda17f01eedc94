/*
 * Opens the chat session screen for a user: startChat builds an intent for SessionDetailsActivity
 * carrying a host number, a customer id and the user's name as nickname. openChat reaches
 * startChat through startChatNow.
 */
package com.rennelio.customer.mysetting.staff;

import android.app.Activity;
import android.content.Intent;

import chat.icloudsoft.userwebchatlib.ui.activity.SessionDetailsActivity;

import com.rennelio.customer.base.dialog.ChatManager;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;

/**
 * 咨询
 * 统一封装咨询需要的参数信息
 */
public class CustomerChatHelper {

    UserInfo user;
    ShopInfo shop;
    ChatManager chatManager;
    Activity activity;

    public CustomerChatHelper(Activity activity, UserInfo user, ShopInfo shop){
        this.activity = activity;
        this.user = user;
        this.shop = shop;
        chatManager = new ChatManager();
    }

    public void startChat(){
        // Admins get "admin" prefixed to their login id, so login id "1001" becomes "admin1001",
        // which keeps an admin distinct from a non-admin with the same id.
        String custId = user.isAdmin() ? "admin" + user.getLoginId() : user.getLoginId();
        Intent intent = new Intent(activity, SessionDetailsActivity.class);
        intent.putExtra("hostNum", "YOUR_HOST_NUM");
        intent.putExtra("custId", custId);
        intent.putExtra("imUserNick", user.getName());
        activity.startActivity(intent);
    }

    public void openChat(){
        startChatNow();
    }

    private void startChatNow() {
        startChat();
    }
}
