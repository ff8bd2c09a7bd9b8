/*
 * Seeds the local FinalDb with two collected articles, or two collected accounts, through the
 * save-task threads. It then opens the collected container and finds the list fragment for that
 * kind of item. Each test checks a row's text and that tapping the row starts the matching web
 * screen with its URL. It also checks that deletion removes only the checked row after a confirm
 * dialog. deleteSelected holds the shared refuse-then-confirm flow for both lists, and
 * assertStarted compares the last started screen through WebPages.startedScreen.
 */
package com.bradavia.android.weixin.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavia.android.weixin.entity.AccountIdEntity;
import com.bradavia.android.weixin.entity.CollectedItemEntity;
import com.bradavia.android.weixin.storage.AccountIdSaveTask;
import com.bradavia.android.weixin.storage.CollectedItemSaveTask;
import com.bradavia.android.wxzs360.R;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Collected articles and collected accounts: list, open, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectedTest {

    @Test
    public void collectedArticlesOpenAndDeleteOnlyWhatIsSelectedAfterConfirming() throws Exception {
        // Items are saved one at a time and joined, so both rows exist before the screen opens.
        // Row position 1 shows "Article 2", so the list follows save order.
        for (int i = 1; i <= 2; i++) {
            CollectedItemEntity item = new CollectedItemEntity();
            item.setTitle("Article " + i);
            item.setUrl("http://articles.example/HistoryDetail.aspx?guid=" + i);
            item.setNickName("Account");
            item.setIcon("http://news.example/img/avatar_1.png");
            join(new CollectedItemSaveTask(null, item));
        }
        CollectedListFragment list = Screens.find(Screens.open(CollectedContainerFragment.class, null).getActivity(),
                CollectedListFragment.class);
        ListView view = (ListView) list.getView().findViewById(R.id.lsv_collected);
        View row = view.getAdapter().getView(1, null, view);
        assertEquals("Article 2", ((TextView) row.findViewById(R.id.txv_collected_title)).getText().toString());
        view.performItemClick(row, 1, 1);
        assertStarted(HistoryDetailFragment.class, "http://articles.example/HistoryDetail.aspx?guid=2");

        // After the second row is checked and deleted, one row is left in both the list and the
        // database. It is "Article 1", which shows that only the checked item went.
        deleteSelected(list.getView(), view, row, (CheckBox) row.findViewById(R.id.chb_collected_selected));
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Article 1", FinalDb.create(RuntimeEnvironment.getApplication()).findAll(CollectedItemEntity.class).get(0).getTitle());
    }

    @Test
    public void collectedAccountsOpenAndDeleteOnlyWhatIsSelectedAfterConfirming() throws Exception {
        for (int i = 1; i <= 2; i++) {
            AccountIdEntity account = new AccountIdEntity();
            account.setAccountId(String.valueOf(i));
            account.setNickName("Account " + i);
            account.setUrl("http://weixin.example/AccountDetail.aspx?guid=" + i);
            account.setCategory("News");
            account.setFollowNum(10 * i);
            join(new AccountIdSaveTask(null, account));
        }
        AccountCollectedListFragment list = Screens.find(Screens.open(CollectedContainerFragment.class, null).getActivity(),
                AccountCollectedListFragment.class);
        ListView view = (ListView) list.getView().findViewById(R.id.lsv_collected);
        View row = view.getAdapter().getView(1, null, view);
        assertEquals("Account 2", ((TextView) row.findViewById(R.id.txv_detail_collected_name)).getText().toString());
        row.performClick();
        assertStarted(DetailFragment.class, "http://weixin.example/AccountDetail.aspx?guid=2");

        deleteSelected(list.getView(), view, row, (CheckBox) row.findViewById(R.id.chb_detail_collected));
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Account 1", FinalDb.create(RuntimeEnvironment.getApplication()).findAll(AccountIdEntity.class).get(0).getNickName());
    }

    /** Delete with nothing selected is refused; then select the row, delete, confirm. */
    private static void deleteSelected(View screen, ListView list, View row, CheckBox check) {
        // The first tap comes with nothing checked. It must show the no-selection toast and open
        // no dialog.
        View delete = screen.findViewById(R.id.imb_collected_delete);
        // The latest dialog is captured before the tap so that assertSame can prove no new dialog
        // appeared.
        Dialog shown = ShadowDialog.getLatestDialog();
        delete.performClick();
        assertEquals(screen.getContext().getString(R.string.hint_without_selected), ShadowToast.getTextOfLatestToast());
        assertSame(shown, ShadowDialog.getLatestDialog());

        // Checking the row's box selects it, and the confirm text is then built with a count of 1.
        check.setChecked(true);
        delete.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getContext().getString(R.string.confirm_to_delete, 1),
                ((TextView) dialog.findViewById(R.id.txv_confirm_text)).getText().toString());
        // Tapping the sure button performs the delete and shows the cancelled-collection toast.
        dialog.findViewById(R.id.btn_dialog_sure).performClick();
        assertEquals(screen.getContext().getString(R.string.hint_cancel_collected_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Compares the started screen as a two-element array of fragment class name and URL.
     */
    private static void assertStarted(Class<?> fragment, String url) {
        assertArrayEquals(new String[] {fragment.getName(), url}, WebPages.startedScreen());
    }

    /**
     * The save tasks are Threads. start followed by join waits until the row is written, so the
     * list built afterwards reads it.
     */
    private static void join(Thread task) throws InterruptedException {
        task.start();
        task.join();
    }
}
