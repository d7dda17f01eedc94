/*
 * Lists the device's album pictures in a grid, newest first, and returns the tapped one.
 * loadPictures fills the shared pictures list from MediaStore before the adapter is built, so grid
 * positions index straight into that list. A tap posts the picture's path and size on the default
 * EventBus and closes the activity.
 */
package com.rennelio.customer.certification;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.certification.adapter.GridPictureAdapter;
import com.rennelio.customer.certification.bean.EventPictureSelect;
import com.rennelio.customer.certification.bean.MediaStoreData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's pictures, newest first; a tap posts the picture (EventPictureSelect) and closes.
 */
public class PictureSelectWallActivity extends DlbBaseActivity {
    /**
     * One list backs both the adapter and the click handler, so a grid position always names the
     * same entry in each.
     */
    private final List<MediaStoreData> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select_wall);
        setTitleAndReturnRight("选择图片");
        // Loads synchronously before the adapter is attached, so the grid shows the full list from
        // its first draw.
        loadPictures();
        GridView gridView = (GridView) findViewById(R.id.gv_picture);
        gridView.setAdapter(new GridPictureAdapter(this, pictures));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaStoreData picture = pictures.get(position);
                // Size is bytes over 1024, two decimals: 2560 bytes gives 2.5, shown as "2.50Kb".
                EventBus.getDefault().post(new EventPictureSelect(picture.path, String.format("%.2fKb", picture.size / 1024f)));
                finish();
            }
        });
    }

    private void loadPictures() {
        // Projection order fixes the column indexes read below: 0 is _ID, 1 is DATA, 2 is SIZE.
        // Sorting by DATE_ADDED DESC puts the newest picture first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid simply shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // The content URI is rebuilt from the row's _ID appended to the external images URI.
            pictures.add(new MediaStoreData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                    cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
    }
}
