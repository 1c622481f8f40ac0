/*
 * Drives the admin's sales list, its search and delete, and the send and show notification
 * screens. Before each test, signIn reassigns the server from StandIn.fresh and seeds it with one
 * manager, Ravi as an employee under that manager, two clients with one sale each, and two
 * follow-ups for Acme only. That seed lets the assertions tell Acme's row, which carries its
 * latest follow-up, from Bolt's, which has none. Screens are opened through AdminPanel's tiles or
 * drawer items and reached with StandIn.next. Each outcome is checked either on the shown rows and
 * toasts or on the server's tables.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.AdminProductsTest.list;
import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.row;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.SaleDetails;
import com.example.pritam.crmclient.activity.SendNotification;
import com.example.pritam.crmclient.activity.ShowNotifications;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import crmapi.CrmApiServer;

/** The admin's sales list, search and delete, and notifications. */
@RunWith(RobolectricTestRunner.class)
public class AdminSalesNotificationsTest {

    /**
     * Reassigned from StandIn.fresh before each test; tests read its tables to check what the
     * screens stored.
     */
    private CrmApiServer server;
    private AdminPanel panel;
    /**
     * Id of the seeded employee, kept to check the empId that the send screen stores.
     */
    private String ravi;

    @Before
    public void signIn() {
        server = StandIn.fresh();
        String manager = (String) server.add("users", row("name", "Maya", "email", "maya@mail.example",
                "password", "maya123", "mobile", "9000000001", "type", "M")).get("id");
        ravi = (String) server.add("users", row("name", "Ravi", "email", "ravi@mail.example",
                "password", "ravi123", "mobile", "9000000002", "type", "E", "authId", manager)).get("id");
        String acme = (String) server.add("clients", row("clientName", "Acme", "cMobiNo", "9111111111",
                "remarks", "call back", "authId", manager)).get("id");
        String bolt = (String) server.add("clients", row("clientName", "Bolt", "cMobiNo", "9222222222",
                "remarks", "new lead", "authId", manager)).get("id");
        // Acme's sale is dated first and Bolt's second, so with the newest first Bolt is row 0 and
        // Acme row 1.
        server.add("sales", row("cId", acme, "productName", "Pen", "empId", ravi, "pDate", "01-Dec-2026"));
        server.add("sales", row("cId", bolt, "productName", "Ink", "empId", ravi, "pDate", "02-Dec-2026"));
        // Both follow-ups are for Acme, and the later one is Hot; Bolt has none, which is why its
        // row hides status_linear and shows its remarks instead.
        server.add("followups", row("cId", acme, "empId", ravi, "message", "first", "status", "Cold"));
        server.add("followups", row("cId", acme, "empId", ravi, "message", "later", "status", "Hot"));
        // The admin credentials are CrmApiServer's own constants, and the cast fails the test at
        // once if any other panel opens.
        panel = (AdminPanel) StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
    }

    /** The sales screen from the tile; the adapter lists the newest sale first. */
    private RecyclerView sales() {
        StandIn.click(panel, R.id.sale_details);
        Activity screen = StandIn.next(panel);
        assertEquals(SaleDetails.class, screen.getClass());
        // Expects the two seeded sales as rows.
        return list(screen, 2);
    }

