/*
 * Covers the points mall for status-1 accounts. This includes IntegralMallFragment's class menu
 * and paged goods list, and IntegralExchangeActivity's quantity and points checks and order
 * submission. It also covers the shipping address picked or edited through
 * ReceivingAddressActivity and AddAddresActivity. exchange opens the exchange screen straight from
 * goods extras, so tests skip the mall. Results of screens started for a result are handed back by
 * hand with receiveResult. The ...01 account has addresses and points; the ...02 account starts
 * with no address.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.ui.activity.AddAddresActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ExchangeRecordActivity;
import com.jaltelio.hangzhouanyu.ui.activity.IntegralExchangeActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ReceivingAddressActivity;
import com.jaltelio.hangzhouanyu.ui.fragment.main.IntegralMallFragment;
import com.jaltelio.hangzhouanyu.ui.view.adress.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The points mall tab, exchanging goods for points, the order's shipping address and the receiving addresses. */
public class MallTest extends AppTestBase {

    /**
     * Reads the text of the view with this id under root; an absent id or a view that is not a
     * TextView throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * goodsImg is left empty and goodsBei repeats the name. zongmoney_tv holds the account's point
     * balance, and once it is filled the screen has loaded.
     */
    private static IntegralExchangeActivity exchange(String id, String name, String points) {
        Intent intent = new Intent().putExtra("goodsID", id).putExtra("goodsName", name).putExtra("goodsJi", points)
                .putExtra("goodsImg", "").putExtra("goodsBei", name);
        IntegralExchangeActivity screen = start(IntegralExchangeActivity.class, intent);
        waitFor(() -> !text(screen, R.id.zongmoney_tv).isEmpty());
        return screen;
    }

    @Test
    public void mallShowsClassesAndPagesAClassGoods() {
        MainActivity main = start(MainActivity.class, login("13800000001", "123456", 1));
        click(main, R.id.tab_two_ll);
        IntegralMallFragment mall = null;
        // The mall fragment is found by type among the fragments the tab click added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntegralMallFragment) mall = (IntegralMallFragment) f;
        }
        View root = mall.getView();
        ListView menu = root.findViewById(R.id.lv_menu);
        ListView goods = root.findViewById(R.id.lv_home);
        // On first load the menu has 3 classes and the goods list shows a first page of 10.
        waitFor(() -> goods.getAdapter().getCount() == 10 && menu.getAdapter().getCount() == 3);
        assertEquals("生活用品", text(menu.getAdapter().getView(0, null, menu), R.id.item_name));

