/*
 * Builds the settings tab: shop name, a masked phone number with a role label, and rows that open
 * other settings screens. The user and login records are loaded once in onCreate, then used by
 * showUserInfo and onResume. Some rows are hidden by role. Rows that need the application's
 * AppInfo are guarded and show a toast when it is missing. The shop name is refreshed on each
 * resume from one of two stored sources, chosen by a foreground flag.
 */
package com.rennelio.customer.mysetting.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.custom.MyRelativeLayout;
import com.rennelio.customer.domain.LoginInfoVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.activity.AboutActivity;
import com.rennelio.customer.mysetting.activity.AccountActivity;
import com.rennelio.customer.mysetting.activity.ChooseCardToolActivity;
import com.rennelio.customer.mysetting.activity.CloudTrumpetActivity;
import com.rennelio.customer.mysetting.activity.CodeChooseShopActivity;
import com.rennelio.customer.mysetting.activity.ConsultPhoneActivity;
import com.rennelio.customer.mysetting.activity.GatherMessageActivity;
import com.rennelio.customer.mysetting.activity.InfromManageActivity;
import com.rennelio.customer.mysetting.activity.ProductInformationH5Activity;
import com.rennelio.customer.mysetting.activity.VersionActivity;
import com.rennelio.customer.print.PrintManageActivity;
import com.rennelio.customer.utils.LoginStore;
import com.githang.statusbar.StatusBarCompat;

