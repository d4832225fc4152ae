/*
 * Drives the SDK's pay flows end to end through the example game and the server, checking what the
 * pages show, which callbacks the game gets and what the server stores. Each test logs in a new
 * mail account with a chosen balance in hundredths and adds a freshly named SKU, because the
 * server and its catalogue outlive single tests. The pay helper starts pay the way a game does and
 * records every callback in calls, so a test can compare the exact order of codes and out_trade_no
 * values. StandInBillingService.setPaying decides whether the billing screen completes or cancels
 * a purchase, and the base class turns paying off after each test.
 */
package com.zalvenex.foreign.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.PayKey;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.MybillFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RechargeFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.UsercenterFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Google Play pay, balance pay, recharge and the bill list, and the rules they rest on. */
public class PayJobsTest extends SdkTestBase {

    /**
     * Password of every account made by login, typed again on the login page by mailLogin.
     */
    private static final String PASSWORD = "secret1";
    /** Every pay callback as "code out_trade_no", in order. */
    private final List<String> calls = new ArrayList<>();

    /**
     * Cancels one Google Play purchase and then completes one, to check that only the completed
     * purchase pays its order and reaches the game.
     */
    @Test
    public void payWithGooglePlay() {
        String mail = login(0);
        String product = sku(0.99, "100 gems");
        String out = pay(product, "99");
        assertEquals("0.99", text("robust_foreign_pay_price_num"));
        assertEquals("100 gems", text("robust_foreign_pay_shopping_content"));
        assertEquals(View.INVISIBLE, driver.view("robust_foreign_pay_balance_payment_text").getVisibility());

        driver.click("robust_foreign_pay_button");          // the billing stand-in answers cancel
        // The order exists on the server before the billing screen answers; settle then lets the
        // cancel flow finish before anything is asserted.
        driver.waitFor("order", () -> orders(mail).size() == 1);
        driver.settle(500);
        // A cancelled purchase leaves its order unpaid and produces no callback at all.
        assertFalse(orders(mail).get(0).paid);
        assertTrue(calls.isEmpty());

        driver.top().onBackPressed();                        // resets the pay button
        // From here on the billing service completes purchases instead of cancelling them.
        StandInBillingService.setPaying(true);
        driver.click("robust_foreign_pay_button");
        // A completed purchase gives two callbacks, 10002 and then 10000, both carrying the game's
        // out_trade_no.
        driver.waitFor("SUCCESS", () -> calls.size() == 2);
        assertEquals(Arrays.asList("10002 " + out, "10000 " + out), calls);
        // Index 1 is the order made by the second click; the cancelled order stays in the list at
        // index 0.
        StandInServer.Order order = orders(mail).get(1);
        assertTrue(order.paid);
        assertEquals(out, order.outTradeNo);
        assertEquals(product, order.productId);
        // 99 is the amount string the game passed to pay, in cents.
        assertEquals(99, order.amount);
    }

    /**
     * A balance of 500 hundredths covers a price of 99 cents, so the balance option appears and is
     * used.
     */
    @Test
    public void payWithBalance() {
        String mail = login(500);
        String out = pay(sku(0.99, "100 gems"), "99");
        // The balance is shown in major units, so 500 hundredths displays as "5" without trailing
        // zeros.
        assertEquals("5", text("robust_foreign_pay_buttom_text_num"));
        assertEquals(View.VISIBLE, driver.view("robust_foreign_pay_balance_payment_text").getVisibility());

        driver.click("robust_foreign_pay_balance_payment");
        driver.waitFor("SUCCESS", () -> !calls.isEmpty());
        driver.settle(500);
        assertEquals(Arrays.asList("10000 " + out), calls);
        // 500 - 99 = 401 hundredths remain, and the order records its pay way as balance.
        assertEquals(401, server.account(mail).balance);
        assertEquals("balance", orders(mail).get(0).payWay);
    }

