/*
 * Drives the admin's work screens for one client under Robolectric, against a CrmApiServer seeded
 * with a manager, two employees, two products, two clients and one work row per client. Each test
 * signs in as the admin, opens the first client's work list through AdminClientsTest.clients, and
 * checks the server's works table after an assign, edit or delete. Spinners are picked by index,
 * so position 1 means the second seeded employee or product. Failure cases wrap a step in
 * StandIn.failing, then check the toast, that the screen stays open and that works is unchanged.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.AdminClientsTest.count;
import static com.example.pritam.crmclient.AdminClientsTest.listed;
import static com.example.pritam.crmclient.AdminClientsTest.row;
import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.Spinner;

import com.example.pritam.crmclient.activity.UpdateWorkList;
import com.example.pritam.crmclient.activity.WorkAssign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import crmapi.CrmApiServer;

/** The work rows of a client, from the admin's client list. */
@RunWith(RobolectricTestRunner.class)
public class AdminClientWorkTest {

    private CrmApiServer server;
    /**
     * Ids of the seeded rows, kept so the assertions can compare what the screens sent against
     * them.
     */
    private String manager, eshan, tara, asha;
    /**
     * The first client's work row, kept as the server's own map so the edit test can watch it
     * change in place.
     */
    private Map<String, Object> work;

    @Before
    public void seed() {
        // Each test starts from StandIn.fresh(), so counts asserted below, such as 3 works after
        // one assign, hold only if nothing carries over between tests.
        server = StandIn.fresh();
        manager = (String) seed("users", "name", "Meera", "email", "m@mail.example", "password", "m1", "type", "M").get("id");
        eshan = (String) seed("users", "name", "Eshan", "email", "e@mail.example", "password", "e1", "type", "E",
                "authId", manager).get("id");
        tara = (String) seed("users", "name", "Tara", "email", "t@mail.example", "password", "t1", "type", "E",
                "authId", manager).get("id");
        seed("products", "productName", "Solar Panel", "authId", manager);
        seed("products", "productName", "Inverter", "authId", manager);
        // The first client belongs to the manager. The second client and its work row have no
        // authId, so only the first client's work names a manager.
        asha = (String) seed("clients", "clientName", "Asha Rao", "cMobiNo", "9000000001", "authId", manager).get("id");
        String ravi = (String) seed("clients", "clientName", "Ravi Kumar", "cMobiNo", "9000000002").get("id");
        // Two works are seeded, but the first client's list shows only this one, which is why
        // works() waits for 1 row.
        work = seed("works", "cId", asha, "empId", eshan, "productName", "Solar Panel", "pDate", "01-Mar-2026",
                "authId", manager);
        seed("works", "cId", ravi, "empId", tara, "productName", "Inverter", "pDate", "02-Mar-2026");
    }

    @Test
    public void workListShowsThatClientsWork() {
        // Row 0 shows the employee's and the manager's names even though the work row stores only
        // empId and authId.
        Activity works = works();
        assertEquals("Eshan", text(row(works, 0), R.id.empName));
        assertEquals("Solar Panel", text(row(works, 0), R.id.empProduct));
        assertEquals("Meera", text(row(works, 0), R.id.eManager));
    }

    @Test
    public void workAssignStoresAWorkRowForThatClient() {
        Activity works = works();
        StandIn.click(works, R.id.work_assign);
        WorkAssign assign = (WorkAssign) StandIn.next(works);
        // Index 1 of each spinner is the second seeded employee and the second product; the
        // asserts below check them as empId and productName.
        pick(assign, R.id.employee, 1);
        pick(assign, R.id.product, 1);
        // Index 0 is the only manager, whose id must come back as authId.
        pick(assign, R.id.assign_manager, 0);
        StandIn.type(assign, R.id.empDate, "15-Apr-2026");
        StandIn.click(assign, R.id.submit_data);
        // The test waits for the table to reach 3 rows rather than reading it right after the
        // click.
        StandIn.await(() -> server.table("works").size() == 3);
        // Index 2 is the new row after the two seeded ones; its cId must be the client whose list
        // was opened, not the second client.
        Map<String, Object> added = server.table("works").get(2);
        assertEquals(asha, added.get("cId"));
        assertEquals(tara, added.get("empId"));
        assertEquals("Inverter", added.get("productName"));
        assertEquals("15-Apr-2026", added.get("pDate"));
        assertEquals(manager, added.get("authId"));
    }

