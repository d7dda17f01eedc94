/*
 * Gives presenters a network-availability check that goes through NetworkUtils.
 */
package com.rennelio.customer.application.contract;

import android.content.Context;

import com.rennelio.customer.utils.NetworkUtils;

public abstract class BasePresenter {

    public boolean checkNetwork(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
