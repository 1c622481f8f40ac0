/*
 * Lets a manager record a new client together with one or more reference rows, each pairing a
 * product, an employee and a date, and send it to the server. On creation the screen starts two
 * asynchronous fetches, one for employees and one for products, whose callbacks fill the lists
 * that addView copies into each new row's spinners. The add-row button waits until product data
 * exists. Submit checks the validator, the required text fields and every row, then gathers the
 * rows into three index-aligned lists on a ClientDataRequest. The screen closes only when the
 * server's reply carries status 200.
 */
package com.example.pritam.crmclient.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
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
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ClientDataRequest;
import com.example.pritam.crmclient.model.ClientDataResponse;
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeeDetailsModel;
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

public class ManagerAddNewClient extends AppCompatActivity {

    public Context context;
    private static final String TAG = AddNewClient.class.getSimpleName();

    EditText Cname, Cmobil, Cemail, Aname, Amobile, Caddress, Cstatus, Auth_id, mRemark;
    EditText summary;
    LinearLayout summary_layout;
    public ClientDataRequest request;
    Button addReference, submit;
    /**
     * Container of the reference rows. Its children are the only place submit reads rows from.
     */
    LinearLayout mAdd_view;

    /**
     * Holds only the most recently added row; submit walks mAdd_view instead.
     */
    View mConvertView;
    /**
     * Null until the product response arrives with a body. The add-row button checks it before
     * building a row.
     */
    ProductEntryModel productEntryModel;

    public ClientDataResponse clientDataResponse;
    EmployeeDetailsModel employeeDetailsModel;
    /**
     * Employee ids in the same order as employeeDetailsModelList, so one reference spinner
     * position indexes both lists.
     */
    public ArrayList<String> Emplist;
    /**
     * Entries of type E from the profile response. Their names label the reference spinners.
     */
    public ArrayList<Datum> employeeDetailsModelList;
    /**
     * Products copied from the product response. Their names label the product spinners.
     */
    List<Product> productEntryModelList;
    Spinner referenceSpinner;

