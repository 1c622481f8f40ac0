/*
 * Robolectric tests for the admin's manager screens. Each test seeds manager rows into a fresh
 * CrmApiServer, signs in as admin and opens ManagerDetails from AdminPanel. It then follows the
 * add, edit or delete path, checking both the screen text and the stored users rows. The server's
 * pre-existing user keeps index 0, so the first seeded or added manager sits at index 1. Saves
 * finish asynchronously, so the tests poll with StandIn.await and call StandIn.settle before
 * reading an adapter.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.row;
import static com.example.pritam.crmclient.StandIn.rows;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.pritam.crmclient.activity.AddManager;
import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.ManagerDetails;
import com.example.pritam.crmclient.activity.ManagerPenal;
import com.example.pritam.crmclient.activity.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import crmapi.CrmApiServer;

/** The admin's manager jobs, from AdminPanel after an admin sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminManagersTest {

    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh server.
     */
    private final CrmApiServer server = StandIn.fresh();

    @Test
    public void managerTileListsEveryManager() {
        manager("Mona");
        manager("Max");
        // The put on the returned row is expected to change Eve's stored type to "E", so only Mona
        // and Max must be listed.
        manager("Eve").put("type", "E");
        Activity list = list();
        assertEquals(ManagerDetails.class, list.getClass());
        // Child 1 is Max, the second manager seeded.
        View row = rows(list, R.id.recycler_view_client, 2).getChildAt(1);
        assertEquals("Max", text(row, R.id.cName));
        assertEquals("max@mail.example", text(row, R.id.cEmail));
        assertEquals("9876543210", text(row, R.id.cMobileET));
    }

    @Test
    public void addedManagerFromLinkOrDrawerIsStoredAndSignsIn() {
        AdminPanel panel = (AdminPanel) admin();
        // The drawer entry must open AddManager. That screen is then left unused, and the form is
        // filled on the one opened through the list's add link.
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add_manager));
        assertEquals(AddManager.class, StandIn.next(panel).getClass());
        StandIn.click(panel, R.id.manager_details);
        Activity list = StandIn.next(panel);
        StandIn.click(list, R.id.add_new_client);
        Activity add = StandIn.next(list);
        fill(add);
        StandIn.click(add, R.id.submit);
        StandIn.await(() -> "Manager added".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the new manager, after the pre-existing user.
        Map<String, Object> stored = server.table("users").get(1);
        assertEquals("M", stored.get("type"));
        assertEquals("9876543210", stored.get("mobile"));
        // The new manager's credentials must lead to ManagerPenal.
        assertEquals(ManagerPenal.class, StandIn.signIn("mona@mail.example", "secret", false).getClass());
    }

    @Test
    public void addManagerThatFailsSaysSoAndStaysOpen() {
        AdminPanel panel = (AdminPanel) admin();
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_add_manager));
        Activity add = StandIn.next(panel);
        fill(add);
        // Both failing statuses must give the same toast and keep the form open.
        for (int status : new int[]{500, 0}) {
            StandIn.failing(status, () -> StandIn.click(add, R.id.submit));
            assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        // At least one failure must log a message containing "No Response" under the AddManager
        // tag.
        assertTrue(ShadowLog.getLogsForTag("AddManager").stream().anyMatch(log -> log.msg.contains("No Response")));
        // Only the pre-existing user remains, so neither attempt stored a manager.
        assertEquals(1, server.table("users").size());
    }

    @Test
    public void editOpensTheManagerAndSavesChanges() {
        manager("Mona");
        Activity list = list();
        Activity edit = confirm(list, rows(list, R.id.recycler_view_client, 1).getChildAt(0), R.id.Edit);
        assertEquals(UpdateManager.class, edit.getClass());
        // The form is read at once: these fields are expected to be filled as soon as the screen
        // opens.
        View form = edit.getWindow().getDecorView();
        assertEquals("Mona", text(form, R.id.mName));
        assertEquals("mona@mail.example", text(form, R.id.mEmail));
        assertEquals("9876543210", text(form, R.id.mobileUP));
        StandIn.type(edit, R.id.mName, "Monica");
        StandIn.type(edit, R.id.mobileUP, "9000000001");
        StandIn.click(edit, R.id.submitUpdate);
        // The row map is taken before the save finishes and polled for the new name. The test
        // therefore expects the update to change this same map in place.
        Map<String, Object> stored = server.table("users").get(1);
        StandIn.await(() -> "Monica".equals(stored.get("name")));
        assertEquals("9000000001", stored.get("mobile"));
        // The email was not edited, so it must be unchanged.
        assertEquals("mona@mail.example", stored.get("email"));
    }

    @Test
    public void editStaysOpenWhenTheSaveFailsOrTheAuthIdIsNotANumber() {
        manager("Mona");
        Activity list = list();
        Activity edit = confirm(list, rows(list, R.id.recycler_view_client, 1).getChildAt(0), R.id.Edit);
        StandIn.type(edit, R.id.mName, "Monica");
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submitUpdate));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        // An empty Auth ID is not a number, so this second submit must be refused with its own
        // toast.
        StandIn.type(edit, R.id.mAuthID, "");
        StandIn.click(edit, R.id.submitUpdate);
        StandIn.settle();
        assertEquals("Enter valid Auth ID!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Neither the failed save nor the refused one may change the stored name.
        assertEquals("Mona", server.table("users").get(1).get("name"));
    }

    @Test
    public void deleteRemovesTheManager() {
        manager("Mona");
        manager("Max");
        Activity list = list();
        RecyclerView rows = rows(list, R.id.recycler_view_client, 2);
        confirm(null, rows.getChildAt(0), R.id.Delete);
        // Three users become two: the pre-existing one and Max.
        StandIn.await(() -> server.table("users").size() == 2);
        StandIn.settle();
        // Mona was row 0, so Max now sits at index 1.
        assertEquals("Max", server.table("users").get(1).get("name"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    private Activity admin() {
        return StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
    }

    private Activity list() {
        Activity panel = admin();
        StandIn.click(panel, R.id.manager_details);
        return StandIn.next(panel);
    }

    private void fill(Activity add) {
        StandIn.type(add, R.id.mName, "Mona");
        StandIn.type(add, R.id.mEmail, "mona@mail.example");
        StandIn.type(add, R.id.mPassword, "secret");
        StandIn.type(add, R.id.mobileET, "9876543210");
    }

    /**
     * Returns the added row map. Managers get type "M" and no authId.
     */
    private Map<String, Object> manager(String name) {
        return server.add("users", row("name", name, "email", name.toLowerCase() + "@mail.example",
                "password", "secret", "mobile", "9876543210", "type", "M"));
    }
}
