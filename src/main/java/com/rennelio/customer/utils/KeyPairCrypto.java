package com.rennelio.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.rennelio.customer.domain.PermissionVO;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The machine key pair from login (accessKey, secretKey, ownerNum), kept AES-encrypted in a
 * private preferences file under a random key made on first use.
 */
public class KeyPairCrypto {
    static final String ACCESS_KEY = "accessKey";
    static final String SECRET_KEY = "secretKey";
    static final String OWNER_NUM = "ownerNum";
    private static final String NAME = "dlb_key_pair";
    private static final String STORE_KEY = "storeKey";

    /** Stores the key pair; returns an error text, or null when it was stored. */
    public static String saveKeyPair(Context context, PermissionVO.KeyPair keyPair) {
        if (keyPair == null || TextUtils.isEmpty(keyPair.getAccessKey()) || TextUtils.isEmpty(keyPair.getSecretKey())) {
            return "秘钥获取失败";
        }
        try {
            prefs(context).edit()
                    .putString(ACCESS_KEY, crypt(context, Cipher.ENCRYPT_MODE, keyPair.getAccessKey()))
                    .putString(SECRET_KEY, crypt(context, Cipher.ENCRYPT_MODE, keyPair.getSecretKey()))
                    .putString(OWNER_NUM, crypt(context, Cipher.ENCRYPT_MODE, keyPair.getOwnerNum() == null ? "" : keyPair.getOwnerNum()))
                    .commit();
            return null;
        } catch (Exception e) {
            return "秘钥保存失败";
        }
    }

    public static boolean hasKeyPair(Context context) {
        return !TextUtils.isEmpty(read(context, ACCESS_KEY)) && !TextUtils.isEmpty(read(context, SECRET_KEY));
    }

    public static void clearKeyPair(Context context) {
        prefs(context).edit().remove(ACCESS_KEY).remove(SECRET_KEY).remove(OWNER_NUM).commit();
    }

    /** The stored value, or "" when there is none. */
    static String read(Context context, String name) {
        String stored = prefs(context).getString(name, null);
        try {
            return stored == null ? "" : crypt(context, Cipher.DECRYPT_MODE, stored);
        } catch (Exception e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String crypt(Context context, int mode, String text) throws Exception {
        String storeKey = prefs(context).getString(STORE_KEY, null);
        if (storeKey == null) {
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            storeKey = Base64.encodeToString(key, Base64.NO_WRAP);
            prefs(context).edit().putString(STORE_KEY, storeKey).commit();
        }
        byte[] key = Base64.decode(storeKey, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return mode == Cipher.ENCRYPT_MODE
                ? Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP)
                : new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }
}
