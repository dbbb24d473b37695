/*
 * Tests withdrawing from MyWalletActivity through GetCashActivity for ShopServer's user 1, whose
 * seeded balance shows as 1280.50. setUp signs in, opens the wallet, waits for the balance, then
 * opens the cash screen and waits for its minimum-amount rule. fillCard sets bank, card number and
 * holder, and withdraw adds the amount and confirms. The accepted case checks the balance drop,
 * the result screen and the wallet's out tab. The refused case checks that each rejection leaves
 * the balance and the screen as they were.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnotix.android.qcgjl.shop.fragment.AccountListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import shopserver.ShopServer;
import shopserver.ShopTestKit;

/** Withdrawing from the wallet to a bank card, and the withdrawals refused. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    static {
        ShopTestKit.startServer();
    }

    private MyWalletActivity wallet;
    private GetCashActivity cash;

    @Before
    public void setUp() {
        ShopServer.reset();
        Activity login = ShopTestKit.signIn();
        // The login screen goes on to the main screen; that start is not this test's.
        ShopTestKit.waitFor(() -> shadowOf(login).getNextStartedActivity() != null, 5000);
        wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.wallet_money);
        // The balance loads from the server, so the test waits for it before opening the cash
        // screen.
        ShopTestKit.waitFor(() -> "1280.50".contentEquals(balance.getText()), 5000);
        wallet.findViewById(R.id.wallet_get_money).performClick();
        cash = next(wallet, GetCashActivity.class);
        TextView rule = cash.findViewById(R.id.getcash_notice);
        // The rule text arrives from the server, and waiting for it ensures the minimum is known
        // before any amount is checked.
        ShopTestKit.waitFor(() -> "每次提现不得少于10.00元".contentEquals(rule.getText()), 5000);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Reads user 1's balance while holding the state's monitor, as order() does in OrderTest.
     */
    private static String balance() {
        synchronized (ShopServer.state()) {
            return ShopServer.state().find("users", "id", 1).getString("account_balance");
        }
    }

    /** Picks the bank from the server's list, types card and holder. */
    private void fillCard() {
        cash.findViewById(R.id.add_card_bank_name).performClick();
        // peekNextStartedActivity leaves the intent in place, so next() can still consume it once
        // the bank list has actually been started.
        ShopTestKit.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null, 5000);
        BankListActivity banks = next(cash, BankListActivity.class);
        ((ListView) banks.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // The chosen bank reaches the cash screen only through this relay of the bank list's
        // result.
        shadowOf(cash).receiveResult(shadowOf(cash).getNextStartedActivityForResult().intent,
                shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        ((EditText) cash.findViewById(R.id.add_card_bank_num)).setText("6222020200001234");
        ((EditText) cash.findViewById(R.id.add_card_bank_user_name)).setText("王店员");
    }

    /** Fills the card, types the amount, and confirms. */
    private void withdraw(String money) {
        fillCard();
        ((EditText) cash.findViewById(R.id.add_card_money)).setText(money);
        ShopTestKit.userPause();
        // The confirm tap is the last step, after bank, card, holder and amount are all filled.
        cash.findViewById(R.id.tixian_curfirm_button).performClick();
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsInTheOutListAndItsResult() {
        withdraw("100");
        ShopTestKit.waitFor(cash::isFinishing, 5000);
        // 1280.50 minus the 100 withdrawn gives 1180.50 on the server once the cash screen
        // finishes.
        assertEquals("1180.50", balance());

        GetCashResultActivity result = next(cash, GetCashResultActivity.class);
        // The result screen shows the amount as a negative value with two decimals.
        assertEquals("-100.00", ((TextView) result.findViewById(R.id.withdraw_result_money)).getText().toString());
        ListView records = result.findViewById(R.id.list);
        ShopTestKit.waitFor(() -> records.getAdapter() != null, 5000);
        View row = records.getAdapter().getView(0, null, records);
        // The record names the bank and the last four digits of the typed card 6222020200001234,
        // which are 1234.
        assertEquals("提现到中国工商银行（尾号1234），预计1-3个工作日到账", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("100.00", ((TextView) row.findViewById(R.id.money)).getText().toString());

        // The wallet reloads on the broadcast: today's row in the "out" tab holds the withdrawal.
        AccountListFragment out = (AccountListFragment) wallet.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.wallet_vp + ":2");
        // Tab 2 of the wallet pager is found by the FragmentPagerAdapter tag, the same way
        // OrderTest finds its tabs.
        ListView outList = out.getListView().getRefreshableView();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The out list reloads asynchronously. The test waits until its first day row carries
        // today's date, formatted yyyy-MM-dd in the device's default time zone.
        ShopTestKit.waitFor(() -> days(outList).getCount() > 0
                && today.equals(((TextView) days(outList).getView(0, null, outList).findViewById(R.id.item_account_date)).getText().toString()), 5000);
        View day = days(outList).getView(0, null, outList);
        assertEquals("100.00", ((TextView) day.findViewById(R.id.item_walet_withdraw_money)).getText().toString());
        // The check section of a withdrawal day row is hidden.
        assertEquals(View.GONE, day.findViewById(R.id.item_wallet_check_lay).getVisibility());
        // The wallet's own balance label also updates to 1180.50.
        ShopTestKit.waitFor(() -> "1180.50".contentEquals(((TextView) wallet.findViewById(R.id.wallet_money)).getText()), 5000);
    }

    private static ListAdapter days(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void withdrawalsBelowTheRuleOrOverTheBalanceAreRefused() {
        fillCard();
        // A tap (touch down and up) on 确认提现 before any amount is typed does nothing.
        View confirm = cash.findViewById(R.id.tixian_curfirm_button);
        // A real touch-down and touch-up pair at (1,1) goes through the view's touch handling,
        // unlike performClick, and must leave the screen unchanged while the amount is empty.
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ShopTestKit.waitFor(() -> true, 100);
        ((EditText) cash.findViewById(R.id.add_card_money)).setText(".");
        // "." is not a usable amount and is refused locally, so the toast can be asserted right
        // after the click.
        confirm.performClick();
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.add_card_money)).setText("5");
        confirm.performClick();
        // "5" is below the 10.00 rule, and this message writes the minimum with one decimal.
        assertEquals("提现金额不得少于10.0元", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.add_card_money)).setText("5000");
        cash.findViewById(R.id.tixian_curfirm_button).performClick();
        // 5000 is over the 1280.50 balance. This refusal arrives asynchronously, hence the
        // waitFor, unlike the two checks above.
        ShopTestKit.waitFor(() -> "提现金额超过账户余额".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("1280.50", balance());
        // After all three refusals the balance is untouched and the cash screen stays open.
        assertFalse(cash.isFinishing());
    }
}
