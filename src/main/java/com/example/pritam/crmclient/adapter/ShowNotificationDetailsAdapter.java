/*
 * Lists notifications in a RecyclerView, one row per ShowNotification, showing its name, date and
 * message. Each row's delete button opens a confirmation dialog; OK writes the row's id to the
 * default shared preferences under key ID and sends a delete request through the shared ApiClient,
 * whose reply is read as a SaleDeleteResponse. The list is the caller's own object, used in its
 * given order and shortened in place after a delete reply. Empty or null input produces no
 * message, only zero rows.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;
import android.content.DialogInterface;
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
import com.example.pritam.crmclient.api.ApiClient;
import com.example.pritam.crmclient.init.ApplicationAppContext;
import com.example.pritam.crmclient.model.SaleDeleteResponse;
import com.example.pritam.crmclient.model.ShowNotification;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowNotificationDetailsAdapter extends RecyclerView.Adapter<ShowNotificationDetailsAdapter.ViewHolder> {
    private static final String TAG = ShowNotificationDetailsAdapter.class.getSimpleName();
    private Context context;
    private List<ShowNotification> modelList;
    /**
     * Passed as the token on every delete call; this class never assigns it after the empty
     * initial value.
     */
    String accessToken = "";

     /**
      * Body of the latest delete reply, replaced on each reply and null when that reply had no
      * body.
      */
     SaleDeleteResponse saleDeleteResponse;


    /**
     * Stores the reference as given, with no copy and no null check; getItemCount copes with null.
     */
    public ShowNotificationDetailsAdapter(Context context, List<ShowNotification> list) {
        this.context = context;
        this.modelList = list;
    }


    @Override
    public ShowNotificationDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_send_notification_employee, parent, false);
        return new ShowNotificationDetailsAdapter.ViewHolder(view);
    }

    /**
     * Sets name, date and message straight from the item at position, with no fallback fields.
     */
    @Override
    public void onBindViewHolder(@NonNull ShowNotificationDetailsAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.ccName.setText(modelList.get(position).getName());

        viewHolder.cpdate.setText(modelList.get(position).getDate());

        viewHolder.c_email.setText(modelList.get(position).getMessage());

        // The click listener is rebuilt on each bind and keeps the position current at that bind.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Needs a context that can host a dialog, such as an Activity; OK is the only
                // button that acts.
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String myId = modelList.get(position).getId();
                                // get shared preference
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                // The key ID is rewritten on every confirmed delete, so it always
                                // holds the most recently deleted id.
                                editor.putString("ID", myId);
                                editor.apply();
                                // The row leaves the list only when the reply has a body.
                                callApiDeleteNotification(accessToken, modelList.get(position));
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });


    }


    /**
     * Returns zero when modelList is null, since the NullPointerException from size() is caught
     * and logged.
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
     * Sends the notification delete through NotificationsDelete. The reply is read as
     * SaleDeleteResponse, logged and stored; a reply with a body removes the row from the list.
     */
    private void callApiDeleteNotification(String token, final ShowNotification row) {
        try {
            // Any exception while starting the call is caught below and only logged.
            ApiClient.getSingletonApiClient().NotificationsDelete(token, new Callback<SaleDeleteResponse>() {
                @Override
                public void onResponse(Call<SaleDeleteResponse> call, Response<SaleDeleteResponse> response) {
                    Log.d(TAG, "SaleDelete Data :" + String.valueOf(response.body()));
                    saleDeleteResponse = response.body();
                    if (saleDeleteResponse != null) {
                        Log.d(TAG, "" + saleDeleteResponse.toString());
                        // Removes by object rather than index, so a row that moved since binding
                        // is still found; an absent row leaves the list as it is.
                        modelList.remove(row);
                        // Rebinding all rows refreshes the positions captured by every delete
                        // listener.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SaleDeleteResponse> call, Throwable t) {

                    Log.d(TAG, "Fetching Data Error : ", t);
                    // Shows the prefix followed directly by the throwable's message, or "null"
                    // when it has none.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Holds the three text views and the delete container for one row, found once when the row is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ccName, cpdate, c_email;
        LinearLayout mDelete;

        public ViewHolder(View view) {
            super(view);
            ccName = view.findViewById(R.id.ccName);

            cpdate = view.findViewById(R.id.cpdate);
            c_email = view.findViewById(R.id.c_email);

            mDelete = view.findViewById(R.id.delete);

        }

    }
}
