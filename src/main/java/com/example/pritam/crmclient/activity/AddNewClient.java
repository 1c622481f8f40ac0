/*
 * Registers a client together with one or more product/reference/date rows and an assigned
 * manager, then texts the client. onCreate starts three asynchronous loads, for employees,
 * products and managers. Their results fill the shared lists that addView, populateSpinner and the
 * submit handler read, and they may finish in any order. The add-row button waits for product data
 * and submit waits for manager data; each checks its response field for null. Submit checks the
 * fields, turns the chosen manager name into an id, gathers one entry per row into three lists and
 * posts the request. A reply with status 200 triggers an SMS of the remarks to the client's mobile
 * and closes the screen.
 */
package com.example.pritam.crmclient.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.model.ClientDataRequest;
import com.example.pritam.crmclient.model.ClientDataResponse;
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.GetManagerDetailsResponse;
import com.example.pritam.crmclient.model.Product;
import com.example.pritam.crmclient.model.ProductEntryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewClient extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    public Context context;
    private static final String TAG = AddNewClient.class.getSimpleName();
    EditText Cname,Cmobil,Cemail,Aname,Amobile,Caddress,Csummary,Cremarks,Cstatus;
    LinearLayout mAdd_view,summary_layout;
    View mConvertView;
    Button addReference,submit;
    public ClientDataRequest request;
    public ClientDataResponse clientDataResponse;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    /**
     * Copy of the product entries, which supplies the labels for each row's product spinner.
     */
    List<Product> productEntryModelList ;
    /**
     * Stays null until the product load returns a body. The add-row button checks this to know the
     * product labels are ready.
     */
    ProductEntryModel productEntryModel ;
    /**
     * Holds only employees of type "E", in the same order as their ids in Emplist. That lets a
     * reference spinner position select an id.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    public GetManagerDetailsResponse getManagerDetailsResponse;
    public AwesomeValidation awesomeValidation;
    public Spinner assign_manager;
    /**
     * Name of the manager picked in the spinner, kept up to date by onItemSelected and matched
     * against manager names on submit.
     */
    public String assign_manager_values = "";
    EmployeeDetailsModel employeeDetailsModel;
    /**
     * Employee ids, index-aligned with employeeDetailsModelList and so with every reference
     * spinner's items.
     */
    public ArrayList<String> Emplist;
    /**
     * Passed unchanged to all three loads in onCreate.
     */
    String accesasToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_client);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Rules are registered after setContentView because they find the email and mobile fields
        // by id in this layout.
        addValidationToViews();
        employeeDetailsModelList = new ArrayList<>();
        productEntryModelList = new ArrayList<>();
        // Locale.US keeps the month abbreviation in English whatever the device language, so every
        // row date is sent in the same form.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        addReference = (Button) findViewById(R.id.addReference);
        submit = (Button) findViewById(R.id.submit);
        mAdd_view = (LinearLayout) findViewById(R.id.add_view);
        summary_layout = (LinearLayout) findViewById(R.id.summary_layout);
        Cname = (EditText) findViewById(R.id.Cname);
        Cmobil = (EditText) findViewById(R.id.Cmobil);
        Cemail = (EditText) findViewById(R.id.Cemail);
        Aname = (EditText) findViewById(R.id.Aname);
        Amobile = (EditText) findViewById(R.id.Amobile);
        Caddress = (EditText) findViewById(R.id.Caddress);
        Csummary = (EditText) findViewById(R.id.summary);
        Cstatus = (EditText) findViewById(R.id.Cstatus);
        Cremarks = (EditText) findViewById(R.id.Cremarks);
        assign_manager = (Spinner) findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<>();
        Emplist = new ArrayList<>();



        // All three requests run at once. The UI can be used before any of them answers, hence the
        // null checks in the button handlers.
        callApiGetProfileData(accesasToken);
        callApiGetProductData(accesasToken);
        callApiGetManagerData(accesasToken);

        assign_manager.setOnItemSelectedListener(this);
        addReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productEntryModel == null) {
                    Toast.makeText(AddNewClient.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                summary_layout.setVisibility(View.VISIBLE);
                Log.d(TAG, " Activity");
                Calendar newCalendar = Calendar.getInstance();
                // A new row starts with today's date. The row's own date picker can change it
                // later.
                String currentDateString = dateFormatter.format(newCalendar.getTime());
                addView(currentDateString);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() only checks the email format and that the two mobile fields hold at
                // least ten characters. The chain below adds the non-empty checks, stopping at the
                // first empty field. Status is not checked and may be sent empty.
                if(awesomeValidation.validate()){
                    if (Cname.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Client Name!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Cmobil.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Mobile No", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Cemail.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Email Id", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Aname.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Architect Name!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Amobile.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Architect Mobile No!", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Caddress.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Address !", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Cremarks.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Remarks !", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Csummary.getText().toString().equals("")) {
                        Toast.makeText(AddNewClient.this, "Enter Summary !", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (getManagerDetailsResponse == null) {
                        Toast.makeText(AddNewClient.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Boolean ext = false;
                    String cname = Cname.getText().toString();
                    String cmobile = Cmobil.getText().toString();
                    String cemail = Cemail.getText().toString();
                    String aname = Aname.getText().toString();
                    String amobile = Amobile.getText().toString();
                    String caddress = Caddress.getText().toString();
                    String cstatus = Cstatus.getText().toString();
                    String cremarks = Cremarks.getText().toString();
                    String csummary = Csummary.getText().toString();
                    // Read from the default shared preferences; an empty string is sent if the key
                    // was never stored.
                    String attendBy = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("AttendBy", "");

                    request = new ClientDataRequest();
                    request.setClientName(cname);
                    request.setCMobiNo(cmobile);
                    request.setCEmail(cemail);
                    request.setArcName(aname);
                    request.setArcMobile(amobile);
                    request.setCAddress(caddress);
                    request.setStatus(cstatus);
                    request.setRemarks(cremarks);
                    request.setAttendBy(attendBy);
                    request.setSummary(csummary);

                    // Linear scan by name. If two managers share a name the last match sets the
                    // id, and if none matches the auth id is left unset. The id comes back as text
                    // and is parsed to an int here.
                    for (int j = 0; j < getManagerDetailsResponse.getData().size(); j++) {
                        if (getManagerDetailsResponse.getData().get(j).getName().equals(assign_manager_values)) {
                            request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(j).getId()));
                        }
                    }
                    List<String> Product_arrayList = new ArrayList<>();
                    List<String> reference_arrayList = new ArrayList<>();
                    List<String> date_arrayList = new ArrayList<>();

                    // Each child of mAdd_view is one row made by addView. Product, reference id
                    // and date are appended in row order, so index k of all three lists describes
                    // row k.
                    for (int i = 0; i < mAdd_view.getChildCount(); i++) {
                        View childView = mAdd_view.getChildAt(i);
                        Spinner product = (Spinner) childView.findViewById(R.id.product);
                        Spinner reference = (Spinner) childView.findViewById(R.id.reference);
                        TextView date = (TextView) childView.findViewById(R.id.date);

                        // Any incomplete row stops the whole submit with a toast, and no request
                        // is sent, even if the other rows are complete.
                        if (product.getSelectedItem() == null || product.getSelectedItem().toString().equals("Product")) {
                            Toast.makeText(AddNewClient.this, "Select Product!", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (reference.getSelectedItem() == null || reference.getSelectedItem().toString().equals("Reference")) {
                            Toast.makeText(AddNewClient.this, "Select Reference Name!", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (date.getText().toString().equals("")) {
                            Toast.makeText(AddNewClient.this, "Select Date!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Product_arrayList.add(product.getSelectedItem().toString());
                        // Converts the selected position into the employee id at that index. For
                        // example, position 2 adds Emplist.get(2). The loop adds at most one id
                        // per row.
                        for(int j=0;j<Emplist.size();j++){
                            if(reference.getSelectedItemPosition() == j){
                                reference_arrayList.add(Emplist.get(j));
                            }
                        }
                        date_arrayList.add(date.getText().toString());
                    }
                    request.setProduct(Product_arrayList);
                    request.setEmployee(reference_arrayList);
                    request.setDate(date_arrayList);
                    // With no rows the lists are empty and the request is not sent.
                    if (mAdd_view.getChildCount() > 0) {
                        callApiAddClient(request);
                    } else {
                        Toast.makeText(AddNewClient.this, "Please add reference!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void addView(String currentDateString) {
        // Inflated without a parent so the row can be appended to mAdd_view further down.
        mConvertView = getLayoutInflater().inflate(R.layout.daynamic_add, null);
        Spinner product = (Spinner) mConvertView.findViewById(R.id.product);
        Spinner reference = (Spinner) mConvertView.findViewById(R.id.reference);

        List<String> levels = new ArrayList<>();
        // Product labels are rebuilt from the current lists each time, so every row offers the
        // same choices.
        for (int j = 0; j < productEntryModel.getData().size(); j++) {
            levels.add(productEntryModelList.get(j).getProductName());
            Log.d("LabelProduct ", "" + levels.get(j));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, levels);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter.notifyDataSetChanged();
        product.setAdapter(dataAdapter);

        List<String> reference_spf = new ArrayList<>();
        // Reference labels come from employeeDetailsModelList in order, which keeps each spinner
        // position aligned with the same index in Emplist.
        for (int j = 0; j < employeeDetailsModelList.size(); j++) {
            reference_spf.add(employeeDetailsModelList.get(j).getName());
            Log.d("LebelReference ", reference_spf.get(j));
        }
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, reference_spf);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter1.notifyDataSetChanged();
        reference.setAdapter(dataAdapter1);

        final TextView dateView = (TextView) mConvertView.findViewById(R.id.date);
        mAdd_view.addView(mConvertView);
        dateView.setText(currentDateString);
        // dateView is final and captured per row, so picking a date changes only the row whose
        // date was tapped.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDateField(dateView);
            }
        });
    }

    private void setDateField(final TextView dateView) {
        // The picker always opens on today rather than on the date the row already shows.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, the same convention Calendar.set expects, so it is
                // passed through without adjustment.
                newDate.set(year, monthOfYear, dayOfMonth);
                String currentDateString = dateFormatter.format(newDate.getTime());
                dateView.setText(currentDateString);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void callApiAddClient(ClientDataRequest req) {

        Log.d(TAG, "Jorin API ClientData Request :" + req.toString());

        try {
            ApiClient.getSingletonApiClient().ClientDetailCall(req, new Callback<ClientDataResponse>() {
                @Override
                public void onResponse(Call<ClientDataResponse> call, Response<ClientDataResponse> response) {
                    // Success needs both a body and a status of 200 inside the payload. A 2xx
                    // reply carrying another status counts as failure.
                    if (response.body() == null || response.body().getStatus() != 200) {
                        Log.d(TAG, "Jorin No Response");
                        Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();
                    } else {
                        clientDataResponse = response.body();
                        Toast.makeText(getApplicationContext(), clientDataResponse.getStatusMessage(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Jorin Data " + clientDataResponse.toString());
                        // The SMS goes to the client mobile and carries the remarks, both read
                        // from the fields as they are now.
                        sendSmsApi(Cmobil.getText().toString(),Cremarks.getText().toString());
                        // The screen closes right after the SMS request starts. Its callback runs
                        // later and can only report through a toast.
                        AddNewClient.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataResponse> call, Throwable t) {
                    Log.d("ClientData Request", "Jorin Failed to process request : " + t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Jorin Error Notifications :" + e.getMessage());
        }
    }

    private void sendSmsApi(String mobile,String message) {

        // Query values are encoded so user text cannot add or change parameters
        StringBuilder sb = new StringBuilder();
        // The whole URL, credentials included, is handed to the API client as a single string
        // rather than built from separate parameters.
        sb.append("http://");
        sb.append("bulksms.mysmsmantra.com:8080/WebSMS/SMSAPI.jsp?");
        sb.append("username=YOUR_SMS_USERNAME&");
        sb.append("password=YOUR_SMS_PASSWORD&");
        sb.append("sendername=SMDEMO&");
        sb.append("mobileno="+Uri.encode(mobile)+"&");
        sb.append("message="+Uri.encode(message)+"");
        try {
            ApiClient.getSingletonApiClient().sendSmsApiCall(sb.toString(), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // isSuccessful() means an HTTP 2xx status. The reply text itself is not
                    // examined.
                    if (response.isSuccessful()) {
                        AddNewClient.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Error Sending SMS", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d(TAG, "SMS ERROR : ", t);
                    Toast.makeText(getApplicationContext(), "Error Sending SMS" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    private void callApiGetProfileData(String accesasToken) {
        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accesasToken, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));
                    employeeDetailsModel = response.body();

                    if (employeeDetailsModel != null) {
                        Log.d(TAG, employeeDetailsModel.toString() + "");
                        try {
                            for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                                // Only employees of type "E" become selectable references. If an
                                // exception is thrown part-way, the catch ends the loop and keeps
                                // the entries already added.
                                if (employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                    employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                    Emplist.add(employeeDetailsModel.getData().get(i).getId());
                                }
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    } else {
                        // A missing body closes the screen, because rows and references cannot be
                        // built without this data. The product and manager loads do the same.
                        AddNewClient.this.finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    private void callApiGetProductData(String accesasToken) {
        try {
            ApiClient.getSingletonApiClient().productDetailCall(accesasToken, new Callback<ProductEntryModel>() {
                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {
                    Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));
                    productEntryModel = response.body();

                    if (productEntryModel != null) {
                        Log.d(TAG, productEntryModel.toString() + "");
                        // Filling the list here is what makes the product labels available to
                        // addView.
                        for (int i = 0; i < productEntryModel.getData().size(); i++) {
                            productEntryModelList.add(productEntryModel.getData().get(i));
                        }
                    } else {
                        AddNewClient.this.finish();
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

    private void callApiGetManagerData(String accesasToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accesasToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG, "AssignManagerDetail Data :" + String.valueOf(response.body()));
                    getManagerDetailsResponse = response.body();

                    if (getManagerDetailsResponse != null) {
                        Log.d(TAG, getManagerDetailsResponse.toString() + "");
                        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }
                        // The spinner is filled only after the list is complete. Once the adapter
                        // is set, the spinner's initial selection reaches onItemSelected, which
                        // records the first manager's name.
                        populateSpinner();
                    } else {
                        AddNewClient.this.finish();
                    }
                }

                // No toast is shown here. The response field stays null, so submit keeps answering
                // "Data not loaded yet!".
                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Labels follow the order of the manager list, and submit matches them by name rather than by
     * position.
     */
    private void populateSpinner() {
        List<String> lables = new ArrayList<>();
        for (int i = 0; i < getManagerDetailsArrayList.size(); i++) {
            lables.add(getManagerDetailsArrayList.get(i).getName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, lables);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assign_manager.setAdapter(spinnerAdapter);
    }


    private void addValidationToViews() {
        awesomeValidation.addValidation(this, R.id.Cemail,
                Patterns.EMAIL_ADDRESS,R.string.invalid_email);

        // ".{10,}" accepts any ten or more characters, so "12345abcde" passes as well as a
        // ten-digit number.
        awesomeValidation.addValidation(this, R.id.Cmobil,
                ".{10,}",R.string.invalid_mobile_no);

        awesomeValidation.addValidation(this, R.id.Amobile,
                ".{10,}",R.string.invalid_mobile_no);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the spinner's current item instead of using the position argument. The result is
        // the same name either way.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
