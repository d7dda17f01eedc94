/*
 * Gson type token for ArrayList<PropertyBean>. Subclassing captures the generic type, so Gson can
 * rebuild a typed list from JSON.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.PropertyBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PropertyListTypeToken extends TypeToken<ArrayList<PropertyBean>> {
    final SessionDetailsActivity activity;

    PropertyListTypeToken(SessionDetailsActivity activity) {
        this.activity = activity;
    }
}
