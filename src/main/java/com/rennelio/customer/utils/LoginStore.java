/*
 * Persists objects with Java serialization in app-private files: loadObject and saveObject do the
 * I/O, and the typed loaders cast what loadObject returns. A missing, unreadable or mismatched
 * file reads as null rather than failing, so callers must handle null, and a failed save is only
 * logged. Key pair values are read through KeyPairCrypto, not from these files.
 */
package com.rennelio.customer.utils;

import android.content.Context;

import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Objects kept across runs as serialized private files (login_current_user.dat,
 * login_current_shop.dat, login_userShop.dat, login_userInfo.dat, remote_appinfo.dat,
 * permission_map ...), and the key pair's values.
 */
public class LoginStore {

    public static Object loadObject(Context context, String fileName) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Every exception is caught, so a file whose stored class no longer matches also comes
            // back as null.
            return null;
        }
    }

    public static void saveObject(Context context, Object object, String fileName) {
        try {
            // MODE_PRIVATE replaces the whole file rather than appending.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtils2.log("save " + fileName + " failed: " + e);
        }
    }

    public static UserInfo loadCurrentUser(Context context) {
        // The cast throws ClassCastException if the file holds another type; null passes through.
        return (UserInfo) loadObject(context, "login_current_user.dat");
    }

    public static UserInfo loadUserInfo(Context context) {
        return loadCurrentUser(context);
    }

    public static ShopInfo loadCurrentShop(Context context) {
        return (ShopInfo) loadObject(context, "login_current_shop.dat");
    }

    public static String getOwnerNum(Context context) {
        return KeyPairCrypto.read(context, KeyPairCrypto.OWNER_NUM);
    }

    public static String getAccessKey(Context context) {
        return KeyPairCrypto.read(context, KeyPairCrypto.ACCESS_KEY);
    }

    public static String getSecretKey(Context context) {
        return KeyPairCrypto.read(context, KeyPairCrypto.SECRET_KEY);
    }

    /** Drops the recent-login record of this real login. */
    public static void removeLoginUser(Context context, String realLogin) {
        List<UserInfo> users = (List<UserInfo>) loadObject(context, "login_userInfo.dat");
        if (users == null) {
            return;
        }
        // Removes only the first match, then rewrites the file even when nothing matched; a null
        // realLogin matches nothing.
        for (int i = 0; i < users.size(); i++) {
            if (realLogin != null && realLogin.equals(users.get(i).getRealLogin())) {
                users.remove(i);
                break;
            }
        }
        saveObject(context, users, "login_userInfo.dat");
    }
}
