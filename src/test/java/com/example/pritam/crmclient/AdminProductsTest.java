/*
 * Robolectric tests for the admin's product screens. Before each test, a fresh CrmApiServer gets
 * one manager, Maya, and an AdminPanel is signed in as admin. The tests open ProductEntry from its
 * tile or drawer item, add a product through AddNewProduct, or delete one from the list. The list
 * is found by searching the screen's view tree for its first RecyclerView, then waited on until it
 * holds the expected rows. Checks compare the stored products table with the list's manager
 * column, which shows a name looked up from the product's authId.
 */
package com.example.pritam.crmclient;

import static com.example.pritam.crmclient.StandIn.confirm;
import static com.example.pritam.crmclient.StandIn.row;
import static com.example.pritam.crmclient.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.example.pritam.crmclient.activity.AddNewProduct;
import com.example.pritam.crmclient.activity.AdminPanel;
import com.example.pritam.crmclient.activity.ProductEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import crmapi.CrmApiServer;

/** The admin's product list, adding and deleting a product. */
@RunWith(RobolectricTestRunner.class)
public class AdminProductsTest {

    /**
     * All three are set again by signIn before every test; managerId is Maya's id, used as a
     * product authId.
     */
    private CrmApiServer server;
    private AdminPanel panel;
    private String managerId;

    @Before
    public void signIn() {
        server = StandIn.fresh();
        // Maya is the only manager, so the add screen's spinner must hold exactly one entry.
        managerId = (String) server.add("users", row("name", "Maya", "email", "maya@mail.example",
                "password", "maya123", "mobile", "9000000001", "type", "M")).get("id");
        panel = (AdminPanel) StandIn.signIn(CrmApiServer.ADMIN_EMAIL, CrmApiServer.ADMIN_PASSWORD, false);
    }

    @Test
    public void productTileAndDrawerListEveryProductWithItsManager() {
        server.add("products", row("productName", "Pen", "authId", managerId));
        // A product whose authId is "1" must show "admin" as its manager, while Maya's id shows
        // her name.
        server.add("products", row("productName", "Ink", "authId", "1"));
        StandIn.click(panel, R.id.product_entry);
        RecyclerView list = list(StandIn.next(panel), 2);
        assertEquals("Pen", text(list, 0, R.id.product_Name));
        assertEquals("Maya", text(list, 0, R.id.cManager));
        assertEquals("Ink", text(list, 1, R.id.product_Name));
        assertEquals("admin", text(list, 1, R.id.cManager));
        // The drawer's gallery item must open ProductEntry with the same two rows.
        panel.onNavigationItemSelected(new RoboMenuItem(R.id.nav_gallery));
        Activity again = StandIn.next(panel);
        assertEquals(ProductEntry.class, again.getClass());
        list(again, 2);
    }

    @Test
    public void addProductStoresItAndTheListShowsIt() {
        final Activity add = addScreen();
        assertEquals(AddNewProduct.class, add.getClass());
        final Spinner managers = (Spinner) add.findViewById(R.id.assign_manager);
        // The spinner fills asynchronously, so the test waits for its single entry before
        // selecting it.
        StandIn.await(() -> managers.getAdapter() != null && managers.getAdapter().getCount() == 1);
        managers.setSelection(0);
        StandIn.type(add, R.id.AddpName, "Stapler");
        StandIn.type(add, R.id.AddeUrl, "http://shop.example/stapler");
        StandIn.click(add, R.id.submit_product_data);
        StandIn.await(() -> server.table("products").size() == 1);
        assertEquals("Stapler", server.table("products").get(0).get("productName"));
        assertEquals("http://shop.example/stapler", server.table("products").get(0).get("url"));
        // Position 0 was Maya, so the stored authId must be her id.
        assertEquals(managerId, server.table("products").get(0).get("authId"));
        StandIn.click(panel, R.id.product_entry);
        RecyclerView list = list(StandIn.next(panel), 1);
        assertEquals("Stapler", text(list, 0, R.id.product_Name));
        assertEquals("Maya", text(list, 0, R.id.cManager));
    }

    @Test
    public void emptyProductNameIsRefused() {
        Activity add = addScreen();
        // Nothing is typed, so the submit must be refused with a toast, the screen kept open and
        // no product stored.
        StandIn.click(add, R.id.submit_product_data);
        assertEquals("Enter Product Name!", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing() && server.table("products").isEmpty());
    }

    @Test
    public void failedAddSaysSoAndStays() {
        final Activity add = addScreen();
        // Only the name is set and no manager is chosen; the 500 status must give the
        // store-failure toast.
        StandIn.type(add, R.id.AddpName, "Stapler");
        StandIn.failing(500, () -> StandIn.click(add, R.id.submit_product_data));
        assertEquals("Failed to store product!", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing() && server.table("products").isEmpty());
    }

    @Test
    public void deleteRemovesTheProduct() {
        server.add("products", row("productName", "Pen", "authId", managerId));
        server.add("products", row("productName", "Ink", "authId", "1"));
        StandIn.click(panel, R.id.product_entry);
        final RecyclerView list = list(StandIn.next(panel), 2);
        // Row 1 is Ink, and confirm() then answers the delete dialog.
        list.getChildAt(1).findViewById(R.id.product_delete).performClick();
        confirm();
        StandIn.await(() -> server.table("products").size() == 1);
        StandIn.settle();
        // Pen, the first row, is the one left.
        assertEquals("Pen", server.table("products").get(0).get("productName"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The screen's list once its adapter holds n rows, laid out so its rows are views. */
    static RecyclerView list(Activity screen, int n) {
        // If the screen has no RecyclerView, firstList returns null and rows receives that null.
        return StandIn.rows(firstList(screen.getWindow().getDecorView()), n);
    }

    /** Opens AddNewProduct from the Products tile. */
    private Activity addScreen() {
        StandIn.click(panel, R.id.product_entry);
        Activity entry = StandIn.next(panel);
        StandIn.click(entry, R.id.add_new_product);
        return StandIn.next(entry);
    }

    /**
     * Searches depth-first in child order. It returns the view itself if it is a RecyclerView,
     * otherwise the first match inside its children. A non-list leaf, or a group with no list
     * inside, gives null.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
