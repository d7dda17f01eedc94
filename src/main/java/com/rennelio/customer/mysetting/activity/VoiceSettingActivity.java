/*
 * Lists voice-permission setting steps in a vertical RecyclerView. The adapter is chosen from the
 * device manufacturer name held in AppConstants.
 */
package com.rennelio.customer.mysetting.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.mysetting.adapter.PermissionAdapter;

public class VoiceSettingActivity extends DlbBaseActivity {

    private RecyclerView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        setTitleAndReturnRight("语音权限设置");
        settingsList = (RecyclerView) findViewById(R.id.rv_setttings);
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
    }

    private void initAdapter() {
        // A string switch throws NullPointerException if the name is null. Any name not listed
        // sets no adapter, so the list stays empty.
        switch (AppConstants.manufacturerName) {
            case "HUAWEI":
                // Each known manufacturer passes its own integer to PermissionAdapter; HUAWEI and
                // Xiaomi share the value 2.
                settingsList.setAdapter(new PermissionAdapter(this, 2));
                break;
            case "OPPO":
                settingsList.setAdapter(new PermissionAdapter(this, 4));
                break;
            case "vivo":
                settingsList.setAdapter(new PermissionAdapter(this, 3));
                break;
            case "Xiaomi":
                settingsList.setAdapter(new PermissionAdapter(this, 2));
        }
    }
}
