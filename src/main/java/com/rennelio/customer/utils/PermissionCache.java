package com.rennelio.customer.utils;

import android.content.Context;

import com.rennelio.customer.domain.PermissionVO;

import java.util.LinkedHashMap;

/**
 * The permissions of each user and shop (key: loginId + shopNum), kept in "permission_map" so a
 * shop switch can reuse them.
 */
public class PermissionCache {

    public static void save(Context context, String key, PermissionVO permission) {
        LinkedHashMap<String, PermissionVO> cache = (LinkedHashMap<String, PermissionVO>) LoginStore.loadObject(context, "permission_map");
        if (cache == null) {
            cache = new LinkedHashMap<>();
        }
        cache.put(key, permission);
        LoginStore.saveObject(context, cache, "permission_map");
    }
}
