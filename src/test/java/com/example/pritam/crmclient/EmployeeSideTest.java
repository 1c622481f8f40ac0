/*
 * Covers the employee's side: Emil signs in to EmpPanel, and each test opens one screen from its
 * tiles or drawer, acts on it, and checks the CrmApiServer tables or the shown rows. seed gives
 * each test a manager, Mona, and two employees under her, Emil and Olga. Clients and sales are
 * added per test with the client helper, and a client's attendBy decides what Emil may edit. The
 * helpers chain: clickTile signs in and taps, clients opens EmployeePanel from the client tile,
 * edit confirms a row's Edit and waits for the form to fill, and rows turns the laid-out list into
 * its row views.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.AddNewClientByEmployee;
import com.example.pritam.crmclient.activity.EmpPanel;
import com.example.pritam.crmclient.activity.EmployeeClientUpdate;
import com.example.pritam.crmclient.activity.EmployeePanel;
import com.example.pritam.crmclient.activity.EmployeeSaleDetails;
import com.example.pritam.crmclient.activity.FollowUpHistory;
import com.example.pritam.crmclient.activity.ShowNotificationsEmployee;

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

/** The employee's side: EmpPanel after an employee signs in, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeSideTest {

    /**
     * Set by seed before each test.
     */
    private CrmApiServer server;
    /**
     * Ids of the seeded users, as strings, used to match empId and authId in stored rows.
     */
    private String manager, employee, other;

    @Before
    public void seed() {
        server = StandIn.fresh();
        // Each id is taken with toString so that later equals checks compare strings.
        manager = server.add("users", row("name", "Mona", "email", "mona@mail.example",
                "password", "mona1", "mobile", "9000000001", "type", "M")).get("id").toString();
        employee = server.add("users", row("name", "Emil", "email", "emil@mail.example",
                "password", "emil1", "mobile", "9000000002", "type", "E", "authId", manager)).get("id").toString();
        other = server.add("users", row("name", "Olga", "email", "olga@mail.example",
                "password", "olga1", "mobile", "9000000003", "type", "E", "authId", manager)).get("id").toString();
    }

    @Test
    public void clientTileListsTheClientsOfTheEmployeesSalesAndWork() {
        // Emil sold to Acme and has work on Birch, while Cedar's only sale is Olga's, so the list
        // must show Acme and Birch but not Cedar.
        String sold = client("Acme", "Emil");
        String worked = client("Birch", "Olga");
        String others = client("Cedar", "Olga");
        server.add("sales", row("cId", sold, "empId", employee, "productName", "Tiles", "pDate", "01-Dec-2026"));
        server.add("works", row("cId", worked, "empId", employee, "productName", "Tiles", "pDate", "02-Dec-2026", "authId", manager));
        server.add("sales", row("cId", others, "empId", other, "productName", "Tiles", "pDate", "03-Dec-2026"));
        List<View> rows = rows(clients(), R.id.recycler_view_employee_panel, 2);
        assertEquals("Acme", text(rows.get(0), R.id.cName));
        // The eName column shows the client's attendBy, here Emil.
        assertEquals("Emil", text(rows.get(0), R.id.eName));
        assertEquals("Birch", text(rows.get(1), R.id.cName));
    }

    @Test
    public void excelButtonAsksForStorageWritesTheClientsToCsvAndSaysWhenAWriteFails() throws Exception {
        server.add("sales", row("cId", client("Acme", "Emil"), "empId", employee, "productName", "Tiles"));
        Activity panel = clients();
        rows(panel, R.id.recycler_view_employee_panel, 1);
        // The export path under external storage that the test checks after the permission is
        // granted.
        File csv = new File(Environment.getExternalStorageDirectory(),
                "SBG_DATA/Employee_Client_Details/Employee_Client.csv");
        StandIn.click(panel, R.id.Emexcelbtn);
        // The first tap only asks for WRITE_EXTERNAL_STORAGE; the file must not exist until
        // StandIn.allow grants it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(panel).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(csv.exists());
        StandIn.allow(panel);
        assertTrue(csv.exists());
        assertEquals("Data Succesfully Stored", ShadowToast.getTextOfLatestToast());
        // A second tap with the permission already granted; the file is then read and must hold
        // the clientName header and Acme's row naming Emil.
        StandIn.click(panel, R.id.Emexcelbtn);
        String text = FileUtils.readFileToString(csv, "UTF-8");
        assertTrue(text, text.contains("clientName") && text.contains("Acme") && text.contains("Emil"));
        // Replacing the folder with a plain file of the same name makes the next write fail, which
        // must show "Failed to store data!".
        FileUtils.deleteDirectory(csv.getParentFile());
        FileUtils.touch(csv.getParentFile());
        StandIn.click(panel, R.id.Emexcelbtn);
        assertEquals("Failed to store data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editSavesEveryFieldForTheAttendeeAndOnlyARemarkForAnother() {
        String ownId = client("Acme", "Emil");
        String otherId = client("Birch", "Olga");
        server.add("sales", row("cId", ownId, "empId", employee, "productName", "Tiles"));
        server.add("sales", row("cId", otherId, "empId", employee, "productName", "Tiles"));
        Activity panel = clients();
        List<View> rows = rows(panel, R.id.recycler_view_employee_panel, 2);

        // Row 0 is Acme, attended by Emil, so every field is editable and the new name is saved.
        Activity edit = edit(panel, rows.get(0));
        StandIn.type(edit, R.id.Cname, "Acme Ltd");
        StandIn.type(edit, R.id.Client_remarks, "called");
        StandIn.click(edit, R.id.submit);
        final Map<String, Object> first = find("clients", ownId);
        StandIn.await(() -> "Acme Ltd".equals(first.get("clientName")));
        // The remark is stored prefixed with the employee's name, as in "Emil : called";
        // startsWith allows for whatever follows it.
        assertTrue(first.get("remarks").toString().startsWith("Emil : called"));

        // Birch is attended by Olga, so first_lay is hidden and only the remark is saved: the
        // typed name is dropped and attendBy stays Olga.
        edit = edit(panel, rows.get(1));
        assertEquals(View.GONE, edit.findViewById(R.id.first_lay).getVisibility());
        StandIn.type(edit, R.id.Cname, "Birch Ltd");
        StandIn.type(edit, R.id.Client_remarks, "visited");
        StandIn.click(edit, R.id.submit);
        final Map<String, Object> second = find("clients", otherId);
        StandIn.await(() -> second.get("remarks").toString().startsWith("Emil : visited"));
        assertEquals("Birch", second.get("clientName"));
        assertEquals("Olga", second.get("attendBy"));
    }

    @Test
    public void editBeforeTheRecordLoadsOrWhenTheSaveFailsSaysSo() {
        String id = client("Acme", "Emil");
        server.add("sales", row("cId", id, "empId", employee, "productName", "Tiles"));
        Activity panel = clients();
        View row = rows(panel, R.id.recycler_view_employee_panel, 1).get(0);
        Activity[] unloaded = new Activity[1];
        // The edit screen is opened under failing(0) so that its record never loads, and its
        // submit must then be refused with "Data not loaded yet!".
        StandIn.failing(0, () -> unloaded[0] = StandIn.confirm(panel, row, R.id.Edit));
        StandIn.click(unloaded[0], R.id.submit);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        Activity edit = edit(panel, row);
        StandIn.type(edit, R.id.Client_remarks, "called");
        // Status 500 and then 0 are tried, and each must show the failure toast and keep the form
        // open.
        for (int status : new int[]{500, 0}) {
            StandIn.failing(status, () -> StandIn.click(edit, R.id.submit));
            assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
        // Neither failed save changed the seeded remark, "first".
        assertEquals("first", find("clients", id).get("remarks"));
    }

    @Test
    public void editOfAClientWithNoAttendeeSavesTheRemark() {
        // A client with a null attendBy still lets Emil save a remark.
        String id = client("Acme", null);
        server.add("sales", row("cId", id, "empId", employee, "productName", "Tiles"));
        Activity panel = clients();
        Activity edit = edit(panel, rows(panel, R.id.recycler_view_employee_panel, 1).get(0));
        StandIn.type(edit, R.id.Client_remarks, "visited");
        StandIn.click(edit, R.id.submit);
        final Map<String, Object> client = find("clients", id);
        StandIn.await(() -> client.get("remarks").toString().startsWith("Emil : visited"));
    }

    @Test
    public void followUpDialogStoresAFollowUpByTheEmployee() {
        String id = client("Acme", "Emil");
        server.add("sales", row("cId", id, "empId", employee, "productName", "Tiles"));
        Activity panel = clients();
        rows(panel, R.id.recycler_view_employee_panel, 1).get(0).findViewById(R.id.follow_insert).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Messages)).setText("call on monday");
        ((Spinner) dialog.findViewById(R.id.assign_status)).setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> server.table("followups").size() == 1);
        Map<String, Object> followUp = server.table("followups").get(0);
        assertEquals(id, followUp.get("cId"));
        assertEquals(employee, followUp.get("empId"));
        assertEquals("call on monday", followUp.get("message"));
        assertEquals("Not Interested", followUp.get("status"));
        // reminderDate must be today's date in dd-MMM-yyyy with the US locale, computed when the
        // test runs.
        assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.US).format(new java.util.Date()),
                followUp.get("reminderDate"));
    }

    @Test
    public void historyListsTheEmployeesFollowUpsForThatClient() {
        String id = client("Acme", "Emil");
        String elsewhere = client("Birch", "Emil");
        server.add("sales", row("cId", id, "empId", employee, "productName", "Tiles"));
        // Only this follow-up is both for Acme and by Emil; the next two differ by employee or by
        // client and must not be listed.
        server.add("followups", row("cId", id, "empId", employee, "message", "mine", "status", "Hot"));
        server.add("followups", row("cId", id, "empId", other, "message", "hers", "status", "Cold"));
        server.add("followups", row("cId", elsewhere, "empId", employee, "message", "other client", "status", "Hot"));
        Activity panel = clients();
        rows(panel, R.id.recycler_view_employee_panel, 1).get(0).findViewById(R.id.History).performClick();
        List<View> rows = rows(StandIn.next(panel), R.id.recycler_follow_up, 1);
        assertEquals("mine", text(rows.get(0), R.id.message));
        assertEquals("Emil", text(rows.get(0), R.id.employee_email));
    }

    @Test
    public void addClientStoresTheClientItsSalesAndSendsTheSms() {
        server.add("products", row("productName", "Tiles", "authId", manager));
        Activity add = StandIn.next(clickTile(R.id.add_client));
        assertEquals(AddNewClientByEmployee.class, add.getClass());
        final Spinner managers = add.findViewById(R.id.assign_manager);
        // The form is ready once the manager spinner holds Mona, the employee list holds Emil and
        // Olga, and productEntryModel is set; without these the screen refuses with "Data not
        // loaded yet!", as addClientBeforeItsListsLoadSaysSo shows.
        StandIn.await(() -> managers.getAdapter() != null && managers.getAdapter().getCount() == 1
                && ((AddNewClientByEmployee) add).employeeDetailsModelList.size() == 2
                && StandIn.field(add, "productEntryModel") != null);
        fill(add, "dora@mail.example");
        // Two reference rows are added and the second's spinner is moved to position 1, which the
        // assertions show to be Olga, so one sale goes to each employee.
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.addReference);
        ((Spinner) ((android.view.ViewGroup) add.findViewById(R.id.add_view)).getChildAt(1)
                .findViewById(R.id.reference)).setSelection(1);
        StandIn.type(add, R.id.esummary, "two sales");
        StandIn.click(add, R.id.submit);
        // Waits for the SMS row, then checks the client and both sales, which must also be stored
        // by then.
        StandIn.await(() -> server.table("sms").size() == 1);
        Map<String, Object> client = server.table("clients").get(0);
        assertEquals("Dora", client.get("clientName"));
        assertEquals("Emil", client.get("attendBy"));
        assertEquals(manager, client.get("authId"));
        assertEquals(2, server.table("sales").size());
        assertEquals(employee, server.table("sales").get(0).get("empId"));
        assertEquals(other, server.table("sales").get(1).get("empId"));
        // The SMS goes to the client's mobile and carries the remarks typed in fill.
        assertEquals("9123456780", server.table("sms").get(0).get("number"));
        assertEquals("new client", server.table("sms").get(0).get("text"));
    }

    @Test
    public void addClientThatFailsSaysSoAndStaysOpen() {
        server.add("products", row("productName", "Tiles", "authId", manager));
        AddNewClientByEmployee add = (AddNewClientByEmployee) StandIn.next(clickTile(R.id.add_client));
        // The same readiness wait as in the previous test, but reading getManagerDetailsResponse
        // instead of the manager spinner.
        StandIn.await(() -> add.getManagerDetailsResponse != null && add.employeeDetailsModelList.size() == 2
                && StandIn.field(add, "productEntryModel") != null);
        fill(add, "dora@mail.example");
        StandIn.click(add, R.id.addReference);
        StandIn.type(add, R.id.esummary, "one sale");
        // Status 500 and then 0 are tried; neither may close the screen or store the client.
        for (int status : new int[]{500, 0}) {
            StandIn.failing(status, () -> StandIn.click(add, R.id.submit));
            assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        assertTrue(server.table("clients").isEmpty());
    }

    @Test
    public void addClientBeforeItsListsLoadSaysSo() {
        Activity panel = clickTile(R.id.add_client);
        Activity[] add = new Activity[1];
        // Opening the screen under failing(0) leaves its lists unloaded, so both addReference and
        // submit are refused with the same toast.
        StandIn.failing(0, () -> add[0] = StandIn.next(panel));
        StandIn.click(add[0], R.id.addReference);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        // The refused addReference added no row to add_view.
        assertEquals(0, ((android.view.ViewGroup) add[0].findViewById(R.id.add_view)).getChildCount());
        fill(add[0], "dora@mail.example");
        StandIn.type(add[0], R.id.esummary, "one sale");
        // Clears the toasts so that the next assertion sees the one from submit, not the one left
        // by addReference.
        ShadowToast.reset();
        StandIn.click(add[0], R.id.submit);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("clients").isEmpty());
    }

    @Test
    public void addClientDrawerItemRejectsAnEmailThatIsNone() {
        // Signs in directly so that the drawer item, not the tile, opens the add screen.
        EmpPanel panel = (EmpPanel) StandIn.signIn("emil@mail.example", "emil1", true);
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add_new_client));
        Activity add = StandIn.next(panel);
        assertEquals(AddNewClientByEmployee.class, add.getClass());
        // An email that is not a valid address must set an error on Cemail and store nothing.
        fill(add, "dora at mail");
        StandIn.click(add, R.id.submit);
        assertNotNull(((TextView) add.findViewById(R.id.Cemail)).getError());
        assertTrue(server.table("clients").isEmpty());
    }

    @Test
    public void saleTileListsTheSalesNamingTheEmployee() {
        String id = client("Acme", "Emil");
        // Both sales are for Acme, but only Tiles is Emil's, so the list holds one row, which
        // names Emil.
        server.add("sales", row("cId", id, "empId", employee, "productName", "Tiles", "pDate", "01-Dec-2026"));
        server.add("sales", row("cId", id, "empId", other, "productName", "Stone", "pDate", "02-Dec-2026"));
        Activity sales = StandIn.next(clickTile(R.id.sale_details));
        assertEquals(EmployeeSaleDetails.class, sales.getClass());
        List<View> rows = rows(sales, R.id.recycler_view_cclient, 1);
        assertEquals("Tiles", text(rows.get(0), R.id.m_product));
        assertEquals("Emil", text(rows.get(0), R.id.c_employee));
    }

    @Test
    public void notificationsListTheEmployeesAndDeleteRemovesOne() {
        // Only the first message is for Emil; the second, for Olga, must stay in the table after
        // the delete.
        server.add("messages", row("authId", manager, "empId", employee, "message", "meet at 10", "date", "01-Dec-2026"));
        server.add("messages", row("authId", manager, "empId", other, "message", "not yours", "date", "01-Dec-2026"));
        EmpPanel panel = (EmpPanel) StandIn.signIn("emil@mail.example", "emil1", true);
        // The drawer item and the product_entry tile must both open the employee's notification
        // list.
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_send_notification));
        assertEquals(ShowNotificationsEmployee.class, StandIn.next(panel).getClass());
        StandIn.click(panel, R.id.product_entry);
        Activity list = StandIn.next(panel);
        assertEquals(ShowNotificationsEmployee.class, list.getClass());
        View row = rows(list, R.id.recycler_view, 1).get(0);
        assertEquals("meet at 10", text(row, R.id.c_email));
        row.findViewById(R.id.delete).performClick();
        StandIn.confirm();
        StandIn.await(() -> server.table("messages").size() == 1);
        assertEquals("not yours", server.table("messages").get(0).get("message"));
    }

    /**
     * Each call signs Emil in again and checks that EmpPanel opened before tapping.
     */
    private Activity clickTile(int id) {
        Activity panel = StandIn.signIn("emil@mail.example", "emil1", true);
        assertEquals(EmpPanel.class, panel.getClass());
        StandIn.click(panel, id);
        return panel;
    }

    private Activity clients() {
        Activity panel = StandIn.next(clickTile(R.id.client_details));
        assertEquals(EmployeePanel.class, panel.getClass());
        return panel;
    }

    private Activity edit(Activity panel, View row) {
        // Confirms the row's Edit dialog, then waits until Cname is filled, since the form loads
        // the client after it opens.
        final Activity edit = StandIn.confirm(panel, row, R.id.Edit);
        assertEquals(EmployeeClientUpdate.class, edit.getClass());
        StandIn.await(() -> ((TextView) edit.findViewById(R.id.Cname)).length() > 0);
        return edit;
    }

    /**
     * Fills every text field of the add-client form; only the email differs between tests.
     */
    private void fill(Activity add, String email) {
        StandIn.type(add, R.id.Cname, "Dora");
        StandIn.type(add, R.id.Cmobil, "9123456780");
        StandIn.type(add, R.id.Cemail, email);
        StandIn.type(add, R.id.Aname, "Arno");
        StandIn.type(add, R.id.Amobile, "9123456781");
        StandIn.type(add, R.id.Caddress, "1 Main St");
        StandIn.type(add, R.id.Cstatus, "Hot");
        StandIn.type(add, R.id.Cremarks, "new client");
    }

    private String client(String name, String attendBy) {
        return server.add("clients", row("clientName", name, "cMobiNo", "9000000100", "cEmail",
                name.toLowerCase() + "@mail.example", "arcName", "Arc", "arcMobile", "9000000200",
                "cAddress", "Town", "status", "Warm", "remarks", "first", "attendBy", attendBy,
                "authId", manager)).get("id").toString();
    }

    /**
     * Returns the row map itself, and tests then await changes on it, which relies on the server
     * updating rows in place.
     */
    private Map<String, Object> find(String table, String id) {
        for (Map<String, Object> row : server.table(table)) {
            if (row.get("id").equals(id)) {
                return row;
            }
        }
        // Throws rather than returning null, so a missing id fails with the table and id named.
        throw new AssertionError("no " + table + " " + id);
    }

    /** Waits for the list to hold count rows, lays it out and returns its row views. */
    private static List<View> rows(Activity activity, int id, final int count) {
        // The assertion below also checks that all count rows were laid out as child views, not
        // only held by the adapter.
        RecyclerView list = StandIn.rows(activity, id, count);
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        assertEquals(count, rows.size());
        return rows;
    }

    private static String text(View row, int id) {
        // Returns the trimmed text of the row's TextView, so checks ignore leading and trailing
        // spaces.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }
}