/**
 * 设置界面
 */

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 设置项
     */
    private RelativeLayout accountItem;//帐号管理
    private MyRelativeLayout qrCodeItem;
    private MyRelativeLayout contractItem;//产品资料
    private MyRelativeLayout cashierItem;
    private MyRelativeLayout notifyItem;
    private MyRelativeLayout speakerItem;
    private MyRelativeLayout printItem;

    private MyRelativeLayout serviceItem;//客服热线
    private MyRelativeLayout versionItem;//版本检测
    private MyRelativeLayout aboutItem;//关于我们
    /**
     * Cached by getInstance so repeated calls return the same fragment until onDestroy clears it.
     */
    private static SettingFragment instance;
    private View rootView;
    private TextView shopNameText;//门店名字
    private TextView phoneText;//手机号
    private UserInfo userInfo;
    LoginInfoVO loginInfo;

    public static Fragment getInstance() {
        if (instance == null)
            instance = new SettingFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before onCreateView, which needs userInfo in showUserInfo; a null user would fail
        // there.
        userInfo = LoginStore.loadCurrentUser(getActivity().getApplicationContext());
        // Read only here, so onResume keeps using this snapshot for the rest of the fragment's
        // life.
        loginInfo = (LoginInfoVO) LoginStore.loadObject(getContext(), "login_current_user_name.dat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        initViews();
        // Only the account row goes through the View.OnClickListener below. The MyRelativeLayout
        // rows get their own listeners in bindItemClicks.
        setListener(this, accountItem);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#E10028"));
        return rootView;
    }


    private void initViews() {
        accountItem = (RelativeLayout) rootView.findViewById(R.id.iv_setting_zhanghao1);
        qrCodeItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_erweima);
        contractItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_qinayue);
        cashierItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_shouyin);
        notifyItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_tonghzi);
        speakerItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_laba);
        serviceItem = (MyRelativeLayout) rootView.findViewById(R.id.my_kefu);
        versionItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_banben);
        aboutItem = (MyRelativeLayout) rootView.findViewById(R.id.mrl_my_women);
        printItem = (MyRelativeLayout)rootView.findViewById(R.id.mrl_my_dayin);
        shopNameText = (TextView) rootView.findViewById(R.id.my_shopname);
        phoneText = (TextView) rootView.findViewById(R.id.my_phone);
        bindItemClicks();

        showUserInfo();

    }

    private void showUserInfo() {
        // The print row is always hidden, so its listener below cannot be reached from this
        // layout.
        printItem.setVisibility(View.GONE);
        StringBuffer phoneNumberBuf = new StringBuffer(userInfo.getLoginId());
        // IDs of 11 or more characters have characters 3 to 6 masked: "13812345678" becomes
        // "138****5678". Shorter IDs are shown as they are.
        if (phoneNumberBuf.length() >= 11) {
            phoneNumberBuf.setCharAt(3, '*');
            phoneNumberBuf.setCharAt(4, '*');
            phoneNumberBuf.setCharAt(5, '*');
            phoneNumberBuf.setCharAt(6, '*');
        }
        // The role label is checked in order: admin, then shop owner, then clerk.
        phoneText.setText(phoneNumberBuf.toString()
                + (userInfo.isAdmin() ? " (管理员)" : (userInfo.isShopOwner() ? " (店长)" : " (店员)")));
        // With this step and the next, the contract row is shown only to admins. The cashier row
        // is shown to admins and shop owners.
        if (!userInfo.isAdmin()) {
            contractItem.setVisibility(View.GONE);
            cashierItem.setVisibility(View.GONE);
        }
        if (userInfo.isShopOwner()) {
            cashierItem.setVisibility(View.VISIBLE);
        }
    }

    private void bindItemClicks() {
        qrCodeItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                openShopChooser();
            }
        });

        contractItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                startActivity(new Intent(getActivity(), ProductInformationH5Activity.class));

            }
        });
        cashierItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                startActivity(new Intent(getContext(), GatherMessageActivity.class));
            }
        });
        notifyItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                startActivity(new Intent(getContext(), InfromManageActivity.class));
            }
        });
        speakerItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                startActivity(new Intent(getContext(), CloudTrumpetActivity.class));
            }
        });
        printItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                startActivity(new Intent(getContext(), PrintManageActivity.class));
            }
        });
        serviceItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                // The hotline comes from AppInfo and is passed as an extra, so the screen is only
                // opened when AppInfo exists.
                if (DlbApplication.getInstance().getAppInfo() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("hotline", DlbApplication.getInstance().getAppInfo().getHotline());
                    intent.setClass(getActivity(), ConsultPhoneActivity.class);
                    startActivity(intent);
                } else {
                    showToastInfo("应用信息获取失败，无法执行当前操作");
                }
            }
        });
        versionItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                // VersionActivity reads AppInfo on creation without checking it, so it is only
                // started when AppInfo exists.
                if (DlbApplication.getInstance().getAppInfo() != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), VersionActivity.class);
                    startActivity(intent);
                } else showToastInfo("应用信息获取失败，无法执行当前操作");
            }
        });
        aboutItem.setLayoutLiener(new MyRelativeLayout.LayoutClickListener() {
            @Override
            public void onLayoutClick() {
                if (DlbApplication.getInstance().getAppInfo() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("about", DlbApplication.getInstance().getAppInfo().getAbout());
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);
                } else
                    showToastInfo("应用信息获取失败，无法执行当前操作");
            }
        });
    }

    public void openShopChooser() {
        // Reads the stored shop and the current user from disk again, instead of the userInfo
        // field.
        ShopInfo shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(),
                "login_current_shop.dat");
        final UserInfo userInfo = LoginStore.loadCurrentUser(getActivity().getApplicationContext());
        // If either record is missing, nothing happens and no message is shown.
        if (userInfo != null && shopInfo != null) {
            // Admins go to the shop chooser with no extras. Other users go to the next screen with
            // the stored shop passed as an extra.
            if (userInfo.isAdmin())
                startActivity(new Intent(getActivity(), CodeChooseShopActivity.class));
            else {
                Intent intent = new Intent(getActivity(), ChooseCardToolActivity.class);
                intent.putExtra("login_shop", shopInfo);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the foreground, the name comes from the login record, or from the user name if no
        // login record was saved. Otherwise it comes from the stored shop.
        if (DlbApplication.isInForeground()) {
            if (loginInfo == null) {
                UserInfo info = LoginStore.loadCurrentUser(getContext());
                // This reloads the user, but a null result would throw here.
                shopNameText.setText(info.getName());
            } else
                shopNameText.setText(loginInfo.getCustomerInfo().getFullName());
        } else {
            ShopInfo shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(),
                    "login_current_shop.dat");
            shopNameText.setText(shopInfo.getShopName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The account row is the only view registered with this listener.
            case R.id.iv_setting_zhanghao1:
                startActivity(new Intent(getContext(), AccountActivity.class));
                break;
        }
    }
}
