/*
 * Lists the clients returned by the server, lets the manager open ManagerAddNewClient, and exports
 * the loaded list as a CSV file on external storage. onCreate shows a progress layout and starts
 * callApiGetClientData. A reply with a body fills the RecyclerView, hides the progress layout and
 * wires the export button, while a reply with no body closes the screen. The export button first
 * checks WRITE_EXTERNAL_STORAGE; if that permission is missing, the system asks the user and
 * onRequestPermissionsResult runs writeToCSV once it is granted. Typing in the search box saves
 * the text to default shared preferences under "ID", and pull-to-refresh repeats the fetch.
 */
package com.example.pritam.crmclient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.ManagerClientDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.ClientDetails;
import com.example.pritam.crmclient.model.ManagerClientDetails;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerPanelClientDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = ManagerPanelClientDetails.class.getSimpleName();
    RecyclerView recyclerView;
    public TextView add_new_client;
    public EditText search_edit;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    private LinearLayout layout_progressBar;
    ManagerClientDetails managerClientDetails;
    /**
     * Passed unchanged to every fetch; nothing in this class assigns it another value.
     */
    String accessToken = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button button;
    /**
     * Request code that links the result of the permission dialog in onRequestPermissionsResult
     * back to the export button.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_panel_client_details);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        SearchManager search_manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_client);
        add_new_client = (TextView) findViewById(R.id.add_new_client);
        search_edit = (EditText) findViewById(R.id.search_edit);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);
        add_new_client = (TextView)findViewById(R.id.add_new_client);
        search_edit = (EditText)findViewById(R.id.search_edit);
        // This button has no click listener until the first reply with a body arrives, so taps
        // before then do nothing.
        button = (Button)findViewById(R.id.Mexcelbtn);
        // The watcher is an instance field, initialised when the activity is constructed, so it
        // already exists when it is attached here before any text is typed.
        search_edit.addTextChangedListener(searchWatcher);

        add_new_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerPanelClientDetails.this, ManagerAddNewClient.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shown only for the first load; each callback path hides it again.
        layout_progressBar.setVisibility(View.VISIBLE);
        callApiGetClientData(accessToken);
    }
    @SuppressLint("LongLogTag")
    private void callApiGetClientData(String accessTokens) {
        try {
            ApiClient.getSingletonApiClient().managerClientDetailCall(accessTokens, new Callback<ManagerClientDetails>() {
                @Override
                public void onResponse(Call<ManagerClientDetails> call, Response<ManagerClientDetails> response) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG,"ManagerClientDetail Data :"+String.valueOf(response.body()));
                    // Keeps this reply in the field, so the export button and
                    // onRequestPermissionsResult write the list that is on screen.
                    managerClientDetails = response.body();
                    if (managerClientDetails!= null) {
                        Log.d(TAG,""+managerClientDetails.toString());
                        mAdapter = new ManagerClientDetailsListAdapter(ManagerPanelClientDetails.this, managerClientDetails.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);
                        // The listener is set again on every reply with a body, and it reads
                        // managerClientDetails only when tapped, so after a refresh it exports the
                        // newest list.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int permissionCheck = ContextCompat.checkSelfPermission(ManagerPanelClientDetails.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // On a tap without permission, no file is written yet; the write
                                // happens in onRequestPermissionsResult if the user allows it.
                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(ManagerPanelClientDetails.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                                } else {
                                    // writeToCSV shows whether the write worked.
                                    writeToCSV(managerClientDetails.getData());
                                }

                            }
                        });

                    } else {
                        layout_progressBar.setVisibility(View.GONE);
                        // A reply with no body, including any non-2xx status, closes this screen
                        // instead of leaving an empty list.
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<ManagerClientDetails> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG,"Fetching Data Error : ", t);
                    // The message is appended with no separator, for example "Fetching Data
                    // Errortimeout".
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request made by the export button is handled; results for any other
        // request code are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                // An empty grantResults array, which Android passes when the request is cancelled,
                // is treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // When permission is granted, the export the user asked for is written.
                    writeToCSV(managerClientDetails.getData());
                } else {
                    Toast.makeText(ManagerPanelClientDetails.this,"Please grant storage permission", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }


    /**
     * Builds the JSON text {"infile": [...]}, parses it back, and turns the array into CSV with
     * one row per client. Null fields become the text "null" through String.valueOf. An empty list
     * gives {"infile": []}. A toast says whether the file was written.
     */
    private void writeToCSV(List<ClientDetails> data) {
        // Opens the wrapper object; each client object is appended inside the array by the loop
        // below.
        String createJsonArray ="{\"infile\": [";
        for (int j = 0; j < data.size(); j++) {
            // values are quoted so that quotes or backslashes in client data keep the JSON valid
            createJsonArray = createJsonArray + "{\"Client_id\":" + JSONObject.quote(String.valueOf(data.get(j).getId())) + ",\"Client_Name\":" + JSONObject.quote(String.valueOf(data.get(j).getClientName()))
                    + ",\"Client_MobiNo\":" + JSONObject.quote(String.valueOf(data.get(j).getCMobiNo())) + ",\"Client_Address\":" + JSONObject.quote(String.valueOf(data.get(j).getCAddress()))
                    + ",\"Client_Email\":" + JSONObject.quote(String.valueOf(data.get(j).getCEmail())) + ",\"ARC_Name\":" + JSONObject.quote(String.valueOf(data.get(j).getArcName()))
                    + ",\"ARC_Mobile\":" + JSONObject.quote(String.valueOf(data.get(j).getArcMobile())) + ",\"Status\":" + JSONObject.quote(String.valueOf(data.get(j).getStatus())) + ",\"Attend_BY\":" + JSONObject.quote(String.valueOf(data.get(j).getAttendBy()))
                    + ",\"Remarks\":" + JSONObject.quote(String.valueOf(data.get(j).getRemark()))
                    + "}";
            // The comma goes only between objects. For example, with two clients j = 0 satisfies j
            // < 1 and gets a comma, but j = 1 does not, which gives {"infile": [{...},{...}]} with
            // no trailing comma.
            if (j < data.size() - 1) {
                createJsonArray = createJsonArray + ",";
            }
        }
        createJsonArray = createJsonArray + "]}";
        try {
            JSONObject object = new JSONObject(createJsonArray);
            JSONArray dataArray = object.getJSONArray("infile");
            // FileUtils.writeStringToFile creates any missing parent directories and replaces an
            // earlier export.
            File exportFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SBG_DATA/Manager_Client_Details/Manager_Client.csv");
            // CDL writes a header row from the key names of the first object, then one
            // comma-separated line per object. Values containing commas or line breaks are quoted.
            String csvDataAsString = CDL.toString(dataArray);
            FileUtils.writeStringToFile(exportFile, csvDataAsString);
            Toast.makeText(ManagerPanelClientDetails.this,"Data Succesfully Stored", Toast.LENGTH_SHORT).show();
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ManagerPanelClientDetails.this,"Failed to store data!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Keeps the newest non-empty search text in default shared preferences under "ID". The watcher
     * does not filter the list shown on this screen.
     */
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty text is saved, so clearing the box leaves the last saved value in
            // place.
            if (s.length() != 0) {
                String searchText = search_edit.getText().toString();
                SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = prfs.edit();
                editor.putString("ID", searchText);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so no keystroke waits for a disk commit.
                editor.apply();
            }
        }
    };

    @Override
    public void onRefresh() {
        // The fetch is asynchronous, so the callback clears the indicator once the reply arrives.
        swipeRefreshLayout.setRefreshing(true);
        callApiGetClientData(accessToken);
    }
}
