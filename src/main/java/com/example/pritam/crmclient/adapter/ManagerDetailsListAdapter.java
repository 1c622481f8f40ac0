/*
 * Lists manager accounts in RecyclerView rows and wires an Edit and a Delete action on each, both
 * behind a confirmation dialog. Edit copies the row's id, name, email, password and mobile number
 * into default SharedPreferences and opens UpdateManager. Delete stores the id under the same ID
 * key, calls the delete endpoint through ApiClient, and removes the row from the list once a
 * response with a body comes back.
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
import com.example.pritam.crmclient.activity.UpdateManager;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.GetManagerDetails;
import com.example.pritam.crmclient.model.SaleDeleteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerDetailsListAdapter extends RecyclerView.Adapter<ManagerDetailsListAdapter.ViewHolder> {

    private static final String TAG = ManagerDetailsListAdapter.class.getSimpleName();
    /**
     * Last delete response body; null when the server returned none.
     */
    SaleDeleteResponse saleDeleteResponse;
    String accessToken= "";
    private Context context;
    /**
     * Held by reference, so the removal in callApiDeleteManager also changes the caller's list.
     */
    private List<GetManagerDetails> modelList;

    public ManagerDetailsListAdapter(Context context, List<GetManagerDetails> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.manager_details_row_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Text comes from the record at the bound position, and the click listeners below capture
        // that same position.
        holder.cName.setText(modelList.get(position).getName());
        holder.cPassword.setText(modelList.get(position).getPassword());
        holder.cEmail.setText(modelList.get(position).getEmail());
        holder.cMobileno.setText(modelList.get(position).getMobile_no());


        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                // Only the OK button acts; the dialog has no other button, so leaving it without
                // OK changes nothing.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                String managerId =   modelList.get(position).getId();
                                String name =   modelList.get(position).getName();
                                String email =   modelList.get(position).getEmail();
                                String password =   modelList.get(position).getPassword();
                                String mobile_no =   modelList.get(position).getMobile_no();
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("ID", managerId);
                                editor.putString("NAME", name);
                                editor.putString("EMAIL", email);
                                editor.putString("PASSWORD", password);
                                editor.putString("MOBILE", mobile_no);
                                // apply makes the five values visible to in-memory reads at once,
                                // so UpdateManager can read them when it starts even before the
                                // disk write ends.
                                editor.apply();
                                Intent i = new Intent(context.getApplicationContext(), UpdateManager.class);
                                context.startActivity(i);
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
                                String id = modelList.get(position).getId();
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                // Writes the id under ID, the same key Edit uses, so it replaces
                                // whatever Edit stored there before.
                                editor.putString("ID", id);
                                editor.apply();
                                // Passes the row object rather than its index, so the removal
                                // after the response finds the row by equality, not by position.
                                callApiDeleteManager(accessToken, modelList.get(position));
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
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


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView cName,cEmail,cPassword;
        private TextView cMobileno;
        LinearLayout mEdit,mDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            cName = (TextView) itemView.findViewById(R.id.cName);
            cEmail = (TextView) itemView.findViewById(R.id.cEmail);
            cPassword = (TextView) itemView.findViewById(R.id.cPassword);
            cMobileno = (TextView) itemView.findViewById(R.id.cMobileET);

            mEdit = (LinearLayout) itemView.findViewById(R.id.Edit);
            mDelete = (LinearLayout) itemView.findViewById(R.id.Delete);


        }
    }

    /**
     * Sends the delete request and, once a response with a body arrives, removes row from
     * modelList and redraws the list. Removal depends only on the body being non-null.
     */
    private void callApiDeleteManager(String accessToken, final GetManagerDetails row) {
        try {
            ApiClient.getSingletonApiClient().ManagerDeleteDetailCall(accessToken,
                    new Callback<SaleDeleteResponse>() {
                        @Override
                        public void onResponse(Call<SaleDeleteResponse> call, Response<SaleDeleteResponse> response) {

                            Log.d(TAG, "ManagerDelete Data :" + String.valueOf(response.body()));
                            saleDeleteResponse = response.body();
                            if(saleDeleteResponse !=null) {
                                Log.d(TAG, ""+saleDeleteResponse.toString());
                                // List.remove(Object) drops the first element equal to row; if row
                                // is no longer in the list, nothing changes.
                                modelList.remove(row);
                                // notifyDataSetChanged rebinds every visible row, which also sets
                                // new click listeners with the updated positions.
                                notifyDataSetChanged();

                            }
                        }

                        @Override
                        public void onFailure(Call<SaleDeleteResponse> call, Throwable t) {
                            // Network or parse failures leave the list unchanged and show a long
                            // toast with the error message.
                            Log.d(TAG, "Fetching Data Error : ", t);
                            Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });


        } catch (Exception e) {
            // Only exceptions thrown while starting the call land here; they are logged and the
            // row stays in the list.
            Log.d(TAG, "Error msg : " + e.getMessage());
        }


    }
}
