/*
 * Shows client records in RecyclerView rows and wires three row actions. Edit asks for
 * confirmation and opens ManagerUpdateCilent. The work-list action opens ManagerWorkAssignList.
 * The follow-up action opens a form dialog that posts a new follow-up through ApiClient. The first
 * two hand the chosen client to the next screen through default SharedPreferences keys, not Intent
 * extras. The follow-up dialog keeps its input views in adapter fields and the Submit handler
 * reads them from there, so each opening of the dialog replaces the views the next submit reads.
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
import com.example.pritam.crmclient.activity.ManagerUpdateCilent;
import com.example.pritam.crmclient.activity.ManagerWorkAssignList;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.ClientDetails;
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

public class ManagerClientDetailsListAdapter extends RecyclerView.Adapter<ManagerClientDetailsListAdapter.ViewHolder> {

    private static final String TAG = ManagerClientDetailsListAdapter.class.getSimpleName();

    private Context context;
    private List<ClientDetails> modelList;
    /**
     * Set from each panel-data response body, so it holds null until a response with a body
     * arrives.
     */
    EmployePanelModel employePanelModel;
    /**
     * Rebound to the newest follow-up dialog's views in CallFollowUpInserted; the Submit handler
     * reads Messages, Remainder_Date and assign_status through these fields.
     */
    public EditText Client_Id,Employee_Email,Messages;
    public TextView Remainder_Date;
    public Spinner assign_status;

    /**
     * Holds the most recent insert response body, or null when the server returned none.
     */
    public FollowUpInsertedResponse followUpInsertedResponse;
    String accessToken= "",upuser;
    /**
     * Built fresh on each Submit and kept here after the call is sent.
     */
    public FollowUpInsertedRequest request;

    public ManagerClientDetailsListAdapter(Context context, List<ClientDetails> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manager_client_details_row_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Rows are filled from the record at the bound position, and the click listeners below
        // capture that same position.
        holder.cName.setText(modelList.get(position).getClientName());
        holder.cMobile.setText(modelList.get(position).getCMobiNo());
        holder.cAddress.setText(modelList.get(position).getCAddress());
        holder.cEmail.setText(modelList.get(position).getCEmail());
        holder.aName.setText(modelList.get(position).getArcName());
        holder.aMobile.setText(modelList.get(position).getArcMobile());
        holder.cStatus.setText(modelList.get(position).getStatus());
        holder.mAttendby.setText(modelList.get(position).getAttendBy());
        // The newline adds a trailing blank line under the remark; string concatenation turns a
        // null remark into the text null.
        holder.mRemarks.setText(modelList.get(position).getRemark()+"\n");
        holder.msummary.setText(modelList.get(position).getSummary());

        // Only the OK button acts; the dialog has no other button, so closing it any other way
        // changes nothing.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String clientId =   modelList.get(position).getId();
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                // apply updates the in-memory preferences at once, so
                                // ManagerUpdateCilent can read ID as soon as it starts even though
                                // the disk write finishes later.
                                editor.putString("ID", clientId);
                                editor.apply();
                                Intent i = new Intent(context.getApplicationContext(), ManagerUpdateCilent.class);
                                context.startActivity(i);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        holder.mfollow_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the follow-up form for this row's client; nothing reaches the server until
                // the user presses Submit.
                CallFollowUpInserted(position);

            }
        });

        holder.mWorkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the client id and its auth id, under CLIENT_ID and MANAGER_AuthID,
                // for ManagerWorkAssignList to read from default preferences.
                String id =   modelList.get(position).getId();
                String authId =   modelList.get(position).getAuthId();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("CLIENT_ID", id);
                editor.putString("MANAGER_AuthID", authId);
                editor.apply();
                Intent i = new Intent(context.getApplicationContext(), ManagerWorkAssignList.class);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        try {
            // A null list makes size throw; the catch logs it and the count stays 0, so the list
            // shows empty.
            itemCount = modelList.size();
        } catch (Exception e) {
            Log.d(TAG,"Exception "+e.getMessage());
        }
        return itemCount;
    }


    /**
     * Looks up the row's text views and its action containers once per inflated row so binding can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

            TextView  cName,cMobile,aName,aMobile,cAddress,cEmail,cStatus,product_name,date,reference,msummary,mRemarks,mAttendby;

        LinearLayout mEdit,mWorkList,mfollow_insert;
        LinearLayout mDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            cName = (TextView) itemView.findViewById(R.id.cName);
            cMobile = (TextView) itemView.findViewById(R.id.cMobile);
            cAddress = (TextView) itemView.findViewById(R.id.cAddress);
            cEmail = (TextView) itemView.findViewById(R.id.cEmail);
            aName = (TextView) itemView.findViewById(R.id.aName);
            aMobile = (TextView) itemView.findViewById(R.id.aMobile);
            cStatus = (TextView) itemView.findViewById(R.id.cStatus);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            date = (TextView) itemView.findViewById(R.id.date);
            reference = (TextView) itemView.findViewById(R.id.reference);
            msummary = (TextView) itemView.findViewById(R.id.Msummary);
            mRemarks = (TextView) itemView.findViewById(R.id.mReamrks);
            mAttendby = (TextView) itemView.findViewById(R.id.mattendby);

            mEdit = (LinearLayout) itemView.findViewById(R.id.Edit);
            mWorkList = (LinearLayout) itemView.findViewById(R.id.WorkList);
            mfollow_insert = (LinearLayout) itemView.findViewById(R.id.Mfollow_insert);


        }
    }

    /**
     * Builds and shows the follow-up form for the client at position, and starts the panel-data
     * request without waiting for it. The form's values go to the server only from the Submit
     * button.
     */
    private void CallFollowUpInserted(final int position) {
        //Design Layout
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_follow_up_inserted, null);

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setView(dialogView);


        // A one-element array lets the date-click listener assign the picker, because a local
        // captured by an anonymous class must be effectively final.
        final DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];

        callApiGetPanelData(accessToken);

        // With dd-MMM-yyyy in Locale.US, the fifth day of the third month formats as 05-Mar
        // followed by the four-digit year. The picker callback reuses this formatter, so prefilled
        // and picked dates look alike.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String currentDate = dateFormatter.format(Calendar.getInstance().getTime());

        Client_Id = (EditText) dialogView.findViewById(R.id.Client_Id);
        Employee_Email = (EditText) dialogView.findViewById(R.id.Employee_Email);
        Messages = (EditText) dialogView.findViewById(R.id.Messages);
        Remainder_Date = (TextView) dialogView.findViewById(R.id.Remainder_Date);
        assign_status = (Spinner) dialogView.findViewById(R.id.assign_status);
        // Prefills today's date, so submitting without opening the picker sends today as the
        // reminder date.
        Remainder_Date.setText(currentDate);

        Remainder_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the date currently shown in
                // Remainder_Date.
                Calendar newCalendar = Calendar.getInstance();
                datePickerDialog[0] = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so monthOfYear goes
                        // into set unchanged. The current time of day is kept, but the formatter
                        // drops it.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String currentDate = dateFormatter.format(newDate.getTime());
                        Remainder_Date.setText(currentDate);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog[0].show();
            }
        });

        // Not cancelable, so a back press or a tap outside does not close the form; only Submit or
        // Cancel ends it.
        dialog.setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
                        // The employee id sent with the follow-up is whatever ManagerAuthID holds
                        // in default preferences, or the literal default value when the key is
                        // missing.
                        String managerId = pref.getString("ManagerAuthID", "default value");

                        request = new FollowUpInsertedRequest();
                        request.setReminderdate(Remainder_Date.getText().toString());
                        request.setCId(modelList.get(position).getId());
                        request.setMessage(Messages.getText().toString());
                        request.setEmpId(managerId);
                        // Needs a selected spinner item: getSelectedItem returns null for an empty
                        // spinner, and toString would then throw before the request is sent.
                        request.setStatus(assign_status.getSelectedItem().toString());

                        Log.d(TAG, "Peeru API FollowUp Request :" +request.toString());

                        // The catch covers only exceptions thrown while starting the call; network
                        // and HTTP outcomes arrive in the callback instead.
                        try {
                            ApiClient.getSingletonApiClient().FollowUpInsertedRequestDetail(request, new Callback<FollowUpInsertedResponse>() {
                                @Override
                                public void onResponse(Call<FollowUpInsertedResponse> call, Response<FollowUpInsertedResponse> response) {

                                    followUpInsertedResponse = response.body();
                                    // Success needs both a parsed body and a status field of 200;
                                    // an HTTP error leaves the body null and shows the failure
                                    // toast.
                                    if (followUpInsertedResponse != null && followUpInsertedResponse.getStatus() == 200) {

                                        Log.d(TAG, "Peeru Data " + followUpInsertedResponse.toString());

                                        // Toasts use the application context from
                                        // ApplicationAppContext, so they do not depend on the
                                        // dialog's context still being shown.
                                        Toast.makeText(ApplicationAppContext.getAppContext(), "Inserted!", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<FollowUpInsertedResponse> call, Throwable t) {
                                    // Runs for transport failures such as no connection or an
                                    // unparseable response; the user sees the same message as for
                                    // a rejected insert.
                                    Log.d("FollowUpInsertedRequest", "Peeru Failed to process request : " + t.getMessage());
                                    t.printStackTrace();
                                    Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();
                                }
                            });

                        } catch (Exception e) {
                            Log.d(TAG, "Peeru Error Notifications :" + e.getMessage());
                        }

                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        android.app.AlertDialog alertDialog = dialog.create();

        alertDialog.show();


    }

    /**
     * Requests panel data with the given token and stores the body in employePanelModel when it
     * arrives; the caller returns before that happens.
     */
    private void callApiGetPanelData(String accessToken) {
        try {
            ApiClient.getSingletonApiClient().empPanelDetailCall(accessToken,
                    new Callback<EmployePanelModel>() {
                        @Override
                        public void onResponse(Call<EmployePanelModel> call, Response<EmployePanelModel> response) {

                            Log.d(TAG, "EmpPanelDetail Data on Adapter :" + String.valueOf(response.body()));
                            employePanelModel = response.body();
                            if(employePanelModel !=null) {
                                Log.d(TAG, ""+employePanelModel.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<EmployePanelModel> call, Throwable t) {
                            Log.d(TAG, "Fetching Data Error : ", t);
                            // Network or parse failures leave employePanelModel unchanged and show
                            // a long toast with the error message.
                            Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });


        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }


    }

}
