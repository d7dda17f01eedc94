/*
 * Base page layered over another DlbBaseActivity, implementing BaseView so presenters can drive
 * any subclass the same way. On create it records the app version name, and it reports page resume
 * and pause to AnalyticsAgent. It also offers helpers for navigation, a private preferences file,
 * the stored user list, click wiring, toasts, and error and relogin dialogs. BaseView's message,
 * progress and login-invalid callbacks map onto the toast, a lazily created LoadingDialog and the
 * relogin dialog.
 */
package com.rennelio.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.rennelio.customer.activity.view.BaseView;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.activity.LoginActivity;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.base.dialog.LoadingDialog;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.LoginStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础活动
 *
 */
public class DlbBaseActivity extends com.rennelio.customer.base.DlbBaseActivity implements BaseView {

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the window background cleared, only the content layout is drawn behind the views.
		getWindow().setBackgroundDrawable(null);

		try {
			// Every page rewrites the shared AppConstants.versionName on create. If the lookup fails,
			// the previous value stays.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppConstants.versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported in pairs, one from each lifecycle callback.
		AnalyticsAgent.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPagePause(this);
	}

	protected void navigateTo(Context ctx, Class<?> cls) {
		Intent intent = new Intent();
		// CLEAR_TOP means that if cls is already in the task, the activities above it are finished
		// and it comes to the front instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(ctx, cls);
		startActivity(intent);
	}

	protected SharedPreferences preferences() {
		// Every caller shares the one "dlb_pref" file, which is private to this app.
		return getSharedPreferences("dlb_pref", Context.MODE_PRIVATE);
	}

	public List<UserInfo> getUserInfoList() {
		List<UserInfo> obj = (List<UserInfo>) LoginStore.loadObject(getApplicationContext(),
				"login_userInfo.dat");
		// Callers never get null: a missing stored object becomes an empty list.
		return obj == null ? new ArrayList<UserInfo>() : obj;
	}

	protected void putBooleanPref(String name, boolean value) {
		SharedPreferences.Editor editor = preferences().edit();
		editor.putBoolean(name, value);
		// commit writes synchronously and returns a success flag, which is not checked here.
		editor.commit();
	}

	protected void setClickListeners(View.OnClickListener listener, View... views) {
		for (View view : views) {
			// Null views are skipped, so callers can pass views that a layout may lack.
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	protected void showToast(String content) {
		// The application context keeps the toast independent of this activity; it uses the long
		// duration.
		Toast.makeText(getApplicationContext(), content, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 错误对话框 */
	@SuppressLint("InflateParams")
	public static void showErrorDialog(final Context context, String errorMessage) {
		// The confirm callback is empty, so confirming does nothing beyond what ConfirmDialog
		// itself does.
		ConfirmDialog dialog = new ConfirmDialog(context, true, new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {

			}
		});
		dialog.setMessage(errorMessage);
		dialog.showDialog();
	}

	// 需要用户重新登陆的对话框
	public static void showReloginDialog(final Context context) {
		ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {

			@Override
			public void onConfirm() {
				// LoginActivity is started from whatever context was passed in.
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		});
		dialog.setMessage("应用数据异常，请重新登录");
		dialog.showDialog();
	}

	/** 显示加载对话框 */
	public void showLoading(String message) {
		// The dialog is created on first use and reused for later calls on the same page.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.showLoading(message);
	}

	@Override
	public boolean isLoading() {
		// Returns false when no dialog has been created yet.
		return loadingDialog != null && loadingDialog.isShowing();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			// Does nothing if loading was never shown.
			loadingDialog.dismissLoading();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super, so subclasses that do not override this
		// close on back.
		finish();
	}

	/**
	 * The BaseView callbacks below route to the toast, loading dialog and relogin dialog above.
	 */
	@Override
	public void showMessage(String msg) {
		showToast(msg);
	}

	@Override
	public void showProgress(String msg) {
		showLoading(msg);
	}

	@Override
	public void hideProgress() {
		hideLoading();
	}

	@Override
	public void onLoginInvalid() {
		showReloginDialog(this);
	}
}
