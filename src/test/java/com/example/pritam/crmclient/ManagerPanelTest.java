/*
 * Exercises the manager side: Mona signs in to ManagerPenal, and each test walks its screens for
 * employees, products, sales, notifications, clients and works, then checks the CrmApiServer
 * tables or the listed rows. There is no @Before; each test calls signInManager first, which
 * reassigns server, manager and panel. Rows owned by another manager are seeded with authId "999",
 * so the lists are shown to filter by the signed-in manager's id. Navigation goes through tap,
 * confirm and works, and loading is awaited through awaitRow, loaded and StandIn.await.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.field;
import static com.example.pritam.crmclient.StandIn.rows;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.EmpPanel;
import com.example.pritam.crmclient.activity.ManagerAddNewClient;
import com.example.pritam.crmclient.activity.ManagerAddNewEmployee;
import com.example.pritam.crmclient.activity.ManagerPanelClientDetails;
import com.example.pritam.crmclient.activity.ManagerPanelEmployeeDetails;
import com.example.pritam.crmclient.activity.ManagerPenal;
import com.example.pritam.crmclient.activity.ManagerProductEntry;
import com.example.pritam.crmclient.activity.ManagerSaleDetails;
import com.example.pritam.crmclient.activity.ManagerUpdateEmployee;
import com.example.pritam.crmclient.activity.SendNotification;
import com.example.pritam.crmclient.activity.ShowNotifications;
import com.example.pritam.crmclient.adapter.ManagerEmployeeDetailsListAdapter;
import com.example.pritam.crmclient.model.Datum;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import crmapi.CrmApiServer;

/** The manager's panel and the screens it opens, after a manager signs in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerPanelTest {

    /**
     * These three fields are set by signInManager, which every test calls before using them.
     */
    CrmApiServer server;
    Map<String, Object> manager;
    Activity panel;

    @Test
    public void panelTilesAndDrawerOpenTheirScreens() {
        signInManager();
        assertEquals(ManagerPenal.class, panel.getClass());
        // tiles, items and screens line up by index: the tile and the drawer item at i must both
        // start screens[i].
        int[] tiles = {R.id.employee_details, R.id.client_details, R.id.product_entry, R.id.sale_details,
                R.id.send_notification, R.id.show_notifications};
        int[] items = {R.id.nav_employee_details, R.id.nav_client_details, R.id.nav_product_entry,
                R.id.nav_sale_details, R.id.nav_send_notification, R.id.nav_show_notifications};
        Class<?>[] screens = {ManagerPanelEmployeeDetails.class, ManagerPanelClientDetails.class,
                ManagerProductEntry.class, ManagerSaleDetails.class, SendNotification.class, ShowNotifications.class};
        for (int i = 0; i < screens.length; i++) {
            StandIn.click(panel, tiles[i]);
            // getNextStartedActivity takes the started intent off Robolectric's queue, so each
            // assertion sees only the intent from the step just before it.
            assertEquals(screens[i].getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
            ((ManagerPenal) panel).onNavigationItemSelected(new RoboMenuItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void employeesListsThisManagersEmployees() {
        signInManager();
        // Other belongs to manager 999 and must not be listed; Eva and Ed are expected in the
        // order they were added.
        employee("Eva", manager.get("id"));
        employee("Other", "999");
        employee("Ed", manager.get("id"));
        RecyclerView list = rows(tap(panel, R.id.employee_details), R.id.recycler_view, 2);
        assertEquals("Eva", text(list, 0, R.id.eName));
        assertEquals("Ed", text(list, 1, R.id.eName));
    }

    @Test
    public void addEmployeeStoresItUnderThisManagerWhoThenSignsIn() {
        signInManager();
        Activity employees = tap(panel, R.id.employee_details);
        // Waits for the empty list to show before opening the add screen from it.
        rows(employees, R.id.recycler_view, 0);
        Activity add = tap(employees, R.id.add_new_emp);
        assertEquals(ManagerAddNewEmployee.class, add.getClass());
        StandIn.type(add, R.id.AddeName, "Neil");
        StandIn.type(add, R.id.AddeMobile, "9876543210");
        StandIn.type(add, R.id.AddeEmail, "neil@mail.example");
        StandIn.type(add, R.id.AddeRole, "Sales");
        StandIn.type(add, R.id.AddeExpert, "Tiles");
        StandIn.type(add, R.id.AddePassword, "neil1234");
        StandIn.click(add, R.id.submit_data);
        // The new user must be stored as type E under this manager's id.
        Map<String, Object> stored = awaitRow("users", "email", "neil@mail.example");
        assertEquals(manager.get("id"), stored.get("authId"));
        assertEquals("E", stored.get("type"));
        // After submit the employee list opens again and shows Neil.
        assertEquals("Neil", text(rows(StandIn.next(add), R.id.recycler_view, 1), 0, R.id.eName));
        // The new credentials must open the employee panel, EmpPanel.
        assertEquals(EmpPanel.class, StandIn.signIn("neil@mail.example", "neil1234", true).getClass());
    }

    @Test
    public void addEmployeeWithInvalidEmailShowsItsErrorAndStoresNothing() {
        signInManager();
        Activity add = tap(tap(panel, R.id.employee_details), R.id.add_new_emp);
        StandIn.type(add, R.id.AddeName, "Neil");
        StandIn.type(add, R.id.AddeMobile, "9876543210");
        StandIn.type(add, R.id.AddeEmail, "neil-at-mail");
        StandIn.click(add, R.id.submit_data);
        assertNotNull(((TextView) add.findViewById(R.id.AddeEmail)).getError());
        assertNull(shadowOf(add).getNextStartedActivity());
        // The users table keeps the two rows it had after sign-in, so nothing was added.
        assertEquals(2, server.table("users").size());
    }

    @Test
    public void rowOfAnotherTypeInAReusedHolderHasNoEdit() {
        signInManager();
        RecyclerView list = rows(tap(panel, R.id.employee_details), R.id.recycler_view, 0);
        // The adapter is built directly from two Datum rows, one of type E and one of type M.
        ManagerEmployeeDetailsListAdapter adapter = new ManagerEmployeeDetailsListAdapter(list.getContext(), Arrays.asList(
                new Gson().fromJson("[{\"id\":\"5\",\"type\":\"E\"},{\"id\":\"6\",\"type\":\"M\"}]", Datum[].class)));
        ManagerEmployeeDetailsListAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the E row and then the M row are bound into one holder, Edit must have no click
        // listener, so the bind must drop the listener set for the earlier row.
        assertFalse(holder.itemView.findViewById(R.id.Edit).hasOnClickListeners());
    }

    @Test
    public void addEmployeeAndProductStayOpenAndSaySoWhenTheServerFails() {
        signInManager();
        Activity add = tap(tap(panel, R.id.employee_details), R.id.add_new_emp);
        StandIn.type(add, R.id.AddeName, "Neil");
        StandIn.type(add, R.id.AddeMobile, "9876543210");
        StandIn.type(add, R.id.AddeEmail, "neil@mail.example");
        // Only name, mobile and email are typed before the failing submit.
        StandIn.failing(500, () -> StandIn.click(add, R.id.submit_data));
        assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        Activity product = tap(tap(panel, R.id.product_entry), R.id.add_new_product);
        StandIn.type(product, R.id.AddpName, "Marble");
        // The product save is tried with status 0 rather than 500.
        StandIn.failing(0, () -> StandIn.click(product, R.id.submit_product_data));
        assertEquals("Failed to store product!", ShadowToast.getTextOfLatestToast());
        assertFalse(product.isFinishing());
        // Neither failure stored anything: the users table keeps its two rows and products stays
        // empty.
        assertEquals(2, server.table("users").size());
        assertEquals(0, server.table("products").size());
    }

    @Test
    public void editEmployeeSavesTheChanges() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        RecyclerView list = rows(tap(panel, R.id.employee_details), R.id.recycler_view, 1);
        Activity edit = confirm(list, 0, R.id.Edit);
        assertEquals(ManagerUpdateEmployee.class, edit.getClass());
        // Waits for the form to fill with Eva's stored data before typing over it.
        StandIn.await(() -> "Eva".equals(((TextView) edit.findViewById(R.id.AddeName)).getText().toString()));
        assertEquals("eva@mail.example", ((TextView) edit.findViewById(R.id.AddeEmail)).getText().toString());
        StandIn.type(edit, R.id.AddeName, "Eva Long");
        StandIn.type(edit, R.id.AddeMobile, "9222222222");
        StandIn.click(edit, R.id.submit_data);
        // eva is the row map from the server, and the wait reads the update through it.
        StandIn.await(() -> "Eva Long".equals(eva.get("name")));
        assertEquals("9222222222", eva.get("mobile"));
        // authId must still be this manager's id after the update.
        assertEquals(manager.get("id"), eva.get("authId"));
    }

    @Test
    public void failedEditEmployeeSaysSoAndStays() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        Activity edit = confirm(rows(tap(panel, R.id.employee_details), R.id.recycler_view, 1), 0, R.id.Edit);
        StandIn.await(() -> "Eva".equals(((TextView) edit.findViewById(R.id.AddeName)).getText().toString()));
        StandIn.type(edit, R.id.AddeName, "Eva Long");
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit_data));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The failed update left the stored name unchanged.
        assertEquals("Eva", eva.get("name"));
    }

    @Test
    public void productsListsThisManagersAndAddsOne() {
        signInManager();
        // Only Tiles is Mona's, so the list shows one row at first and two once Marble is added.
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        add("products", "productName", "Other's", "authId", "999");
        Activity products = tap(panel, R.id.product_entry);
        rows(products, R.id.recycler_view_product, 1);
        Activity add = tap(products, R.id.add_new_product);
        StandIn.type(add, R.id.AddpName, "Marble");
        StandIn.click(add, R.id.submit_product_data);
        assertEquals(manager.get("id"), awaitRow("products", "productName", "Marble").get("authId"));
        rows(StandIn.next(add), R.id.recycler_view_product, 2);
    }

    @Test
    public void salesListsTheSalesOfThisManagersClients() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        Object mine = add("clients", "clientName", "Mine", "cMobiNo", "9333333333", "authId", manager.get("id")).get("id");
        Object theirs = add("clients", "clientName", "Theirs", "authId", "999").get("id");
        // Both sales are Eva's, but only Mine belongs to this manager, so one row is expected.
        add("sales", "cId", mine, "productName", "Tiles", "empId", eva.get("id"), "pDate", "01-Jan-2026");
        add("sales", "cId", theirs, "productName", "Tiles", "empId", eva.get("id"), "pDate", "01-Jan-2026");
        RecyclerView list = rows(tap(panel, R.id.sale_details), R.id.recycler_view_cclient, 1);
        assertEquals("Mine", text(list, 0, R.id.ccName));
        assertEquals("Tiles", text(list, 0, R.id.m_product));
        assertEquals("Eva", text(list, 0, R.id.c_employee));
    }

    @Test
    public void sendNotificationStoresItAndShowNotificationsListsThisManagers() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        // This message is from manager 999 and must not appear in this manager's list.
        add("messages", "authId", "999", "empId", eva.get("id"), "message", "not mine", "date", "01-Jan-2026");
        Activity send = tap(panel, R.id.send_notification);
        Spinner employees = send.findViewById(R.id.employee);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch is dispatched to make the spinner load its employees, then the wait
        // expects one entry, Eva.
        employees.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        StandIn.await(() -> employees.getAdapter() != null && employees.getAdapter().getCount() == 1);
        employees.setSelection(0);
        StandIn.type(send, R.id.text_notofication, "Visit Mine today");
        StandIn.click(send, R.id.send_notification);
        Map<String, Object> sent = awaitRow("messages", "message", "Visit Mine today");
        assertEquals(manager.get("id"), sent.get("authId"));
        assertEquals(eva.get("id"), sent.get("empId"));
        // The show list then holds only the message just sent, naming Eva.
        RecyclerView list = rows(tap(panel, R.id.show_notifications), R.id.recycler_view, 1);
        assertEquals("Visit Mine today", text(list, 0, R.id.c_email));
        assertEquals("Eva", text(list, 0, R.id.ccName));
    }

    @Test
    public void clientsListsThisManagersClients() {
        signInManager();
        // Theirs is under 999 and is left out; the two kept rows are expected in the order added,
        // each showing its attendBy.
        client("Mine", "Mona");
        add("clients", "clientName", "Theirs", "authId", "999");
        client("Also mine", "Eva");
        RecyclerView list = rows(tap(panel, R.id.client_details), R.id.recycler_view_client, 2);
        assertEquals("Mine", text(list, 0, R.id.cName));
        assertEquals("Also mine", text(list, 1, R.id.cName));
        assertEquals("Eva", text(list, 1, R.id.mattendby));
    }

    @Test
    public void exportWritesTheClientsToCsvOnceStorageIsGrantedAndSaysWhenAWriteFails() throws Exception {
        signInManager();
        client("Mine", "Mona");
        Activity clients = tap(panel, R.id.client_details);
        rows(clients, R.id.recycler_view_client, 1);
        File csv = new File(Environment.getExternalStorageDirectory(), "SBG_DATA/Manager_Client_Details/Manager_Client.csv");
        // Removes any file left by an earlier run, so the exists check sees this run's write.
        csv.delete();
        StandIn.click(clients, R.id.Mexcelbtn);
        // The tap asks for storage, and the file is written once StandIn.allow grants it.
        StandIn.allow(clients);
        assertTrue(csv.exists());
        assertEquals("Data Succesfully Stored", ShadowToast.getTextOfLatestToast());
        String[] lines = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8).split("\n");
        // The file must hold exactly a header line naming Client_Name and one line for Mine with
        // its email.
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].contains("Client_Name"));
        assertTrue(lines[1], lines[1].contains("Mine") && lines[1].contains("mine@mail.example"));
        // Swaps the folder for a plain file of the same name so that the next export cannot write
        // and must show the failure toast.
        assertTrue(csv.delete() && csv.getParentFile().delete() && csv.getParentFile().createNewFile());
        StandIn.click(clients, R.id.Mexcelbtn);
        assertEquals("Failed to store data!", ShadowToast.getTextOfLatestToast());
        // Removes that plain file so that it does not outlive the test.
        csv.getParentFile().delete();
    }

    @Test
    public void addClientStoresItUnderThisManagerWithOneSalePerRow() throws Exception {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        Activity add = openAddClient();
        fillClient(add);
        // Two reference rows give two sales, each expected for the new client, by Eva, for Tiles.
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.submit);
        Map<String, Object> client = awaitRow("clients", "clientName", "Newco");
        assertEquals(manager.get("id"), client.get("authId"));
        // attendBy is the manager's name, Mona.
        assertEquals("Mona", client.get("attendBy"));
        StandIn.await(() -> server.table("sales").size() == 2);
        for (Map<String, Object> sale : server.table("sales")) {
            assertEquals(client.get("id"), sale.get("cId"));
            assertEquals(eva.get("id"), sale.get("empId"));
            assertEquals("Tiles", sale.get("productName"));
        }
    }

    @Test
    public void addClientNamesEachEmptyFieldAndStoresNothing() throws Exception {
        signInManager();
        employee("Eva", manager.get("id"));
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        Activity add = openAddClient();
        fillClient(add);
        // The checks run in field order: an empty architect name is reported first, then an empty
        // address, then a missing reference row, and each of them blocks the save.
        StandIn.type(add, R.id.Aname, "");
        StandIn.click(add, R.id.submit);
        assertEquals("Enter Architect Name!", ShadowToast.getTextOfLatestToast());
        StandIn.type(add, R.id.Aname, "Arch");
        StandIn.type(add, R.id.Caddress, "");
        StandIn.click(add, R.id.submit);
        assertEquals("Enter Address !", ShadowToast.getTextOfLatestToast());
        StandIn.type(add, R.id.Caddress, "1 Road");
        StandIn.click(add, R.id.submit);
        assertEquals("Please add reference!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("clients").size());
    }

    @Test
    public void addClientAsksForItsListsBeforeAddingOrSendingARow() {
        signInManager();
        Activity clients = tap(panel, R.id.client_details);
        StandIn.click(clients, R.id.add_new_client);
        Activity[] unloaded = new Activity[1];
        // The add screen is opened under failing(0) so that its lists never load, and addReference
        // must then refuse and add no row.
        StandIn.failing(0, () -> unloaded[0] = StandIn.next(clients));
        StandIn.click(unloaded[0], R.id.addReference);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((LinearLayout) unloaded[0].findViewById(R.id.add_view)).getChildCount());
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        Activity add = tap(clients, R.id.add_new_client);
        // No employee is seeded here, so the reference row has no name to select and submit is
        // refused with "Select Reference Name!".
        StandIn.settle();
        fillClient(add);
        StandIn.click(add, R.id.addReference);
        StandIn.click(add, R.id.submit);
        assertEquals("Select Reference Name!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("clients").size());
    }

    @Test
    public void addClientStaysOpenAndSaysSoWhenTheServerFails() {
        signInManager();
        employee("Eva", manager.get("id"));
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        Activity add = openAddClient();
        fillClient(add);
        StandIn.click(add, R.id.addReference);
        StandIn.failing(500, () -> StandIn.click(add, R.id.submit));
        assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, server.table("clients").size());
    }

    @Test
    public void editClientWaitsForItsDataAndStaysOpenWhenTheSaveFails() {
        signInManager();
        Map<String, Object> mine = client("Mine", "Mona");
        RecyclerView list = rows(tap(panel, R.id.client_details), R.id.recycler_view_client, 1);
        Activity[] unloaded = new Activity[1];
        // The edit screen is opened under failing(0) so that its data never loads, and submit must
        // then be refused.
        StandIn.failing(0, () -> unloaded[0] = confirm(list, 0, R.id.Edit));
        StandIn.click(unloaded[0], R.id.submit);
        assertEquals("Data not loaded yet!", ShadowToast.getTextOfLatestToast());
        Activity edit = confirm(list, 0, R.id.Edit);
        StandIn.await(() -> "Mine".equals(((TextView) edit.findViewById(R.id.Cname)).getText().toString()));
        StandIn.type(edit, R.id.Cname, "Mine Ltd");
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The failed save left the stored name unchanged.
        assertEquals("Mine", mine.get("clientName"));
    }

    @Test
    public void editClientSavesEveryFieldForItsAttenderAndOnlyARemarkOtherwise() {
        signInManager();
        Map<String, Object> mine = client("Mine", "Mona");
        Map<String, Object> other = client("Other", "Eva");
        RecyclerView list = rows(tap(panel, R.id.client_details), R.id.recycler_view_client, 2);
        // Mine is attended by Mona, so its rename is saved and the remark is stored prefixed with
        // "Mona : ".
        Activity edit = confirm(list, 0, R.id.Edit);
        StandIn.await(() -> "Mine".equals(((TextView) edit.findViewById(R.id.Cname)).getText().toString()));
        StandIn.type(edit, R.id.Cname, "Mine Ltd");
        StandIn.type(edit, R.id.MCremarks, "call back");
        StandIn.click(edit, R.id.submit);
        StandIn.await(() -> "Mine Ltd".equals(mine.get("clientName")));
        assertTrue((String) mine.get("remarks"), ((String) mine.get("remarks")).startsWith("Mona : call back"));
        // Other is attended by Eva, so only the remark is saved; the rename and attendBy stay as
        // they were.
        Activity remark = confirm(list, 1, R.id.Edit);
        StandIn.await(() -> "Other".equals(((TextView) remark.findViewById(R.id.Cname)).getText().toString()));
        StandIn.type(remark, R.id.Cname, "Renamed");
        StandIn.type(remark, R.id.MCremarks, "seen");
        StandIn.click(remark, R.id.submit);
        StandIn.await(() -> ((String) other.get("remarks")).startsWith("Mona : seen"));
        assertEquals("Other", other.get("clientName"));
        assertEquals("Eva", other.get("attendBy"));
    }

    @Test
    public void followUpIsPostedForThatClientByThisManager() {
        signInManager();
        Map<String, Object> mine = client("Mine", "Mona");
        RecyclerView list = rows(tap(panel, R.id.client_details), R.id.recycler_view_client, 1);
        list.getChildAt(0).findViewById(R.id.Mfollow_insert).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.Messages)).setText("Call on Monday");
        // The status spinner is left at its default, which is expected as "Interested"; the
        // follow-up's empId is the manager's own id.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Map<String, Object> followUp = awaitRow("followups", "message", "Call on Monday");
        assertEquals(mine.get("id"), followUp.get("cId"));
        assertEquals(manager.get("id"), followUp.get("empId"));
        assertEquals("Interested", followUp.get("status"));
    }

    @Test
    public void workOfAClientIsListedAssignedEditedAndDeleted() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        add("products", "productName", "Marble", "authId", manager.get("id"));
        Object mine = client("Mine", "Mona").get("id");
        Object theirs = add("clients", "clientName", "Theirs", "authId", "999").get("id");
        // This work is the one that the edit below must update in place.
        Map<String, Object> work = add("works", "cId", mine, "empId", eva.get("id"), "productName", "Tiles",
                "pDate", "01-Jan-2026", "authId", manager.get("id"));
        // Theirs and its work belong to 999, so the work list for Mine starts with one row.
        add("works", "cId", theirs, "empId", eva.get("id"), "productName", "Tiles", "pDate", "01-Jan-2026", "authId", "999");
        Activity works = works(tap(panel, R.id.client_details));
        assertEquals("Tiles", text(rows(works, R.id.recycler_view_work, 1), 0, R.id.empProduct));

        Activity assign = tap(works, R.id.work_assign);
        // The assign screen is ready when the employee spinner holds Eva and the product spinner
        // holds both products; position 1 is Marble.
        Spinner product = loaded(assign, 2);
        product.setSelection(1);
        StandIn.click(assign, R.id.submit_data);
        Map<String, Object> assigned = awaitRow("works", "productName", "Marble");
        assertEquals(mine, assigned.get("cId"));
        assertEquals(eva.get("id"), assigned.get("empId"));
        assertEquals(manager.get("id"), assigned.get("authId"));

        // Assigning returns to a work list that now holds two rows, the seeded Tiles work and the
        // assigned Marble work.
        RecyclerView rows = rows(works(StandIn.next(assign)), R.id.recycler_view_work, 2);
        Activity edit = confirm(rows, 0, R.id.Edit);
        product = loaded(edit, 2);
        // Waits for the stored date to fill the form before the product and date are changed.
        StandIn.await(() -> "01-Jan-2026".equals(((TextView) edit.findViewById(R.id.empDate)).getText().toString()));
        product.setSelection(1);
        StandIn.type(edit, R.id.empDate, "02-Feb-2026");
        StandIn.click(edit, R.id.submit_data);
        StandIn.await(() -> "Marble".equals(work.get("productName")) && "02-Feb-2026".equals(work.get("pDate")));

        // Deleting row 1 removes the assigned Marble work, which leaves the edited seed and 999's
        // work.
        rows.getChildAt(1).findViewById(R.id.Delete).performClick();
        StandIn.confirm();
        StandIn.await(() -> !server.table("works").contains(assigned));
        assertEquals(2, server.table("works").size());
    }

    @Test
    public void assignWorkAsksForAnEmployeeAndStaysOpenWhenTheServerFails() {
        signInManager();
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        client("Mine", "Mona");
        Activity works = works(tap(panel, R.id.client_details));
        Activity assign = tap(works, R.id.work_assign);
        // No employee exists yet, so the spinner stays empty and submit asks for one.
        StandIn.settle();
        StandIn.click(assign, R.id.submit_data);
        assertEquals("Select Employee!", ShadowToast.getTextOfLatestToast());
        employee("Eva", manager.get("id"));
        Activity retry = tap(works, R.id.work_assign);
        // A new assign screen, opened after Eva is added, loads one product and one employee.
        loaded(retry, 1);
        StandIn.failing(500, () -> StandIn.click(retry, R.id.submit_data));
        assertEquals("Failed to assign work!", ShadowToast.getTextOfLatestToast());
        assertFalse(retry.isFinishing());
        assertEquals(0, server.table("works").size());
    }

    @Test
    public void editWorkWithNoProductOrAFailedRequestSaysSoAndStays() {
        signInManager();
        Map<String, Object> eva = employee("Eva", manager.get("id"));
        Object mine = client("Mine", "Mona").get("id");
        add("works", "cId", mine, "empId", eva.get("id"), "productName", "Tiles", "pDate", "01-Jan-2026",
                "authId", manager.get("id"));
        RecyclerView works = rows(works(tap(panel, R.id.client_details)), R.id.recycler_view_work, 1);
        Activity empty = confirm(works, 0, R.id.Edit);
        // No product is seeded yet, so the product spinner is empty and submit is refused with
        // "Select Product!".
        loaded(empty, 0);
        StandIn.click(empty, R.id.submit_data);
        assertEquals("Select Product!", ShadowToast.getTextOfLatestToast());
        add("products", "productName", "Tiles", "authId", manager.get("id"));
        Activity edit = confirm(works, 0, R.id.Edit);
        loaded(edit, 1);
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit_data));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        // Both the refused edit screen and the failed one stay open.
        assertFalse(empty.isFinishing() || edit.isFinishing());
    }

    // --- helpers ---

    void signInManager() {
        // Starts each test from StandIn.fresh and keeps the manager row, so that manager.get("id")
        // can stamp authId on later rows.
        server = StandIn.fresh();
        manager = add("users", "name", "Mona", "email", "mona@mail.example", "password", "mona1234",
                "mobile", "9000000001", "type", "M");
        panel = StandIn.signIn("mona@mail.example", "mona1234", false);
    }

    Map<String, Object> add(String table, Object... pairs) {
        // pairs alternate key and value, as StandIn.row takes them.
        return server.add(table, StandIn.row(pairs));
    }

    Map<String, Object> employee(String name, Object managerId) {
        return add("users", "name", name, "email", name.toLowerCase() + "@mail.example", "password", "pass1234",
                "mobile", "9111111111", "eRoll", "Sales", "eExpert", "Tiles", "type", "E", "authId", managerId);
    }

    /**
     * Taps the view in from and returns the screen that the tap started.
     */
    static Activity tap(Activity from, int id) {
        StandIn.click(from, id);
        return StandIn.next(from);
    }

    /** Taps a row's view, confirms its dialog, and opens the screen that starts. */
    static Activity confirm(RecyclerView list, int row, int id) {
        return StandIn.confirm((Activity) list.getContext(), list.getChildAt(row), id);
    }

    /**
     * Polls the table until a row holds value under key; when several rows match, the last one
     * found is returned, and value must not be null, since equals is called on it.
     */
    Map<String, Object> awaitRow(String table, String key, Object value) {
        // A one-slot array carries the result out of the lambda, which cannot assign a local
        // variable.
        @SuppressWarnings("unchecked")
        Map<String, Object>[] found = new Map[1];
        StandIn.await(() -> {
            for (Map<String, Object> row : server.table(table)) {
                if (value.equals(row.get(key))) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    Map<String, Object> client(String name, String attendBy) {
        return add("clients", "clientName", name, "cMobiNo", "9333333333", "cEmail", name.toLowerCase() + "@mail.example",
                "arcName", "Arch", "arcMobile", "9444444444", "cAddress", "1 Road", "status", "New",
                "remarks", "first", "attendBy", attendBy, "summary", "Tiles", "authId", manager.get("id"));
    }

    Activity openAddClient() {
        Activity add = tap(tap(panel, R.id.client_details), R.id.add_new_client);
        // Ready once productEntryModel is set and Emplist holds exactly one employee, so callers
        // must seed exactly one.
        StandIn.await(() -> field(add, "productEntryModel") != null && ((ManagerAddNewClient) add).Emplist.size() == 1);
        return add;
    }

    /**
     * Types a valid email and leaves every other field of the form untouched.
     */
    static void fillClient(Activity add) {
        StandIn.type(add, R.id.Cname, "Newco");
        StandIn.type(add, R.id.Cmobil, "9555555555");
        StandIn.type(add, R.id.Cemail, "newco@mail.example");
        StandIn.type(add, R.id.Aname, "Arch");
        StandIn.type(add, R.id.Amobile, "9666666666");
        StandIn.type(add, R.id.Caddress, "1 Road");
        StandIn.type(add, R.id.msummary, "Wants tiles");
    }

    /** Opens the work list of the one client that the client list shows. */
    static Activity works(Activity clients) {
        rows(clients, R.id.recycler_view_client, 1).getChildAt(0).findViewById(R.id.WorkList).performClick();
        return StandIn.next(clients);
    }

    /** Awaits a work screen's employee spinner (one employee) and product spinner; returns the latter. */
    static Spinner loaded(Activity activity, int products) {
        // Both spinners must load before a test picks a product or submits, and the product count
        // passed in lets a test expect an empty product list.
        Spinner employee = activity.findViewById(R.id.employee);
        Spinner product = activity.findViewById(R.id.product);
        StandIn.await(() -> employee.getAdapter() != null && employee.getAdapter().getCount() == 1
                && product.getAdapter() != null && product.getAdapter().getCount() == products);
        return product;
    }
}
