package com.rennelio.customer.utils;

import android.content.Context;

/**
 * Called once at start with the application and a channel mark ("M"). What it set up is not in
 * the tree; it keeps the context and the mark and does nothing else.
 */
public class StartupHelper {
    private final Context context;
    private final String channel;

    public StartupHelper(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }
}
