/*
 * Shows each employee as a row of text fields with Edit, Delete and Follow controls. Edit and
 * Delete first confirm in a dialog that has only an OK button, so closing it any other way does
 * nothing; Follow acts at once. Actions hand data to the next screen through shared state rather
 * than the Intent: the default preferences, and for Edit also Constant.spnnrSelected. A confirmed
 * delete calls the server. Once a reply body arrives, it removes that row from the shared list and
 * redraws every row.
 */
package com.example.pritam.crmclient.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.activity.EmployeeFollowUp;
import com.example.pritam.crmclient.activity.EmployeeUpdate;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeDeleteResponse;
import com.example.pritam.crmclient.utils.Constant;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the admin's employee rows into employee_details_row_list. Edit and Delete ask for
 * confirmation; Follow opens the employee's follow-ups directly. Each action passes the employee's
 * id through the default shared preferences.
 */
public class EmployeeDetailsListAdapter extends RecyclerView.Adapter<EmployeeDetailsListAdapter.ViewHolder> {

    private static final String TAG = EmployeeDetailsListAdapter.class.getSimpleName();
    /**
     * Token passed to each delete request. Nothing in this class assigns it after its declaration.
     */
    String accessToken = "";
    private Context context;
    /**
     * The caller's list itself, not a copy. A successful delete removes the row from it, so the
     * caller sees the change too.
     */
    private List<Datum> modelList;
    /**
     * Holds the most recent delete reply and is overwritten by each later one.
     */
    public EmployeDeleteResponse employeDeleteResponse;

    public EmployeeDetailsListAdapter(Context context, List<Datum> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employee_details_row_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.eName.setText(modelList.get(position).getName());
        holder.eMobile.setText(modelList.get(position).getMobileNo());
        holder.eEmail.setText(modelList.get(position).getEmail());
        holder.eRole.setText(modelList.get(position).getERoll());
        holder.eExpert.setText(modelList.get(position).getEExpert());
        holder.ePassword.setText(modelList.get(position).getPassword());
        holder.eManager.setText(modelList.get(position).getMname());

        // position is fixed when the row is bound. notifyDataSetChanged after a delete rebinds
        // every row, which replaces these listeners with ones holding current positions.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String empId = modelList.get(position).getId();
                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so the next screen reading "ID" already sees this
                                // id.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                editor.putString("ID", empId);
                                editor.apply();
                                // EmployeeUpdate preselects this manager in its spinner.
                                Constant.spnnrSelected = modelList.get(position).getMname();
                                // The application context only names the target class; the launch
                                // itself goes through the adapter's context.
                                Intent intent = new Intent(context.getApplicationContext(), EmployeeUpdate.class);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Edit and Delete both write the "ID" key, so whichever ran last
                                // decides the stored value.
                                String empId = modelList.get(position).getId();
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                editor.putString("ID", empId);
                                editor.apply();
                                // The row object is passed, not its position, so the reply removes
                                // the same Datum even if the list has shifted in the meantime.
                                callApiDeleteEmployee(accessToken, modelList.get(position));
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });

        holder.mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String empId = modelList.get(position).getId();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                // Follow stores the employee id under "CID", the key EmployeePanelAdapter also
                // uses for client ids, so the latest write wins.
                editor.putString("CID", empId);
                editor.apply();
                Intent intent = new Intent(context.getApplicationContext(), EmployeeFollowUp.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // If modelList is null, size() throws a NullPointerException that is logged here, and the
        // list counts as empty.
        int itemCount = 0;
        try {
            itemCount = modelList.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
        }
        return itemCount;
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView eName, eMobile, eEmail, eRole, eExpert, ePassword, eManager;
        LinearLayout mEdit, mDelete, mFollow;

        public ViewHolder(View itemView) {
            super(itemView);

            eName = (TextView) itemView.findViewById(R.id.eName);
            eMobile = (TextView) itemView.findViewById(R.id.eMobile);
            eEmail = (TextView) itemView.findViewById(R.id.eEmail);
            eRole = (TextView) itemView.findViewById(R.id.eRole);
            eExpert = (TextView) itemView.findViewById(R.id.eExpert);
            ePassword = (TextView) itemView.findViewById(R.id.ePassword);
            eManager = (TextView) itemView.findViewById(R.id.eManager);

            // These three layouts serve as the row's buttons; their listeners are set in
            // onBindViewHolder.
            mEdit = (LinearLayout) itemView.findViewById(R.id.Edit);
            mDelete = (LinearLayout) itemView.findViewById(R.id.Delete);
            mFollow = (LinearLayout) itemView.findViewById(R.id.Follow);
        }
    }

    // employee delete; the id travels through the "ID" preference, a reply with a body drops the row
    private void callApiDeleteEmployee(String accessToken, final Datum row) {
        try {
            ApiClient.getSingletonApiClient().employeeDeleteDetailCall(accessToken, new Callback<EmployeDeleteResponse>() {
                @Override
                public void onResponse(Call<EmployeDeleteResponse> call, Response<EmployeDeleteResponse> response) {
                    Log.d(TAG, "EmployeeDelete Data :" + String.valueOf(response.body()));
                    employeDeleteResponse = response.body();
                    // Retrofit gives a null body for a non-success HTTP status, so such a reply
                    // leaves the row in place and shows nothing.
                    if (employeDeleteResponse != null) {
                        Log.d(TAG, "" + employeDeleteResponse.toString());
                        // List.remove(Object) drops the first element equal to row;
                        // notifyDataSetChanged then redraws the whole list.
                        modelList.remove(row);
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<EmployeDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // The error text is appended right after "Fetching Data Error" with no space
                    // between.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while setting up the call; request failures arrive in
            // onFailure.
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }
}
