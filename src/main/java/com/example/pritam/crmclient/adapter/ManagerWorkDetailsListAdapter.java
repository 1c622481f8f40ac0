/*
 * Lists work entries (WorkList) in RecyclerView rows, each of which can be edited or deleted after
 * a confirm dialog. Both actions first write the row's id under the preference key "ID". Edit also
 * writes the client id under "ID2" and starts ManagerUpdateWorkList. Delete sends a request and,
 * when the reply has a body, removes the row and refreshes the list. The list is held by
 * reference, so that removal also changes the caller's list.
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
import com.example.pritam.crmclient.activity.ManagerUpdateWorkList;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.WorkList;
import com.example.pritam.crmclient.model.WorkListDeleteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerWorkDetailsListAdapter extends RecyclerView.Adapter<ManagerWorkDetailsListAdapter.ViewHolder> {

        /**
         * Token handed to the delete request; it starts as an empty string and no method in this
         * class reassigns it.
         */
        String accessToken = "";
        private static final String TAG = ManagerWorkDetailsListAdapter.class.getSimpleName();
        private Context context;
        private List<WorkList> modelList;


    /**
     * Reply body from the latest delete callback; it is null when that reply had no body.
     */
    public WorkListDeleteResponse workListDeleteResponse;

        public ManagerWorkDetailsListAdapter(Context context, List<WorkList> modelList) {
                this.context = context;
                this.modelList= modelList;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_work_details_row_list,parent,false);
        return new ViewHolder(view);
        }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        holder.empName.setText(modelList.get(position).getEName());
        holder.empProduct.setText(modelList.get(position).getProductName());
        // The date goes into the view named empProductName, and the product name goes into
        // empProduct.
        holder.empProductName.setText(modelList.get(position).getPDate());
        holder.empID.setText(modelList.get(position).getId());
        // A null manager name shows the literal text "admin".
        if (modelList.get(position).getMname()==null){
            holder.eManager.setText("admin");
        }else {
            holder.eManager.setText(modelList.get(position).getMname());
        }
        // Each bind replaces both listeners, so a recycled holder never keeps the previous row's
        // actions.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String workId = modelList.get(position).getId();
                                // The id is written and applied before the delete request starts,
                                // so it is already in the in-memory preferences by then.
                                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                e.putString("ID", workId);
                                e.apply();
                                // The row object is passed so the later removal matches by equals
                                // rather than by index, which still finds the right entry if
                                // positions shift before the reply arrives.
                                callApiDeleteWork(accessToken, modelList.get(position));

                                dialog.dismiss();


                            }
                        });

                alertDialog.show();
            }
        });
        holder. mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Update");
                    alertDialog.setMessage("Do you want to Update this item !!");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    String workId = modelList.get(position).getId();
                                    String clientId = modelList.get(position).getCId();
                                    SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                    // Key "ID" is also written by the delete path, so it holds
                                    // whichever row was acted on last.
                                    e.putString("ID", workId);
                                    e.putString("ID2",clientId);

                                    e.apply();

                                    Intent updateIntent = new Intent(context.getApplicationContext(), ManagerUpdateWorkList.class);
                                    context.startActivity(updateIntent);
                                    dialog.dismiss();
                                }
                            });

                    alertDialog.show();
                }
        });


    }

    @Override
        public int getItemCount(){
        try{
        // A null list makes size() throw; the exception is logged and 0 is returned.
        return modelList.size();
        }
        catch (Exception e){
        Log.d(TAG, "Exception " + e.getMessage());
        }
        return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
        TextView empName,empProduct,empProductName,empID, eManager;
        LinearLayout   mEdit,mDelete;
            public ViewHolder(View view){
            super(view);
            empName=(TextView)view.findViewById(R.id.empName);
            empProduct=(TextView)view.findViewById(R.id.empProduct);
            empProductName=(TextView)view.findViewById(R.id.empProductName);
            empID=(TextView)view.findViewById(R.id.empID);
            eManager=(TextView)view.findViewById(R.id.eManager);
            mEdit=(LinearLayout)view.findViewById(R.id.Edit);
            mDelete=(LinearLayout)view.findViewById(R.id.Delete);
        }
        


        }

    //work delete
    private void callApiDeleteWork(String token, final WorkList row) {

        try {
            ApiClient.getSingletonApiClient().workDeleteDetailCall(token, new Callback<WorkListDeleteResponse>() {
                @Override
                public void onResponse(Call<WorkListDeleteResponse> call, Response<WorkListDeleteResponse> response) {
                    Log.d(TAG, "WorkDelete Data :" + String.valueOf(response.body()));

                    workListDeleteResponse = response.body();
                    if (workListDeleteResponse != null) {
                        Log.d(TAG, "" + workListDeleteResponse.toString());
                        // Rows are removed only when a body arrived; in Retrofit an unsuccessful
                        // HTTP status leaves body() null, so the row stays. remove(Object) drops
                        // the first equal element and leaves the list unchanged if none matches.
                        modelList.remove(row);
                        // A full refresh rebinds every row, which also renews the positions
                        // captured by the click listeners.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<WorkListDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    }