    @Test
    public void saleTileAndDrawerListEverySaleWithLatestStatus() {
        RecyclerView list = sales();
        assertEquals("Bolt", text(list, 0, R.id.ccName));
        assertEquals("new lead", text(list, 0, R.id.c_email));
        // Bolt has no follow-up, so its row hides the status block.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.status_linear).getVisibility());
        assertEquals("Acme", text(list, 1, R.id.ccName));
        assertEquals("Pen", text(list, 1, R.id.prdct_name));
        assertEquals("Ravi", text(list, 1, R.id.c_employee));
        assertEquals("Hot", text(list, 1, R.id.c_status));
        // Acme's row shows the status and message of its later follow-up, Hot and "later", not the
        // first one, which is Cold.
        assertEquals("later", text(list, 1, R.id.c_email));
        // The drawer's nav_manage item must open the same sales screen as the tile.
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_manage));
        Activity again = StandIn.next(panel);
        assertEquals(SaleDetails.class, again.getClass());
        list(again, 2);
    }

    @Test
    public void searchListsTheMatchingSales() {
        StandIn.click(panel, R.id.sale_details);
        Activity screen = StandIn.next(panel);
        list(screen, 2);
        // "bol" matches only Bolt by client name.
        StandIn.type(screen, R.id.search_edit, "bol");
        RecyclerView list = list(screen, 1);
        assertEquals("Bolt", text(list, 0, R.id.ccName));
        // The adapter is kept so that the next wait can see it replaced, which shows that the
        // second search was applied before the old rows are read.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // "ink" matches Bolt's product, Ink, so the search covers product names as well as client
        // names.
        StandIn.type(screen, R.id.search_edit, "ink");
        StandIn.await(() -> list.getAdapter() != shown);
        assertEquals("Bolt", text(list(screen, 1), 0, R.id.ccName));
    }

    @Test
    public void deleteRemovesTheSale() {
        RecyclerView list = sales();
        // Row 0 is Bolt's Ink sale, so after the confirm only Acme's Pen sale should remain.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        StandIn.await(() -> server.table("sales").size() == 1);
        assertEquals("Pen", server.table("sales").get(0).get("productName"));
    }

    @Test
    public void reusedSaleRowShowsItsStatusAgain() {
        RecyclerView list = sales();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Binds Bolt's row, which hides status_linear, and then Acme's into one holder, as a
        // recycled view would be, so the bind must make the status block visible again.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.status_linear).getVisibility());
    }

    /** The send screen, its employee spinner loaded by a tap if asked, with a message typed. */
    private Activity sendScreen(boolean loadEmployees) {
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_send_notification));
        Activity send = StandIn.next(panel);
        assertEquals(SendNotification.class, send.getClass());
        final Spinner employees = (Spinner) send.findViewById(R.id.employee);
        if (loadEmployees) {
            long now = SystemClock.uptimeMillis();
            // An ACTION_UP touch is dispatched to make the spinner load its employees, then the
            // wait expects an adapter with one entry, Ravi.
            employees.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            StandIn.await(() -> employees.getAdapter() != null && employees.getAdapter().getCount() == 1);
            employees.setSelection(0);
        }
        StandIn.type(send, R.id.text_notofication, "Meet at ten");
        return send;
    }

    @Test
    public void sendNotificationStoresItForThePickedEmployee() {
        Activity send = sendScreen(true);
        StandIn.click(send, R.id.send_notification);
        StandIn.await(() -> server.table("messages").size() == 1);
        Map<String, Object> message = server.table("messages").get(0);
        assertEquals(ravi, message.get("empId"));
        assertEquals("Meet at ten", message.get("message"));
        // A successful send finishes the screen.
        StandIn.await(send::isFinishing);
    }

    @Test
    public void sendNotificationThatFailsOrHasNoEmployeeSaysSoAndStays() {
        Activity send = sendScreen(true);
        // A send wrapped in failing(500) must show the failure toast and keep the screen open.
        StandIn.failing(500, () -> StandIn.click(send, R.id.send_notification));
        assertEquals("Failed to send notification!", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // This second screen's spinner was never touched, so no employee is chosen and the send is
        // refused with "Select Employee!".
        Activity unloaded = sendScreen(false);
        StandIn.click(unloaded, R.id.send_notification);
        StandIn.settle();
        assertEquals("Select Employee!", ShadowToast.getTextOfLatestToast());
        assertFalse(unloaded.isFinishing());
        // Neither attempt stored a message.
        assertEquals(0, server.table("messages").size());
    }

    @Test
    public void notificationTileListsThemAndDeleteRemovesOne() {
        // Hello is added before Bye and is expected as row 0, so deleting row 0 must leave only
        // Bye.
        server.add("messages", row("authId", "1", "empId", ravi, "message", "Hello", "date", "01-Dec-2026"));
        server.add("messages", row("authId", "1", "empId", ravi, "message", "Bye", "date", "02-Dec-2026"));
        StandIn.click(panel, R.id.send_message_to_employee);
        Activity show = StandIn.next(panel);
        assertEquals(ShowNotifications.class, show.getClass());
        RecyclerView list = list(show, 2);
        assertEquals("Ravi", text(list, 0, R.id.ccName));
        assertEquals("Hello", text(list, 0, R.id.c_email));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        confirm();
        StandIn.await(() -> server.table("messages").size() == 1);
        assertEquals("Bye", server.table("messages").get(0).get("message"));
    }
}
