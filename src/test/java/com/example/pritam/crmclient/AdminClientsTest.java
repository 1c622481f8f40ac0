/*
 * Drives the admin's client screens under Robolectric, against a CrmApiServer seeded with one
 * manager, one employee under that manager, one product and two clients of that manager. Tests
 * reach each screen by signing in as the admin and following tiles and buttons with StandIn.click
 * and StandIn.next. They then check both the screen and the server's clients, sales, sms and
 * followups tables. The static helpers clients, listed, count and row are shared with
 * AdminClientWorkTest; row and count read whichever client or work recycler the activity has.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.field;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.example.pritam.crmclient.activity.AddNewClient;
import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.ClientDetails;
import com.example.pritam.crmclient.activity.UpdateClient;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import crmapi.CrmApiServer;

/** The admin's client screens: list, search, export, add, edit, delete, follow-up. */
@RunWith(RobolectricTestRunner.class)
public class AdminClientsTest {

    private CrmApiServer server;
    /**
     * Ids of the seeded rows, used to check which manager, employee or client a stored row points
     * at.
     */
    private String manager, employee, asha, ravi;

    @Before
    public void seed() {
        server = StandIn.fresh();
        manager = seed("users", "name", "Meera", "email", "m@mail.example", "password", "m1", "type", "M");
        employee = seed("users", "name", "Eshan", "email", "e@mail.example", "password", "e1", "type", "E",
                "authId", manager);
        seed("products", "productName", "Solar Panel", "authId", manager);
        // The first client seeded is row 0 of both the list and the clients table; the second is
        // row 1.
        asha = seed("clients", "clientName", "Asha Rao", "cMobiNo", "9000000001", "cEmail", "asha@mail.example",
                "remarks", "first call", "authId", manager);
        ravi = seed("clients", "clientName", "Ravi Kumar", "cMobiNo", "9000000002", "cEmail", "ravi@mail.example",
                "remarks", "visit", "authId", manager);
    }

