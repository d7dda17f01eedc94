/*
 * Gives fragments the ProgressView behaviour through one LoadingDialog created lazily on the host
 * activity, plus toasts and a helper that attaches one click listener to many views. showProgress
 * gives a dialog the user cannot cancel, while showCancelableProgress gives one they can. Until a
 * dialog exists, hideProgress does nothing and isProgressShowing reports false.
 */
package com.rennelio.customer.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.rennelio.customer.base.dialog.LoadingDialog;
import com.rennelio.customer.base.view.ProgressView;

/**
 * 基础Fragment: progress dialog on the host activity, toast and click helper.
 */
public class BaseFragment extends Fragment implements ProgressView {

    private LoadingDialog loadingDialog;

    /**
     * getActivity() is read on first use, so the fragment must be attached then; the dialog stays
     * bound to that activity.
     */
    private LoadingDialog loadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    public void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            // Null views are skipped, so optional views can be passed.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Both of these other names only forward to setOnClickListeners.
     */
    public void setClickListeners(View.OnClickListener listener, View... views) { setOnClickListeners(listener, views); }

    public void setListener(View.OnClickListener listener, View... views) { setOnClickListeners(listener, views); }

    @Override
    public void showProgress(String msg) {
        loadingDialog().showLoadingUncancelable(msg);
    }

    @Override
    public void showCancelableProgress(String msg) {
        loadingDialog().showLoading(msg);
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    @Override
    public boolean isProgressShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public void showToastInfo(String info) {
        // The toast uses the application context, but getActivity() must still be non-null when
        // this is called.
        Toast.makeText(getActivity().getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }
}