        // 生活用品 has 11 goods: a first page of 10, the rest on pulling up
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitFor(() -> row(goods, R.id.goods_name_tv, "抽纸") >= 0 && row(goods, R.id.goods_name_tv, "食用油") < 0);
        assertEquals(10, goods.getAdapter().getCount());
        // The load-more callback is called directly instead of dragging the list. The main looper
        // clock then moves one second on, so any work posted with a delay of up to a second runs.
        mall.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) root.findViewById(R.id.refreshLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> goods.getAdapter().getCount() == 11);
        // The extra row is appended after the first page: 洗衣液 sits at index 10, the eleventh row.
        assertEquals(10, row(goods, R.id.goods_name_tv, "洗衣液"));

        // another class starts again from its first page
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 0);
        // Class 1 has two goods, and choosing it replaces the eleven rows rather than adding to
        // them.
        waitFor(() -> goods.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, goods.getVisibility());
        int oil = row(goods, R.id.goods_name_tv, "食用油");
        View oilRow = goods.getAdapter().getView(oil, null, goods);
        // Both a row click and the row's exchange_tv open IntegralExchangeActivity with the goods'
        // extras, here id 13 at 400 points.
        goods.performItemClick(oilRow, oil, 0);
        Intent fromRow = next(main);
        assertEquals(IntegralExchangeActivity.class.getName(), fromRow.getComponent().getClassName());
        assertEquals("13", fromRow.getStringExtra("goodsID"));
        assertEquals("400", fromRow.getStringExtra("goodsJi"));
        oilRow.findViewById(R.id.exchange_tv).performClick();
        assertEquals("食用油", next(main).getStringExtra("goodsName"));
    }

    @Test
    public void exchangeTakesThePointsAndListsTheOrder() {
        login("13800000001", "123456", 1);
        IntegralExchangeActivity screen = exchange("11", "环保购物袋", "10");
        int points = Integer.parseInt(text(screen, R.id.zongmoney_tv));
        assertTrue(text(screen, R.id.recipient_name_tv).startsWith("收件人：张三"));
        // Two adds take the quantity from 1 to 3, so price_tv shows 3 times 10 points as -30.00.
        // One sub then leaves 2.
        click(screen, R.id.add_but);
        click(screen, R.id.add_but);
        assertEquals(" -30.00", text(screen, R.id.price_tv));
        click(screen, R.id.sub_but);
        assertEquals("2", text(screen, R.id.nums_ed));
        // Submitting asks for confirmation in an AlertDialog, whose positive button sends the
        // order.
        click(screen, R.id.ok_sub_but);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals("订单提交成功...", ShadowToast.getTextOfLatestToast());

        // A fresh exchange screen shows the balance lowered by 2 times 10, which is 20 points.
        assertEquals(String.valueOf(points - 20), text(exchange("11", "环保购物袋", "10"), R.id.zongmoney_tv));
        ListView all = ExchangeRecordTest.tab(start(ExchangeRecordActivity.class, null), 0);
        // The new order is the first row of the all tab, showing quantity 2 and 20 points.
        View newest = all.getAdapter().getView(0, null, all);
        assertEquals("环保购物袋", text(newest, R.id.goods_name_tv));
        assertEquals("数量：2", text(newest, R.id.guige_tv));
        assertEquals("积分：20", text(newest, R.id.jifen_tv));
    }

    @Test
    public void exchangeIsRefusedWithoutAddressOrEnoughPoints() {
        login("13800000002", "123456", 1);
        // The ...02 account has no address, so the select-address prompt shows and submitting is
        // refused.
        IntegralExchangeActivity noAddress = exchange("1", "洗衣液", "100");
        assertEquals(View.VISIBLE, noAddress.findViewById(R.id.add_select_addres_tv).getVisibility());
        click(noAddress, R.id.ok_sub_but);
        assertEquals("请选择收货地址...", ShadowToast.getTextOfLatestToast());

        login("13800000001", "123456", 1);
        // Three bottles of oil at 400 points each need 1200 points, more than this account holds.
        // A toast refuses the order and no confirmation dialog opens. An empty quantity then gets
        // its own toast.
        IntegralExchangeActivity tooDear = exchange("13", "食用油", "400");
        click(tooDear, R.id.add_but);
        click(tooDear, R.id.add_but);
        click(tooDear, R.id.ok_sub_but);
        assertEquals("亲，您的积分不足购买哦...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        type(tooDear, R.id.nums_ed, "");
        click(tooDear, R.id.ok_sub_but);
        assertEquals("请输入兑换数量...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shippingAddressIsPickedThenEditedForTheOrder() {
        login("13800000001", "123456", 1);
        IntegralExchangeActivity screen = exchange("11", "环保购物袋", "10");
        click(screen, R.id.is_no_ll);
        // is_no_ll starts the address picker for result, and its request intent is kept to route
        // the answer back.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ReceivingAddressActivity picker = start(ReceivingAddressActivity.class, pick.intent);
        ListView addresses = picker.findViewById(R.id.addres_lv);
        // The text of the row mentioning 拱墅区 is kept so the exchange screen can be compared
        // against exactly what the picker showed.
        waitFor(() -> row(addresses, R.id.receive_user_addres_tv, "拱墅区") >= 0);
        int other = row(addresses, R.id.receive_user_addres_tv, "拱墅区");
        String shown = text(addresses.getAdapter().getView(other, null, addresses), R.id.receive_user_addres_tv);
        addresses.performItemClick(addresses.getAdapter().getView(other, null, addresses), other, 0);
        assertTrue(picker.isFinishing());
        // Choosing a row finishes the picker, and its result code and intent are fed back to the
        // exchange screen by hand.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("收货地址：" + shown, text(screen, R.id.recipient_address_tv));

        // editing opens the picked address and brings the saved one back
        click(screen, R.id.edit_tv);
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        AddAddresActivity editor = start(AddAddresActivity.class, edit.intent);
        // The editor opens on the picked address's region. The saved edit comes back to the
        // exchange screen through the same hand-fed result, now including the typed street.
        assertEquals("浙江省杭州市拱墅区", text(editor, R.id.select_addres_tv));
        type(editor, R.id.detail_addres_ed, "湖墅南路9号");
        click(editor, R.id.right_center_tv);
        waitFor(editor::isFinishing);
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("收货地址：浙江省杭州市拱墅区湖墅南路9号", text(screen, R.id.recipient_address_tv));
    }

    @Test
    public void receivingAddressesAreAddedEditedMadeDefaultAndDeleted() {
        MainActivity main = start(MainActivity.class, login("13800000002", "123456", 1));
        click(main, R.id.tab_four_ll);
        ListView menu = main.findViewById(R.id.directory_lv);
        // Row 2 of the my-tab menu opens the receiving addresses. This account has none, so
        // nodata_tv shows.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 0);
        ReceivingAddressActivity addresses = start(ReceivingAddressActivity.class, next(main));
        ListView rows = addresses.findViewById(R.id.addres_lv);
        waitFor(() -> addresses.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);

        click(addresses, R.id.add_addres_but);
        AddAddresActivity add = start(AddAddresActivity.class, next(addresses));
        // Saving checks the recipient name first and then the phone, each with its own toast.
        click(add, R.id.right_center_tv);
        assertEquals("请填写收件人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.username_et, "李四");
        click(add, R.id.right_center_tv);
        assertEquals("请填写收件人手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.user_phone_et, "13800000002");
        click(add, R.id.select_addres_tv);
        // The region picker opens as a popup window. Setting province item 1 and district item 3
        // and pressing ok writes 北京市北京市海淀区 into select_addres_tv.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) cities.getContentView().findViewById(R.id.province_wv)).setCurrentItem(1);
        ((WheelView) cities.getContentView().findViewById(R.id.district_wv)).setCurrentItem(3);
        cities.getContentView().findViewById(R.id.ok_but).performClick();
        assertEquals("北京市北京市海淀区", text(add, R.id.select_addres_tv));
        type(add, R.id.detail_addres_ed, "中关村1号");
        click(add, R.id.right_center_tv);
        waitFor(add::isFinishing);
        // Once the list reloads, the saved address appears at row 0.
        waitFor(() -> row(rows, R.id.receive_user_addres_tv, "北京市北京市海淀区中关村1号") == 0);

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.edit_tv).performClick();
        AddAddresActivity edit = start(AddAddresActivity.class, next(addresses));
        type(edit, R.id.username_et, "李四收");
        click(edit, R.id.right_center_tv);
        waitFor(edit::isFinishing);
        waitFor(() -> row(rows, R.id.receive_name_user_tv, "李四收") == 0);

        // Making the address the default changes the recipient that a new exchange screen starts
        // with.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.acquiescence_addres_ll).performClick();
        waitFor(() -> "设置成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(exchange("1", "洗衣液", "100"), R.id.recipient_name_tv).startsWith("收件人：李四收"));

        // Deleting the only address empties the list again and shows nodata_tv.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_tv).performClick();
        waitFor(() -> addresses.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals("地址删除成功...", ShadowToast.getTextOfLatestToast());
    }
}
