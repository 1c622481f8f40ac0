/*
 * Lists work assignments in a RecyclerView, one row per WorkList, showing employee name, product,
 * date, id and a manager name that becomes "admin" when none is set. Each row has a delete and an
 * edit button, and both open a confirmation dialog first. Delete writes the work id to the default
 * shared preferences under key ID and sends a delete request, shortening the caller's list in
 * place when the reply has a body. Edit writes the work id under ID and the client id under ID2,
 * then starts ManagerUpdateWorkList with an intent that carries no extras, so those two keys are
 * the only values this code hands on.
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

public class WorkDetailsListAdapter extends RecyclerView.Adapter<WorkDetailsListAdapter.ViewHolder> {
    private static final String TAG = WorkDetailsListAdapter.class.getSimpleName();
    private Context context;
    private List<WorkList> modelList;
    /**
     * Sent as the token with every delete request; nothing here assigns it after the empty initial
     * value.
     */
    String accessToken = "";

    /**
     * Public and overwritten by each delete reply; null after a reply without a body.
     */
    public WorkListDeleteResponse workListDeleteResponse;

    /**
     * Keeps the caller's list reference without copying, so removals change the caller's list as
     * well.
     */
    public WorkDetailsListAdapter(Context context, List<WorkList> list) {
        this.context = context;
        this.modelList = list;
    }

    @NonNull
    @Override
    public WorkDetailsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_details_row_list, parent, false);
        return new WorkDetailsListAdapter.ViewHolder(view);
    }

    /**
     * Fills one row from modelList at position and attaches delete and edit listeners that capture
     * that position.
     */
    @Override
    public void onBindViewHolder(@NonNull WorkDetailsListAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.empName.setText(modelList.get(position).getEName());
        viewHolder.empProduct.setText(modelList.get(position).getProductName());
        // empProductName shows the date returned by getPDate, not a product name.
        viewHolder.empProductName.setText(modelList.get(position).getPDate());
        viewHolder.empID.setText(modelList.get(position).getId());

        // A null manager name shows the literal "admin"; any other value, even an empty string, is
        // shown as given.
        if (modelList.get(position).getMname() == null) {
            viewHolder.eManager.setText("admin");

        } else {
            viewHolder.eManager.setText(modelList.get(position).getMname());
        }

        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Needs a context that can host a dialog, such as an Activity; only OK acts, and
                // other ways of closing do nothing.
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String workId = modelList.get(position).getId();
                                // get shared preference
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                // Overwrites key ID, which the edit action also writes, so it
                                // holds whichever id was used last.
                                editor.putString("ID", workId);
                                editor.apply();
                                // The row leaves the list only when the reply has a body.
                                callApiDeleteWork(accessToken, modelList.get(position));
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });


        // The edit dialog only hands the ids over through preferences and opens the update screen;
        // it sends no request and leaves the list unchanged.
        viewHolder.mEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Update");
                alertDialog.setMessage("Do you want to Update this item !!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String workId = modelList.get(position).getId();
                                String clientId = modelList.get(position).getCId();

                                // get shared preference
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                // ID and ID2 are written together in one apply() so that both are
                                // in memory before the activity starts.
                                editor.putString("ID", workId);
                                editor.putString("ID2", clientId);
                                editor.apply();

                                // The intent is built from the application context but started
                                // through the adapter's context.
                                Intent intent = new Intent(context.getApplicationContext(), ManagerUpdateWorkList.class);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();


            }
        });
    }

    /**
     * A null modelList makes size() throw; the catch turns that into zero rows.
     */
    @Override
    public int getItemCount() {
        try {
            return modelList.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
            return 0;
        }
    }

    /**
     * Sends the work delete through workDeleteDetailCall. The reply is stored in the public
     * workListDeleteResponse and logged; a reply with a body removes the row from the list.
     */
    private void callApiDeleteWork(String token, final WorkList row) {
        try {
            // Exceptions thrown while starting the request are caught below and only logged.
            ApiClient.getSingletonApiClient().workDeleteDetailCall(token, new Callback<WorkListDeleteResponse>() {
                @Override
                public void onResponse(Call<WorkListDeleteResponse> call, Response<WorkListDeleteResponse> response) {
                    Log.d(TAG, "WorkDelete Data :" + String.valueOf(response.body()));
                    workListDeleteResponse = response.body();
                    if (workListDeleteResponse != null) {
                        Log.d(TAG, "" + workListDeleteResponse.toString());
                        // remove(Object) finds the row by equality, so an index shift since
                        // binding does not matter; a row that is no longer present leaves the list
                        // as it is.
                        modelList.remove(row);
                        // Rebinding every row updates the positions captured by both listeners
                        // after the list shrinks.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<WorkListDeleteResponse> call, Throwable t) {

                    Log.d(TAG, "Fetching Data Error : ", t);
                    // The toast shows the prefix with the throwable's message appended directly,
                    // or "null" when it has none.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Finds the five text views and the two button containers once per inflated row; the ids Edit
     * and Delete are capitalised in the layout lookup.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView empName, empProduct, empProductName, empID, eManager;
        LinearLayout mEdit, mDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            empName = itemView.findViewById(R.id.empName);
            empProduct = itemView.findViewById(R.id.empProduct);
            empProductName = itemView.findViewById(R.id.empProductName);
            empID = itemView.findViewById(R.id.empID);
            eManager = itemView.findViewById(R.id.eManager);
            mEdit = itemView.findViewById(R.id.Edit);
            mDelete = itemView.findViewById(R.id.Delete);
        }

    }
}
