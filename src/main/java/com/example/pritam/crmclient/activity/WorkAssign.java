/*
 * Lets a user assign a piece of work by choosing an employee, a product, a date and a manager,
 * then sending the choices to the server. onCreate starts three independent async fetches for
 * managers, employees and products. Their callbacks keep only rows of type "M" or "E" where needed
 * and fill the matching spinners; a reply with no body closes the screen. On submit, the selected
 * spinner positions and names are mapped back to ids through lists kept in the same order as the
 * spinner labels. The request is then posted, and its reply decides whether to move on to
 * ClientDetails.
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
import android.widget.AdapterView;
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
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the item-selected listener only for assign_manager, so the callbacks below always
 * refer to that spinner.
 */
public class WorkAssign extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private static final String TAG = WorkAssign.class.getSimpleName();
    public EditText empID,empDate;
    public Spinner empName, empProduct;
    /**
     * Built in onCreate with Locale.US so the month abbreviation stays in English whatever the
     * device language is; shared by the initial date and the picker.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    EmployeeDetailsModel employeeDetailsModel;
    /**
     * Holds only the type "E" rows, in reply order; index i here is position i in the employee
     * spinner.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    public Spinner assign_manager;
    /**
     * Holds only the type "M" rows, whose names become the manager spinner labels.
     */
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    public Button submit_data;
    ProductEntryModel productEntryModel;
    List<Product> productEntryModelList;
    /**
     * Name of the currently selected manager; it stays empty until onItemSelected fires, and
     * callApiAssignWork turns it back into an id by matching names.
     */
    public String assign_manager_values = "";

    /**
     * Passed as is to all three fetch calls; nothing in this class assigns it another value.
     */
    String accesasToken = "";
    WorkAssignResponse workAssignResponse;
    WorkAssignRequest request;

    public Context context;

    /**
     * Stays null until the manager reply arrives with a body, so the submit handler uses it as the
     * "data loaded" check; it keeps every row of the reply, not just the managers.
     */
    public GetManagerDetailsResponse getManagerDetailsResponse;
    /**
     * Employee ids added in step with employeeDetailsModelList, so a spinner position indexes both
     * lists.
     */
    public ArrayList<String> Emplist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_assign);

        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        employeeDetailsModelList = new ArrayList<Datum>();
        productEntryModelList = new ArrayList<Product>();
        empName = (Spinner) findViewById(R.id.employee);
        empProduct = (Spinner) findViewById(R.id.product);
        empDate = (EditText) findViewById(R.id.empDate);
        empID = (EditText) findViewById(R.id.empID);
        submit_data = (Button) findViewById(R.id.submit_data);
        assign_manager = (Spinner) findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<>();
        Emplist = new ArrayList<String>();

        // The call is async, so setting the listener on the next line afterwards still happens
        // before any reply can fill the spinner.
        callApiGetManagerData(accesasToken);
        assign_manager.setOnItemSelectedListener(this);


        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast and the move to ClientDetails come with the reply, in
                // callApiAssignWork.
                if (getManagerDetailsResponse == null) {
                    Toast.makeText(getApplicationContext(), "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                } else if (empName.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(), "Select Employee!", Toast.LENGTH_SHORT).show();
                } else if (empProduct.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(), "Select Product!", Toast.LENGTH_SHORT).show();
                } else {
                    callApiAssignWork();
                }

            }
        });

        // Prefills the date field with today's date in the same pattern that the picker writes.
        Calendar newCalendar = Calendar.getInstance();
        initDateField(dateFormatter.format(newCalendar.getTime()));
        // Employees and products load in parallel with managers; each fills only its own spinner,
        // so their replies may arrive in any order.
        callApiGetReferenceData(accesasToken);
        callApiGetProductData(accesasToken);

    }

    /**
     * Writes the starting text and makes a tap on the field open the picker instead of relying
     * only on typing.
     */
    private void initDateField(String newDate)
    {
        final EditText date = (EditText) findViewById(R.id.empDate);
        date.setText(newDate);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateField(date);

            }
        });
    }

    /**
     * The dialog always opens on today's date, not on the date already in the field; the chosen
     * date replaces the field text in dd-MMM-yyyy form.
     */
    private void setDateField(final TextView text_view) {

        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(WorkAssign.this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar's, so monthOfYear is passed
                // straight through with no offset.
                newDate.set(year, monthOfYear, dayOfMonth);
                String date = dateFormatter.format(newDate.getTime());

                text_view.setText(date);

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Builds the request from the current selections and posts it. It relies on the submit guard:
     * both spinners must have a selection and the manager reply must be loaded, or the
     * getSelectedItem and getData calls would throw.
     */
    private void callApiAssignWork() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // The stored "ID" entry becomes the request id; if the key is missing, the literal
        // "default value" is sent.
        String userId = prefs.getString("ID", "default value");

        Log.d(TAG, "ID " + userId);

        request = new WorkAssignRequest();
          request.setEmploye(empName.getSelectedItem().toString());
          request.setProduct(empProduct.getSelectedItem().toString());
        request.setDate(empDate.getText().toString());
        request.setId(userId);

        // Maps the selected employee position to its id through the parallel Emplist; if the
        // position is beyond the list, empId is left unset.
        for (int i = 0; i < Emplist.size(); i++) {

            if (empName.getSelectedItemPosition() == i) {
                request.setEmpId(Emplist.get(i));
            }
        }

        // Scans every row of the manager reply, not only type "M" rows, comparing names. If two
        // rows share the name the last one wins, and if none matches (for example, while
        // assign_manager_values is still empty), authId is left unset.
        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {

            if (getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values))
            {
                request.setAuthId(getManagerDetailsResponse.getData().get(i).getId());
            }
        }


        Log.d(TAG, "Robin APIAssignWork Request :" + request.toString());
        // The catch only covers exceptions thrown while the call is being issued; network and
        // server errors arrive later through onFailure.
        try {
            ApiClient.getSingletonApiClient().AssignWorkDetail(
                    request, new Callback<WorkAssignResponse>() {
                        @Override
                        public void onResponse(Call<WorkAssignResponse> call, Response<WorkAssignResponse> response) {

                            // The screen stays open until a reply with a body arrives.
                            workAssignResponse = response.body();

                            // Retrofit gives a null body for unsuccessful HTTP statuses as well as
                            // for an empty reply, so both cases show the failure toast.
                            if (workAssignResponse == null) {
                                Log.d(TAG, "Robin No Response");
                                Toast.makeText(getApplicationContext(), "Failed to assign work!", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "Work Assign!!", Toast.LENGTH_SHORT).show();
                                Toast.makeText(getApplicationContext(),workAssignResponse.getStatusMessage(), Toast.LENGTH_LONG).show();
                                Log.d(TAG, "Robin Data " + workAssignResponse.toString());
                                // finish() after starting ClientDetails removes this form from the
                                // back stack, so Back does not return to it after a successful
                                // assignment.
                                Intent intent = new Intent(WorkAssign.this, ClientDetails.class);
                                startActivity(intent);
                                finish();

                            }


                        }

                        @Override
                        public void onFailure(Call<WorkAssignResponse> call, Throwable t) {
                            // Leaves the form and its selections untouched so the user can submit
                            // again.
                            Log.d("Assign Request", "Robin Failed to process request : " + t.getMessage());
                            t.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Failed to assign work!", Toast.LENGTH_SHORT).show();


                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "Robin Error Notifications :" + e.getMessage());
        }
    }

    /**
     * Fetches all people and keeps only the type "E" rows for the employee spinner.
     */
    private void callApiGetReferenceData(String accesasToken) {
        try {
            ApiClient.getSingletonApiClient()
                    .profileDetailCall(accesasToken, new Callback<EmployeeDetailsModel>() {
                        @Override
                        public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                            Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));

                            employeeDetailsModel = response.body();
                            if (employeeDetailsModel != null) {

                                Log.d(TAG, "" + employeeDetailsModel.toString());

                                for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {

                                    // Each match is added to both lists in the same step, which
                                    // keeps each Datum and its id at the same index.
                                    if (employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                        employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                        Emplist.add(employeeDetailsModel.getData().get(i).getId());

                                    }

                                }


                                  populateEmployeeSpinner();

                            } else {
                                // A reply without a body closes the screen, since without an
                                // employee list no assignment can be made.
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                            // Unlike a null body, a network failure keeps the screen open with an
                            // empty employee spinner, which the submit guard then reports.
                            Log.d(TAG, "Fetching Data Error : ", t);
                            Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Builds the labels from names in list order and installs a new adapter, replacing any earlier
     * one, so position i maps to employeeDetailsModelList and Emplist index i.
     */
    private void populateEmployeeSpinner() {
        List<String> lables = new ArrayList<String>();

        for (int i = 0; i < employeeDetailsModelList.size(); i++) {

            lables.add(employeeDetailsModelList.get(i).getName());

            Log.d("Label ", "" + lables.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empName.setAdapter(dataAdapter);

    }

    /**
     * Copies every product row from the reply without filtering, then fills the product spinner.
     */
    private void callApiGetProductData(String accesasToken) {
        try {
            ApiClient.getSingletonApiClient()
                    .productDetailCall(accesasToken, new Callback<ProductEntryModel>() {
                        @Override
                        public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {
                            Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));

                            productEntryModel = response.body();
                            if (productEntryModel != null) {

                                Log.d(TAG, "" + productEntryModel.toString());

                                for (int i = 0; i < productEntryModel.getData().size(); i++) {

                                    productEntryModelList.add(productEntryModel.getData().get(i));

                                }
                                populateProductSpinner();

                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                            Log.d(TAG, "Fetching Data Error : ", t);
                            Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * The loop bound comes from the reply while the names come from productEntryModelList; the two
     * sizes agree because the list was filled from that same reply just before.
     */
    private void populateProductSpinner() {
        List<String> lables = new ArrayList<String>();

        for (int i = 0; i < productEntryModel.getData().size(); i++) {

            lables.add(productEntryModelList.get(i).getProductName());

            Log.d("Label2 ", "" + lables.get(i));
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        empProduct.setAdapter(dataAdapter);

    }

    /**
     * Stores the whole reply in getManagerDetailsResponse, then adds only type "M" rows to the
     * manager spinner's list.
     */
    private void callApiGetManagerData(String accesasToken) {

        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accesasToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {


                    Log.d(TAG, "AssignManagerDetail Data :" + String.valueOf(response.body()));

                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse != null) {

                        Log.d(TAG, "" + getManagerDetailsResponse.toString());


                        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {

                            if (getManagerDetailsResponse.getData().get(i).getType().equals("M"))
                            {

                                getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                            }

                        }

                        populateManagerSpinner();
                    } else {
                        // As with the other fetches, a missing body closes the screen instead of
                        // leaving submit permanently blocked.
                        finish();
                    }


                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Copies the chosen label so the submit path can match it by name without reading the spinner
     * again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    /**
     * Labels follow the order of getManagerDetailsArrayList, so the selected name is the name of
     * one of the type "M" rows.
     */
    private void populateManagerSpinner() {
        List<String> lables = new ArrayList<String>();

        for (int i = 0; i < getManagerDetailsArrayList.size(); i++) {

            lables.add(getManagerDetailsArrayList.get(i).getName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lables);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        assign_manager.setAdapter(dataAdapter);

    }

    /**
     * Leaves assign_manager_values as it was, so the last chosen manager name is still used.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
