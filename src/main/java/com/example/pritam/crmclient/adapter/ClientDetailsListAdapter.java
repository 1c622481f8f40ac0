/*
 * Shows client records in a RecyclerView, one card per ClientD, each with four actions: Delete,
 * Edit, Work list and Follow-up. Delete, Edit and Work list first write the row's id to the shared
 * preference "ID". The Intents they start carry no extras, so in this code that preference is the
 * only link from UpdateClient or WorkListActivity back to the row. Follow-up opens a form dialog
 * that posts a FollowUpInsertedRequest. Network replies go through ApiClient's singleton with
 * Retrofit callbacks and land in public fields of the adapter; a delete reply with a body also
 * shrinks modelListt and redraws the list.
 */
package com.example.pritam.crmclient.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.activity.UpdateClient;
import com.example.pritam.crmclient.activity.WorkListActivity;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ClientD;
import com.example.pritam.crmclient.model.ClientDataDelete;
import com.example.pritam.crmclient.model.EmpPanel;
import com.example.pritam.crmclient.model.EmployePanelModel;
import com.example.pritam.crmclient.model.FollowUpInsertedRequest;
import com.example.pritam.crmclient.model.FollowUpInsertedResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDetailsListAdapter extends RecyclerView.Adapter<ClientDetailsListAdapter.ViewHolder> {
    private static final String TAG = ClientDetailsListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Holds the caller's list by reference, not a copy, so a delete here also removes the row from
     * the caller's list.
     */
    private List<ClientD> modelListt;
    /**
     * Starts as the very same list object as modelListt, not a second list.
     */
    private List<ClientD> movieListFiltered;
    /**
     * Sent as the token argument of the delete and panel requests. Nothing in this class assigns
     * it after this initializer.
     */
    String accessToken = "";
    private List<EmpPanel> modelList;
    SharedPreferences mSPLF;
    public ClientDataDelete clientDataDelete;
    public FollowUpInsertedRequest request;
    public FollowUpInsertedResponse followUpInsertedResponse;
    EmployePanelModel employePanelModel;
    /**
     * These dialog views are reassigned each time CallFollowUpInserted inflates its layout, and
     * Submit reads them from these fields.
     */
    public EditText Employee_Email,Client_Id;
    public TextView Remainder_Date;
    public EditText Messages;
    public Spinner assign_status;
    public ClientDetailsListAdapter(Context context, List<ClientD> modelListt){
        this.context = context;
        this.modelListt = modelListt;
        this.movieListFiltered = modelListt;

    }

    @Override
    public ClientDetailsListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.client_details_row_list, parent, false);
        return new ClientDetailsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClientDetailsListAdapter.ViewHolder holder, final int position) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        holder.cName.setText(movieListFiltered.get(position).getClientName());
        // Every field below is read from modelListt at the bound position, and this line replaces
        // the name set just above. Remarks get a trailing newline.
        holder.cName.setText(modelListt.get(position).getClientName());
        holder.cMobile.setText(modelListt.get(position).getCMobiNo());
        holder.cAddress.setText(modelListt.get(position).getCAddress());
        holder.cEmail.setText(modelListt.get(position).getCEmail());
        holder.aName.setText(modelListt.get(position).getArcName());
        holder.aMobile.setText(modelListt.get(position).getArcMobile());
        holder.cStatus.setText(modelListt.get(position).getStatus());
        holder.cRemarks.setText(modelListt.get(position).getRemarks()+"\n");
        holder.cAttendBy.setText(modelListt.get(position).getAttendBy());
        holder.Summary.setText(modelListt.get(position).getSummary());
        // Delete asks for confirmation first. The row leaves the list only when the server's reply
        // has a body, that is when the delete succeeded.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured when this card was bound, not the holder's
                        // current adapter position.
                        final String clientId = modelListt.get(position).getId();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                        editor.putString("ID", clientId);
                        editor.apply();
                        // Passes the row object itself, so the reply handler removes this exact
                        // element.
                        callApiDeleteClient(accessToken, modelListt.get(position));
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String clientId = modelListt.get(position).getId();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                        editor.putString("ID", clientId);
                        editor.apply();
                        // The Intent carries no client id. UpdateClient can only find it through
                        // the "ID" preference, and apply() updates the in-memory preferences at
                        // once, so a read after startActivity sees the new value.
                        final Intent intent = new Intent(context.getApplicationContext(),UpdateClient.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        // Unlike Delete and Edit, this action has no confirm step: the form dialog is its own
        // confirmation.
        holder.follow_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallFollowUpInserted(position);
            }
        });
        holder.mWorkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as Edit, but with no dialog: the id goes to "ID" and
                // WorkListActivity starts at once.
                final String clientId = modelListt.get(position).getId();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                editor.putString("ID", clientId);
                editor.apply();
                final Intent intent = new Intent(context.getApplicationContext(),WorkListActivity.class);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // If modelListt is null, size() throws a NullPointerException; the catch turns that into a
        // count of 0, so the list shows as empty.
        try {
            return modelListt.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
            return 0;
        }
    }

    /**
     * Looks each row view up once per created holder, so binding only sets text and listeners.
     * Recycled holders keep these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cName,cMobile,cAddress,cEmail;
        TextView aName,aMobile;
        TextView cStatus,cManager,cRemarks;
        TextView product_name,date,cAttendBy;
        TextView reference,Summary;
        LinearLayout mEdit,mDelete,mRootLayout,mWorkList,follow_insert;

        public ViewHolder(View view) {
            super(view);
            cName = (TextView) view.findViewById(R.id.cName);
            cMobile = (TextView) view.findViewById(R.id.cMobile);
            cAddress = (TextView) view.findViewById(R.id.cAddress);
            cEmail = (TextView) view.findViewById(R.id.cEmail);
            aName = (TextView) view.findViewById(R.id.aName);
            aMobile = (TextView) view.findViewById(R.id.aMobile);
            cStatus = (TextView) view.findViewById(R.id.cStatus);
            cManager = (TextView) view.findViewById(R.id.cManager);
            cRemarks = (TextView) view.findViewById(R.id.cRemarks);
            product_name = (TextView) view.findViewById(R.id.product_name);
            date = (TextView) view.findViewById(R.id.date);
            cAttendBy = (TextView) view.findViewById(R.id.cAttendby);
            reference = (TextView) view.findViewById(R.id.reference);
            Summary = (TextView) view.findViewById(R.id.Asummary);
            mEdit = (LinearLayout) view.findViewById(R.id.Edit);
            mDelete = (LinearLayout) view.findViewById(R.id.Delete);
            mWorkList = (LinearLayout) view.findViewById(R.id.WorkList);
            mRootLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            follow_insert = (LinearLayout) view.findViewById(R.id.follow_insert);
        }
    }

    /**
     * The delete request carries only accessToken. The id of the row to delete is not among its
     * arguments; the row is, so that a reply with a body removes that row from the list.
     */
    private void callApiDeleteClient(final String accessToken, final ClientD row) {
        try {
            // The try covers only exceptions thrown while starting the call. Reply and network
            // errors arrive in the two callbacks below.
            ApiClient.getSingletonApiClient().clientDeteleCall(accessToken, new Callback<ClientDataDelete>() {
                @Override
                public void onResponse(Call<ClientDataDelete> call, Response<ClientDataDelete> response) {
                    Log.d(TAG, "ClientDelete Data :" + String.valueOf(response.body()));
                    clientDataDelete = response.body();
                    if (clientDataDelete != null) {
                        Log.d(TAG, clientDataDelete.toString()+"");
                        // remove(Object) drops the first element equal to row, so the right
                        // element goes even if indexes shifted while the request was in flight.
                        // notifyDataSetChanged then rebinds every visible card.
                        modelListt.remove(row);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ClientDataDelete> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // A failed request leaves modelListt unchanged and only shows a long toast
                    // with the error message.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Builds and shows the follow-up form for the client at position. The date field starts at
     * today's date and can be changed with a date picker. On Submit the form's values, the row's
     * id and the stored manager id go into one FollowUpInsertedRequest. The outcome is shown only
     * as a toast, and the list is not changed.
     */
    private void CallFollowUpInserted(final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.layout_follow_up_inserted, null);

        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(context);
        builder1.setView(dialogLayout);

        // A one-element array lets the anonymous click listener assign the dialog, since Java lets
        // inner classes capture only effectively final locals.
        final DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];

        // This fetch is asynchronous. Its response fills employePanelModel; Submit does not read it.
        callApiGetPanelData(accessToken);

        // Locale.US keeps the MMM month abbreviation in English whatever the device language. This
        // one formatter fills both the first value and any picked date, so the field keeps a
        // single format.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "dd-MMM-yyyy",Locale.US);
        final String current_date = dateFormatter.format(Calendar.getInstance().getTime());

        Client_Id = (EditText) dialogLayout.findViewById(R.id.Client_Id);
        Employee_Email = (EditText) dialogLayout.findViewById(R.id.Employee_Email);
        Messages = (EditText) dialogLayout.findViewById(R.id.Messages);
        Remainder_Date = (TextView) dialogLayout.findViewById(R.id.Remainder_Date);
        assign_status = (Spinner) dialogLayout.findViewById(R.id.assign_status) ;
        Remainder_Date.setText(current_date);
        Remainder_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar cal = Calendar.getInstance();
                // The picker always opens on today's date, not on the date currently shown in the
                // field.
                datePickerDialog[0] = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // monthOfYear is zero-based, as Calendar.MONTH is, so it passes to
                                // set() unchanged.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                Remainder_Date.setText(dateFormatter.format(newDate.getTime()));
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog[0].show();
            }
        });
        // setCancelable(false) stops back presses and outside touches from closing the form, so
        // only Submit or Cancel can close it.
        builder1.setCancelable(false).setPositiveButton("Submit",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // If "ManagerAuthID" was never stored, the literal "default value" is read
                        // and sent as the employee id.
                        String managerID = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext()).getString("ManagerAuthID", "default value");
                        request = new FollowUpInsertedRequest();
                        request.setReminderdate(Remainder_Date.getText().toString());
                        // The client id comes from modelListt at the position this dialog was
                        // opened for.
                        request.setCId(modelListt.get(position).getId());
                        request.setMessage(Messages.getText().toString());
                        request.setEmpId(managerID);
                        // The status is the text of the spinner's selected entry, whose choices
                        // come from the layout.
                        request.setStatus(assign_status.getSelectedItem().toString());
                        Log.d(TAG, "Alex API FollowUp Request :" + request.toString());
                        try {
                        ApiClient.getSingletonApiClient().FollowUpInsertedRequestDetail(request, new Callback<FollowUpInsertedResponse>() {
                            @Override
                            public void onResponse(Call<FollowUpInsertedResponse> call, Response<FollowUpInsertedResponse> response) {
                                followUpInsertedResponse = response.body();
                                // "Inserted!" is shown only for a non-null body whose own status
                                // field is 200. Any other answer shows that it failed.
                                if (followUpInsertedResponse != null && followUpInsertedResponse.getStatus() == 200) {
                                    // Success leaves the form closed and the list untouched; only
                                    // a short toast confirms it.
                                    Log.d(TAG, "Alex Data " + followUpInsertedResponse.toString());
                                    Toast.makeText(ApplicationAppContext.getAppContext(), "Inserted!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();}
                            }

                            @Override
                            public void onFailure(Call<FollowUpInsertedResponse> call, Throwable t) {
                                // A transport failure logs under its own tag rather than TAG and
                                // shows the same toast as a non-200 reply.
                                Log.d("FollowUpInsertedRequest", "Alex Failed to process request : " + t.getMessage());
                                t.printStackTrace();
                                Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();
                            }
                        });
                        } catch (Exception e) {
                            Log.d(TAG, "Alex Error Notifications :" + e.getMessage());
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        android.app.AlertDialog alert = builder1.create();

        alert.show();
    }
    /**
     * Fetches the employee panel into employePanelModel. On failure employePanelModel
     * keeps its earlier value.
     */
    private void callApiGetPanelData(final String accessToken) {
        try {
            ApiClient.getSingletonApiClient().empPanelDetailCall(accessToken, new Callback<EmployePanelModel>() {
                @Override
                public void onResponse(Call<EmployePanelModel> call, Response<EmployePanelModel> response) {
                    Log.d(TAG, "EmpPanelDetail Data on Adapter :" + String.valueOf(response.body()));
                    // A reply with no body sets employePanelModel to null, replacing any earlier
                    // panel.
                    employePanelModel = response.body();
                    if (employePanelModel != null) {
                        Log.d(TAG, employePanelModel.toString()+"");}
                }

                @Override
                public void onFailure(Call<EmployePanelModel> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

}
