/*
 * Shows product names with their manager in RecyclerView rows, each with a delete button. Tapping
 * delete opens a confirm dialog. On OK the product id is written under the preference key "ID" and
 * a delete request is sent. When the reply has a body, the row object is removed from the list and
 * the whole list is refreshed. Products with no manager name show "admin".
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
import com.example.pritam.crmclient.model.Product;
import com.example.pritam.crmclient.model.ProductDeleteResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailsAdapter extends RecyclerView.Adapter<ProductDetailsAdapter.ViewHolder> {
    private static final String TAG = ProductDetailsAdapter.class.getSimpleName();
    /**
     * Token handed to the delete request; it starts as an empty string and no method in this class
     * reassigns it.
     */
    String accessToken = "";
    private Context context;
    private List<Product> modelList;
    /**
     * Reply body from the latest delete callback; it is null when that reply had no body.
     */
    ProductDeleteResponse productDeleteResponse;

    public ProductDetailsAdapter(Context context, List<Product> modelList) {
        this.context = context;
        this.modelList = modelList;

    }

    @Override
    public ProductDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_details_row_list, parent, false);
        return new ProductDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductDetailsAdapter.ViewHolder holder, final int position) {
        holder.productName.setText(modelList.get(position).getProductName());
        // A null manager name shows the literal text "admin".
        if (modelList.get(position).getMname() == null) {
            holder.cManager.setText("admin");
        } else {
            holder.cManager.setText(modelList.get(position).getMname());
        }
        // Setting the listener on every bind replaces the one a recycled holder carried for its
        // earlier row.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete this item!!!");
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                String productId = modelList.get(position).getId();
                                // The id is applied to the in-memory preferences before the
                                // request starts; the disk write with apply() happens later.
                                SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
                                e.putString("ID", productId);
                                e.apply();
                                // Passing the Product object itself lets the callback remove it by
                                // equals, so a shifted index cannot remove a different product.
                                callApiDeleteProduct(accessToken, modelList.get(position));

                                dialog.dismiss();


                            }
                        });

                alertDialog.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        try {
            // A null list makes size() throw; the exception is logged and 0 is returned.
            return modelList.size();
        } catch (Exception e) {
            Log.d(TAG, "Exception " + e.getMessage());
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView productName, cManager;

        LinearLayout mDelete;

        public ViewHolder(View view) {
            super(view);
            productName = (TextView) view.findViewById(R.id.product_Name);
            cManager = (TextView) view.findViewById(R.id.cManager);
            mDelete = (LinearLayout) view.findViewById(R.id.product_delete);
        }
    }

    //Product delete
    private void callApiDeleteProduct(String token, final Product row) {

        try {
            ApiClient.getSingletonApiClient().ProductDeleteDetailCall(token, new Callback<ProductDeleteResponse>() {
                @Override
                public void onResponse(Call<ProductDeleteResponse> call, Response<ProductDeleteResponse> response) {
                    Log.d(TAG, "ProductDelete Data :" + String.valueOf(response.body()));

                    productDeleteResponse = response.body();
                    if (productDeleteResponse != null) {
                        Log.d(TAG, "" + productDeleteResponse.toString());
                        // Removal happens only when a body came back; in Retrofit an unsuccessful
                        // HTTP status gives a null body(), so the product stays listed.
                        // remove(Object) takes out the first equal element.
                        modelList.remove(row);
                        // Every row is rebound, not just the removed one, so later positions move
                        // up by one; for example, removing index 1 of three rows leaves two, at 0
                        // and 1.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call<ProductDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }
}