    @Test
    public void tileAndDrawerListEveryClient() {
        AdminPanel panel = (AdminPanel) StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
        // Both the tile and the drawer item must open a list of both clients.
        StandIn.click(panel, R.id.client_details);
        Activity list = listed(StandIn.next(panel), 2);
        assertEquals("Ravi Kumar", text(row(list, 1), R.id.cName));
        // The drawer path is driven by calling onNavigationItemSelected directly with a
        // RoboMenuItem for nav_slideshow.
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_slideshow));
        listed(StandIn.next(panel), 2);
    }

    @Test
    public void searchListsTheMatchingClients() {
        Activity list = clients();
        // Lowercase text still finds the capitalized name, and the next step matches by mobile
        // number instead.
        StandIn.type(list, R.id.search_edit, "asha");
        // The list is polled until it holds exactly that one row, because results replace the list
        // after typing.
        StandIn.await(() -> count(list) == 1 && "Asha Rao".equals(text(row(list, 0), R.id.cName)));
        StandIn.type(list, R.id.search_edit, "9000000002");
        StandIn.await(() -> count(list) == 1 && "Ravi Kumar".equals(text(row(list, 0), R.id.cName)));
    }

    @Test
    public void excelWritesOneLinePerShownClient() throws Exception {
        Activity list = clients();
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(list, R.id.excelbtn);
        // The CSV path is fixed under external storage, so the test reads the file directly after
        // the click.
        File csv = new File(Environment.getExternalStorageDirectory(), "SBG_DATA/Admin_Client_Details/Admin_Client.csv");
        List<String> lines = FileUtils.readLines(csv, "UTF-8");
        // 3 lines: a header, then one per shown client in list order.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).contains("Asha Rao") && lines.get(2).contains("Ravi Kumar"));
        assertEquals("Data Succesfully Stored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void excelWithoutPermissionAsksForItAndWritesNothing() {
        Activity list = clients();
        File csv = new File(Environment.getExternalStorageDirectory(), "SBG_DATA/Admin_Client_Details/Admin_Client.csv");
        // Deleted first so that a file left by another test cannot pass the exists check below.
        csv.delete();
        StandIn.click(list, R.id.excelbtn);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // The test feeds a denial back under request code 12; that must only raise a toast and
        // write nothing.
        list.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please grant storage permission", ShadowToast.getTextOfLatestToast());
        assertFalse(csv.exists());
    }

    @Test
    public void addClientStoresItsSalesAndTextsIt() {
        // A second product gives the product spinner an index 1 to pick.
        seed("products", "productName", "Inverter", "authId", manager);
        AddNewClient add = addClient();
        fill(add, "Nila Shah", "nila@mail.example");
        // Two clicks add two sale rows. The first keeps product index 0 and the second is set to
        // index 1, so sales must hold the two products in that order.
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.addReference);
        View second = ((android.view.ViewGroup) add.findViewById(R.id.add_view)).getChildAt(1);
        ((Spinner) second.findViewById(R.id.product)).setSelection(1);
        StandIn.click(add, R.id.submit);
        StandIn.await(() -> server.table("sms").size() == 1);
        // Index 2 is the new client after the two seeded ones. attendBy Admin and the manager's
        // authId are not typed by fill, so they come from the screen.
        Map<String, Object> client = server.table("clients").get(2);
        assertEquals("Nila Shah", client.get("clientName"));
        assertEquals(manager, client.get("authId"));
        assertEquals("Admin", client.get("attendBy"));
        List<Map<String, Object>> sales = server.table("sales");
        assertEquals(2, sales.size());
        assertEquals("Solar Panel", sales.get(0).get("productName"));
        assertEquals("Inverter", sales.get(1).get("productName"));
        // Each sale row carries the one employee, and its cId must equal the id of the stored
        // client.
        assertEquals(employee, sales.get(1).get("empId"));
        assertEquals(client.get("id"), sales.get(1).get("cId"));
        // One SMS goes to the typed mobile with the typed remark as its text; waiting for it also
        // waits out the whole add.
        assertEquals("9876543210", server.table("sms").get(0).get("number"));
        assertEquals("new lead", server.table("sms").get(0).get("text"));
    }

    @Test
    public void addClientRejectsAnEmptyNameOrABadEmail() {
        AddNewClient add = addClient();
        // An empty name stops with a toast. A bad email instead sets an error on the field, so the
        // two checks read different places.
        fill(add, "", "nila@mail.example");
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.submit);
        assertEquals("Enter Client Name!", ShadowToast.getTextOfLatestToast());
        fill(add, "Nila Shah", "not-an-email");
        StandIn.click(add, R.id.submit);
        assertNotNull(((EditText) add.findViewById(R.id.Cemail)).getError());
        // Neither attempt stores anything: still 2 clients and no sales.
        assertEquals(2, server.table("clients").size());
        assertEquals(0, server.table("sales").size());
    }

    @Test
    public void addClientThatFailsSaysSoAndStaysOpen() {
        AddNewClient add = addClient();
        fill(add, "Nila Shah", "nila@mail.example");
        StandIn.click(add, R.id.addReference);
        // A 500 reply and status 0 must both give the same toast and keep the screen open.
        for (int status : new int[]{500, 0}) {
            StandIn.failing(status, () -> StandIn.click(add, R.id.submit));
            assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        assertEquals(2, server.table("clients").size());
    }

    @Test
    public void addClientBeforeItsListsLoadSaysSo() {
        Activity list = clients();
        StandIn.click(list, R.id.add_new_client);
        Activity[] add = new Activity[1];
        // The add screen opens with every load failing, so addReference must toast rather than add
        // a row, leaving add_view empty.
        StandIn.failing(0, () -> add[0] = StandIn.next(list));
        StandIn.click(add[0], R.id.addReference);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((android.view.ViewGroup) add[0].findViewById(R.id.add_view)).getChildCount());
        fill(add[0], "Nila Shah", "nila@mail.example");
        // reset clears the earlier toast, so the next assert proves that submit raised its own.
        ShadowToast.reset();
        StandIn.click(add[0], R.id.submit);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("clients").size());
    }

    @Test
    public void addClientWithNoProductsAsksForOne() {
        // With no products a sale row has nothing to pick, so submit stops at the product check
        // before sending.
        server.table("products").clear();
        AddNewClient add = addClient();
        fill(add, "Nila Shah", "nila@mail.example");
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.submit);
        assertEquals("Select Product!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("clients").size());
    }

    @Test
    public void excelBeforeTheListLoadsSaysSo() {
        Activity panel = StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
        StandIn.click(panel, R.id.client_details);
        Activity[] list = new Activity[1];
        // The list opens while its load fails. Permission is granted, so the export can only
        // refuse for lack of rows.
        StandIn.failing(0, () -> list[0] = StandIn.next(panel));
        shadowOf(list[0].getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandIn.click(list[0], R.id.excelbtn);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSavesTheChangesAndTheNewRemark() {
        Activity list = clients();
        final UpdateClient edit = edit(list);
        StandIn.type(edit, R.id.Caddress, "12 Lake Road");
        // The new remark is combined with the old one: "Admin : ", the new text, a space and a
        // newline, then the old remarks and a trailing space.
        StandIn.type(edit, R.id.ACremarks, "called back");
        StandIn.click(edit, R.id.submit);
        final Map<String, Object> client = server.table("clients").get(0);
        StandIn.await(() -> "12 Lake Road".equals(client.get("cAddress")));
        assertEquals("Asha Rao", client.get("clientName"));
        assertEquals("Admin : called back \nfirst call ", client.get("remarks"));
        // authId stays the manager, so saving keeps the owner.
        assertEquals(manager, client.get("authId"));
    }

    @Test
    public void editSendsNothingBeforeItsDataLoadsAndStaysOpenWhenTheSaveFails() {
        Activity list = clients();
        row(list, 0).findViewById(R.id.Edit).performClick();
        confirm();
        final Activity[] unloaded = new Activity[1];
        // The edit screen opens with its loads failing, so submit must refuse with a toast.
        StandIn.failing(0, () -> unloaded[0] = StandIn.next(list));
        StandIn.click(unloaded[0], R.id.submit);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        final UpdateClient edit = edit(list);
        StandIn.type(edit, R.id.Caddress, "12 Lake Road");
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // After the failed save the stored address is still null, as the seed set none.
        assertNull(server.table("clients").get(0).get("cAddress"));
    }

    @Test
    public void deleteRemovesTheClient() {
        Activity list = clients();
        row(list, 0).findViewById(R.id.Delete).performClick();
        confirm();
        // Deleting row 0 removes the first client; settle lets the list reload before its count
        // drops to 1.
        StandIn.await(() -> server.table("clients").size() == 1);
        StandIn.settle();
        assertEquals(ravi, server.table("clients").get(0).get("id"));
        assertEquals(1, count(list));
    }

    @Test
    public void followUpDialogPostsForThatRowsClient() {
        Activity list = clients();
        // Row 1's follow-up button must post for that row's client, the second one, not the first.
        row(list, 1).findViewById(R.id.follow_insert).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Messages)).setText("call on monday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast is polled because the reply arrives after the dialog click returns.
        StandIn.await(() -> "Inserted!".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> followUp = server.table("followups").get(0);
        assertEquals(ravi, followUp.get("cId"));
        assertEquals("call on monday", followUp.get("message"));
    }

    // --- helpers ---

    private String seed(String table, Object... pairs) {
        // Returns only the new row's id, unlike AdminClientWorkTest.seed, which returns the whole
        // row.
        return (String) server.add(table, StandIn.row(pairs)).get("id");
    }

    /** Signs in as the admin and opens the client list from the panel's tile. */
    static Activity clients() {
        Activity panel = StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
        StandIn.click(panel, R.id.client_details);
        // Waits for 2 rows, which fits both this test's seed and AdminClientWorkTest's, each with
        // two clients.
        return listed(StandIn.next(panel), 2);
    }

    /** Opens the first row's UpdateClient and waits for its record and managers. */
    private static UpdateClient edit(Activity list) {
        row(list, 0).findViewById(R.id.Edit).performClick();
        confirm();
        final UpdateClient edit = (UpdateClient) StandIn.next(list);
        // The screen is ready to edit once the name field shows the first client and the manager
        // reply has arrived.
        StandIn.await(() -> "Asha Rao".equals(text(edit.getWindow().getDecorView(), R.id.Cname))
                && edit.getManagerDetailsResponse != null);
        return edit;
    }

    private AddNewClient addClient() {
        Activity list = clients();
        StandIn.click(list, R.id.add_new_client);
        final AddNewClient add = (AddNewClient) StandIn.next(list);
        // Waits for all three loads: managers, an employee list holding the one seeded employee,
        // and products, read by name through StandIn.field.
        StandIn.await(() -> add.getManagerDetailsResponse != null && add.employeeDetailsModelList.size() == 1
                && field(add, "productEntryModel") != null);
        return add;
    }

    /**
     * Fills every text field other than name and email with fixed valid values, so each test
     * varies only those two.
     */
    private static void fill(Activity add, String name, String email) {
        StandIn.type(add, R.id.Cname, name);
        StandIn.type(add, R.id.Cmobil, "9876543210");
        StandIn.type(add, R.id.Cemail, email);
        StandIn.type(add, R.id.Aname, "Arun");
        StandIn.type(add, R.id.Amobile, "9123456780");
        StandIn.type(add, R.id.Caddress, "4 Hill Street");
        StandIn.type(add, R.id.Cstatus, "Hot");
        StandIn.type(add, R.id.Cremarks, "new lead");
        StandIn.type(add, R.id.summary, "wants a quote");
    }

    static Activity listed(final Activity list, final int rows) {
        // count is -1 until an adapter is set, so waiting for a row count never passes on a list
        // that has not loaded.
        StandIn.await(() -> count(list) == rows);
        return list;
    }

    static int count(Activity activity) {
        RecyclerView list = recycler(activity);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static RecyclerView recycler(Activity activity) {
        View list = activity.findViewById(R.id.recycler_view_client);
        // Falls back to the work recycler, so the same helpers serve the work list screen.
        return (RecyclerView) (list != null ? list : activity.findViewById(R.id.recycler_view_work));
    }

    static View row(Activity activity, int position) {
        RecyclerView list = recycler(activity);
        // The list is laid out first, since RecyclerView has view holders only for laid-out rows;
        // a position past them gives null.
        StandIn.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
