/*
 * Tests the home tab by hosting HomeFragment.getInstance() in a bare FragmentActivity after an
 * admin or clerk login. It reads the dashboard texts, the banner, the app grid, and the buttons
 * that start other screens. open() lays out the content list by hand, 1080 pixels wide and up to
 * 5000 tall, so its rows and grid cells exist as views. tapApp() finds a grid entry by name and
 * clicks its view. Started screens are not run; their intents are read from the host's shadow.
 */
package com.rennelio.customer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.certification.RealNameAuthenticationActivity;
import com.rennelio.customer.home.activity.AppListActivity;
import com.rennelio.customer.home.activity.BannerInfoActivity;
import com.rennelio.customer.home.activity.CompSettlementActivity;
import com.rennelio.customer.home.activity.IncomeActitivity;
import com.rennelio.customer.home.activity.OrderListH5Activity;
import com.rennelio.customer.home.activity.QueryH5Activity;
import com.rennelio.customer.home.bean.AppShowVO;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.fragment.HomeFragment;
import com.rennelio.customer.rouleau.activity.common.ValueCardActivity;
import com.rennelio.customer.rouleau.activity.market.MarketingActivity;
import com.rennelio.customer.rouleau.activity.voucher.ManageVoucherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StateAccess;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends HomeTestBase {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private View root;

    @After
    public void closeHost() {
        // The controller is only set in open(), which every test calls.
        controller.pause().stop().destroy();
    }

    /** The home tab as ContainerActivity shows it: HomeFragment.getInstance() in the tab's container. */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow adds the fragment synchronously, so its view exists before settle() runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.getInstance()).commitNow();
        settle();
        // The view is read through getInstance() again, so the test relies on it returning the
        // fragment added above.
        root = HomeFragment.getInstance().getView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.home_rxv_content);
        // The exact width and the 5000-pixel cap give the list room for its rows; without this
        // explicit layout it would have no child views to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void tapApp(String name) {
        GridView grid = (GridView) root.findViewById(R.id.home_grid_view);
        // Stops before the last cell, the add cell that opens the full app list rather than an
        // AppShowVO.
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            if (name.equals(((AppShowVO) grid.getAdapter().getItem(i)).getName())) {
                // A fresh view from the adapter is clicked, so the cell's click handler runs even
                // if the grid never laid that cell out.
                grid.getAdapter().getView(i, null, grid).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    @Test
    public void dashboardShowsTheMerchantsDayUnderTheBannersPicture() {
        loginAdmin();
        open();
        assertEquals("王经理", text(R.id.tv_home_shopname));
        assertTrue(text(R.id.tv_home_marquee).contains("系统升级"));
        // The day's count and amount carry their unit suffixes from the screen.
        assertEquals("3笔", text(R.id.tv_home_count));
        assertEquals("85.50元", text(R.id.tv_home_mouny));
        // The banner's first child is its ViewPager; the picture loads asynchronously, so it is
        // awaited.
        ViewPager banner = (ViewPager) ((ViewGroup) root.findViewById(R.id.cycleView)).getChildAt(0);
        waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void aPullThatStartsOnARowReloadsTheList() {
        loginAdmin();
        open();
        // The message is added after the first load, so it can only show up through a reload.
        server.addMessage("新品", "新品上架", "https://h5.merchant.example/app/message/new.htm", true);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.home_rxv_content);
        // Row 1 is used so the pull starts on a list row.
        View row = list.getChildAt(1);
        // The drag starts at the row's center and moves straight down in ten 60-pixel steps, 600
        // pixels over 110 ms, before the finger lifts.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 600, 0));
        settle();
        assertTrue(text(R.id.tv_home_marquee).contains("新品上架"));
    }

    @Test
    public void h7_clerksOrderButtonOpensItsShopsOrderList_andDataOpensTheReport() {
        loginClerk();
        open();
        root.findViewById(R.id.itv_home_order).performClick();
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderListH5Activity.class.getName(), orders.getComponent().getClassName());
        // The clerk's shop number travels with the order list.
        assertEquals("20001", orders.getStringExtra("shop_num"));
        root.findViewById(R.id.itv_home_data).performClick();
        assertEquals(QueryH5Activity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridOpensABuiltInModuleTheAdminIsGranted() {
        loginAdmin();
        open();
        tapApp("储值卡");
        assertEquals(ValueCardActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridShowsMarketingWithItsIconAndOpensIt() {
        loginAdmin();
        open();
        GridView grid = (GridView) root.findViewById(R.id.home_grid_view);
        // Cell 4 is expected to be the marketing app; its icon loads asynchronously, so it is
        // awaited before the name check.
        waitFor(() -> ((ImageView) grid.getChildAt(4).findViewById(R.id.iv_app_icon)).getDrawable() != null);
        assertEquals("营销", ((TextView) grid.getChildAt(4).findViewById(R.id.tv_app_name)).getText().toString());
        tapApp("营销");
        assertEquals(MarketingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openPlatformAppsOpenTheirPage_oneTapAtATime_andAddListsAllApps() {
        loginAdmin();
        open();
        tapApp("智能点餐");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(BannerInfoActivity.class.getName(), page.getComponent().getClassName());
        // An open-platform app starts BannerInfoActivity with the app's page as the URL extra.
        assertEquals("https://h5.merchant.example/app/order-food.htm", page.getStringExtra("URL"));
        tapApp("外卖管理");
        // A second app tapped right after starts nothing, because the first page is still in
        // progress.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        GridView grid = (GridView) root.findViewById(R.id.home_grid_view);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        Intent all = shadowOf(host).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), all.getComponent().getClassName());
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, all).setup().get();
        settle();
        // AppListActivity's grid holds 8 apps.
        assertEquals(8, ((GridView) list.findViewById(R.id.home_grid_view)).getAdapter().getCount());
    }

    @Test
    public void clerkWithoutTheGrantIsRefused() {
        loginClerk();
        open();
        tapApp("储值卡");
        assertEquals("该模块仅对管理员开放，如需查看请登陆管理员账号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void summaryAsksForTheMissingCertification_thenOpensTheSettlement() {
        loginAdmin();
        open();
        root.findViewById(R.id.itv_home_summary).performClick();
        settle();
        DialogFragment dialog = null;
        // Keeps the last DialogFragment in the list, the one the tap just showed.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogFragment ? (DialogFragment) f : dialog;
        }
        // Affirming opens the certification screen with status error.
        dialog.getDialog().findViewById(R.id.tv_dia_affirm).performClick();
        Intent certification = shadowOf(host).getNextStartedActivity();
        assertEquals(RealNameAuthenticationActivity.class.getName(), certification.getComponent().getClassName());
        assertEquals("error", certification.getStringExtra("status"));

        // Cancelling the same dialog leads on to the settlement screen, with cardIsOpen true.
        dialog.getDialog().findViewById(R.id.tv_dia_cancle).performClick();
        settle();
        Intent settlement = shadowOf(host).getNextStartedActivity();
        assertEquals(CompSettlementActivity.class.getName(), settlement.getComponent().getClassName());
        assertTrue(((CardIsOpen) settlement.getSerializableExtra("Card_Bump_Open")).cardIsOpen);
    }

    @Test
    public void aMerchantWithoutStoredValueCardsGetsTheIncomeScreen_andStillHasVouchers() {
        // With stored-value cards reported closed, the summary goes to the income screen instead
        // of the settlement screen.
        StateAccess.set(server, "cardOpen", false);
        loginAdmin();
        open();
        root.findViewById(R.id.itv_home_summary).performClick();
        settle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(R.id.tv_dia_cancle).performClick();
            }
        }
        settle();
        assertEquals(IncomeActitivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // pulled down: the grid is built again, with the open check answered (the first build may come before it)
        ((HomeFragment) HomeFragment.getInstance()).onRefresh();
        settle();
        // Vouchers stay in the grid even without stored-value cards.
        tapApp("红包");
        assertEquals(ManageVoucherActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void summaryIsForAdminsOnly() {
        loginClerk();
        open();
        root.findViewById(R.id.itv_home_summary).performClick();
        // A clerk's tap is answered with the admin-only toast.
        assertEquals("结算模块仅对管理员开放,如需查看请登录管理员账号", ShadowToast.getTextOfLatestToast());
    }
}
