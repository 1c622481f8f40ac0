/*
 * Robolectric tests that drive the admin's employee screens from start to finish. Each test seeds
 * the users and followups tables of a fresh CrmApiServer and signs in as admin. It then walks from
 * AdminPanel into the list, add, edit or follow-up screen, and checks both the screen text and the
 * stored rows. Screens are reached in order through StandIn.click and StandIn.next, so each step
 * relies on the previous click having started the next activity. The fresh server already holds
 * one user at index 0, so rows seeded with user() take indices 1, 2 and 3 in the order added,
 * which the index-based table checks rely on.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.row;
import static com.example.pritam.crmclient.StandIn.rows;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.pritam.crmclient.activity.AddNewEmployee;
import com.example.pritam.crmclient.activity.EmpPanel;
import com.example.pritam.crmclient.activity.EmployeeDetails;
import com.example.pritam.crmclient.activity.EmployeeFollowUp;
import com.example.pritam.crmclient.activity.EmployeeUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import crmapi.CrmApiServer;

/** The admin's employee jobs, from AdminPanel after an admin sign-in, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminEmployeesTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own server and no
     * rows carry over between tests.
     */
    private final CrmApiServer server = StandIn.fresh();

    @Test
    public void employeeTileAndDrawerListEveryEmployee() {
        // Mona is the manager, and both employees point at her id through authId, which the list
        // must show as her name.
        String boss = user("M", "Mona", null);
        user("E", "Eve", boss);
        user("E", "Ed", boss);
        Activity panel = admin();
        StandIn.click(panel, R.id.employee_details);
        Activity list = StandIn.next(panel);
        assertEquals(EmployeeDetails.class, list.getClass());
        // rows waits for two rows; child 1 is Ed, the second employee added, so the list keeps
        // insertion order.
        View row = rows(list, R.id.recycler_view, 2).getChildAt(1);
        assertEquals("Ed", text(row, R.id.eName));
        assertEquals("Mona", text(row, R.id.eManager));
        ((com.example.pritam.crmclient.activity.AdminPanel) panel)
                .onNavigationItemSelected(new RoboMenuItem(R.id.nav_camera));
        // The drawer entry must reach the same two-row list as the tile.
        rows(StandIn.next(panel), R.id.recycler_view, 2);
    }

    @Test
    public void addedEmployeeIsStoredUnderThePickedManagerListedAndSignsIn() {
        // Users now sit at 1 Mona and 2 Max, so the new employee will land at index 3.
        user("M", "Mona", null);
        String boss = user("M", "Max", null);
        Activity panel = admin();
        Activity add = addScreen(panel);
        // Spinner position 1 is Max, the second manager added, which is why the stored authId must
        // equal boss.
        pick(add, 1);
        fill(add, "eve@mail.example", "9876543210");
        StandIn.click(add, R.id.submit_data);
        StandIn.await(() -> employees() == 1);
        assertEquals(boss, server.table("users").get(3).get("authId"));
        StandIn.await(() -> "Employee added".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.click(panel, R.id.employee_details);
        assertEquals("Max", text(rows(StandIn.next(panel), R.id.recycler_view, 1).getChildAt(0), R.id.eManager));
        // The password "secret" typed by fill must let the new employee reach EmpPanel.
        assertEquals(EmpPanel.class, StandIn.signIn("eve@mail.example", "secret", true).getClass());
    }

    @Test
    public void addEmployeeThatFailsSaysSoAndStaysOpen() {
        user("M", "Mona", null);
        Activity add = addScreen(admin());
        pick(add, 0);
        fill(add, "eve@mail.example", "9876543210");
        // Both failing statuses must give the same toast and keep the form open, and neither may
        // store an employee.
        for (int status : new int[]{500, 0}) {
            StandIn.failing(status, () -> StandIn.click(add, R.id.submit_data));
            assertEquals("Failed to add data!", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        assertEquals(0, employees());
    }

    @Test
    public void invalidEmailOrShortMobileShowsItsErrorAndStoresNothing() {
        user("M", "Mona", null);
        Activity add = addScreen(admin());
        // An address without an @ must set the email field's error and block the save.
        fill(add, "eve-at-mail", "9876543210");
        StandIn.click(add, R.id.submit_data);
        assertEquals(add.getString(R.string.invalid_email), ((TextView) add.findViewById(R.id.AddeEmail)).getError());
        // Nine digits, one short of the ten used elsewhere: the email error clears and the mobile
        // error appears instead.
        fill(add, "eve@mail.example", "987654321");
        StandIn.click(add, R.id.submit_data);
        assertNull(((TextView) add.findViewById(R.id.AddeEmail)).getError());
        assertEquals(add.getString(R.string.invalid_mobile_no), ((TextView) add.findViewById(R.id.AddeMobile)).getError());
        assertEquals(0, employees());
    }

    @Test
    public void editOpensTheEmployeeWithTheirManagerAndSavesChanges() {
        // Indices are 1 Mona, 2 Max and 3 Eve; the edit spinner should list just the two managers.
        String mona = user("M", "Mona", null);
        user("M", "Max", null);
        String eve = user("E", "Eve", mona);
        Activity list = list();
        Activity edit = confirm(list, rows(list, R.id.recycler_view, 1).getChildAt(0), R.id.Edit);
        assertEquals(EmployeeUpdate.class, edit.getClass());
        Spinner managers = edit.findViewById(R.id.assign_manager);
        // The form fills asynchronously, so the test waits for both the name and a two-entry
        // manager adapter before reading either.
        StandIn.await(() -> "Eve".equals(text(edit.getWindow().getDecorView(), R.id.AddeName))
                && managers.getAdapter() != null && managers.getAdapter().getCount() == 2);
        assertEquals("eve@mail.example", text(edit.getWindow().getDecorView(), R.id.AddeEmail));
        assertEquals("Mona", managers.getSelectedItem());
        StandIn.type(edit, R.id.AddeName, "Eva");
        // Position 1 is Max, so after the save Eve's authId must equal the id at users index 2.
        // Her id must stay the same, showing that her row was updated and no new row was added.
        managers.setSelection(1);
        StandIn.click(edit, R.id.submit_data);
        StandIn.await(() -> "Eva".equals(server.table("users").get(3).get("name")));
        assertEquals(eve, server.table("users").get(3).get("id"));
        assertEquals(server.table("users").get(2).get("id"), server.table("users").get(3).get("authId"));
    }

    @Test
    public void failedEditSaysSoAndStays() {
        // The inner call puts Mona at index 1, so Eve lands at index 2, the row checked at the
        // end.
        user("E", "Eve", user("M", "Mona", null));
        Activity list = list();
        Activity edit = confirm(list, rows(list, R.id.recycler_view, 1).getChildAt(0), R.id.Edit);
        StandIn.await(() -> "Eve".equals(text(edit.getWindow().getDecorView(), R.id.AddeName)));
        StandIn.type(edit, R.id.AddeName, "Eva");
        StandIn.failing(500, () -> StandIn.click(edit, R.id.submit_data));
        assertEquals("Failed to update data!", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("Eve", server.table("users").get(2).get("name"));
    }

    @Test
    public void deleteRemovesTheEmployeeFromStoreAndList() {
        String mona = user("M", "Mona", null);
        user("E", "Eve", mona);
        user("E", "Ed", mona);
        Activity list = list();
        RecyclerView rows = rows(list, R.id.recycler_view, 2);
        // The delete is answered through confirm with no screen. The test then waits on the
        // server's employee count instead of on a new activity.
        confirm(null, rows.getChildAt(0), R.id.Delete);
        StandIn.await(() -> employees() == 1);
        StandIn.settle();
        // Eve was row 0, so after her deletion Ed shifts from index 3 to index 2. The adapter is
        // read only after settle, because the server count alone does not show when the list has
        // dropped the row.
        assertEquals("Ed", server.table("users").get(2).get("name"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void followOpensTheFollowUpsThatEmployeeMade() {
        String mona = user("M", "Mona", null);
        String eve = user("E", "Eve", mona);
        String ed = user("E", "Ed", mona);
        followUp(ed, "call back");
        followUp(eve, "sent the quote");
        Activity list = list();
        // Row 1 is Ed, so the follow-up screen must list only his single entry and not Eve's.
        rows(list, R.id.recycler_view, 2).getChildAt(1).findViewById(R.id.Follow).performClick();
        Activity follow = StandIn.next(list);
        assertEquals(EmployeeFollowUp.class, follow.getClass());
        View row = rows(follow, R.id.recycler_follow_up, 1).getChildAt(0);
        assertEquals("call back", text(row, R.id.message));
        // The employee_email field is expected to hold the employee's name, here Ed.
        assertEquals("Ed", text(row, R.id.employee_email));
    }

    private Activity admin() {
        return StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
    }

    private Activity list() {
        Activity panel = admin();
        StandIn.click(panel, R.id.employee_details);
        return StandIn.next(panel);
    }

    /**
     * The add button lives on the list screen, so this goes through the list first and checks that
     * the button opened AddNewEmployee.
     */
    private Activity addScreen(Activity panel) {
        StandIn.click(panel, R.id.employee_details);
        Activity list = StandIn.next(panel);
        StandIn.click(list, R.id.add_new_emp);
        Activity add = StandIn.next(list);
        assertEquals(AddNewEmployee.class, add.getClass());
        return add;
    }

    private void pick(Activity screen, int i) {
        Spinner managers = screen.findViewById(R.id.assign_manager);
        // The manager spinner fills after the screen opens, so the test waits until position i
        // exists before selecting it.
        StandIn.await(() -> managers.getAdapter() != null && managers.getAdapter().getCount() > i);
        managers.setSelection(i);
    }

    /**
     * Only email and mobile vary between tests. The other fields get fixed values, and the
     * password is the one later used to sign in.
     */
    private void fill(Activity add, String email, String mobile) {
        StandIn.type(add, R.id.AddeName, "Eve");
        StandIn.type(add, R.id.AddeEmail, email);
        StandIn.type(add, R.id.AddeMobile, mobile);
        StandIn.type(add, R.id.AddePassword, "secret");
        StandIn.type(add, R.id.AddeRole, "Sales");
        StandIn.type(add, R.id.AddeExpert, "Phones");
    }

    private int employees() {
        int n = 0;
        for (Map<String, Object> user : server.table("users")) {
            // Counts rows whose type is "E"; managers ("M") and the pre-existing user are not
            // counted.
            n += "E".equals(user.get("type")) ? 1 : 0;
        }
        return n;
    }

    private String user(String type, String name, String authId) {
        // Seeds a user row and returns the id that add reports for it. The email is the lowercased
        // name plus "@mail.example", as later assertions expect, and managers pass a null authId.
        return (String) server.add("users", row("name", name, "email", name.toLowerCase() + "@mail.example",
                "password", "secret", "mobile", "9876543210", "type", type, "authId", authId)).get("id");
    }

    private void followUp(String empId, String message) {
        // Each follow-up is tied to one employee through empId.
        server.add("followups", row("cId", "99", "empId", empId, "message", message,
                "reminderDate", "01-Jan-2027", "status", "Open", "date", "17-Dec-2026"));
    }
}
