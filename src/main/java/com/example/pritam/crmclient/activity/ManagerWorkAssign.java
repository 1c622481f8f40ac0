/*
 * Lets a manager assign a product and a date to an employee. onCreate wires the views and puts
 * today's date in the date field. It then starts two asynchronous fetches, one for employees and
 * one for products, and each fills its spinner when its reply arrives. Submitting builds a
 * WorkAssignRequest from the two spinner labels, the date text, two ids read from default
 * SharedPreferences, and the employee id that employeeDetailsModelList and Emplist hold at the
 * selected spinner index. A reply with a body opens ManagerPanelClientDetails and closes this
 * screen.
 */
package com.example.pritam.crmclient.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
import com.example.pritam.crmclient.model.Product;
import com.example.pritam.crmclient.model.ProductEntryModel;
import com.example.pritam.crmclient.model.WorkAssignRequest;
import com.example.pritam.crmclient.model.WorkAssignResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ManagerWorkAssign extends AppCompatActivity {
    public Button submit_data;
    public EditText empID,empDate;
    public Spinner empName,empProduct;
    WorkAssignResponse workAssignResponse;
    WorkAssignRequest request;
    public Context context;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    EmployeeDetailsModel employeeDetailsModel;
    ProductEntryModel productEntryModel;
    /**
     * Holds only the profile entries whose type is "E", in reply order, which is also the order of
     * the employee spinner labels.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    List<Product> productEntryModelList;
    /**
     * Holds the ids of the same entries at the same indexes, so spinner position i maps to
     * Emplist.get(i).
     */
    public ArrayList<String> Emplist;
    private static final String TAG = ManagerWorkAssign.class.getSimpleName();

    /**
     * Passed as the authKey of both fetches started in onCreate.
     */
    String accesasToken ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_work_assign);

        // Gives a two-digit day, a three-letter month and a four-digit year. Locale.US keeps the
        // month abbreviation in English whatever the device locale is.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        employeeDetailsModelList = new ArrayList<Datum>();
        productEntryModelList = new ArrayList<Product>();
        Emplist = new ArrayList<String>();
        empName=(Spinner)findViewById(R.id.employee);
        empProduct=(Spinner)findViewById(R.id.product);
        empDate=(EditText)findViewById(R.id.empDate);
        empID=(EditText)findViewById(R.id.empID);
        submit_data=(Button)findViewById(R.id.submit_data);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null while the spinner has no adapter or an empty one. That
                // holds before the employee reply arrives, or when the reply held no "E" entries.
                if (empName.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(),"Select Employee!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same applies to products until callApiGetProductData has filled the spinner.
                if (empProduct.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(),"Select Product!",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the callback-based request is started here. The toast, the navigation and
                // finish() wait for its successful reply.
                callApiAssignWork();
            }
        });
        Calendar newCalendar = Calendar.getInstance();
        // The field starts with today's date, so a request always carries a date even if the
        // picker is never opened.
        initDateField(dateFormatter.format(newCalendar.getTime()));

        // Both calls are only enqueued here. Either reply may arrive first, and each fills only
        // its own spinner.
        callApiGetReferenceData(accesasToken);
        callApiGetProductData(accesasToken);

    }

    /**
     * Sets the starting text and makes a tap on the field open the date picker. The view found
     * here is the same one held in empDate.
     */
    private void initDateField(String s) {
        EditText date = (EditText)findViewById(R.id.empDate);
        date.setText(s);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateField(date);
            }
        });
    }
    /**
     * The picker always opens on today's date, not on the date already shown. The chosen date goes
     * through dateFormatter, so the field keeps one pattern.
     */
    private void setDateField(final TextView textView) {
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects, so it passes through
                // unchanged. The current time of day stays but is not part of the formatted text.
                newDate.set(year, monthOfYear, dayOfMonth);
                String s=dateFormatter.format(newDate.getTime());
                textView.setText(s);
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Runs only after the click handler has checked that both spinners have a selection. If a
     * preference key is absent, the literal "default value" is sent in its place.
     */
    private void callApiAssignWork() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String cliendID= prefs.getString("CLIENT_ID", "default value");
        String managerID = prefs.getString("MANAGER_AuthID", "default value");

        request = new WorkAssignRequest();

        // Employee and product go out as their shown labels. The employee's id travels separately
        // as empId.
        request.setEmploye(empName.getSelectedItem().toString());
        request.setProduct(empProduct.getSelectedItem().toString());
        request.setDate(empDate.getText().toString());
        request.setId(cliendID);
        request.setAuthId(managerID);
        // Finds the entry whose index equals the selected position. If the position is not below
        // Emplist.size(), setEmpId is never called.
        for(int i=0;i<Emplist.size();i++)
        {
            if(empName.getSelectedItemPosition() == i){
                request.setEmpId(Emplist.get(i));
                Log.d(TAG, "Request Id " + Emplist.get(i));
            }
        }

        Log.d(TAG, "Robin Manager AssignWork Request :" + request.toString());

        try {
            // The catch below only sees exceptions thrown while the call is started. Network and
            // parsing errors arrive in onFailure.
            ApiClient.getSingletonApiClient().AssignWorkDetail(request, new retrofit2.Callback<WorkAssignResponse>() {

                @Override
                public void onResponse(Call<WorkAssignResponse> call, Response<WorkAssignResponse> response) {

                    // Retrofit gives a null body for non-2xx responses, and here that case keeps
                    // the screen open.
                    workAssignResponse = response.body();

                    if (workAssignResponse != null){
                        Log.d(TAG, "Robin Data " + workAssignResponse.toString());
                        Toast.makeText(getApplicationContext(),"Work Assign!!",Toast.LENGTH_SHORT).show();
                        // finish() after startActivity removes this form from the back stack, so
                        // Back does not return to a submitted form.
                        Intent intent = new Intent(ManagerWorkAssign.this, ManagerPanelClientDetails.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Log.d(TAG, "Robin No Response");
                        Toast.makeText(getApplicationContext(),"Failed to assign work!",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<WorkAssignResponse> call, Throwable t) {
                    Log.d("Assign Request", "Robin Failed to process request : " + t.getMessage());
                    Toast.makeText(getApplicationContext(),"Failed to assign work!",Toast.LENGTH_SHORT).show();

                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Robin Error Notifications :" + e.getMessage());
        }

    }




    private void callApiGetReferenceData(String authKey){

        try {
            // The reply lists profiles of every type, and the loop below keeps only type "E".
            ApiClient.getSingletonApiClient().profileDetailCall(authKey, new retrofit2.Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {

                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));

                    employeeDetailsModel = response.body();
                    if(employeeDetailsModel != null){
                        Log.d(TAG, "" + employeeDetailsModel.toString());
                        // Adds each match to both lists at once, which keeps them index-aligned.
                        // For example, data [A type M, B type E, C type E] gives [B, C] and [idB,
                        // idC], and spinner position 1 sends idC.
                        for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                            if (employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                Emplist.add(employeeDetailsModel.getData().get(i).getId());
                            }
                        }
                        // Called once per reply, after filtering, so the labels match the finished
                        // list.
                        populateEmployeeSpinner();

                    }else{
                        // With no body the form cannot offer employees, so the screen closes.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }



    }


    /**
     * Labels keep the order of employeeDetailsModelList, which the index lookup in
     * callApiAssignWork relies on.
     */
    private void populateEmployeeSpinner() {
        List<String> lables2 = new ArrayList<String>();
        for (int i = 0; i < employeeDetailsModelList.size(); i++) {
            lables2.add(employeeDetailsModelList.get(i).getName());
            Log.d("Label ", "" + lables2.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables2);

        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empName.setAdapter(dataAdapter2);
    }
    /**
     * Fetches products and copies every entry, unfiltered, into productEntryModelList before
     * building the spinner.
     */
    private void callApiGetProductData(String authKey){

        try {
            ApiClient.getSingletonApiClient().productDetailCall(authKey, new retrofit2.Callback<ProductEntryModel>() {
                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {

                    Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));

                    productEntryModel = response.body();
                    if(productEntryModel != null){
                        Log.d(TAG, "" + productEntryModel.toString());
                        for (int i = 0; i < productEntryModel.getData().size(); i++) {
                                // Appends to the list created empty in onCreate. This fetch runs
                                // once per screen, so the list mirrors the reply's data.
                                productEntryModelList.add(productEntryModel.getData().get(i));

                        }
                        populateProductSpinner();

                    }else{
                        // A missing body closes the screen, as in the employee fetch.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);

                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        }catch (Exception e){
            Log.d(TAG, "Error msg : " + e.getMessage());
        }



    }


    /**
     * Labels are product names in list order. The selected label string is what callApiAssignWork
     * sends as the product.
     */
    private void populateProductSpinner() {
        List<String> lables3 = new ArrayList<String>();
        // The bound comes from the reply's data, which productEntryModelList holds entry for entry
        // after the copy.
        for (int i = 0; i < productEntryModel.getData().size(); i++) {
            lables3.add(productEntryModelList.get(i).getProductName());
            Log.d("Label2 ", "" + lables3.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables3);

        // Drop down layout style - list view with radio button
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empProduct.setAdapter(dataAdapter3);
    }

}
