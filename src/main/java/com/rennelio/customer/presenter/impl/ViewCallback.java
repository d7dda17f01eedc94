/*
 * Subclasses supply onData. The view given at construction gets showProgress with the chosen text
 * on start, hideProgress on finish, and showMessage for failures and error answers. The
 * one-argument constructor passes an empty progress text.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.BaseView;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;

import okhttp3.Request;

/**
 * The presenters' answer handling: progress while the call runs, the error or failure as a message,
 * the data of a successful answer to onData.
 */
public abstract class ViewCallback<T> extends ApiCallback<T> {
    /**
     * Used without null checks, so the view must stay usable until the call finishes.
     */
    private final BaseView view;
    private final String progress;

    public ViewCallback(BaseView view) {
        this(view, "");
    }

    public ViewCallback(BaseView view, String progress) {
        this.view = view;
        this.progress = progress;
    }

    abstract void onData(T data);

    @Override
    public void onStart(Request request) {
        view.showProgress(progress);
    }

    @Override
    public void onFinish() {
        view.hideProgress();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        view.showMessage(e.getMessage());
    }

    @Override
    public void onSuccess(Object object) {
        // Unchecked cast of the client's parsed answer.
        ApiResponse<T> response = (ApiResponse<T>) object;
        if (response.isSuccess()) {
            // Data is passed on even when null, so onData implementations must handle that
            // themselves.
            onData(response.getData());
        } else {
            view.showMessage(response.getErrorMessage());
        }
    }
}
