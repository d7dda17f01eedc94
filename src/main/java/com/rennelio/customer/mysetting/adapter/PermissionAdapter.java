/*
 * Builds a fixed-length RecyclerView list of shortcuts into manufacturer-specific system settings
 * screens. The caller supplies the row count. Each bind switches on AppConstants.manufacturerName
 * and then on the row position to set the row's title and a click handler that calls
 * launchComponent with a package and activity name. Four manufacturer strings are handled, with
 * two, two, four and three rows respectively; any other name leaves rows as inflated.
 * launchComponent falls back to the general system settings screen when the target cannot be
 * started.
 */
package com.rennelio.customer.mysetting.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;

public class PermissionAdapter extends RecyclerView.Adapter{

  /**
   * Returned unchanged by getItemCount. It should equal the number of positions the current
   * manufacturer's branch handles, since extra positions get no title or listener.
   */
  public int itemCount = 0;
  public Context context;

  public PermissionAdapter(Context context,int itemCount) {
    this.context = context;
    this.itemCount = itemCount;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPermissionHolder(parent,viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only ever returns PermissionViewHolder.
      bindByBrand((PermissionViewHolder)holder,position);
  }

  public PermissionViewHolder createPermissionHolder(ViewGroup parent, int viewType) {
    // Inflated without a parent, so the layout parameters on the item's root view in the XML are
    // not applied.
    return new PermissionViewHolder(View.inflate(context, R.layout.item_voice,null));
  }

  class PermissionViewHolder extends RecyclerView.ViewHolder {
      private RelativeLayout itemLayout;
      private TextView titleText;

    public PermissionViewHolder(View itemView) {
      super(itemView);

      itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_jurisdiction);
      titleText = (TextView) itemView.findViewById(R.id.jurisdiction_name);
    }
  }

  public void launchComponent(String name ,String address){
      Intent mintent = new Intent();
      // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, such as an application
      // context; otherwise startActivity throws.
      mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ComponentName componentName = new ComponentName(name,address);
      mintent.setComponent(componentName);
      // Any exception sends the user to the generic settings screen instead. Examples are
      // ActivityNotFoundException when the package or activity is absent on this device, or
      // SecurityException when the activity is not exported.
      try {
        context.startActivity(mintent);
      } catch (Exception e) {
        //无法打开时跳转到系统设置
        Intent mintentSetting = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(mintentSetting);
      }
  }

  public void bindByBrand(PermissionViewHolder holder, int position){
      // manufacturerName must be non-null, since switching on a null String throws
      // NullPointerException. Matching is case-sensitive, so the device's name must equal one of
      // these strings exactly.
      switch (AppConstants.manufacturerName){
        case "HUAWEI":
          bindHuawei(holder,position);
          break;
        case "Xiaomi":
          bindXiaomi(holder,position);
          break;
        case "OPPO":
          bindOppo(holder,position);
          break;
        case "vivo":
          bindVivo(holder,position);
          break;
        // Unrecognised manufacturers bind nothing, leaving the inflated title and no click
        // handler.
        default:
          break;
      }
  }

  /**
   * Each case sets the title and replaces the row's click listener. Positions outside the handled
   * cases leave the holder untouched.
   */
  private void bindHuawei(PermissionViewHolder holder, final int position) {
      switch (position){
        case 0:
          holder.titleText.setText("设置“收银助手”受保护应用");
          holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              launchComponent("com.huawei.systemmanager","com.huawei.systemmanager.optimize.process.ProtectActivity");
            }
          });
          break;
        case 1:
          holder.titleText.setText("允许“收银助手”开机自启动");
          holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              launchComponent("com.huawei.systemmanager","com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
            }
          });
          break;
      }
  }

  private void bindXiaomi(PermissionViewHolder holder, final int position) {
    switch (position){
      case 0:
        holder.titleText.setText("设置“收银助手”关闭神隐模式");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.miui.powerkeeper","com.miui.powerkeeper.ui.PowerHideModeActivity");
          }
        });
        break;
      case 1:
        holder.titleText.setText("允许“收银助手”开机自启动");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.miui.securitycenter","com.miui.permcenter.autostart.AutoStartManagementActivity");
          }
        });
        break;
    }
  }

  /**
   * The only branch with four rows, so an itemCount of 4 is fully covered only for this
   * manufacturer.
   */
  private void bindOppo(PermissionViewHolder holder, final int position) {
    switch (position){
      case 0:
        holder.titleText.setText("耗电保护“收银助手”关闭后台冻结");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.coloros.oppoguardelf","com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
          }
        });
        break;
      case 1:
        holder.titleText.setText("允许“收银助手”自启动");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.coloros.safecenter","com.coloros.safecenter.startupapp.StartupAppListActivity");
          }
        });
        break;
      case 2:
        holder.titleText.setText("关闭手机的低电量模式");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.coloros.oppoguardelf","com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
          }
        });
        break;
      case 3:
        holder.titleText.setText("开启“收银助手”通知管理");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.coloros.notificationmanager","com.coloros.notificationmanager.NotificationCenterActivity");
          }
        });
        break;
    }
  }

  /**
   * Three rows. The second opens an activity inside the platform's system UI package rather than a
   * separate settings app.
   */
  private void bindVivo(PermissionViewHolder holder, final int position) {
    switch (position){
      case 0:
        holder.titleText.setText("开启“收银助手”后台高耗电");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.vivo.abe","com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
          }
        });
        break;
      case 1:
        holder.titleText.setText("开启“收银助手”通知管理");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.android.systemui","com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity");
          }
        });
        break;
      case 2:
        holder.titleText.setText("权限管理“收银助手”开启自启动");
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            launchComponent("com.vivo.permissionmanager","com.vivo.permissionmanager.activity.PurviewTabActivity");
          }
        });
        break;
    }
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }
}
