/*
 * Drives the exchange-record screens for a status-1 account. The ViewPager tabs of
 * ExchangeRecordActivity sort orders by state, and a row opens ExchangeRecordDetailsActivity.
 * Receipt is confirmed from the detail and from list rows, and a finished order is reviewed in
 * EvaluationEditorActivity and then listed in EvaluationActivity. Each test logs in first, and
 * tab, rowOf and detail all wait for loaded data before any assertion reads a view. The tab
 * indices used here are 0 for all orders, 1 for awaiting shipment, 2 for awaiting receipt and 3
 * for finished.
 */
package com.jaltelio.hangzhouanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.hangzhouanyu.ui.activity.EvaluationActivity;
import com.jaltelio.hangzhouanyu.ui.activity.EvaluationEditorActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ExchangeRecordActivity;
import com.jaltelio.hangzhouanyu.ui.activity.ExchangeRecordDetailsActivity;
import com.jaltelio.hangzhouanyu.ui.adapter.TabFragmentAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Exchange records by state, an order's detail, confirming receipt and reviewing a finished order. */
public class ExchangeRecordTest extends AppTestBase {

    /**
     * Reads the text of the view with this id under root; a missing id gives a
     * NullPointerException and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list of tab i of the exchange records, shown and loaded. */
    static ListView tab(ExchangeRecordActivity records, int i) {
        ViewPager pager = records.findViewById(R.id.bidding_vp);
        pager.setCurrentItem(i);
        // The looper is idled after selecting the page so the page's fragment has a view before
        // getView is read from the adapter's item.
        idle();
        ListView list = ((TabFragmentAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.exchange_lv);
        // Returns only once the list has at least one row, so callers never assert against an
        // adapter that is still loading; a tab with no orders would keep this waiting.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static View rowOf(ListView list, String goods) {
        // row gives the index of a row whose goods_name_tv reads goods, or a negative value when
        // there is none. That index becomes a freshly built row view, or null, so a test can
        // assert that a product is absent from a tab.
        int i = row(list, R.id.goods_name_tv, goods);
        return i < 0 ? null : list.getAdapter().getView(i, null, list);
    }

    private static ExchangeRecordDetailsActivity detail(String orderID) {
        ExchangeRecordDetailsActivity d = start(ExchangeRecordDetailsActivity.class, new Intent().putExtra("orderID", orderID));
        // The goods name stays empty until the order has loaded, so a non-empty name marks the
        // screen as ready.
        waitFor(() -> !text(d, R.id.goods_name_tv).isEmpty());
        return d;
    }

    @Test
    public void recordsListEachStateAndOpenTheDetail() {
        login("13800000001", "123456", 1);
        ExchangeRecordActivity records = start(ExchangeRecordActivity.class, null);
        // Tab 1 holds the 牙膏 order but not the finished 垃圾袋 order; tab 3 holds the reverse.
        ListView waiting = tab(records, 1);
        assertEquals("待发货", text(rowOf(waiting, "牙膏"), R.id.status_tv));
        assertNull(rowOf(waiting, "垃圾袋"));
        ListView done = tab(records, 3);
        assertEquals("已完成", text(rowOf(done, "垃圾袋"), R.id.status_tv));
        assertNull(rowOf(done, "牙膏"));

        ListView all = tab(records, 0);
        // The click lands on the row's order_ll, and next(records) returns the intent that the
        // click started, which is then replayed to open the detail.
        rowOf(all, "牙膏").findViewById(R.id.order_ll).performClick();
        ExchangeRecordDetailsActivity d = start(ExchangeRecordDetailsActivity.class, next(records));
        waitFor(() -> "牙膏".equals(text(d, R.id.goods_name_tv)));
        // For an order not yet shipped, the detail shows no send time and hides evaluation_tv.
        assertEquals("代发货", text(d, R.id.status_tv));
        assertEquals("发货时间：暂未发货，请再等等...", text(d, R.id.sendtime_tv));
        assertEquals(View.GONE, d.findViewById(R.id.evaluation_tv).getVisibility());
    }

    @Test
    public void receiptIsConfirmedFromTheDetail() {
        login("13800000001", "123456", 1);
        // Order 2 is awaiting receipt, so evaluation_tv acts as the confirm-receipt button.
        // Confirming closes the screen, and a fresh detail of the same order shows it finished.
        ExchangeRecordDetailsActivity d = detail("2");
        assertEquals("待收货", text(d, R.id.status_tv));
        assertEquals("确认收货", text(d, R.id.evaluation_tv));
        click(d, R.id.evaluation_tv);
        waitFor(d::isFinishing);
        assertEquals("订单已完成", text(detail("2"), R.id.status_tv));
    }

    @Test
    public void receiptIsConfirmedFromTheListTabs() {
        login("13800000001", "123456", 1);
        ExchangeRecordActivity records = start(ExchangeRecordActivity.class, null);
        ListView all = tab(records, 0);
        View towel = rowOf(all, "毛巾");
        assertEquals("待收货", text(towel, R.id.status_tv));
        // In the all tab the confirmed row stays, its status turns finished and operation_tv is
        // hidden. In tab 2 the confirmed row leaves the list instead.
        towel.findViewById(R.id.operation_tv).performClick();
        waitFor(() -> "已完成".equals(text(rowOf(all, "毛巾"), R.id.status_tv)));
        assertEquals(View.GONE, rowOf(all, "毛巾").findViewById(R.id.operation_tv).getVisibility());

        ListView receiving = tab(records, 2);
        View soap = rowOf(receiving, "香皂");
        assertEquals("待收货", text(soap, R.id.status_tv));
        soap.findViewById(R.id.operation_tv).performClick();
        waitFor(() -> rowOf(receiving, "香皂") == null);
        // Orders 4 and 5 are the two confirmed above, checked through fresh detail screens.
        assertEquals("订单已完成", text(detail("5"), R.id.status_tv));
        assertEquals("订单已完成", text(detail("4"), R.id.status_tv));
    }

    @Test
    public void finishedOrderIsReviewedOnce() {
        login("13800000001", "123456", 1);
        // Order 1 is finished, so evaluation_tv is visible and opens the review editor with the
        // evaluation extra set to goods.
        ExchangeRecordDetailsActivity d = detail("1");
        assertEquals("订单已完成", text(d, R.id.status_tv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.evaluation_tv).getVisibility());
        click(d, R.id.evaluation_tv);
        Intent review = next(d);
        assertEquals("goods", review.getStringExtra("evaluation"));
        EvaluationEditorActivity editor = start(EvaluationEditorActivity.class, review);
        assertEquals("垃圾袋", text(editor, R.id.goods_name_tv));
        // Submitting with no text is refused by a toast, and the editor stays open for input.
        click(editor, R.id.ok_tv);
        assertEquals("请填写评价内容...", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.context_ed, "袋子很结实");
        click(editor, R.id.ok_tv);
        waitFor(editor::isFinishing);
        assertEquals("订单评价成功...", ShadowToast.getTextOfLatestToast());

        EvaluationActivity mine = start(EvaluationActivity.class, null);
        ListView reviews = mine.findViewById(R.id.evaluation_lv);
        // The review list fills later, so the row index is looked up again after the wait rather
        // than taken from the condition.
        waitFor(() -> row(reviews, R.id.evaluation_vontent_tv, "袋子很结实") >= 0);
        View mineRow = reviews.getAdapter().getView(row(reviews, R.id.evaluation_vontent_tv, "袋子很结实"), null, reviews);
        assertEquals("垃圾袋", text(mineRow, R.id.goods_name_tv));

        // The same intent is replayed to review order 1 a second time. The refusal toast arrives
        // later, so the test waits for it and then checks that the editor stays open.
        EvaluationEditorActivity again = start(EvaluationEditorActivity.class, review);
        type(again, R.id.context_ed, "再评一次");
        click(again, R.id.ok_tv);
        waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
