/*
 * Shows the client list fetched from the server in a RecyclerView, lets the user narrow it by
 * typing in a search box, and exports the loaded clients to a CSV file on external storage. The
 * full list is requested on every resume and on pull-to-refresh, and a search request is sent on
 * each non-empty edit of the box. Both callbacks store their reply in clientDetailsModel and
 * rebuild the adapter from it, so the export writes whichever reply arrived last. Exporting needs
 * the write-storage permission; when it is missing the button asks for it, and the grant callback
 * taps the button again.
 */
package com.example.pritam.crmclient.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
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
import com.example.pritam.crmclient.adapter.ClientDetailsListAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.ClientD;
import com.example.pritam.crmclient.model.ClientDetailsModel;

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

public class ClientDetails extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = ClientDetails.class.getSimpleName();

    /**
     * Passed unchanged to every request; nothing in this class gives it another value.
     */
    String accessToken = "";

    List<ClientDetailsModel> clientDetailsModelList;

    RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager layoutManager;

    private LinearLayout layout_progressBar;
    public TextView add_new_client;


    private ClientD mCLient;
    public EditText search_edit;

    /**
     * Body of the latest reply from either request, shared by both callbacks and the export
     * button; it stays null until a reply arrives, and the button checks for that before writing.
     */
    ClientDetailsModel clientDetailsModel;

    private Button button;

    //export
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);



        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_client);
        add_new_client = (TextView) findViewById(R.id.add_new_client);
        search_edit = (EditText) findViewById(R.id.search_edit);

        button = (Button) findViewById(R.id.excelbtn);


        // The list's own size does not depend on the adapter's contents, so RecyclerView can skip
        // re-measuring it when items change.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        layout_progressBar = (LinearLayout) findViewById(R.id.layout_progressBar);

        // searchWatcher is a field that is initialised when the activity object is built, so it
        // already exists here.
        search_edit.addTextChangedListener(searchWatcher);


        add_new_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When this screen comes back to the front, onResume reloads the list, so a client
                // added there shows up.
                Intent i = new Intent(ClientDetails.this, AddNewClient.class);
                startActivity(i);

            }
        });


        //excelbutton
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Write data into a CSV file

                int permissionCheck;
                // The check runs on every tap, because the user can revoke the permission between
                // taps.
                permissionCheck = ContextCompat.checkSelfPermission(ClientDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ClientDetails.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                } else if (clientDetailsModel == null) {
                    // Reached when the button is tapped before the first reply has arrived.
                    Toast.makeText(ClientDetails.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                } else if (writeToCSV(clientDetailsModel.getData())) {
                    Toast.makeText(ClientDetails.this, "Data Succesfully Stored", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ClientDetails.this, "Failed to store data!", Toast.LENGTH_SHORT).show();
                }

            }
        });


        swipeRefreshLayout.setOnRefreshListener(this);
        // The bar stays visible until the first list reply, or a failure, hides it; onResume runs
        // right after onCreate and starts that request.
        layout_progressBar.setVisibility(View.VISIBLE);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, replacing any search result on
        // display with the full list.
        callApiGetClientData(accessToken);
    }

    /**
     * Sends the search request and, on a reply with a body, shows its clients in place of the
     * current list; a reply without a body closes the activity.
     */
    private void callApiGetSearchData(String accessToken) {
        try {

            ApiClient.getSingletonApiClient().clientSearchDetailCall(accessToken, new Callback<ClientDetailsModel>() {
                @Override
                public void onResponse(Call<ClientDetailsModel> call, Response<ClientDetailsModel> response) {
                    Log.d(TAG, "SearchDetail Data :" + response.body());

                    clientDetailsModel = response.body();
                    if (clientDetailsModel != null) {
                        Log.d(TAG, clientDetailsModel + "");

                        mAdapter = new ClientDetailsListAdapter(ClientDetails.this, clientDetailsModel.getData());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        // A reply without a body ends the screen and returns the user to the
                        // previous one.
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<ClientDetailsModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });


        } catch (Exception exception) {
            // Only exceptions raised while starting the request land here; they are logged and the
            // list stays as it was.
            Log.d(TAG, "Error msg : " + exception.getMessage());
        }
    }

    /**
     * Starts a search after each edit that leaves text in the box.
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
            // Clearing the box sends nothing, so the last search result stays on screen until a
            // refresh or resume.
            if (s.length() != 0) {
                String id = search_edit.getText().toString();
                // The typed text is saved under the key "ID" in the default shared preferences
                // before the request is sent; the request itself receives only the token.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("ID", id);
                editor.apply();

                callApiGetSearchData(accessToken);
            }
        }
    };


    /**
     * Loads the full client list; both outcomes stop the refresh spinner and hide the progress
     * bar, and a reply without a body closes the activity.
     */
    private void callApiGetClientData(String accessToken) {
        try {

            ApiClient.getSingletonApiClient().clientDetailCall(accessToken, new Callback<ClientDetailsModel>() {
                @Override
                public void onResponse(Call<ClientDetailsModel> call, Response<ClientDetailsModel> response) {
                    // Done first, on both outcomes, so a pull-to-refresh spinner never keeps
                    // spinning.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "ClientDetail Data :" + response.body());

                    clientDetailsModel = response.body();
                    if (clientDetailsModel != null) {
                        Log.d(TAG, clientDetailsModel + "");

                        mAdapter = new ClientDetailsListAdapter(ClientDetails.this, clientDetailsModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        layout_progressBar.setVisibility(View.GONE);


                    } else {
                        layout_progressBar.setVisibility(View.GONE);
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<ClientDetailsModel> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    layout_progressBar.setVisibility(View.GONE);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });


        } catch (Exception exception) {
            Log.d(TAG, "Error msg : " + exception.getMessage());
        }
    }

    /**
     * Builds a JSON text holding one object per client under "infile", parses it back and turns
     * the array into CSV with org.json's CDL, then writes it out; returns true only when the file
     * was written. With two clients the loop writes object 0, a comma (0 < 1), then object 1 with
     * no comma (1 < 1 is false), giving {"infile": [{...},{...}]}. String.valueOf turns a null
     * field into the text null.
     */
    private boolean writeToCSV(List<ClientD> data) {

        StringBuilder sb = new StringBuilder();

        sb.append("{\"infile\": [");
        int i=0;
        for (i = 0; i < data.size(); i++) {
            // values are quoted and escaped so that quotes or backslashes in them keep the JSON valid
            sb.append("{\"Client_id\":" + JSONObject.quote(String.valueOf(data.get(i).getId())) + ",\"Client_Name\":" + JSONObject.quote(String.valueOf(data.get(i).getClientName())) +
                    ",\"Client_Mobil_No\":" + JSONObject.quote(String.valueOf(data.get(i).getCMobiNo())) + ",\"Client_Address\":" + JSONObject.quote(String.valueOf(data.get(i).getCAddress())) +
                    ",\"Client_Email\":" + JSONObject.quote(String.valueOf(data.get(i).getCEmail())) + ",\"ARC_Name\":" + JSONObject.quote(String.valueOf(data.get(i).getArcName())) +
                    ",\"ARC_Mobile\":" + JSONObject.quote(String.valueOf(data.get(i).getArcMobile())) + ",\"Status\":" + JSONObject.quote(String.valueOf(data.get(i).getStatus())) +
                    ",\"Manager_name\":" + JSONObject.quote(String.valueOf(data.get(i).getMname())) + ",\"Attend_By\":" + JSONObject.quote(String.valueOf(data.get(i).getAttendBy())) +
                    ",\"Remarks\":" + JSONObject.quote(String.valueOf(data.get(i).getRemarks())) +
                    "}");
            if (i < data.size()-1) {
                sb.append(",");
            }
        }
        sb.append("]}");

        try {
            JSONObject json = null;
            try {
                // A malformed build fails here with a JSONException and the method returns false
                // without writing.
                json = new JSONObject(sb.toString());
                JSONArray jsonArray = json.getJSONArray("infile");
                // The file sits in a fixed folder under external storage, so each export
                // overwrites the previous one.
                File file = new File(Environment.getExternalStorageDirectory().
                        getAbsolutePath() + "/" + "SBG_DATA/Admin_Client_Details" + "/Admin_Client.csv");
                // CDL writes a header row taken from the first object's keys, followed by one line
                // per client.
                String csv = CDL.toString(jsonArray);
                // Commons IO creates any missing parent folders before writing.
                FileUtils.writeStringToFile(file,csv);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  catch (IOException e1) {
            e1.printStackTrace();

        }
        // Reached after either a JSON error or an I/O error, both only printed.
        return false;
}

    @Override
    public void onRefresh() {
        // The spinner is switched off by the request's callback, once the reply arrives.
        swipeRefreshLayout.setRefreshing(true);

        // The same request as onResume, so a pull shows the full list even while a search result
        // is displayed.
        callApiGetClientData(accessToken);
    }





    /**
     * Handles the answer to the storage request made by the export button.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the export's request code is handled; other codes are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // grantResults is empty when the permission request is cancelled. After a grant
                // the export that was asked for is written, as the button's tap writes it.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, export the client data
                    button.performClick();

                } else {

                    // Shown both on denial and on a cancelled request, so the user can tap the
                    // button again.
                    Toast.makeText(ClientDetails.this, "Please grant storage permission", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
