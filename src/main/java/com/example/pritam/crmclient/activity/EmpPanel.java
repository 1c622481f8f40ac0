/*
 * Employee home screen: a toolbar with a navigation drawer and a set of tappable views, each
 * opening another screen. Four of the views share the onClick switch, which picks the target by
 * view id, while the client view has its own listener that opens EmployeePanel. The drawer's two
 * items open the notification list and the add-client screen, and the options menu's settings item
 * logs the user out. The back key closes an open drawer before it leaves the screen.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.init.SessionManager;

public class EmpPanel extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    /**
     * Created in onCreate and used only when the user logs out from the options menu.
     */
    SessionManager session;

    public TextView client_details;

    public TextView employee_details;

   public ImageView product_entry;

    public TextView sale_details;

    public TextView add_client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_panel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        session = new SessionManager(getApplicationContext());

        setSupportActionBar(toolbar);

        client_details = (TextView) findViewById(R.id.client_details);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        add_client = (TextView) findViewById(R.id.add_client);

        // Links the drawer to the toolbar's home button; syncState sets the button's icon to match
        // whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The client view gets its own listener rather than the shared onClick, and it opens
        // EmployeePanel.
        client_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EmpPanel.this, EmployeePanel.class);
                startActivity(i);
            }
        });


        employee_details = (TextView) findViewById(R.id.employee_details);
        product_entry = (ImageView) findViewById(R.id.product_entry);
        sale_details = (TextView) findViewById(R.id.sale_details);

        // These four views are routed through the onClick switch below, by their ids.
        employee_details.setOnClickListener(this);
        product_entry.setOnClickListener(this);
        sale_details.setOnClickListener(this);
        add_client.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so the user stays on this screen; only with the
        // drawer closed does back leave it.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.emp_panel, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();



        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Removes every value in the private "MyPrefs" store; commit writes synchronously, so
            // the store is already empty when the session logs out and the screen finishes.
            SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
            session.logoutUser();
            Toast.makeText(this, "Participant Logout", Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }

        // Items other than settings, such as the drawer toggle, are handled by the superclass.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // Ids other than these two open nothing; the drawer still closes below.
        if (id == R.id.nav_send_notification) {

            Intent i = new Intent(EmpPanel.this,ShowNotificationsEmployee.class);
            startActivity(i);

        } else if (id == R.id.nav_add_new_client) {

            Intent i = new Intent(EmpPanel.this,AddNewClientByEmployee.class);
            startActivity(i);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Each case matches an id whose view was given this listener in onCreate.
        switch (v.getId()){

            case R.id.client_details:
                Intent i = new Intent(EmpPanel.this,ManagerPanelClientDetails.class);
                startActivity(i);
                break;

            case R.id.employee_details:
                Intent i2 = new Intent(EmpPanel.this,ManagerPanelEmployeeDetails.class);
                startActivity(i2);
                break;

            case R.id.product_entry:
                // The product entry view opens the same notifications screen as the drawer's
                // send-notification item.
                Intent i3 = new Intent(EmpPanel.this,ShowNotificationsEmployee.class);
                startActivity(i3);
                break;

            case R.id.sale_details:
                Intent i4 = new Intent(EmpPanel.this,EmployeeSaleDetails.class);
                startActivity(i4);
                break;

            case R.id.add_client:

                Intent i5 = new Intent(EmpPanel.this,AddNewClientByEmployee.class);
                startActivity(i5);
                break;



        }
    }
}
