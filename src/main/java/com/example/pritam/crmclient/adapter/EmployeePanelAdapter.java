/*
 * Binds each client row's fields and wires its three controls. Edit stores the row's id and, after
 * confirmation, opens the update screen. History stores the client id and opens the history screen
 * at once. Follow-up builds a dialog whose views are kept in adapter fields. Its Submit reads
 * those fields to build a FollowUpInsertedRequest from the row's client id, the stored "Userid",
 * the message, the chosen reminder date and the status. The insert result is reported by a toast
 * only; the list is not reloaded.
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
import com.example.pritam.crmclient.activity.EmployeeClientUpdate;
import com.example.pritam.crmclient.activity.FollowUpHistory;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.EmpPanel;
import com.example.pritam.crmclient.model.FollowUpInsertedRequest;
import com.example.pritam.crmclient.model.FollowUpInsertedResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the logged-in employee's client rows into employee_panel_row_list. Edit opens the client
 * update screen, History the client's follow-ups and Follow-up a dialog that adds one. Ids travel
 * through the default shared preferences ("ID" for the update, "CID" for the history).
 */
public class EmployeePanelAdapter extends RecyclerView.Adapter<EmployeePanelAdapter.ViewHolder> {

    private static final String TAG = EmployeePanelAdapter.class.getSimpleName();

    private Context context;
    /**
     * The caller's list itself, read by position on every bind and on Submit.
     */
    private List<EmpPanel> modelList;
    /**
     * Dialog views, reassigned each time a follow-up dialog is built. Submit reads them, so they
     * must point at the dialog that is showing.
     */
    public EditText Client_Id, Employee_Email, Messages;
    public TextView Remainder_Date;
    public Spinner assign_status;

    /**
     * Built afresh on each Submit; the response field keeps the latest reply.
     */
    public FollowUpInsertedRequest request;
    public FollowUpInsertedResponse followUpInsertedResponse;