    /**
     * Recharge buys a SKU on the recharge grid and credits its price to the balance: 1.13 becomes
     * 113 hundredths.
     */
    @Test
    public void rechargeCreditsTheBalance() {
        String mail = login(0);
        String product = sku(1.13, "Recharge");
        driver.click("robust_foreign_float_user_center");
        page(UsercenterFragment.class);
        driver.click("robust_foreign_user_center_recharge_button");
        page(RechargeFragment.class);
        GridView grid = (GridView) driver.view("robust_foreign_recharge_money_view");
        driver.waitFor("SKU grid", () -> grid.getAdapter() != null);
        // The grid can list other tests' SKUs too, so the cell is located by product id rather
        // than by a fixed position.
        int position = position(grid.getAdapter(), product);
        assertEquals("1.13", ((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(id("robust_foreign_recharge_money_item"))).getText().toString());

        grid.performItemClick(null, position, position);      // unpaid: the billing screen cancels
        driver.waitFor("order", () -> orders(mail).size() == 1);
        driver.settle(500);
        assertFalse(orders(mail).get(0).paid);
        // A cancelled recharge credits nothing.
        assertEquals(0, server.account(mail).balance);

        StandInBillingService.setPaying(true);
        grid.performItemClick(null, position, position);
        driver.waitFor("credit", () -> server.account(mail).balance == 113);
        // Going back to the user center must show the new balance of 1.13.
        driver.click("robust_foreign_back");
        driver.waitFor("balance shown", () -> "1.13".equals(text("robust_foreign_user_center_balance")));
    }

    /**
     * Creates twelve balance payments of 1 to 12 hundredths in two months and reads the bill list
     * page by page, including one page load that fails.
     */
    @Test
    public void billListByMonthWithPaging() throws Exception {
        String mail = login(10000);
        StandInServer.Account account = server.account(mail);
        for (int i = 1; i <= 12; i++) {                   // paid from the balance, i hundredths each
            // Pays over the pay API directly with a synchronous execute, and keeps the merchant
            // order number so the server's order can be found.
            String no = ServiceGenerator.createService(ApiService.class, ServiceGenerator.API_BASE_URL_PAY)
                    .bursePay(ParamsGenerator.getInstance().generatorBursePay(account.accessToken, account.uid,
                            "0", "" + i, "bill-" + i, "Item " + i, "", "1", "0", "", "102"))
                    .execute().body().getData().getMchntOrderNo();
            // The first six orders get the earlier base time and the last six the later one;
            // adding i keeps every time distinct and ordered.
            server.order(no).createTime = (i <= 6 ? 1705320000000L : 1707998400000L) + i;  // 2024-01-15, 2024-02-15
        }
        driver.click("robust_foreign_float_user_center");
        page(UsercenterFragment.class);
        driver.click("robust_foreign_user_center_my_bill");
        page(MybillFragment.class);
        AbsListView list = (AbsListView) driver.view("robust_foreign_my_bill_list");
        // The first page shows ten entries plus two month headers, newest first: six entries under
        // the later month and four under the earlier one.
        driver.waitFor("first page", () -> rows(list).size() == 12);
        assertEquals(Arrays.asList("2024-02", "-0.12", "-0.11", "-0.1", "-0.09", "-0.08", "-0.07",
                "2024-01", "-0.06", "-0.05", "-0.04", "-0.03"), rows(list));

        String token = account.accessToken;
        account.accessToken = "expired";                  // the second page fails once
        scrollToEnd(list);
        MybillFragment bills = page(MybillFragment.class);
        // The failed load must end, so that the presenter is no longer loading, and show the
        // expiry toast before the token is restored.
        driver.waitFor("failed page", () -> !bills.getPresenter().isLoading()
                && "Login has expired, please log in again".equals(ExampleDriver.lastToast()));
        // With the real token back, the next scroll loads the second page again.
        account.accessToken = token;
        scrollToEnd(list);
        // The two remaining entries fall under the month already shown, so they add no header: 12
        // + 2 = 14 rows.
        driver.waitFor("second page", () -> rows(list).size() == 14);
        assertEquals(Arrays.asList("-0.02", "-0.01"), rows(list).subList(12, 14));
        // A third scroll past the end shows the no-more-data footer and adds no rows.
        scrollToEnd(list);
        View noMore = list.getRootView().findViewById(id("no_more_data_tv"));
        driver.waitFor("no more data", () -> noMore.getVisibility() == View.VISIBLE);
        assertEquals("No more data", ((TextView) noMore).getText().toString());
        assertEquals(14, rows(list).size());
    }

    /** comparedSku: the pay page takes the SKU of the game's product id; an unknown one leaves nothing to pay and is told. */
    @Test
    public void payPicksTheSkuByProductId() {
        // Decoy SKUs are added before and after the wanted one, so the price cannot come from its
        // position in the list.
        login(0);
        server.addSku("decoy_a" + System.nanoTime(), 1.99, "Decoy A");
        String product = sku(4.99, "500 gems");
        server.addSku("decoy_b" + System.nanoTime(), 0.49, "Decoy B");
        pay(product, "499");
        assertEquals("4.99", text("robust_foreign_pay_price_num"));
        assertEquals("500 gems", text("robust_foreign_pay_shopping_content"));
        assertTrue(driver.view("robust_foreign_pay_button").isEnabled());
        driver.click("robust_foreign_close");

        // An unknown product id; this callback records only the code.
        FRobustApi.getInstance().startPay(bundle("unknown_" + System.nanoTime(), "499", "x"), (code, body) -> calls.add("" + code));
        page(PayFragment.class);
        // With no matching SKU the page shows the failure toast, no price, and a disabled pay
        // button.
        driver.waitFor("toast", () -> "获取商品列表失败".equals(ExampleDriver.lastToast()));
        assertEquals("", text("robust_foreign_pay_price_num"));
        assertFalse(driver.view("robust_foreign_pay_button").isEnabled());
    }

    /** obainBalance: balance pay is offered only when the balance (hundredths) covers the game's amount (cents). */
    @Test
    public void balancePayOfferedOnlyWhenTheBalanceCoversThePrice() {
        // A balance of 98 hundredths against a price of 99 cents is one short.
        String mail = login(98);
        String product = sku(0.99, "100 gems");
        pay(product, "99");
        // The balance is still shown as 0.98, but the balance option stays hidden and disabled.
        assertEquals("0.98", text("robust_foreign_pay_buttom_text_num"));
        assertEquals(View.INVISIBLE, driver.view("robust_foreign_pay_balance_payment_text").getVisibility());
        assertFalse(driver.view("robust_foreign_pay_balance_payment").isEnabled());
        driver.click("robust_foreign_close");

        // 99 equals the price exactly, which is enough to offer balance pay.
        server.setBalance(mail, 99);
        pay(product, "99");
        assertEquals(View.VISIBLE, driver.view("robust_foreign_pay_balance_payment_text").getVisibility());
        assertTrue(driver.view("robust_foreign_pay_balance_payment").isEnabled());
    }

    /** SKU money (major units) goes to the server in whole cents, also where money * 100 is not exact in binary. */
    @Test
    public void pricesGoToTheServerInCents() {
        String mail = login(1000);
        pay(sku(0.29, "29 cents"), "29");                    // 0.29 * 100 = 28.999999999999996
        driver.click("robust_foreign_pay_balance_payment");
        driver.waitFor("balance SUCCESS", () -> calls.size() == 1);
        // The order holds 29 whole cents, and 1000 - 29 = 971 remain.
        assertEquals(29, orders(mail).get(0).balance);
        assertEquals(971, server.account(mail).balance);

        StandInBillingService.setPaying(true);
        pay(sku(1.13, "113 cents"), "113");                  // 1.13 * 100 = 112.99999999999999
        driver.click("robust_foreign_pay_button");
        // The balance payment gave one callback and the Google purchase gives two more (10002,
        // 10000), so three in all.
        driver.waitFor("Google SUCCESS", () -> calls.size() == 3);
        assertTrue(calls.get(2).startsWith("10000 "));
        assertEquals(113, orders(mail).get(1).amount);
        assertTrue(orders(mail).get(1).paid);                 // the notify's amount matched the order's
    }

    /** FRobustActivity hands a purchase result with 1024 to PayFragment and with 1023 to RechargeFragment only. */
    @Test
    public void purchaseResultsGoToThePageByRequestCode() {
        String mail = login(0);
        String product = sku(0.99, "100 gems");
        String out = pay(product, "99");
        driver.click("robust_foreign_pay_button");          // an order, then the billing screen cancels
        driver.waitFor("order", () -> orders(mail).size() == 1);
        driver.settle(500);
        // PayFragment is open, so a result under RechargeFragment's code is ignored and no
        // callback follows.
        purchaseResult(RechargeFragment.PAY_REQUEST_CODE, product);
        assertTrue(calls.isEmpty());
        // The matching code completes the pay order and gives the usual 10002 and 10000 callbacks.
        purchaseResult(PayFragment.PAY_REQUEST_CODE, product);
        driver.waitFor("SUCCESS", () -> calls.size() == 2);
        assertEquals(Arrays.asList("10002 " + out, "10000 " + out), calls);

        driver.click("robust_foreign_float_user_center");
        page(UsercenterFragment.class);
        driver.click("robust_foreign_user_center_recharge_button");
        GridView grid = (GridView) driver.view("robust_foreign_recharge_money_view");
        driver.waitFor("SKU grid", () -> grid.getAdapter() != null);
        int position = position(grid.getAdapter(), product);
        grid.performItemClick(null, position, position);
        driver.waitFor("recharge order", () -> orders(mail).size() == 2);
        driver.settle(500);
        // During a recharge, a result under PayFragment's code credits nothing.
        purchaseResult(PayFragment.PAY_REQUEST_CODE, product);
        assertEquals(0, server.account(mail).balance);
        // The recharge code credits the 99 cents SKU price to the balance.
        purchaseResult(RechargeFragment.PAY_REQUEST_CODE, product);
        driver.waitFor("credit", () -> server.account(mail).balance == 99);
    }

    // ---- helpers ----

    /** A fresh e-mail account on the server with this balance, logged in on the login page. */
    private String login(long balance) {
        // nanoTime makes the address unique, so every test gets a new account on the shared
        // server.
        String mail = "pay" + System.nanoTime() + "@example.com";
        server.addMailAccount(mail, PASSWORD);
        server.setBalance(mail, balance);
        mailLogin(mail, PASSWORD);
        return mail;
    }

    /** A new product in the server's catalogue (shared by all tests, so the id is fresh). */
    private String sku(double money, String name) {
        // nanoTime keeps the id unique across tests that add SKUs to the same catalogue.
        String id = "gems_" + System.nanoTime();
        server.addSku(id, money, name);
        return id;
    }

    /**
     * The pay parameters a game passes: product id, amount in cents and out_trade_no vary per
     * call, while extra and subject are fixed.
     */
    private static Bundle bundle(String product, String amount, String out) {
        Bundle bundle = new Bundle();
        bundle.putString(PayKey.PRODUCT_ID, product);
        bundle.putString(PayKey.AMOUNT, amount);
        bundle.putString(PayKey.OUT_TRADE_NO, out);
        bundle.putString(PayKey.EXTRA, "level=3");
        bundle.putString(PayKey.SUBJECT, "gems");
        return bundle;
    }

    /** Starts pay as the game does, recording the callbacks; waits until price and balance are shown. */
    private String pay(String product, String amount) {
        // A unique out_trade_no lets each callback be matched to its own pay call.
        String out = "game-" + System.nanoTime();
        FRobustApi.getInstance().startPay(bundle(product, amount, out),
                (code, body) -> calls.add(code + " " + body.optString("out_trade_no")));
        page(PayFragment.class);
        // Both the price and the balance must be shown before a test reads them or clicks a pay
        // button.
        driver.waitFor("price and balance", () -> !text("robust_foreign_pay_price_num").isEmpty()
                && !text("robust_foreign_pay_buttom_text_num").isEmpty());
        return out;
    }

    /** The billing screen's answer for a purchase of the product, as given to the SDK activity on top. */
    private void purchaseResult(int requestCode, String product) {
        // RESPONSE_CODE 0 with purchase data naming the product, plus a fresh purchaseToken so
        // repeated results do not share a token.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"orderId\":\"GPA.1\",\"productId\":\"" + product + "\",\"purchaseToken\":\"t" + System.nanoTime() + "\"}");
        // onActivityResult is protected, so it is invoked by reflection on whichever activity is
        // on top.
        ReflectionHelpers.callInstanceMethod(Activity.class, driver.top(), "onActivityResult",
                ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, data));
        driver.settle(500);
    }

