package com.rennelio.customer.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennelio.customer.R;
import com.rennelio.customer.base.dialog.LoadingDialog;
import com.rennelio.customer.base.view.ProgressView;

/**
 * 基础活动: progress dialog, toast, click helper and the title bar of include_title.
 */
public class DlbBaseActivity extends FragmentActivity implements ProgressView {

	private LoadingDialog loadingDialog;

	private LoadingDialog loadingDialog() {
		// Created once and reused for later calls.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		return loadingDialog;
	}

	public void setOnClickListener(View.OnClickListener listener, View... views) {
		for (View view : views) {
			// Null views are skipped, so ids absent from a layout can be passed.
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Back closes the screen; the title is shown; the right button is returned. An activity that
	 * is a click listener also gets the right button's clicks.
	 */
	public TextView setTitleAndReturnRight(String title) {
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_name)).setText(title);
		TextView right = (TextView) findViewById(R.id.title_right);
		if (this instanceof View.OnClickListener) {
			setOnClickListener((View.OnClickListener) this, right, findViewById(R.id.title_right_img));
		}
		return right;
	}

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
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
	}
}