    public EmployeePanelAdapter(Context context, List<EmpPanel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_panel_row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.cName.setText(modelList.get(position).getClientName());
        holder.cMobile.setText(modelList.get(position).getCMobiNo());
        holder.cAddress.setText(modelList.get(position).getCAddress());
        holder.cEmail.setText(modelList.get(position).getCEmail());
        holder.aName.setText(modelList.get(position).getArcName());
        holder.aMobile.setText(modelList.get(position).getArcMobile());
        holder.cStatus.setText(modelList.get(position).getStatus());
        holder.eName.setText(modelList.get(position).getEName());
        holder.cAttendBy.setText(modelList.get(position).getAttendBy());
        // The appended newline leaves an empty line under the remark text.
        holder.cRemarks.setText(modelList.get(position).getRemark() + "\n");

        // position is fixed at bind time and refreshed only when the row is bound again.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Edit stores the row id from getId under "ID", while History
                                // stores getCId under "CID". The two are different fields of the
                                // row.
                                String clientId = modelList.get(position).getId();
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                editor.putString("ID", clientId);
                                editor.apply();
                                Intent i = new Intent(context.getApplicationContext(), EmployeeClientUpdate.class);
                                context.startActivity(i);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        // History needs no confirmation and opens straight away.
        holder.mHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clientId = modelList.get(position).getCId();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                editor.putString("CID", clientId);
                editor.apply();
                Intent i = new Intent(context.getApplicationContext(), FollowUpHistory.class);
                context.startActivity(i);
            }
        });

        holder.mFollowInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position so that Submit can read this row's client id when pressed.
                CallFollowUpInserted(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null modelList makes size() throw; the exception is logged and the count stays 0.
        int itemCount = 0;
        try {
            itemCount = modelList.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
        }
        return itemCount;
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cName, cMobile, cAddress, cEmail, aName, aMobile, cStatus, eName, cAttendBy, cRemarks;
        LinearLayout mEdit, mHistory, mFollowInsert;

        public ViewHolder(View itemView) {
            super(itemView);

            cName = (TextView) itemView.findViewById(R.id.cName);
            cMobile = (TextView) itemView.findViewById(R.id.cMobile);
            cAddress = (TextView) itemView.findViewById(R.id.cAddress);
            cEmail = (TextView) itemView.findViewById(R.id.cEmail);
            aName = (TextView) itemView.findViewById(R.id.aName);
            aMobile = (TextView) itemView.findViewById(R.id.aMobile);
            cStatus = (TextView) itemView.findViewById(R.id.cStatus);
            eName = (TextView) itemView.findViewById(R.id.eName);
            cAttendBy = (TextView) itemView.findViewById(R.id.cAttendby);
            cRemarks = (TextView) itemView.findViewById(R.id.cRemarks);

            mEdit = (LinearLayout) itemView.findViewById(R.id.Edit);
            mHistory = (LinearLayout) itemView.findViewById(R.id.History);
            // The three layouts act as the row's buttons; their listeners are set on bind.
            mFollowInsert = (LinearLayout) itemView.findViewById(R.id.follow_insert);
        }
    }

    /**
     * Builds the follow-up dialog for one row. Submit sends the row's client id, the stored
     * "Userid" of the logged-in employee, the message, the reminder date and the selected status.
     */
    private void CallFollowUpInserted(final int position) {
        // Inflated without a parent, so layout_ attributes on the layout's root are ignored; the
        // dialog supplies the container.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_follow_up_inserted, null);

        // Uses the framework AlertDialog here, whereas Edit's confirmation uses the support
        // library one.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setView(dialogView);

        // A one-element array lets the anonymous click listener assign the picker, since a
        // captured local must be final.
        final DatePickerDialog[] datePickerDialog = new DatePickerDialog[1];

        // The format is a two-digit day, an English three-letter month and a four-digit year.
        // Locale.US keeps the month abbreviation English on any device language, so day 5 of March
        // prints as 05-Mar followed by the year.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String currentDate = dateFormatter.format(Calendar.getInstance().getTime());

        Client_Id = (EditText) dialogView.findViewById(R.id.Client_Id);
        Employee_Email = (EditText) dialogView.findViewById(R.id.Employee_Email);
        Messages = (EditText) dialogView.findViewById(R.id.Messages);
        Remainder_Date = (TextView) dialogView.findViewById(R.id.Remainder_Date);
        assign_status = (Spinner) dialogView.findViewById(R.id.assign_status);
        // Starting with today means Submit without opening the picker sends the current date.
        Remainder_Date.setText(currentDate);

        Remainder_Date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker opens on today each time, not on the date already shown in the field.
                Calendar newCalendar = Calendar.getInstance();
                datePickerDialog[0] = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker and Calendar both count months from zero, so monthOfYear is
                        // passed unchanged. The time of day kept from getInstance is dropped by
                        // the formatter.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        Remainder_Date.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog[0].show();
            }
        });

        // Not cancelable: Back and taps outside do not close it, so only Submit or Cancel end the
        // dialog.
        dialog.setCancelable(false)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ApplicationAppContext.getAppContext());
                        // If no "Userid" has been stored, the literal text "default value" is sent
                        // as the employee id.
                        String userId = pref.getString("Userid", "default value");

                        request = new FollowUpInsertedRequest();
                        request.setReminderdate(Remainder_Date.getText().toString());
                        // The client id comes from the row captured at bind time, not from the
                        // dialog's views.
                        request.setCId(modelList.get(position).getCId());
                        request.setMessage(Messages.getText().toString());
                        request.setEmpId(userId);
                        // The status sent is the text of the spinner's selected item.
                        request.setStatus(assign_status.getSelectedItem().toString());

                        Log.d(TAG, "API FollowUp Request :" + request.toString());

                        try {
                            ApiClient.getSingletonApiClient().FollowUpInsertedRequestDetail(request, new Callback<FollowUpInsertedResponse>() {
                                @Override
                                public void onResponse(Call<FollowUpInsertedResponse> call, Response<FollowUpInsertedResponse> response) {
                                    followUpInsertedResponse = response.body();
                                    // Success needs both a body and a status of 200 inside it. A
                                    // null body, as Retrofit gives on a non-success HTTP status,
                                    // or any other status counts as failure.
                                    if (followUpInsertedResponse != null && followUpInsertedResponse.getStatus() == 200) {
                                        Log.d(TAG, "FollowUp Data " + followUpInsertedResponse.toString());
                                        Toast.makeText(ApplicationAppContext.getAppContext(), "Inserted!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<FollowUpInsertedResponse> call, Throwable t) {
                                    Log.d("FollowUpInsertedRequest", "Failed to process request : " + t.getMessage());
                                    t.printStackTrace();
                                    // A network failure shows the same toast as a rejected insert,
                                    // so the user cannot tell them apart; the cause is only in the
                                    // log.
                                    Toast.makeText(ApplicationAppContext.getAppContext(), "Failed to insert!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            Log.d(TAG, "Error Notifications :" + e.getMessage());
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alertDialog = dialog.create();
        // Submit neither changes modelList nor calls a notify method, so the rows stay as they
        // were.
        alertDialog.show();
    }
}
