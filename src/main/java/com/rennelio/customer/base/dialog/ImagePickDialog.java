/*
 * A titleless dialog with album, camera and cancel actions. Each one closes the dialog, and album
 * and camera then call the listener.
 */
package com.rennelio.customer.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.rennelio.customer.R;

/**
 * Lets the user take a picture from the album or the camera.
 */
public class ImagePickDialog extends Dialog {

    public interface ImagePickListener {
        void onAlbumClick();

        void onCameraClick();
    }

    /**
     * The listener is called without a null check, so it must be non-null.
     */
    public ImagePickDialog(Activity activity, final ImagePickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog_image_pick);
        findViewById(R.id.pick_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so anything the listener starts
                // opens with the dialog already gone.
                dismiss();
                listener.onAlbumClick();
            }
        });
        findViewById(R.id.pick_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCameraClick();
            }
        });
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
