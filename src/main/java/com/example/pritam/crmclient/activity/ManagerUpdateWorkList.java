/*
 * Activity that records which product an employee worked on and on what date. onCreate starts four
 * independent loads: existing work data from workUpDetailCall, today's date with a date picker on
 * the date field, employees from profileDetailCall, and products from productDetailCall. The
 * employee and product callbacks fill two spinners. Only type "E" entries are kept, and their ids
 * go into Emplist in the same order as the spinner labels. On submit, the code checks that a
 * product is selected. It then builds a WorkUpdateRequest from the preferences, the selected
 * product label, the date text, and the Emplist id at the employee spinner's position. On success
 * it opens ManagerPanelClientDetails and closes itself.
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
import com.example.pritam.crmclient.model.GetWorkUpdateResponse;
import com.example.pritam.crmclient.model.Product;
import com.example.pritam.crmclient.model.ProductEntryModel;
import com.example.pritam.crmclient.model.WorkUpdateRequest;
import com.example.pritam.crmclient.model.WorkUpdateResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerUpdateWorkList extends AppCompatActivity {
    private static final String TAG = ManagerUpdateWorkList.class.getSimpleName();
    private DatePickerDialog datePickerDialog;
    /**
     * Pattern dd-MMM-yyyy in Locale.US gives a two-digit day, an English three-letter month and a
     * four-digit year. It is used for both the initial date and picked dates.
     */
    private SimpleDateFormat dateFormatter;
    public Spinner empName,empProduct;
    /**
     * Index-aligned with Emplist and with the employee spinner's labels; all three are built in
     * one pass over the same response.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    /**
     * Filled in response order so that position i matches the product spinner's label i.
     */
    List<Product> productEntryModelList;
    public EditText empDate,empID;
    EmployeeDetailsModel employeeDetailsModel;
    ProductEntryModel productEntryModel;
    public ArrayList<String> Emplist;
    String employeeName,productName;
    public Button submit_data;
    /**
     * Holds the fetched work entry; its date replaces the field's text when it arrives.
     */
    GetWorkUpdateResponse getWorkUpdateResponse;
    public Context context;
    String accessToken="";
    /**
     * Passed to the employee and product fetches, while accessToken goes to the work fetch;
     * neither is assigned in this class.
     */
    String accesasToken="";
    public WorkUpdateRequest request;
    public WorkUpdateResponse workUpdateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_update_work_list);
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        employeeDetailsModelList = new ArrayList<>();
        productEntryModelList = new ArrayList<>();
        empName =(Spinner) findViewById(R.id.employee);
        empProduct=(Spinner) findViewById(R.id.product);
        empDate=(EditText) findViewById(R.id.empDate);
        empID =(EditText) findViewById(R.id.empID);
        submit_data =(Button) findViewById(R.id.submit_data);
        Emplist = new ArrayList<String>();
        callApiGetWorkData(accessToken);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSelectedItem() is null while the product list has not loaded or came back
                // empty, so the request is never built without a product.
                if (empProduct.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(), "Select Product!", Toast.LENGTH_SHORT).show();
                    return;
                }
                callApiUpdateWork();

            }
        });
        Calendar newCalendar = Calendar.getInstance();
        // The field starts at today's date. If the work fetch answers after onCreate returns, its
        // date overwrites this one.
        initDateField(dateFormatter.format(newCalendar.getTime()));

        callApiGetReferenceData(accesasToken);
        callApiGetProductData(accesasToken);
    }
    private void callApiUpdateWork() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        String id = sharedPreferences.getString("ID", "default value");
        Log.d(TAG, "ID "+id);
        String managerAuthId = sharedPreferences.getString("ManagerAuthID", "default value");
        request = new WorkUpdateRequest();
        request.setId(id);
        // The adapter holds plain strings, so this sends the product name shown in the spinner,
        // not an id.
        request.setProduct(empProduct.getSelectedItem().toString());
        request.setDate(empDate.getText().toString());
        // Needs an integer string in ManagerAuthID; the parse runs before the try block below.
        request.setAuthId(Integer.parseInt(managerAuthId));
        // The loop picks the entry whose index equals the spinner position. For example, position
        // 2 yields Emplist.get(2). If no employee is selected, the position matches no index and
        // empId stays unset.
        for (int i=0; i<Emplist.size(); i++){
            if (empName.getSelectedItemPosition()==i){
                request.setEmpId(Emplist.get(i));
            }
        }
        Log.d(TAG, "Kiran API EmployeeUpdateData Request :"+request.toString());
        try {
            ApiClient.getSingletonApiClient().WorkUpdateDetailCall(request,new Callback<WorkUpdateResponse>() {

                @Override
                public void onResponse(Call<WorkUpdateResponse> call, Response<WorkUpdateResponse> response) {
                    workUpdateResponse = response.body();
                    // A null body, from an error status or an empty reply, leaves the form open
                    // for another try.
                    if (workUpdateResponse == null) {
                        Log.d(TAG, "Kiran No Response");
                        Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {

                        Log.d(TAG, "Kiran Data "+workUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(), "Data Update!!", Toast.LENGTH_SHORT).show();
                        // The client details screen is started before finish() removes this form
                        // from the back stack.
                        Intent intent = new Intent(ManagerUpdateWorkList.this, ManagerPanelClientDetails.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<WorkUpdateResponse> call, Throwable t) {

                    Log.d("Employee Request", "Kiran Failed to process request : "+ t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Only catches exceptions raised while the call is being set up; network failures
            // reach onFailure.
            Log.d(TAG, "Kiran Error Notifications :" + e.getMessage());
        }
    }




    private void callApiGetWorkData(String accessToken) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String id2 = sharedPreferences.getString("ID2", "default value");
            Log.d(TAG, "ID2 "+id2);
            // The callback stores the employee and product names and writes the fetched date into
            // empDate.
            ApiClient.getSingletonApiClient().workUpDetailCall(accessToken,new Callback<GetWorkUpdateResponse>() {
                @Override
                public void onResponse(Call<GetWorkUpdateResponse> call, Response<GetWorkUpdateResponse> response) {
                    Log.d(TAG, "Work Update Detail Data :"+String.valueOf(response.body()));
                    getWorkUpdateResponse = response.body();
                    if(getWorkUpdateResponse !=null){
                        employeeName = getWorkUpdateResponse.getData().getEName();
                        productName = getWorkUpdateResponse.getData().getProductName();
                        empDate.setText(getWorkUpdateResponse.getData().getPDate());
                    }else{
                        // A null body means there is no work entry to edit, so the screen closes.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetWorkUpdateResponse> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG, "Error msg : "+e.getMessage());
        }
    }



    /**
     * Sets the field text and makes a tap on the field open the picker. The EditText is looked up
     * by id again, so it is the same widget as empDate.
     */
    private void initDateField(final String str){
        final EditText date = (EditText) findViewById(R.id.empDate);
            date.setText(str);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateField(date);
            }
        });
    }

    /**
     * The picker always opens on the current date, not on the date already shown in the field.
     */
    private void setDateField(final TextView textView) {

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // DatePicker reports a zero-based month, the same convention Calendar.set uses, so
                // the values pass through unchanged. The time of day stays at the current time,
                // but the format shows only the date.
                newDate.set(year, monthOfYear, dayOfMonth);
                String newDateStr = dateFormatter.format(newDate.getTime());
                textView.setText(newDateStr);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Appends to the employee lists rather than replacing them; it is called once from onCreate.
     */
    private void callApiGetReferenceData(String accessToken) {

        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accessToken, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));
                    employeeDetailsModel = response.body();
                    if (employeeDetailsModel != null) {
                        Log.d(TAG, "" + employeeDetailsModel.toString());

                        // Only entries of type "E" (employees) go into the spinner
                        for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                            if (employeeDetailsModel.getData().get(i).getType().equals("E")){
                                employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                // The id goes into Emplist at the same index its entry takes in
                                // employeeDetailsModelList, which later becomes the spinner
                                // position.
                                Emplist.add(employeeDetailsModel.getData().get(i).getId());}
                        }

                        populateEmployeeSpinner();

                    } else {
                        // Without an employee list there is nothing to assign, so the screen
                        // closes.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG, "Error msg : "+e.getMessage());
        }
    }

    /**
     * Labels follow employeeDetailsModelList order, which keeps spinner position i pointing at
     * Emplist id i.
     */
    private void populateEmployeeSpinner() {
        List<String> lables = new ArrayList<>();
        for (int i = 0; i < employeeDetailsModelList.size(); i++) {

            lables.add(employeeDetailsModelList.get(i).getName());
            Log.d("Label ", ""+lables.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empName.setAdapter(dataAdapter);
    }

    private void callApiGetProductData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().productDetailCall(accessToken, new Callback<ProductEntryModel>() {
                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {
                    Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));
                    productEntryModel = response.body();
                    if (productEntryModel != null) {
                        Log.d(TAG,"" +productEntryModel.toString());

                        // Copies every product, unfiltered, into the list that backs the spinner
                        // labels.
                        for (int i =0; i<productEntryModel.getData().size(); i++){
                            productEntryModelList.add(productEntryModel.getData().get(i));
                        }

                        populateProductSpinner();

                    } else {
                        // Closes the screen when the product list cannot be read.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                    Log.d(TAG,"Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(),"Fetching Data Error"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG, "Error msg : "+e.getMessage());
        }
    }

    private void populateProductSpinner() {
        List<String> lables = new ArrayList<>();
        // The loop bound comes from the response while the reads come from productEntryModelList.
        // The two sizes match because the list starts empty and is filled from that same response
        // just before this call.
        for (int i = 0; i < productEntryModel.getData().size(); i++) {
            lables.add(productEntryModelList.get(i).getProductName());
            Log.d("Label2 ", ""+lables.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lables);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empProduct.setAdapter(dataAdapter);

    }

}
