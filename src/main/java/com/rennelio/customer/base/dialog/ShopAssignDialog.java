/*
 * Lets the user choose between an assign option and a recharge option and, unless they own the
 * shop, pick a different shop before confirming. newInstance copies the title, shop name, shop
 * number and owner flag into the arguments and shows the dialog. fillData rebuilds shopInfo from
 * those arguments and highlights the assign row. Tapping the shop row loads the saved shop list
 * from LoginStore and opens ShopListActivity for a result, and onActivityResult swaps in the shop
 * it returns. Confirm hands ownerSelected and the current shopInfo to the listener, then
 * dismisses.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;

import java.io.Serializable;
import java.util.List;

public class ShopAssignDialog extends DialogFragment {

    private TextView titleView;
    private RelativeLayout assignLayout;
    private TextView assignText;
    private ImageView assignIcon;
    private RelativeLayout rechargeLayout;
    private TextView rechargeText;
    private TextView cancelView;
    private TextView confirmView;
    private ImageView rechargeIcon;
    private RelativeLayout shopNameLayout;
    private TextView shopNameText;
    ShopAssignListener listener;
    /**
     * True while the assign row is chosen; it starts true to match the row fillData highlights.
     */
    public boolean ownerSelected = true;
    /**
     * Set first by fillData to a new object built from the arguments, then replaced by any shop
     * ShopListActivity returns; confirm sends whatever is here at click time.
     */
    public ShopInfo shopInfo = null;

    /**
     * shopInfo must be non-null, because its name and number are read here. Only those two fields
     * and isShopOwner reach the dialog, so the listener later gets a new ShopInfo, not this
     * object.
     */
    public static ShopAssignDialog newInstance(FragmentManager manager, String title, ShopInfo shopInfo, boolean isShopOwner) {
        ShopAssignDialog fragment = new ShopAssignDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("shopName",shopInfo.getShopName());
        bundle.putString("shopNum",shopInfo.getShopNum());
        bundle.putBoolean("isShopOwner",isShopOwner);
        fragment.setArguments(bundle);
        fragment.show(manager, "DlbDialog");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlb_dialog2, null);
        bindViews(view);
        fillData();
        // 点击取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击确定
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Sends the choice and the shop now shown: either the starting shop or the
                    // last one picked from the list.
                    listener.onConfirm(ownerSelected,shopInfo);
                }
                dismiss();
            }
        });
        assignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignText.setSelected(true);
                assignIcon.setSelected(true);
                rechargeText.setSelected(false);
                rechargeIcon.setSelected(false);
                ownerSelected = true;
            }
        });
        // The two row clicks keep text, icon and ownerSelected in step, so one row is highlighted
        // at a time.
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignText.setSelected(false);
                assignIcon.setSelected(false);
                rechargeText.setSelected(true);
                rechargeIcon.setSelected(true);
                ownerSelected = false;
            }
        });
        shopNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the shop list saved under "login_userShop.dat" and passes it on as a
                // Serializable extra, with position 0 and isDialog true.
                List<ShopInfo> shopInfos = (List<ShopInfo>) LoginStore.loadObject(getContext(), "login_userShop.dat");
                Intent intent = new Intent(getContext(), ShopListActivity.class);
                intent.putExtra("SHOPLIST_INFO", (Serializable) shopInfos);
                intent.putExtra("SHOPLIST_POSITION", 0);
                intent.putExtra("isDialog", true);
                // The fragment's own startActivityForResult is used, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, 110);
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on resultCode 113 with non-null data and does not check requestCode; any other
        // result leaves the current shop unchanged.
        if(data != null && resultCode == 113) {
            shopInfo = (ShopInfo) data.getSerializableExtra("SHOP_DATA");
            // Updates the shop name row to the picked shop, so the screen matches what confirm
            // will send.
            shopNameText.setText(shopInfo.getShopName());
        }
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dia_title);
        assignLayout = (RelativeLayout) view.findViewById(R.id.rl_fenpie);
        assignText = (TextView) view.findViewById(R.id.tv_fenpei);
        assignIcon = (ImageView) view.findViewById(R.id.iv_fenpei);
        rechargeLayout = (RelativeLayout) view.findViewById(R.id.rl_chongzhi);
        rechargeText = (TextView) view.findViewById(R.id.tv_chongzhi);
        cancelView = (TextView) view.findViewById(R.id.tv_dia_cancle);
        confirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
        rechargeIcon = (ImageView) view.findViewById(R.id.iv_chongzhi);
        shopNameLayout = (RelativeLayout)view.findViewById(R.id.shop_name);
        shopNameText = (TextView) view.findViewById(R.id.shop_item_name);
    }

    /**
     * Must run after bindViews, because it writes into the bound views.
     */
    private void fillData() {
        //如果是店长 那么无法选择新的店铺
        boolean isShopOwner = getArguments().getBoolean("isShopOwner");
        shopInfo = new ShopInfo();
        shopInfo.setShopName(getArguments().getString("shopName"));
        shopInfo.setShopNum(getArguments().getString("shopNum"));
        shopInfo.setShopOwner(isShopOwner);
        titleView.setText(getArguments().getString("title"));
        assignText.setSelected(true);
        assignIcon.setSelected(true);
        shopNameText.setText(getArguments().getString("shopName"));
        if(isShopOwner) {
            // A disabled view delivers no clicks, so the shop row's listener never opens the shop
            // list.
            shopNameLayout.setEnabled(false);
        }
    }

    public interface ShopAssignListener{
        void onConfirm(boolean isSelectMyself, ShopInfo shopInfo);
    }


    public void setListener(ShopAssignListener listener) {
        this.listener = listener;
    }
}
