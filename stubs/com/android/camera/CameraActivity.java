package com.android.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the device's camera app: answers the capture intent (ACTION_IMAGE_CAPTURE) with a
 * plain picture (a coloured card with the time it was "taken"), written to EXTRA_OUTPUT, else
 * returned as the "data" thumbnail.
 */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(70, 130, 180));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        canvas.drawText("CAMERA " + System.currentTimeMillis(), 20, 120, paint);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            if (output != null) {
                try (OutputStream out = "file".equals(output.getScheme())
                        ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_OK, new android.content.Intent().putExtra("data", picture));
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
