/*
 * Shows employee panel rows from the API in a RecyclerView and lets the user export them to a CSV
 * file. onCreate wires the views and starts the first fetch, and a swipe refresh repeats the same
 * fetch. Each response with a body replaces the adapter and rebinds the export button. The button
 * either asks for storage permission or calls writeToCSV with the latest rows. If permission is
 * granted later, onRequestPermissionsResult runs the same export from the stored response field.
 */
package com.example.pritam.crmclient.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.adapter.EmployeePanelAdapter;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.EmpPanel;
import com.example.pritam.crmclient.model.EmployePanelModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.CDL;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeePanel extends AppCompatActivity  implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = EmployeePanel.class.getSimpleName();
    /**
     * Never reassigned in the shown code, so the first load and every refresh send this same
     * initial value.
     */
    String accessToken = "";
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter mAdapter;
    RecyclerView recyclerView;
    /**
     * Holds the last response that had a body. The export button handler and
     * onRequestPermissionsResult both read it when they run, so they export the most recent rows.
     */
    EmployePanelModel employePanelModel;
    List<EmployePanelModel> employePanelModelList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button button;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
     * answer to this storage request can be recognised.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_panel);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_employee_panel);
        recyclerView.setHasFixedSize(true);
        button = (Button) findViewById(R.id.Emexcelbtn);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        employePanelModelList = new ArrayList<>();
        // Registering this activity as the listener sends pull-to-refresh gestures to onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        callApiGetPanelData(accessToken);
    }
    private void callApiGetPanelData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().empPanelDetailCall(accessToken, new Callback<EmployePanelModel>() {
                @Override
                public void onResponse(Call<EmployePanelModel> call, Response<EmployePanelModel> response) {
                    // Stopped first, before any branch, so the refresh indicator also ends when
                    // the body is null and the activity finishes.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG,"EmpPanelDetail Data :"+String.valueOf(response.body()));
                    // Retrofit returns a null body for unsuccessful HTTP responses, and those
                    // reach the finish() branch below.
                    employePanelModel = response.body();
                    if (employePanelModel!=null){
                        Log.d(TAG, ""+employePanelModel.toString());
                        // A new adapter is built on every response, so a refresh replaces the
                        // whole list instead of appending to it.
                        mAdapter = new EmployeePanelAdapter(EmployeePanel.this,employePanelModel.getData());
                        recyclerView.setAdapter(mAdapter);
                        // Attached again on every successful load, and each new listener replaces
                        // the previous one on the button.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without the permission the export waits: requestPermissions
                                // shows the system prompt, and the answer comes back through
                                // onRequestPermissionsResult with code 12.
                                if (ContextCompat.checkSelfPermission(EmployeePanel.this,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(EmployeePanel.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                                    );
                                } else {
                                    writeToCSV(employePanelModel.getData());
                                }
                            }
                        });
                    }else{
                        // A null body closes the screen rather than showing an empty list.
                        finish();
                    }
                }
                @Override
                public void onFailure(Call<EmployePanelModel> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Set explicitly so the indicator stays on until onResponse or onFailure clears it.
        swipeRefreshLayout.setRefreshing(true);
        callApiGetPanelData(accessToken);
    }

    // Builds a JSON array of the rows, writes it as CSV to external storage and shows whether that
    // worked
    private void writeToCSV(List<EmpPanel> empPanelList){
        int i_new;
        StringBuilder json_builder = new StringBuilder();
        // The rows are wrapped in an object under the key infile, so the text can be parsed with
        // JSONObject and the array pulled out as one unit.
        json_builder.append("{\"infile\": [");
        for (i_new = 0;i_new < empPanelList.size();i_new++){
            // Every value goes through String.valueOf and then JSONObject.quote. A null getter
            // result becomes the quoted text null, and embedded quotes or backslashes are escaped,
            // so the built text stays valid JSON.
            json_builder.append("{\"Client_id\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getId())) +",\"clientName\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getClientName()))+",\"Client_Mobil_No\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getCMobiNo()))+",\"Client_Address\":"+
                    JSONObject.quote(String.valueOf(empPanelList.get(i_new).getCAddress()))+",\"Client_Email\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getCEmail()))+",\"ARC_Name\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getArcName()))+",\"ARC_Mobile\":"+
                    JSONObject.quote(String.valueOf(empPanelList.get(i_new).getArcMobile()))+",\"Status\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getStatus()))+",\"Employee_Name\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getEName()))+",\"Attend_By\":"+
                    JSONObject.quote(String.valueOf(empPanelList.get(i_new).getAttendBy()))+",\"Remarks\":"+JSONObject.quote(String.valueOf(empPanelList.get(i_new).getRemark()))+"}");
            // Commas go only between objects. For three rows, indices 0 and 1 get a comma and
            // index 2 does not, giving [{..},{..},{..}].
            if (i_new+1< empPanelList.size()){
                json_builder.append(",");
            }

        }
        json_builder.append("]}");
        try {
            JSONObject output;
            JSONArray docs;
            output = new JSONObject(json_builder.toString());
            docs = output.getJSONArray("infile");
            // CDL turns the array into comma-separated text: a header line of field names taken
            // from the first object, then one line per row.
            String csv = CDL.toString(docs);
            // FileUtils creates any missing SBG_DATA/Employee_Client_Details folders and
            // overwrites an earlier Employee_Client.csv, so each export keeps only the latest
            // rows.
            FileUtils.writeStringToFile(new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/SBG_DATA/Employee_Client_Details/Employee_Client.csv"), csv);
            Toast.makeText(EmployeePanel.this, "Data Succesfully Stored", Toast.LENGTH_SHORT).show();
        }catch (JSONException js){
            js.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
            Toast.makeText(EmployeePanel.this, "Failed to store data!", Toast.LENGTH_SHORT).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // Android returns an empty grantResults array when the prompt is interrupted, and
                // that case falls through to the reminder toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    writeToCSV(employePanelModel.getData());
                } else {
                    Toast.makeText(this, "Please grant storage permission", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }
}
