/*
 * Binds a list of Datum employee records into RecyclerView rows that show name, mobile, email,
 * role, expertise and password text. Rows whose type is "E" get an edit tap that asks for
 * confirmation, writes the row's id under the preference key "ID" and then starts
 * ManagerUpdateEmployee; other rows get no edit handler. The given context is used both to build
 * the dialog and to start that activity. The list is kept by reference, so the caller's later
 * changes appear once the adapter is notified.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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
import com.example.pritam.crmclient.activity.ManagerUpdateEmployee;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.Datum;
import com.example.pritam.crmclient.model.EmployeDeleteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerEmployeeDetailsListAdapter extends RecyclerView.Adapter<ManagerEmployeeDetailsListAdapter.ViewHolder> {

    /**
     * Token handed to the delete request; it starts as an empty string and no method in this class
     * reassigns it.
     */
    String accessToken = "";
    private static final String TAG=ManagerEmployeeDetailsListAdapter.class.getSimpleName();
    private Context context;
    private List<Datum> modelList;
    /**
     * Set by the delete callback to the reply body, so it is null whenever that reply carried no
     * body.
     */
    public EmployeDeleteResponse employeDeleteResponse;
    public ManagerEmployeeDetailsListAdapter(Context context, List<Datum> modelList) {
        this.context = context;
        this.modelList= modelList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_employee_details_row_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,int position){

        holder.eName.setText(modelList.get(position).getName());
        holder.eMobile.setText(modelList.get(position).getMobileNo());
        holder.eEmail.setText(modelList.get(position).getEmail());
        holder.eRole.setText(modelList.get(position).getERoll());
        holder.eExpert.setText(modelList.get(position).getEExpert());
        holder.ePassword.setText(modelList.get(position).getPassword());
        // Only rows whose type equals "E" can be edited; any other value goes to the else branch.
        if (modelList.get(position).getType().equals("E")){
            holder. mEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Update");
                    alertDialog.setMessage("Do you want to Update this item !!");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    String empId = modelList.get(position).getId();
                                    // The id is passed through default shared preferences, not the
                                    // intent; apply() updates the in-memory values at once, so
                                    // they are in place before the activity starts even though the
                                    // disk write happens later.
                                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                    e.putString("ID", empId);
                                    e.apply();
                                    Intent updateIntent = new Intent(context.getApplicationContext(), ManagerUpdateEmployee.class);
                                    context.startActivity(updateIntent);
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();

                }

            });
        } else {
            // Holders are recycled, so a listener left over from an earlier "E" row must be
            // cleared, or tapping this row would open the update for the row the holder showed
            // before.
            holder.mEdit.setOnClickListener(null);
        }

    }


    @Override
    public int getItemCount(){
        // A null list makes size() throw; the exception is logged and the count falls back to 0,
        // so the list simply shows no rows.
        try{
            return modelList.size();
        }
        catch (Exception e){
            Log.d(TAG, "Exception " + e.getMessage());
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView eName,eMobile,eEmail,eRole,eExpert,ePassword;
        LinearLayout mEdit,mDelete,Follow;
        public ViewHolder(View view){
            super(view);
            eName=(TextView)view.findViewById(R.id.eName);
            eMobile=(TextView)view.findViewById(R.id.eMobile);
            eEmail=(TextView)view.findViewById(R.id.eEmail);
            eRole=(TextView)view.findViewById(R.id.eRole);
            eExpert=(TextView)view.findViewById(R.id.eExpert);
            ePassword=(TextView)view.findViewById(R.id.ePassword);
            mEdit=(LinearLayout)view.findViewById(R.id.Edit);

        }

    }
    //employee delete
    private void callApiDeleteEmployee(String token) {

        try {
            // On a reply the body is stored in employeDeleteResponse and logged when present. On
            // failure the error is logged and shown as a long toast through the application
            // context, which does not depend on this adapter's context.
            ApiClient.getSingletonApiClient().employeeDeleteDetailCall(token, new Callback<EmployeDeleteResponse>() {
                @Override
                public void onResponse(Call<EmployeDeleteResponse> call, Response<EmployeDeleteResponse> response) {
                    Log.d(TAG, "EmployeeDelete Data :" + String.valueOf(response.body()));

                    employeDeleteResponse = response.body();
                    if (employeDeleteResponse != null) {
                        Log.d(TAG, "" + employeDeleteResponse.toString());
                    }
                }

                @Override
                public void onFailure(Call<EmployeDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

}
