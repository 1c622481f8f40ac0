/*
 * Lets the user record a work update that ties an employee, a product, a date and a manager
 * together. onCreate starts four server loads: the manager list, the existing work update, the
 * employee list and the product list. Each callback fills its list and spinner, or the date field,
 * whenever its reply arrives, in any order. The shared state is these lists and fields plus the
 * manager name saved by the spinner listener, and callApiUpdateWork reads all of it on submit. A
 * load reply without a body closes the screen; a successful submit opens ClientDetails and closes
 * this one.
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

public class UpdateWorkList extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = UpdateWorkList.class.getSimpleName();
    public Spinner empName, empProduct,assign_manager;
    public EditText empDate,empID;
    public Button submit_data;
    public WorkUpdateRequest request;
    public WorkUpdateResponse workUpdateResponse;
    public Context context;
    public GetManagerDetailsResponse getManagerDetailsResponse;
    /**
     * Employee ids kept in the same order as the names in the empName spinner, so spinner position
     * i maps to Emplist.get(i).
     */
    public ArrayList<String> Emplist;
    public ArrayList<GetManagerDetails> getManagerDetailsArrayList;
    /**
     * Name of the manager currently chosen in assign_manager. It stays empty until the spinner
     * reports a selection and is matched by name at submit.
     */
    public String assign_manager_values = "";
    ProductEntryModel productEntryModel;
    List<Product> productEntryModelList;
    EmployeeDetailsModel employeeDetailsModel;
    public ArrayList<Datum> employeeDetailsModelList;
    GetWorkUpdateResponse getWorkUpdateResponse;
    /**
     * Both token fields are empty strings. accessToken goes to the manager and work-update calls,
     * and accesasToken goes to the employee and product calls.
     */
    String accessToken = "";
    String accesasToken = "";
    String employeeName;
    String productName;
    /**
     * One formatter serves the initial date and every picked date, so the field always holds the
     * same text format.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_work_list);

        // Locale.US keeps the three-letter month abbreviation in English whatever the device
        // language is.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        employeeDetailsModelList = new ArrayList<>();
        productEntryModelList = new ArrayList<>();
        empName = (Spinner) findViewById(R.id.employee);
        empProduct = (Spinner) findViewById(R.id.product);
        empDate = (EditText) findViewById(R.id.empDate);
        empID = (EditText) findViewById(R.id.empID);
        submit_data = (Button) findViewById(R.id.submit_data);
        Emplist = new ArrayList<>();

        assign_manager = (Spinner) findViewById(R.id.assign_manager);
        getManagerDetailsArrayList = new ArrayList<>();
        callApiGetManagerData(accessToken);
        assign_manager.setOnItemSelectedListener(this);
        callApiGetWorkData(accessToken);
        submit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getManagerDetailsResponse is set only by the manager callback, and the lookup at
                // submit reads its data list. Submitting before that reply arrives, or after a
                // failed manager call, stops here.
                if (getManagerDetailsResponse == null) {
                    Toast.makeText(getApplicationContext(), "Data not loaded yet!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // callApiUpdateWork calls toString on the selected product, which is null while
                // the product spinner has no items.
                if (empProduct.getSelectedItem() == null) {
                    Toast.makeText(getApplicationContext(), "Select Product!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is only enqueued. The toast, the switch to ClientDetails and
                // finish() wait for its successful reply.
                callApiUpdateWork();

            }
        });

        Calendar newCalendar = Calendar.getInstance();
        // The field starts with today's date until the stored work update or the picker replaces
        // it.
        String dateView = dateFormatter.format(newCalendar.getTime());
        initDateField(dateView);
        callApiGetReferenceData(accesasToken);
        callApiGetProductData(accesasToken);
    }

    // Builds the work update from the selected employee, product, date and manager and sends it.
    private void callApiUpdateWork() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
        // A missing stored ID is sent as the text default value, because setId here takes the
        // string unparsed.
        String ID = sharedPreferences.getString("ID", "default value");
        Log.d(TAG, "ID " + ID);

        request = new WorkUpdateRequest();
        request.setId(ID);

        // Picks the id whose index equals the spinner's selected position. For employees A (id 7)
        // and B (id 9) with B selected, position 1 gives EmpId 9. With nothing selected the
        // position is -1, so no index matches and EmpId stays unset.
        for (int i = 0; i < Emplist.size(); i++) {
            if (empName.getSelectedItemPosition() == i) {
                request.setEmpId(Emplist.get(i));
            }
        }


        request.setProduct(empProduct.getSelectedItem().toString());
        request.setDate(empDate.getText().toString());


        // Finds the manager whose name equals the saved spinner text and parses its id string as a
        // decimal int. If two managers share that name, the later one wins. If none matches, such
        // as when the saved name is still empty, AuthId is left unset.
        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {
            if (getManagerDetailsResponse.getData().get(i).getName().equals(assign_manager_values)) {
                request.setAuthId(Integer.parseInt(getManagerDetailsResponse.getData().get(i).getId()));
            }
        }


        Log.d(TAG, "Kiro API EmployeeUpdateData Request :" + request.toString());
        try {
            // A missing body, which Retrofit also gives for non-2xx replies, only shows a toast
            // and keeps this screen open. Only a reply with a body leads to ClientDetails.
            ApiClient.getSingletonApiClient().WorkUpdateDetailCall(request, new Callback<WorkUpdateResponse>() {
                @Override
                public void onResponse(Call<WorkUpdateResponse> call, Response<WorkUpdateResponse> response) {
                    workUpdateResponse = response.body();
                    if (workUpdateResponse == null) {
                        Log.d(TAG, "Kiro No Response");
                        Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.d(TAG, "Kiro Data " + workUpdateResponse.toString());
                        Toast.makeText(getApplicationContext(), "Data Update!!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(UpdateWorkList.this, ClientDetails.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<WorkUpdateResponse> call, Throwable t) {
                    Log.d("Employee Request", "Kiro Failed to process request : " + t.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to update data!", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Kiro Error Notifications :" + e.getMessage());
        }
    }
    /**
     * Loads the existing work update and copies its employee name, product name and date into
     * fields. ID2 from preferences is only logged; the request carries just the token.
     */
    private void callApiGetWorkData(String accessToken) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
            String ID2 = sharedPreferences.getString("ID2", "default value");
            Log.d(TAG, "ID2 " + ID2);

            ApiClient.getSingletonApiClient().workUpDetailCall(accessToken, new Callback<GetWorkUpdateResponse>() {

                @Override
                public void onResponse(Call<GetWorkUpdateResponse> call, Response<GetWorkUpdateResponse> response) {
                    Log.d(TAG, "Work Update Detail Data :" + String.valueOf(response.body()));

                    getWorkUpdateResponse = response.body();

                    if (getWorkUpdateResponse != null) {
                        // These names are kept in fields only; the spinners keep their own
                        // selection.
                        employeeName = getWorkUpdateResponse.getData().getEName();
                        productName = getWorkUpdateResponse.getData().getProductName();

                        // This overwrites the date set by initDateField, or any date the user picked
                        // before this response arrived.
                        empDate.setText(getWorkUpdateResponse.getData().getPDate());


                    } else {

                        // A reply without a body closes the screen, even if the other lists have
                        // already loaded.
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetWorkUpdateResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(getApplicationContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }



    /**
     * Shows the given date in the field and makes a tap on it open the date picker; the view found
     * here is the same one held in empDate.
     */
    private void initDateField(String dateView) {
        final EditText date = (EditText) findViewById(R.id.empDate);
        date.setText(dateView);
        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setDateField(date);
            }
        });
    }

    /**
     * The picker opens on today's date, not on the date in the field, and writes the chosen date
     * back through the shared formatter.
     */
    private void setDateField(final TextView textView) {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's month is zero-based like Calendar's, so it is passed on unchanged;
                // January arrives as 0.
                newDate.set(year, monthOfYear, dayOfMonth);

                String dateView = dateFormatter.format(newDate.getTime());
                textView.setText(dateView);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Fills Emplist and employeeDetailsModelList together from the reply's entries, which keeps
     * their orders aligned for the index lookup at submit, then builds the employee spinner. A
     * reply without a body closes the screen.
     */
    private void callApiGetReferenceData(final String accessToken) {
        try {
            ApiClient.getSingletonApiClient().profileDetailCall(accessToken, new Callback<EmployeeDetailsModel>() {

                @Override
                public void onResponse(Call<EmployeeDetailsModel> call, Response<EmployeeDetailsModel> response) {
                    Log.d(TAG, "EmployeeDetail Data :" + String.valueOf(response.body()));

                    employeeDetailsModel = response.body();

                    if (employeeDetailsModel != null) {
                        Log.d(TAG, "" + employeeDetailsModel.toString());
                        // Only entries of type "E" are employees.
                        for (int i = 0; i < employeeDetailsModel.getData().size(); i++) {
                            if (employeeDetailsModel.getData().get(i).getType().equals("E")) {
                                employeeDetailsModelList.add(employeeDetailsModel.getData().get(i));
                                Emplist.add(employeeDetailsModel.getData().get(i).getId());
                            }
                        }
                        populateEmployeeSpinner();
                    } else {
                        finish();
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

    /**
     * Spinner labels are the employee names in the same order as Emplist, which lets
     * callApiUpdateWork map a spinner position to an id.
     */
    private void populateEmployeeSpinner() {
        List<String> label2 = new ArrayList<>();

        for (int i = 0; i < employeeDetailsModelList.size(); i++) {
            label2.add(employeeDetailsModelList.get(i).getName());
            Log.d("Label ", "" + label2.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, label2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        empName.setAdapter(adapter);

    }

    /**
     * Copies every product from the reply into productEntryModelList and shows their names in the
     * product spinner. A reply without a body closes the screen.
     */
    private void callApiGetProductData(final String accessToken) {
        try {
            ApiClient.getSingletonApiClient().productDetailCall(accessToken, new Callback<ProductEntryModel>() {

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

    private void populateProductSpinner() {
        List<String> label2 = new ArrayList<>();

        // Labels are product names in reply order; submit sends the selected label text as the
        // product.
        for (int i = 0; i < productEntryModel.getData().size(); i++) {

            label2.add(productEntryModelList.get(i).getProductName());
            Log.d("Label2 ", "" + label2.get(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, label2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        empProduct.setAdapter(adapter);

    }

    /**
     * Copies the manager list into getManagerDetailsArrayList and fills the manager spinner.
     * Unlike the other loads, a failure here only logs, with no toast. getManagerDetailsResponse
     * then stays null, so submit keeps showing Data not loaded yet.
     */
    private void callApiGetManagerData(final String accessToken) {
        try {
            ApiClient.getSingletonApiClient().managerGetDetailApi(accessToken, new Callback<GetManagerDetailsResponse>() {

                @Override
                public void onResponse(Call<GetManagerDetailsResponse> call, Response<GetManagerDetailsResponse> response) {
                    Log.d(TAG, "AssignManagerDetail Data :" + String.valueOf(response.body()));

                    // Assigned before the null check; a null body still finishes the activity.
                    getManagerDetailsResponse = response.body();

                    if (getManagerDetailsResponse != null) {
                        Log.d(TAG, "" + getManagerDetailsResponse.toString());
                        for (int i = 0; i < getManagerDetailsResponse.getData().size(); i++) {
                            getManagerDetailsArrayList.add(getManagerDetailsResponse.getData().get(i));
                        }
                        populateManagerSpinner();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetManagerDetailsResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);

                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saves the text of the selected item, which is the manager's name, because submit
        // resolves the manager id by name rather than by position.
        assign_manager_values = assign_manager.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Manager names are listed in reply order; the id behind each name is found again at submit by
     * matching this text.
     */
    private void populateManagerSpinner() {
        List<String> label3 = new ArrayList<>();

        for (int i = 0; i < getManagerDetailsArrayList.size(); i++) {
            label3.add(getManagerDetailsArrayList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, label3);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assign_manager.setAdapter(adapter);
    }


}
