/*
 * Admin home screen, made of a navigation drawer, six text tiles and an options menu that open
 * other screens. onCreate wires the toolbar to the drawer and registers this activity as the
 * listener for the drawer items and for every tile, so onNavigationItemSelected and onClick do the
 * routing. The settings menu item logs out: it clears the MyPrefs preferences, ends the session
 * through SessionManager and closes this screen.
 */
package com.example.pritam.crmclient.activity;

import android.content.Context;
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

public class AdminPanel extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {
    private static final String TAG = AdminPanel.class.getSimpleName();
    /**
     * Built in onCreate from the application context and used only on the logout path.
     */
    SessionManager session;
    public TextView employee_details,client_details,product_entry,sale_details,manager_details,send_message_to_employee;
    /**
     * Refers to this activity and is used to open the MyPrefs preferences on logout.
     */
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_panel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        session = new SessionManager(getApplicationContext());


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer. Adding it as a drawer
        // listener keeps its icon in step as the drawer opens and closes, and syncState sets the
        // icon for the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        employee_details = (TextView)findViewById(R.id.employee_details);
        client_details = (TextView)findViewById(R.id.client_details);
        product_entry = (TextView)findViewById(R.id.product_entry);
        sale_details = (TextView)findViewById(R.id.sale_details);
        manager_details = (TextView)findViewById(R.id.manager_details);
        send_message_to_employee = (TextView)findViewById(R.id.send_message_to_employee);
        // All six tiles share this activity as their click listener, so onClick tells them apart
        // by view id.
        employee_details.setOnClickListener(this);
        client_details.setOnClickListener(this);
        product_entry.setOnClickListener(this);
        sale_details.setOnClickListener(this);
        manager_details.setOnClickListener(this);
        send_message_to_employee.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.admin_panel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            SharedPreferences preferences  = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The editor applies clear before its other edits at commit, whatever the call order,
            // so the MyPrefs file ends up empty.
            editor.clear();
            editor.remove("MANAGER");
            // commit writes synchronously, so the preferences are already cleared when logoutUser
            // runs.
            editor.commit();
            session.logoutUser();
            Toast.makeText(AdminPanel.this, "Admin Logout", Toast.LENGTH_SHORT).show();
            // Finishing removes the admin panel from the back stack, so Back after logout cannot
            // return to it.
            finish();
            return true;
        }

        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts a screen on top of this one without finishing it, so Back returns
        // here. Drawer items and tiles differ in places: nav_add_manager opens AddManager while
        // the manager_details tile opens ManagerDetails, and nav_send_notification opens
        // SendNotification while the message tile opens ShowNotifications.
        if (id == R.id.nav_camera) {
            startActivity(new Intent(AdminPanel.this,EmployeeDetails.class));
        } else if (id == R.id.nav_gallery) {
            startActivity(new Intent(AdminPanel.this,ProductEntry.class));
        } else if (id == R.id.nav_slideshow) {
            startActivity(new Intent(AdminPanel.this,ClientDetails.class));
        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(AdminPanel.this,SaleDetails.class));
        } else if (id == R.id.nav_add_manager) {
            startActivity(new Intent(AdminPanel.this,AddManager.class));
        } else if (id == R.id.nav_send_notification) {
            startActivity(new Intent(AdminPanel.this,SendNotification.class));
        }
        // The drawer closes after any item, including ids with no branch. Returning true marks the
        // item as handled.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Switches on view id. Only the six registered tiles reach here, and any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.employee_details:
                Intent intent = new Intent(AdminPanel.this, EmployeeDetails.class);
                startActivity(intent);
                break;
            case R.id.client_details:
                Intent client_intent = new Intent(AdminPanel.this, ClientDetails.class);
                startActivity(client_intent);
                break;
            case R.id.manager_details:
                Intent manager_intent = new Intent(AdminPanel.this, ManagerDetails.class);
                startActivity(manager_intent);
                break;
            case R.id.product_entry:
                Intent product_intent = new Intent(AdminPanel.this, ProductEntry.class);
                startActivity(product_intent);
                break;
            case R.id.sale_details:
                Intent sale_intent = new Intent(AdminPanel.this, SaleDetails.class);
                startActivity(sale_intent);
                break;
            case R.id.send_message_to_employee:
                Intent notification = new Intent(AdminPanel.this, ShowNotifications.class);
                startActivity(notification);
                break;
            default:
                break;
        }
    }
}
