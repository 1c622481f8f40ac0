/*
 * Shows work entries in a RecyclerView, one card per WorkList, each with Delete and Edit actions
 * behind a confirm dialog. Both actions first write the entry's id to the shared preference "ID".
 * Edit also writes the entry's client id to "ID2" and starts UpdateWorkList with an Intent that
 * carries no extras, so these preferences are what tie that screen to the entry. Delete goes
 * through ApiClient's singleton and, on a reply with a body, removes the entry from modelList and
 * redraws the list.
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
import com.example.pritam.crmclient.activity.UpdateWorkList;
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.WorkList;
import com.example.pritam.crmclient.model.WorkListDeleteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientWorkDetailsListAdapter extends RecyclerView.Adapter<ClientWorkDetailsListAdapter.ViewHolder> {
    private static final String TAG = ClientWorkDetailsListAdapter.class.getSimpleName();
    private Context context;
    String accessToken = "";
    /**
     * Holds the caller's list by reference, not a copy, so deleting here also removes the entry
     * from the caller's list.
     */
    private List<WorkList> modelList;
    public WorkListDeleteResponse workListDeleteResponse;
    public ClientWorkDetailsListAdapter(Context context, List<WorkList> modelList){
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public ClientWorkDetailsListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_details_row_list, parent, false);
        return new ClientWorkDetailsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ClientWorkDetailsListAdapter.ViewHolder holder, final int position) {
        holder.empName.setText(modelList.get(position).getEName());
        holder.empProduct.setText(modelList.get(position).getProductName());
        // empProductName shows getPDate(), and empID shows the entry's own id.
        holder.empProductName.setText(modelList.get(position).getPDate());
        holder.empID.setText(modelList.get(position).getId());
        // Only a null manager name is replaced by "admin"; an empty string is shown as it is.
        if(modelList.get(position).getMname()==null){
            holder.eManager.setText("admin");}
        else {
            holder.eManager.setText(modelList.get(position).getMname()); }

        // As in the client list, the row leaves the list only when the server's reply has a body.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured at bind time to pick the entry.
                        final String workId = modelList.get(position).getId();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                        editor.putString("ID", workId);
                        editor.apply();
                        // The entry object is passed so the reply handler removes exactly that
                        // element.
                        callApiDeleteWork(accessToken, modelList.get(position));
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
                        final String workId = modelList.get(position).getId();
                        final String cid = modelList.get(position).getCId();
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                        editor.putString("ID", workId);
                        // "ID2" carries the client id next to the work id in "ID". Both go in
                        // through one editor, so one apply() stores them together.
                        editor.putString("ID2" , cid);
                        editor.apply();
                        // The Intent carries no extras; UpdateWorkList gets its ids only from the
                        // "ID" and "ID2" preferences.
                        final Intent intent = new Intent(context.getApplicationContext(),UpdateWorkList.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null modelList makes size() throw; the catch reports 0 items instead.
        try {
            return modelList.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
            return 0;
        }
    }

    /**
     * Looks each card view up once per created holder, so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView empName,empProduct,empProductName,empID,eManager;
        LinearLayout mEdit,mDelete;

        public ViewHolder(View view) {
            super(view);
            empName = (TextView) view.findViewById(R.id.empName);
            empProduct = (TextView) view.findViewById(R.id.empProduct);
            empProductName = (TextView) view.findViewById(R.id.empProductName);
            empID = (TextView) view.findViewById(R.id.empID);
            eManager = (TextView) view.findViewById(R.id.eManager);
            mEdit = (LinearLayout) view.findViewById(R.id.Edit);
            mDelete = (LinearLayout) view.findViewById(R.id.Delete);
        }
    }

    /**
     * The delete request carries only accessToken. The row id is written to "ID" beforehand; a
     * reply with a body removes the row from the list.
     */
    private void callApiDeleteWork(final String accessToken, final WorkList row) {
        try {
            ApiClient.getSingletonApiClient().workDeleteDetailCall(accessToken, new Callback<WorkListDeleteResponse>() {
                @Override
                public void onResponse(Call<WorkListDeleteResponse> call, Response<WorkListDeleteResponse> response) {
                    Log.d(TAG, "WorkDelete Data :" + String.valueOf(response.body()));
                    // A reply with no body leaves modelList unchanged and only logs "null".
                    workListDeleteResponse = response.body();
                    if (workListDeleteResponse != null) {
                        Log.d(TAG, workListDeleteResponse.toString()+"");
                        // remove(Object) drops the first element equal to row, then
                        // notifyDataSetChanged rebinds every visible card.
                        modelList.remove(row);
                        notifyDataSetChanged();}
                }

                @Override
                public void onFailure(Call<WorkListDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    // On failure the list is unchanged and a long toast shows the error message.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

}