    @Test
    public void workAssignStaysOpenWhenItsListsOrItsRequestFail() {
        final Activity works = works();
        final Activity[] unloaded = new Activity[1];
        StandIn.click(works, R.id.work_assign);
        // The screen opens while its loads fail, so its lists never arrive and submit must refuse
        // with a toast instead of sending.
        StandIn.failing(0, () -> unloaded[0] = StandIn.next(works));
        StandIn.click(unloaded[0], R.id.submit_data);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        StandIn.click(works, R.id.work_assign);
        final WorkAssign assign = (WorkAssign) StandIn.next(works);
        pick(assign, R.id.employee, 1);
        pick(assign, R.id.product, 1);
        pick(assign, R.id.assign_manager, 0);
        // With the lists loaded, only the assign call fails, with status 500.
        StandIn.failing(500, () -> StandIn.click(assign, R.id.submit_data));
        assertEquals("Failed to assign work!", ShadowToast.getTextOfLatestToast());
        // Removing every user of type E leaves the employee spinner empty, so submit must stop at
        // the missing employee even though product and manager are picked.
        server.table("users").removeIf(user -> "E".equals(user.get("type")));
        StandIn.click(works, R.id.work_assign);
        final WorkAssign empty = (WorkAssign) StandIn.next(works);
        pick(empty, R.id.product, 1);
        // Waiting for the manager reply makes sure the toast comes from the empty employee list,
        // not from data still loading.
        StandIn.await(() -> empty.getManagerDetailsResponse != null);
        StandIn.click(empty, R.id.submit_data);
        assertEquals("Select Employee!", ShadowToast.getTextOfLatestToast());
        // None of the three screens may finish, and works keeps its 2 seeded rows.
        assertFalse(unloaded[0].isFinishing() || assign.isFinishing() || empty.isFinishing());
        assertEquals(2, server.table("works").size());
    }

    @Test
    public void editSavesTheWorkRow() {
        Activity works = works();
        row(works, 0).findViewById(R.id.Edit).performClick();
        // confirm() is needed between the Edit click and StandIn.next, because the edit screen
        // opens only after it.
        confirm();
        final UpdateWorkList edit = (UpdateWorkList) StandIn.next(works);
        // The stored date appearing in the date field shows that the edit screen has loaded the
        // work row.
        StandIn.await(() -> "01-Mar-2026".equals(edit.empDate.getText().toString()));
        pick(edit, R.id.employee, 1);
        pick(edit, R.id.product, 1);
        pick(edit, R.id.assign_manager, 0);
        StandIn.type(edit, R.id.empDate, "20-Apr-2026");
        StandIn.click(edit, R.id.submit_data);
        // work is the server's own row, so waiting on its pDate sees the update land. cId must
        // stay the first client, since WorkUpdateRequest carries no client.
        StandIn.await(() -> "20-Apr-2026".equals(work.get("pDate")));
        assertEquals(tara, work.get("empId"));
        assertEquals("Inverter", work.get("productName"));
        assertEquals(asha, work.get("cId"));
    }

    @Test
    public void editSendsNothingWithoutItsListsAndStaysOpenWhenTheSaveFails() {
        Activity works = works();
        // Opened with failing loads, the edit screen must refuse to submit.
        Activity unloaded = edit(works, false);
        StandIn.click(unloaded, R.id.submit_data);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        Activity edit = edit(works, true);
        StandIn.type(edit, R.id.empDate, "20-Apr-2026");
        // A 500 on the save must leave the screen open and the stored date unchanged.
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit_data));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("01-Mar-2026", work.get("pDate"));
        // With no products at all, even a fully loaded edit screen has no product to send, so
        // submit stops at the product check.
        server.table("products").clear();
        StandIn.click(edit(works, true), R.id.submit_data);
        assertEquals("Select Product!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheWorkRow() {
        Activity works = works();
        // Deleting row 0 removes the first client's work; the second client's row stays, so 1 row
        // is left and it holds the second product.
        row(works, 0).findViewById(R.id.Delete).performClick();
        confirm();
        StandIn.await(() -> server.table("works").size() == 1);
        // settle() lets the list reload before it is counted; the count drops from 1 to 0 because
        // this client had one work.
        StandIn.settle();
        assertEquals(0, count(works));
        assertEquals("Inverter", server.table("works").get(0).get("productName"));
    }

    /**
     * Returns the stored row map itself, so callers can keep it and see later server changes.
     */
    private Map<String, Object> seed(String table, Object... pairs) {
        return server.add(table, StandIn.row(pairs));
    }

    /** Opens the first client's work list from the admin's client list. */
    private static Activity works() {
        Activity clients = AdminClientsTest.clients();
        row(clients, 0).findViewById(R.id.WorkList).performClick();
        // This client owns exactly one of the two seeded works, so listed waits for 1 row.
        return listed(StandIn.next(clients), 1);
    }

    /** Opens the first row's edit screen, and waits for its loads, or lets them fail. */
    private static Activity edit(Activity works, boolean loaded) {
        row(works, 0).findViewById(R.id.Edit).performClick();
        confirm();
        final Activity[] edit = new Activity[1];
        // With loaded true, settle waits for the employee, product and manager lists. With false,
        // the screen opens inside failing(0, ...), so none of them arrive.
        if (loaded) {
            edit[0] = StandIn.next(works);
            StandIn.settle();
        } else {
            // The one-slot array lets the lambda hand back the activity it opened.
            StandIn.failing(0, () -> edit[0] = StandIn.next(works));
        }
        return edit[0];
    }

    private static void pick(Activity activity, int id, final int position) {
        final Spinner spinner = (Spinner) activity.findViewById(id);
        // Waits until the adapter holds more than position items, since the spinner is filled only
        // once its list loads.
        StandIn.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // Then waits for the selection to take, so later reads of the spinner see the new item.
        StandIn.await(() -> spinner.getSelectedItemPosition() == position);
    }
}
