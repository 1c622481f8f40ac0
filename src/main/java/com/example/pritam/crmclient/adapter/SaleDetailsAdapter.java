/*
 * Shows sale records as RecyclerView rows, reversing the given list once at construction so its
 * last element is shown first. Each bind fills a row's text fields from one SaleD, using fallback
 * fields when some values are null, and wires a delete button that asks for confirmation first. On
 * OK the row's id is written to the default shared preferences under key ID, and a delete request
 * then goes out through the shared ApiClient. The list is the caller's own object, changed in
 * place both by the reversal and by removals after a delete reply.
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
import com.example.pritam.crmclient.model.SaleD;
import com.example.pritam.crmclient.model.SaleDeleteResponse;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleDetailsAdapter extends RecyclerView.Adapter<SaleDetailsAdapter.ViewHolder> {
    private static final String TAG = SaleDetailsAdapter.class.getSimpleName();
    private Context context;
    private List<SaleD> modelList;
    /**
     * Passed as the token on every delete call; nothing in this class assigns it after the empty
     * initial value.
     */
    String accessToken = "";

     /**
      * Holds the body of the most recent delete reply, overwritten by each reply and null when the
      * last reply had no body.
      */
     SaleDeleteResponse saleDeleteResponse;


    /**
     * Keeps the caller's list reference rather than a copy, so the reversal below reorders the
     * caller's list too: [a, b, c] becomes [c, b, a] and position 0 shows c. A null or empty list
     * only shows a toast; a null list stays null and getItemCount turns it into zero rows.
     */
    public SaleDetailsAdapter(Context context, List<SaleD> list) {
        this.context = context;
        this.modelList = list;
        if (list != null) {
            if (list.isEmpty()) {
                Toast.makeText(context, "Data Not Exists ", Toast.LENGTH_SHORT).show();
            } else {
                Collections.reverse(list);
            }
        } else {
            Toast.makeText(context, "Data Not Exists ", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public SaleDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sale_details_row_list, parent, false);
        return new SaleDetailsAdapter.ViewHolder(view);
    }

    /**
     * Fills one row from modelList at position, reading the element again for each field instead
     * of keeping it in a local.
     */
    @Override
    public void onBindViewHolder(@NonNull SaleDetailsAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.ccName.setText(modelList.get(position).getClientName());

        // The else branch must set VISIBLE explicitly because holders are recycled; a row that
        // once had no status would otherwise stay hidden when reused for a row that has one.
        if (modelList.get(position).getStatus() == null) {
            viewHolder.stauslayout.setVisibility(View.GONE);
        } else {
            viewHolder.stauslayout.setVisibility(View.VISIBLE);
            viewHolder.status.setText(modelList.get(position).getStatus());
        }
        viewHolder.c_mobi_no.setText(modelList.get(position).getCMobiNo());
        viewHolder.cpdate.setText(modelList.get(position).getPDate());
        viewHolder.product.setText(modelList.get(position).getProductName());
        // This first setText is always replaced by the if/else below. Example: message null and
        // remark "call back" shows "call back"; a non-null message shows the message.
        viewHolder.c_email.setText(modelList.get(position).getMessage());
        if (modelList.get(position).getMessage() == null) {
            viewHolder.c_email.setText(modelList.get(position).getRemark());
        } else {
            viewHolder.c_email.setText(modelList.get(position).getMessage());
        }


        // Prefers EName and falls back to Name only when EName is null.
        if (modelList.get(position).getEName() == null) {
            viewHolder.c_employee.setText(modelList.get(position).getName());

        } else {
            viewHolder.c_employee.setText(modelList.get(position).getEName());
        }

        // A new listener replaces the old one on every bind, capturing this bind's position.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is built from the adapter's context, so that context must be able to
                // host a dialog, such as an Activity. Only a positive button is set, so closing
                // the dialog any other way does nothing.
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the id at the position captured when the row was bound.
                                // A removal rebinds every row, so that index still points at the
                                // same row.
                                String myId = modelList.get(position).getId();
                                // get shared preference
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                // apply() writes to disk in the background but updates the
                                // in-memory preferences at once, so reads that follow see the new
                                // ID. This key is overwritten by every later delete.
                                editor.putString("ID", myId);
                                editor.apply();
                                // Sends the accessToken field, which starts as an empty string.
                                // The row leaves the list only when the reply has a body.
                                callApiDeleteSale(accessToken, modelList.get(position));
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });


    }


    /**
     * A null modelList throws NullPointerException on size(), which is caught here so the list
     * shows zero rows instead of crashing.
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
     * Sends the sale delete through SaleDeleteDetailCall. A response body is logged, kept in
     * saleDeleteResponse, and removes the row from the list. A failure shows a toast.
     */
    private void callApiDeleteSale(String token, final SaleD row) {
        // An exception thrown while starting the request is only logged; the user sees no message
        // in that case.
        try {
            ApiClient.getSingletonApiClient().SaleDeleteDetailCall(token, new Callback<SaleDeleteResponse>() {
                @Override
                public void onResponse(Call<SaleDeleteResponse> call, Response<SaleDeleteResponse> response) {
                    // String.valueOf logs "null" when the reply has no body.
                    Log.d(TAG, "SaleDelete Data :" + String.valueOf(response.body()));
                    saleDeleteResponse = response.body();
                    if (saleDeleteResponse != null) {
                        Log.d(TAG, "" + saleDeleteResponse.toString());
                        // remove(Object) drops the first element equal to row, so the right item
                        // is found even if its index moved since binding; if it is no longer
                        // present the list is unchanged.
                        modelList.remove(row);
                        // A full refresh rebinds every visible row, so each listener captures a
                        // position that matches the shortened list.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<SaleDeleteResponse> call, Throwable t) {

                    Log.d(TAG, "Fetching Data Error : ", t);
                    // The toast joins the prefix and the throwable's message with no separator,
                    // and shows "null" when the throwable has no message.
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    /**
     * Looks up each child view once per inflated row so binds only set values. Being a non-static
     * inner class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView ccName, c_mobi_no, cpdate, c_email, c_employee,product,status;
        LinearLayout mDelete,stauslayout;

        public ViewHolder(View view) {
            super(view);
            ccName = view.findViewById(R.id.ccName);
            c_mobi_no = view.findViewById(R.id.c_mobi_no);
            cpdate = view.findViewById(R.id.cpdate);
            c_email = view.findViewById(R.id.c_email);
            c_employee = view.findViewById(R.id.c_employee);
            mDelete = view.findViewById(R.id.delete);
            product=view.findViewById(R.id.prdct_name);
            status=view.findViewById(R.id.c_status);
            // stauslayout is the container that onBindViewHolder hides or shows as a whole
            // depending on whether the status is null.
            stauslayout=view.findViewById(R.id.status_linear);
        }

    }
}