    /**
     * Shared by the default row date and the date picker, so every date sent has the same
     * dd-MMM-yyyy shape with US month abbreviations.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    public AwesomeValidation awesomeValidation;
    String accesasToken ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_add_new_client);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        // Registers the rules against views by id in this layout, so it runs after setContentView.
        addValidationToViews();

        employeeDetailsModelList = new ArrayList<>();
        productEntryModelList = new ArrayList<>();
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        addReference = (Button)findViewById(R.id.addReference);
        submit = (Button) findViewById(R.id.submit);
        mAdd_view = (LinearLayout)findViewById(R.id.add_view);
        Cname = (EditText)findViewById(R.id.Cname);
        Cmobil = (EditText)findViewById(R.id.Cmobil);
        Cemail = (EditText)findViewById(R.id.Cemail);
        summary_layout = (LinearLayout)findViewById(R.id.msummary_layout);
        summary = (EditText)findViewById(R.id.msummary);
        Aname = (EditText)findViewById(R.id.Aname);
        Amobile = (EditText)findViewById(R.id.Amobile);
        Caddress = (EditText)findViewById(R.id.Caddress);
        Cstatus = (EditText)findViewById(R.id.Cstatus);
        Auth_id = (EditText)findViewById(R.id.Auth_id);
        mRemark = (EditText)findViewById(R.id.Mremarks);
        Emplist = new ArrayList<>();

        // Both fetches return at once and their callbacks run in any order. A row added before the
        // employee response arrives gets an empty reference spinner, which submit rejects.
        callApiGetProfileData(accesasToken);
        callApiGetProductData(accesasToken);

        addReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, " Activity");
                // addView reads productEntryModel directly, so no row can be built before the
                // product response has a body.
                if (productEntryModel == null) {
                    Toast.makeText(ManagerAddNewClient.this, "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The summary box stays hidden until the first row is added.
                summary_layout.setVisibility(View.VISIBLE);
                Calendar newCalendar = Calendar.getInstance();
                // A new row starts dated today in the shared format.
                String date = dateFormatter.format(newCalendar.getTime());
                addView(date);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The format rules run first, then the required fields are checked in screen
                // order. The first empty one shows its own message, and nothing is sent.
                if (awesomeValidation.validate()) {
                    if (Cname.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Client Name!", Toast.LENGTH_SHORT).show();
                    } else if (Cmobil.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Mobile No", Toast.LENGTH_SHORT).show();
                    } else if (Cemail.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Email Id", Toast.LENGTH_SHORT).show();
                    } else if (Aname.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Architect Name!", Toast.LENGTH_SHORT).show();
                    } else if (Amobile.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Architect Mobile No!", Toast.LENGTH_SHORT).show();
                    } else if (Caddress.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Address !", Toast.LENGTH_SHORT).show();
                    } else if (summary.getText().toString().equals("")) {
                        Toast.makeText(ManagerAddNewClient.this, "Enter Summary!", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
                        // The stored manager id must be a decimal integer string, because parseInt
                        // below throws NumberFormatException for anything else.
                        String managerAuth = pref.getString("ManagerAuthID", "default value");
                        Boolean completed = false;
                        String mCName = Cname.getText().toString();
                        String mCMobile = Cmobil.getText().toString();
                        String mCEmail = Cemail.getText().toString();
                        String mANanme = Aname.getText().toString();
                        String mAMobile = Amobile.getText().toString();
                        String mCAddress = Caddress.getText().toString();
                        String mCStatus = Cstatus.getText().toString();
                        String mRemarks = mRemark.getText().toString();
                        String mSummary = summary.getText().toString();
                        String AttendBy = pref.getString("AttendBy", "");

                        request = new ClientDataRequest();
                        request.setClientName(mCName);
                        request.setCMobiNo(mCMobile);
                        request.setCEmail(mCEmail);
                        request.setArcName(mANanme);
                        request.setArcMobile(mAMobile);
                        request.setCAddress(mCAddress);
                        request.setStatus(mCStatus);
                        request.setRemarks(mRemarks);
                        request.setAttendBy(AttendBy);
                        request.setSummary(mSummary);
                        request.setAuthId(Integer.parseInt(managerAuth));

                        List<String> productList = new ArrayList<>();
                        List<String> employeeList = new ArrayList<>();
                        List<String> datelist = new ArrayList<>();

                        // Every row needs a product, a reference and a date. One incomplete row
                        // ends the handler with return, so nothing is sent and rows already read
                        // are dropped.
                        for (int i = 0; i < mAdd_view.getChildCount(); i++) {
                            View child = mAdd_view.getChildAt(i);
                            Spinner product = (Spinner) child.findViewById(R.id.product);
                            // The field is reassigned per row and ends holding the last row's
                            // spinner.
                            referenceSpinner = (Spinner) child.findViewById(R.id.reference);
                            TextView date = (TextView) child.findViewById(R.id.date);

                            // Spinner.getSelectedItem returns null when the adapter is empty, so
                            // an empty product or employee list is rejected here. A real item
                            // whose text is exactly "Product" or "Reference" is also rejected.
                            if (product.getSelectedItem() == null || (product.getSelectedItem().toString().equals("Product"))) {
                                Toast.makeText(ManagerAddNewClient.this, "Select Product!", Toast.LENGTH_SHORT).show();
                                return;
                            } else if (referenceSpinner.getSelectedItem() == null || (referenceSpinner.getSelectedItem().toString().equals("Reference"))) {
                                Toast.makeText(ManagerAddNewClient.this, "Select Reference Name!", Toast.LENGTH_SHORT).show();
                                return;
                            } else if ((date.getText().toString().equals(""))) {
                                Toast.makeText(ManagerAddNewClient.this, "Select Date!", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // Map the selected reference position to its employee id
                            for (int j = 0; j < Emplist.size(); j++) {
                                if (referenceSpinner.getSelectedItemPosition() == j)
                                    employeeList.add(Emplist.get(j));
                            }
                            // The product is sent by its displayed name.
                            productList.add(product.getSelectedItem().toString());
                            datelist.add(date.getText().toString());


                        }

                        // Index i of each list describes row i. For example, two rows give two
                        // products, two employee ids and two dates in row order.
                        request.setProduct(productList);
                        request.setEmployee(employeeList);
                        request.setDate(datelist);

                        // With no rows, nothing is sent even though every field check passed.
                        if (mAdd_view.getChildCount()>0)
                        {
                            // The activity closes once the server has stored the client.
                            callApiAddClient(request);
                        }
                        else
                            Toast.makeText(ManagerAddNewClient.this,"Please add reference!", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    /**
     * Builds one reference row from the lists as they stand now and appends it. The adapters wrap
     * fresh local lists, so later changes to the data do not refill existing rows.
     */
    private void addView(String date){
        // Inflated without a parent; mAdd_view.addView below attaches it.
        mConvertView = getLayoutInflater().inflate(R.layout.daynamic_add, null);
        Spinner product = (Spinner) mConvertView.findViewById(R.id.product);
        Spinner refrence = (Spinner) mConvertView.findViewById(R.id.reference);
        List<String> stringList = new ArrayList<>();
        // The loop is bounded by the response's data size but reads productEntryModelList. The two
        // match because the product callback copies every data entry once.
        for (int i = 0; i < productEntryModel.getData().size(); i++) {

            stringList.add(productEntryModelList.get(i).getProductName());
            Log.d("LabelProduct ", stringList.get(i) + "");
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stringList);
        // Set the dropdown layout
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        // Attach the adapter to the spinner

        product.setAdapter(adapter);
        List<String> stringLabels = new ArrayList<>();
        for (int i = 0; i < employeeDetailsModelList.size(); i++) {

            // Names go in the same order as Emplist, which the submit loop relies on to map a
            // position to an id.
            stringLabels.add(employeeDetailsModelList.get(i).getName());
            Log.d("LebelReference ", stringLabels.get(i));
        }
        ArrayAdapter adapters = new ArrayAdapter(this, android.R.layout.simple_spinner_item, stringLabels);
        // Set the dropdown layout
        adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapters.notifyDataSetChanged();
        // Attach the adapter to the spinner

        refrence.setAdapter(adapters);

        final TextView date1 = (TextView) mConvertView.findViewById(R.id.date);
        mAdd_view.addView(mConvertView);
        date1.setText(date);

        // The listener captures this row's own TextView, so each row keeps its own date.
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateField(date1);
            }
        });

    }

    /**
     * Opens a picker preset to today rather than to the date already in the field, and writes the
     * choice back in the shared format.
     */
    private void setDateField(final TextView dateField) {
        final Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yearSelected,
                                  int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so the third month arrives as 2
                // and maps to March. The time of day carried over from now is never shown.
                newDate.set(yearSelected, monthOfYear, dayOfMonth);
                String text = dateFormatter.format(newDate.getTime());
                dateField.setText(text);
            }
        }, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Queues the add-client call. The try only catches errors raised while starting it, not ones
     * inside the callbacks.
     */
    private void callApiAddClient(ClientDataRequest requests) {
        Log.d(TAG, "Jordan API ManagerClientData Request :" + requests.toString());
        try {
            ApiClient.getSingletonApiClient().ClientDetailCallManager(requests, new Callback<ClientDataResponse>() {

                @Override
                public void onResponse(Call<ClientDataResponse> call,
                                       Response<ClientDataResponse> response) {
                    // Success is decided by the status field inside the body. A non-2xx reply
                    // has no body and fails too.
                    if (response.body() == null || response.body().getStatus() != 200){
                        Log.d(TAG, "Jordan No Response");
                        Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The server's status message is shown before the screen closes.
                        clientDataResponse = response.body();
                        Toast.makeText(getApplicationContext(), clientDataResponse.getStatusMessage(),Toast.LENGTH_LONG).show();
                        Log.d(TAG, "Jordan Data " + clientDataResponse.toString());
                        // Only a body with status 200 closes the screen. Any failure leaves the
                        // form filled so it can be sent again.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataResponse> call, Throwable t) {
                    // Reached for network errors or a reply that cannot be read; the form stays
                    // open.
                    Log.d("ClientData Request", "Jordan Failed to process request : " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to add data!", Toast.LENGTH_SHORT).show();

                    t.printStackTrace();
                }

            });
        }  catch (Exception e) {
            Log.d(TAG,"Jordan Error Notifications :" + e.getMessage());
        }
    }

    /**
     * Fills employeeDetailsModelList and Emplist from the profile response. A reply without a body
     * closes the screen.
     */
    private void callApiGetProfileData(String tokenId) {
        try {
            ApiClient.getSingletonApiClient().profileDetailCall(tokenId, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));
                    employeeDetailsModel = response.body();
                    if (employeeDetailsModel != null) {
                        Log.d(TAG, "" + employeeDetailsModel.toString());
                        // An exception inside the loop, such as a null type, stops it but keeps
                        // the entries already appended. Both lists grow together per entry, so
                        // they stay aligned.
                        try{
                            // Keep only entries of type "E" (employees)
                            for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                                if (employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                    employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                    Emplist.add(employeeDetailsModel.getData().get(i).getId());
                                }
                            }
                        }catch (Exception e){e.getStackTrace();}
                    } else {
                        // Retrofit yields no body for a non-2xx reply, so an error reply closes
                        // the screen too.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {
                    // After a transport failure the lists stay empty and the screen stays open, so
                    // new rows have no references to choose.
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Stores the product response and copies its data entries into productEntryModelList. The
     * field is set before the null check, and that field is what the add-row guard reads.
     */
    private void callApiGetProductData(String tokenId) {
        try {
            ApiClient.getSingletonApiClient().productDetailCall(tokenId, new Callback<ProductEntryModel>() {
                @Override
                    public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {
                            Log.d(TAG, "ProductDetail Data :" + String.valueOf(response.body()));
                            productEntryModel = response.body();
                            if (productEntryModel != null) {
                        Log.d(TAG, "" + productEntryModel.toString());
                        for (int i = 0; i < productEntryModel.getData().size(); i++) {
                            productEntryModelList.add(productEntryModel.getData().get(i));
                        }
                    } else {
                        // As with the profile call, a missing body, including one from a non-2xx
                        // reply, closes the screen.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // productEntryModel stays null after a failure, so the add-row button keeps
                    // answering that data is not loaded.
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Email must match the platform email pattern, and both mobile fields need at least ten
     * characters of any kind. For example, "98765 4321" passes with its space.
     */
    private void addValidationToViews() {
        awesomeValidation.addValidation(this, R.id.Cemail, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        awesomeValidation.addValidation(this, R.id.Cmobil, ".{10,}", R.string.invalid_mobile_no);
        awesomeValidation.addValidation(this, R.id.Amobile, ".{10,}", R.string.invalid_mobile_no);
    }
}
