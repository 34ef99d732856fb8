/*
 * Checks how AccountAdapter folds and highlights rows. With visibleLimit set to 3, five accounts
 * give three groups, and group 2 reports two children. The preferred account's row gets the b8
 * title color and a visible icon, and the other rows get g2 and a hidden icon.
 */
package app.quavorio.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.zoloz.general.logic.SelectAccount;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAdapterTest {

    /**
     * Builds n accounts with ids "id0", "id1", … and names "user0", "user1", …, so the row for
     * index i can be checked by its name.
     */
    private static List<SelectAccount.Account> accounts(int n) {
        List<SelectAccount.Account> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            SelectAccount.Account account = new SelectAccount.Account();
            account.id = "id" + i;
            account.name = "user" + i;
            list.add(account);
        }
        return list;
    }

    /** Account select: the list shows the first accounts as rows and marks the preferred one. */
    @Test
    public void preferredAccountRowIsMarkedAndTheRestFold() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the adapter is built, so the limit is in force when data arrives.
        AccountAdapter.visibleLimit = 3;
        AccountAdapter adapter = new AccountAdapter(context);
        List<SelectAccount.Account> data = accounts(5);

        // The account at index 1 is preferred, so group 1, showing "user1", is the row that must
        // be marked.
        adapter.setData(data, false, data.get(1));

        // With 5 accounts and a limit of 3: 3 groups, and group 2 holds 2 child rows.
        assertEquals(3, adapter.getGroupCount());
        assertEquals(2, adapter.getRealChildrenCount(2));
        // Passing null as the convert view and the parent makes the adapter inflate a fresh row.
        View selected = adapter.getGroupView(1, false, null, null);
        TextView title = selected.findViewById(R.id.item_title);
        assertEquals("user1", title.getText().toString());
        assertEquals(context.getColor(R.color.b8), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, selected.findViewById(R.id.item_icon).getVisibility());
        View other = adapter.getGroupView(0, false, null, null);
        assertEquals(View.GONE, other.findViewById(R.id.item_icon).getVisibility());
        assertEquals(context.getColor(R.color.g2), ((TextView) other.findViewById(R.id.item_title)).getCurrentTextColor());
    }
}
