/*
 * Sets up the manager home screen: a toolbar used as the action bar, a navigation drawer with a
 * toggle, and six text tiles. Drawer items and tiles are two routes to the same six screens, so
 * onNavigationItemSelected and onClick must be kept in step when a screen is added or removed. The
 * options menu's settings item logs the manager out by clearing the "MyPrefs" preferences, ending
 * the session and closing this activity. The SessionManager is built in onCreate and used only at
 * logout.
 */
package com.example.pritam.crmclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.init.SessionManager;

/**
 * Manager home screen. The navigation drawer and the text tiles open the manager screens.
 */
public class ManagerPenal extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Built in onCreate from the application context and read only by the logout branch of
     * onOptionsItemSelected.
     */
    SessionManager session;

    /**
     * The six tiles. Each gets this activity as its click listener, and onClick tells them apart
     * by view id.
     */
    public TextView employee_details, client_details, product_entry, sale_details, send_notification, show_notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_penal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar, which is where the menu inflated in
        // onCreateOptionsMenu appears.
        setSupportActionBar(toolbar);
        session = new SessionManager(getApplicationContext());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state. Without it the indicator is not drawn until the drawer first moves.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        employee_details = (TextView) findViewById(R.id.employee_details);
        client_details = (TextView) findViewById(R.id.client_details);
        product_entry = (TextView) findViewById(R.id.product_entry);
        sale_details = (TextView) findViewById(R.id.sale_details);
        send_notification = (TextView) findViewById(R.id.send_notification);
        show_notifications = (TextView) findViewById(R.id.show_notifications);
        // All six tiles share one listener, so a tile missing from the switch in onClick does
        // nothing when tapped.
        employee_details.setOnClickListener(this);
        client_details.setOnClickListener(this);
        product_entry.setOnClickListener(this);
        sale_details.setOnClickListener(this);
        send_notification.setOnClickListener(this);
        show_notifications.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when it is already closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_panel, menu);
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings menu item acts as logout, as in AdminPanel.
        if (item.getItemId() == R.id.action_settings) {
            // "MyPrefs" is a separate preferences file from the default preferences, where the
            // adapters write "ID" and "CID" and read "Userid". Only "MyPrefs" is cleared here.
            SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            // commit writes synchronously, so the cleared preferences are on disk before the
            // session is ended and the screen closes.
            editor.commit();
            session.logoutUser();
            Toast.makeText(ManagerPenal.this, "Manager Logout", Toast.LENGTH_SHORT).show();
            // finish removes this screen from the back stack, so Back after logout does not return
            // to it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each drawer id opens the same activity as the tile with the matching id in onClick.
        if (id == R.id.nav_employee_details) {
            startActivity(new Intent(ManagerPenal.this, ManagerPanelEmployeeDetails.class));
        } else if (id == R.id.nav_client_details) {
            startActivity(new Intent(ManagerPenal.this, ManagerPanelClientDetails.class));
        } else if (id == R.id.nav_product_entry) {
            startActivity(new Intent(ManagerPenal.this, ManagerProductEntry.class));
        } else if (id == R.id.nav_sale_details) {
            startActivity(new Intent(ManagerPenal.this, ManagerSaleDetails.class));
        } else if (id == R.id.nav_send_notification) {
            startActivity(new Intent(ManagerPenal.this, SendNotification.class));
        } else if (id == R.id.nav_show_notifications) {
            startActivity(new Intent(ManagerPenal.this, ShowNotifications.class));
        }

        // The drawer is closed after every selection, matched or not, and returning true marks the
        // tapped item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.employee_details:
                startActivity(new Intent(ManagerPenal.this, ManagerPanelEmployeeDetails.class));
                break;
            case R.id.client_details:
                startActivity(new Intent(ManagerPenal.this, ManagerPanelClientDetails.class));
                break;
            case R.id.product_entry:
                startActivity(new Intent(ManagerPenal.this, ManagerProductEntry.class));
                break;
            case R.id.sale_details:
                startActivity(new Intent(ManagerPenal.this, ManagerSaleDetails.class));
                break;
            case R.id.send_notification:
                startActivity(new Intent(ManagerPenal.this, SendNotification.class));
                break;
            case R.id.show_notifications:
                startActivity(new Intent(ManagerPenal.this, ShowNotifications.class));
                break;
            default:
                break;
        }
    }
}