    private List<StandInServer.Order> orders(String mail) {
        List<StandInServer.Order> mine = new ArrayList<>();
        for (StandInServer.Order o : server.orders()) {
            // Compares by identity with the Account object the server returns for this address.
            if (o.owner == server.account(mail)) {
                mine.add(o);
            }
        }
        return mine;
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    private static int id(String idName) {
        return IdentifierUtil.getId(idName);
    }

    /**
     * Linear search of the adapter; an absent product fails the test with an AssertionError naming
     * it.
     */
    private static int position(ListAdapter adapter, String product) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (product.equals(((SkuListInfo.DataBean) adapter.getItem(i)).getProductId())) {
                return i;
            }
        }
        throw new AssertionError("no " + product + " in the grid");
    }

    /** The bill list rows: a month header as "yyyy-MM", an entry as its signed value. */
    private static List<String> rows(AbsListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter is checked on every pass, so a list without an adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MybillFragment.Item) {
                MybillFragment.Item row = (MybillFragment.Item) item;
                rows.add(row.getType() == MybillFragment.Item.SECTION ? row.getSectionTimeTag() : row.getItem_value());
            }
        }
        return rows;
    }

    /** Drags the list up by a finger, far past its end, and lets go. */
    private void scrollToEnd(AbsListView list) {
        // Starts at the horizontal centre, 10 px above the bottom, then makes 40 moves of 50 px
        // each, 20 ms apart, for 2000 px upward in all.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 50, 0));
        }
        // Lifts the finger at the last position one second after touching down, and settle lets
        // the list react.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 2000, 0));
        driver.settle(500);
    }
}
