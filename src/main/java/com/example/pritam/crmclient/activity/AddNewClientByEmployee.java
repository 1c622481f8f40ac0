/*
 * Collects a new client's details and one or more product/reference/date rows, checks them, and
 * posts them as a single client record. On start it fires three independent asynchronous loads
 * (employee profiles, products, managers) whose results land in shared fields. The add-row button
 * and the submit button each refuse to act until the data they read has arrived. Each added row is
 * an inflated view inside the container, and submit walks those views in order to build parallel
 * product, employee-id and date lists. A successful save triggers a follow-up SMS to the client's
 * mobile number and closes the screen.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the manager spinner's selection listener, so the chosen manager name is kept in a
 * field as soon as the user picks it rather than read at submit time.
 */
public class AddNewClientByEmployee extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText Cname,Cmobil,Cemail, Cremarks,Aname,Amobile,Caddress,Cstatus;
    Button addReference;
    Button submit;
    LinearLayout mAdd_view;
    View mConvertView;

    public Context context;
    /**
     * Employee ids in the same order as employeeDetailsModelList, so index k in one list names the
     * same employee as index k in the other; submit relies on this to turn a reference spinner
     * position into an id.
     */
    public ArrayList<String> Emplist;

    TextView Cattendby;

    public ClientDataRequest request;
    public ClientDataResponse clientDataResponse;
    /**
     * Stays null until the manager load returns a body; submit checks it before resolving the
     * manager name to an id.
     */
    public GetManagerDetailsResponse getManagerDetailsResponse;

    SharedPreferences sharedPreferences;

    //spinner
    public Spinner assign_manager;
    /**
     * Name shown in the manager spinner at the last selection callback; submit compares it with
     * each manager's name.
     */
    public  String assign_manager_values ="";
    //array list
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;

    private DatePickerDialog DatePickerDialog;
    /**
     * Formats dates as a two-digit day, a three-letter month and a four-digit year joined by
     * hyphens; the US locale keeps the month text in English whatever the device language, so
     * every row date has the same shape.
     */
    private SimpleDateFormat dateFormatter;
    private static final String TAG = "AddNewClientByEmployee";
    public AwesomeValidation awesomeValidation;
    String attendBy;
     String accesasToken = "";
     List<Product> productEntryModelList;
     /**
      * Holds only entries whose type is "E"; their names fill each row's reference spinner.
      */
     public ArrayList<Datum> employeeDetailsModelList;
    EmployeeDetailsModel employeeDetailsModel;
    ProductEntryModel productEntryModel;
    EditText summary;
    LinearLayout summary_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_client_by_employee);

        // The basic style marks failing fields on the views themselves; the rules are registered
        // right after, before any submit can run.
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        addValidationToViews();

        employeeDetailsModelList = new ArrayList<>();
        productEntryModelList = new ArrayList<>();

        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        addReference = findViewById(R.id.addReference);
        submit = findViewById(R.id.submit);

        mAdd_view = findViewById(R.id.add_view);

        Cname = (EditText) findViewById(R.id.Cname);
        Cmobil = (EditText) findViewById(R.id.Cmobil);
        Cemail = (EditText) findViewById(R.id.Cemail);

        summary_layout = findViewById(R.id.Esummary_layout);
        summary = findViewById(R.id.esummary);



        Cremarks = (EditText) findViewById(R.id.Cremarks);

        Aname = (EditText) findViewById(R.id.Aname);
        Amobile = (EditText) findViewById(R.id.Amobile);
        Caddress = (EditText) findViewById(R.id.Caddress);

        Cstatus = findViewById(R.id.Cstatus);

        Cattendby = (TextView)findViewById(R.id.ECattendby);

        assign_manager = (Spinner) findViewById(R.id.assign_manager);

        getManagerDetailsArrayList = new ArrayList<>();
        Emplist = new ArrayList<>();
        // The three loads run in parallel and may complete in any order, which is why the row
        // button and submit each guard on the field they need.
        callApiGetProfileData(accesasToken);
        callApiGetProductData(accesasToken);
        callApiGetManagerData(accesasToken);


        assign_manager.setOnItemSelectedListener(this);



        addReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addView reads productEntryModel directly, so a row can't be built until the
                // product load has returned a body. The employee load is not waited for here; if
                // it is still pending, the row's reference spinner is empty and submit later
                // rejects that row.
                if (productEntryModel == null){
                    Toast.makeText(AddNewClientByEmployee.this,"Data not loaded yet!",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(TAG," Activity");
                // The summary field only appears once the first row is added, yet submit always
                // requires it.
                summary_layout.setVisibility(View.VISIBLE);
                Calendar newCalendar = Calendar.getInstance();
                String dmy = dateFormatter.format(newCalendar.getTime());
                // Each new row starts with today's date already filled in, so the date check at
                // submit only fails if that text is cleared.
                addView(dmy);


            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate() applies the email pattern and the ten-or-more-character rule for both
                // mobile numbers; for example "98765" fails the mobile rule while "9876543210"
                // passes. When it fails nothing below runs.
                if (awesomeValidation.validate()){
                    // These checks run in field order and stop at the first empty one, so only one
                    // toast shows per attempt. Status and remarks are not checked and may be sent
                    // empty.
                    if(Cname.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Client Name!",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(Cmobil.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Mobile No",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Cemail.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Email Id",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(Aname.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Architect Name!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(Amobile.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Architect Mobile No!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Caddress.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Address !",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (summary.getText().toString().equals("")){
                        Toast.makeText(AddNewClientByEmployee.this,"Enter Summary !",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Guards the name-to-id lookup below, which dereferences the manager response.
                    if (getManagerDetailsResponse == null){
                        Toast.makeText(AddNewClientByEmployee.this,"Data not loaded yet!",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Boolean setClickable = false;
                    String CLname = Cname.getText().toString();
                    String CLmobile = Cmobil.getText().toString();
                    String CLemail = Cemail.getText().toString();
                    String ARname = Aname.getText().toString();
                    String ARmobile = Amobile.getText().toString();
                    String CLaddress = Caddress.getText().toString();
                    String CLstatus = Cstatus.getText().toString();
                    String CLremarks = Cremarks.getText().toString();
                    String esummary = summary.getText().toString();

                    // The attending employee comes from default shared preferences under the key
                    // "AttendBy", not from the on-screen attend-by label; if that key was never
                    // written, the default value is sent.
                    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    String attendBy =sharedPreferences.getString("AttendBy","");

                    request = new ClientDataRequest();
                    request.setClientName(CLname);
                    request.setCMobiNo(CLmobile);
                    request.setCEmail(CLemail);
                    request.setArcName(ARname);
                    request.setArcMobile(ARmobile);
                    request.setCAddress(CLaddress);
                    request.setStatus(CLstatus);
                    request.setRemarks(CLremarks);
                    request.setAttendBy(attendBy);
                    request.setSummary(esummary);

                    // auth id of the selected manager
                    for (int i = 0;i<getManagerDetailsResponse.getData().size();i++){
                        // Matching is by display name, not spinner position: if two managers share
                        // a name the later one's id wins, and if none matches the auth id is left
                        // unset. The id arrives as text and is parsed, so a non-numeric id throws
                        // here.
                        if (getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values)){

                            request.setAuthId(Integer.parseInt( getManagerDetailsResponse.getData().get(i).getId()));
                        }
                    }

                    // Three parallel lists, one entry per row in on-screen order: the product
                    // name, employee id and date text at the same index describe one row.
                    List<String> product = new ArrayList<>();
                    List<String> Emplist1 = new ArrayList<>();
                    List<String> Date1 = new ArrayList<>();

                    for (int i = 0; i < mAdd_view.getChildCount() ; i++) {
                        View mViewEntry = mAdd_view.getChildAt(i);

                        Spinner mSpinner0 = mViewEntry.findViewById(R.id.product);
                        Spinner mSpinner1 = mViewEntry.findViewById(R.id.reference);

                        TextView DateChange= mViewEntry.findViewById(R.id.date);

                        // The first invalid row aborts the whole submit. A null selection covers a
                        // spinner with an empty adapter, and the literal texts "Product" and
                        // "Reference" are treated as unpicked placeholders.
                        if(mSpinner0.getSelectedItem() == null || mSpinner0.getSelectedItem().toString().equals("Product")){
                            Toast.makeText(AddNewClientByEmployee.this, "Select Product!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mSpinner1.getSelectedItem() == null || mSpinner1.getSelectedItem().toString().equals("Reference")){
                            Toast.makeText(AddNewClientByEmployee.this, "Select Reference Name!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (DateChange.getText().toString().equals("")){
                            Toast.makeText(AddNewClientByEmployee.this, "Select Date!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        product.add(mSpinner0.getSelectedItem().toString());
                        // Converts the reference spinner position to an employee id. The spinner
                        // was filled from employeeDetailsModelList, whose order matches Emplist,
                        // so choosing the third name (position 2) adds Emplist.get(2).
                        for (int k=0;k<Emplist.size();k++){
                            if (mSpinner1.getSelectedItemPosition() == k){
                                Emplist1.add(Emplist.get(k));
                            }
                        }

                        Date1.add(DateChange.getText().toString());

                    }

                    request.setProduct(product);
                    request.setEmployee(Emplist1);
                    request.setDate(Date1);



                    // With no rows the loop above added nothing, so the request is only sent when
                    // at least one row exists; otherwise the user is told to add one.
                    if (mAdd_view.getChildCount()>0){

                        callApiAddClient(request);
                    }else {
                        Toast.makeText(AddNewClientByEmployee.this, "Please add reference!", Toast.LENGTH_SHORT).show();
                    }


                }else {
                    return;
                }


            }
        });

    }

    /**
     * Inflates one row layout, fills its product spinner from the loaded products and its
     * reference spinner from the filtered employee names, and appends it to the container. Each
     * row gets freshly built name lists, so rows added earlier keep the contents they were built
     * with if more data loads later.
     */
    private void addView(String dmy) {
        mConvertView = getLayoutInflater().inflate(R.layout.daynamic_add,null);
        Spinner mSpinner = mConvertView.findViewById(R.id.product);
        Spinner mSpinner1 = mConvertView.findViewById(R.id.reference);

        List<String> data = new ArrayList<>();
        for (int p = 0; p<productEntryModel.getData().size();p++){

            data.add(productEntryModelList.get(p).getProductName());
            Log.d("LabelProduct " , "" + data.get(p));
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dataAdapter.notifyDataSetChanged();
        mSpinner.setAdapter(dataAdapter);

        // Names follow the order of employeeDetailsModelList, which is what lets submit map a
        // selected position back to an id through Emplist.
        List<String> data1 = new ArrayList<>();
        for (int m = 0; m<employeeDetailsModelList.size(); m++){
            data1.add(employeeDetailsModelList.get(m).getName());
            Log.d("LebelReference ", data1.get(m));
        }
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter1.notifyDataSetChanged();
        mSpinner1.setAdapter(dataAdapter1);

        final TextView date = mConvertView.findViewById(R.id.date);

        // The date listener captures this row's own TextView, so picking a date only updates the
        // row that was tapped.
        mAdd_view.addView(mConvertView);
        date.setText(dmy);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDateField(date);
            }
        });

    }

    /**
     * Opens a date picker set to today, not to the date already shown, and writes the chosen day
     * back into the given view in the shared format.
     */
    private void setDateField(final TextView mDate) {
       final Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog = new DatePickerDialog(AddNewClientByEmployee.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                // The picker's month is zero-based, as is Calendar's, so it is passed through
                // unchanged; picking March gives monthOfYear 2, which formats as "Mar".
                newDate.set(year, monthOfYear, dayOfMonth);
                String dmy = dateFormatter.format(newDate.getTime());

                mDate.setText(dmy);

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        DatePickerDialog.show();

    }

    /**
     * Posts the request asynchronously. On success it sends the SMS and closes the screen; on
     * failure it only shows a toast, so the user can retry with the form intact.
     */
    private void callApiAddClient(ClientDataRequest request) {

        Log.d(TAG, "Peeru API ClientData Request :"+request.toString());

        try {

            ApiClient.getSingletonApiClient().ClientDetailCallUser(request, new Callback<ClientDataResponse>() {
                @Override
                public void onResponse(Call<ClientDataResponse> call, Response<ClientDataResponse> response) {
                    // Success is judged by the status code inside the response body, not just the
                    // HTTP result; a missing body or any status other than 200 counts as a
                    // failure.
                    if (response.body() == null || response.body().getStatus()!= 200){
                        Log.d(TAG,"Peeru No Response");
                        Toast.makeText(getApplicationContext(),"Failed to add data!",Toast.LENGTH_SHORT).show();
                    }else {
                        clientDataResponse = response.body();
                        Toast.makeText(getApplicationContext(),clientDataResponse.getStatusMessage(),Toast.LENGTH_LONG).show();
                        Log.d(TAG,"Peeru Data "+clientDataResponse.toString());
                        // The SMS goes to the client's mobile number and carries the remarks text,
                        // both read from the fields again at response time.
                        String mobileNo = Cmobil.getText().toString();
                        String message = Cremarks.getText().toString();
                        sendSmsApi(mobileNo,message);
                        finish();
                    }

                }

                @Override
                public void onFailure(Call<ClientDataResponse> call, Throwable t) {

                    Log.d("ClientData Request","Peeru Failed to process request : "+ t.getMessage());
                    t.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Failed to add data!",Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){

            Log.d(TAG,"Peeru Error Notifications :"+e.getMessage());
        }


    }

    /**
     * Builds a GET URL whose query carries fixed account parameters followed by the client's
     * number and message, and sends it through the shared API client, which receives the reply as
     * a String.
     */
    private void sendSmsApi(String mobileNo, String message) {



        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("http://bulksms.mysmsmantra.com:8080/WebSMS/SMSAPI.jsp?");
        stringBuilder.append("username=YOUR_SMS_USERNAME&");
        stringBuilder.append("password=YOUR_SMS_PASSWORD&");
        stringBuilder.append("sendername=YOUR_SMS_SENDER_ID&");
        // Both user-supplied values are encoded, so characters like "&" or "=" in the remarks
        // can't start new query parameters.
        stringBuilder.append("mobileno="+encodeQueryParam(mobileNo)+"&");
        stringBuilder.append("message="+encodeQueryParam(message));

        try {

            ApiClient.getSingletonApiClient().sendSmsApiCall(stringBuilder.toString(), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Any non-successful HTTP status shows an error toast; a network failure goes
                    // to onFailure instead.
                    if (response.isSuccessful()){

                        finish();
                    }else {

                        Toast.makeText(getApplicationContext(),"Error Sending SMS",Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    Log.d(TAG,"SMS ERROR : ", t);
                    Toast.makeText(getApplicationContext(),"Error Sending SMS"+t.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){
            Log.d(TAG,"Error msg : "+e.getMessage());
        }
    }

    // keeps user input from adding or changing parameters of the SMS request
    private static String encodeQueryParam(String value) {
        // Form-encodes the value as UTF-8, so "a&b=c d" becomes "a%26b%3Dc+d". UTF-8 is a charset
        // every Java platform must support, so the fallback that returns the raw value is not
        // expected to run.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Loads all employee records and keeps only those of type "E", appending each to the two
     * parallel lists in one step; a missing body closes the screen.
     */
    private void callApiGetProfileData(String accesasToken) {

        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accesasToken, new Callback<EmployeeDetailsModel>() {
                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG,"EmployeeDetail Data :"+String.valueOf(response.body()));
                    employeeDetailsModel = response.body();
                    if (employeeDetailsModel != null){
                        Log.d(TAG,""+employeeDetailsModel.toString());
                        try {
                            for (int i = 0; i < employeeDetailsModel.getData().size();i++){
                                // Adding to both lists inside the same branch keeps their indexes
                                // aligned. An exception part-way through stops the loop but keeps
                                // the entries already added.
                                if (employeeDetailsModel.getData().get(i).getType().equals("E") ){
                                    employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));

                                    Emplist.add(employeeDetailsModel.getData().get(i).getId());

                                }

                            }

                        } catch (Exception e) {
                            e.getStackTrace();
                        }

                    }else {
                        finish();
                    }



                }

                @Override
                public void onFailure(Call<EmployeeDetailsModel> call, Throwable t) {

                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){

            Log.d(TAG,"Error msg : "+e.getMessage());
        }


    }

    /**
     * Copies the loaded products into productEntryModelList, which addView reads by index. A
     * missing body closes the screen, while a network failure only shows a toast.
     */
    private void callApiGetProductData(String accesasToken) {

        try {
            ApiClient.getSingletonApiClient().productDetailCall(accesasToken, new Callback<ProductEntryModel>() {
                @Override
                public void onResponse(Call<ProductEntryModel> call, Response<ProductEntryModel> response) {
                    Log.d(TAG,"ProductDetail Data :"+String.valueOf(response.body()));
                    productEntryModel = response.body();
                    if (productEntryModel != null){
                        Log.d(TAG,""+productEntryModel.toString());


                        for (int i=0;i<productEntryModel.getData().size();i++){

                            productEntryModelList.add(productEntryModel.getData().get(i));
                        }

                    }else {
                        finish();
                    }



                }

                @Override
                public void onFailure(Call<ProductEntryModel> call, Throwable t) {

                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error"+t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        }catch (Exception e){

            Log.d(TAG,"Error msg : "+e.getMessage());
        }


    }


    //assign manager api data get
    private void callApiGetManagerData(String accesasToken) {

        // Loads managers, copies them into the list and fills the spinner. A missing body closes
        // the screen, while a network failure is only logged, which leaves submit blocked by its
        // null check.
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accesasToken, new Callback<GetManagerDetailsResponse>() {
                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {

                    Log.d(TAG,"AssignManagerDetail Data :"+String.valueOf(response.body()));
                    getManagerDetailsResponse = response.body();
                    if (getManagerDetailsResponse != null){
                        Log.d(TAG,""+getManagerDetailsResponse.toString());


                        for (int i=0;i<getManagerDetailsResponse.getData().size();i++){

                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }
                        // The spinner is filled only after the list is complete; a spinner given
                        // items selects the first one, and the resulting selection callback
                        // records that name as the default choice.
                        populateSpinner();

                    }else {
                        finish();
                    }



                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);

                }
            });
        }catch (Exception e){

            Log.d(TAG,"Error msg : "+e.getMessage());
        }


    }

    /**
     * Builds the display names in the same order as getManagerDetailsArrayList; submit resolves
     * the pick by name rather than by this position.
     */
    private void populateSpinner() {

        List<String> data = new ArrayList<>();
        for (int p = 0; p<getManagerDetailsArrayList.size();p++){

            data.add(getManagerDetailsArrayList.get(p).getName());

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assign_manager.setAdapter(dataAdapter);
    }

    /**
     * Registers the field rules before any validate() call. The mobile rules only demand at least
     * ten characters, and any characters count toward that.
     */
    private void addValidationToViews() {

        awesomeValidation.addValidation(this,R.id.Cemail, Patterns.EMAIL_ADDRESS, R.string.invalid_email);
        awesomeValidation.addValidation(this, R.id.Cmobil,".{10,}",R.string.invalid_mobile_no);
        awesomeValidation.addValidation(this,R.id.Amobile,".{10,}",R.string.invalid_mobile_no);

    }





    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the text from the spinner rather than keeping the position, so the stored value is
        // the visible name that submit matches.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
