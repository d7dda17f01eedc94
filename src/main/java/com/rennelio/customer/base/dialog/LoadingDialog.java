/*
 * Shows and hides a blocking loading overlay with a message. The overlay is a separate Dialog held
 * in loadingDialog and does not use this Dialog's own window. Each show call first dismisses and
 * drops any earlier overlay, builds a fresh one from R.layout.loding, sets whether it can be
 * cancelled, and shows it unless the activity is finishing. Every dismissal of the overlay posts
 * an EventDialogDismiss on the default EventBus, and isShowing reports the overlay's state.
 */
package com.rennelio.customer.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.bean.EventDialogDismiss;
import com.rennelio.customer.utils.LogUtils2;

import org.greenrobot.eventbus.EventBus;

public class LoadingDialog extends Dialog {
	Activity activity;
	/**
	 * The overlay actually shown; it is null after every dismissLoading call and whenever no
	 * overlay exists.
	 */
	private Dialog loadingDialog;
	private TextView loadingText;
	private LayoutInflater inflater;

	public LoadingDialog(Activity activity) {
		super(activity, true, (DialogInterface.OnCancelListener) null);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * Display the "loading..."
	 * 
	 * @param forshow
	 *            text shown in the loading dialog
	 */
	public void showLoading(String forshow) {
		// Dropping the earlier overlay first leaves loadingDialog null here, so the block below
		// builds a new one on each call.
		dismissLoading();
		if (null == loadingDialog) {
			View loadingPage = inflater.inflate(R.layout.loding, null);
			loadingDialog = new Dialog(activity, R.style.DLBProgressDialogStyle);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The flag goes on loadingDialog's window, the one that is shown.
			loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			loadingDialog.setContentView(loadingPage);
		}
		// Cancelable, so the back key closes the overlay, which also fires the dismiss listener
		// set next.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().post(new EventDialogDismiss());
			}
		});
		loadingText = (TextView) loadingDialog.findViewById(R.id.tv_loding);

		loadingText.setText(forshow);
		// Showing a dialog for a finishing activity can throw, and the isShowing check prevents
		// showing the same dialog twice.
		if ((!activity.isFinishing()) && (!loadingDialog.isShowing())) {
			loadingDialog.show();
		}
	}

	public void showLoadingUncancelable(String forshow) {
		dismissLoading();
		if (null == loadingDialog) {
			View loadingPage = inflater.inflate(R.layout.loding, null);
			loadingDialog = new Dialog(activity, R.style.DLBProgressDialogStyle);

			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			loadingDialog.setContentView(loadingPage);
		}
		// Unlike showLoading, the back key cannot close this overlay; only dismissLoading can.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				EventBus.getDefault().post(new EventDialogDismiss());
			}
		});
		loadingText = (TextView) loadingDialog.findViewById(R.id.tv_loding);

		loadingText.setText(forshow);
		if ((!activity.isFinishing()) && (!loadingDialog.isShowing())) {
			loadingDialog.show();
		}
	}

	@Override
	public boolean isShowing() {
		return loadingDialog != null && loadingDialog.isShowing();
	}

	/**
	 * Dismiss the progress dialog
	 */

	public void dismissLoading() {
		if ((activity != null)
				&& (null != loadingDialog) && loadingDialog.isShowing() == true) {
			try {
				// dismiss() can throw, for example when the window is no longer attached. The
				// exception is logged, and the reference is still dropped below.
				loadingDialog.dismiss();
			} catch (Exception e) {
				LogUtils2.log("BUG", "'mDialog.dismiss()'异常");
			}
		}
		loadingDialog = null;
	}
}
