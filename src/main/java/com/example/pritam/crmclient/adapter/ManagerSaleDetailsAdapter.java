/*
 * Shows sale records (SaleD) as read-only RecyclerView rows with client name, mobile, date,
 * message, product and employee name. The constructor reverses the given list in place, so entries
 * appear in the opposite order to how they arrived. When the list is null or empty it shows a
 * "Data Not Exists" toast instead. Binding only sets text, and no row gets a click listener. A
 * separate delete request keeps its reply body in saleDeleteResponse.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ManagerSaleDetailsAdapter extends RecyclerView.Adapter<ManagerSaleDetailsAdapter.ViewHolder> {



        String   accessToken="";
        private static final String TAG=ManagerSaleDetailsAdapter.class.getSimpleName();
        private Context context;
        private List<SaleD> modelList;

    SaleDeleteResponse saleDeleteResponse;

        public ManagerSaleDetailsAdapter(Context context, List<SaleD> modelList) {
                this.context = context;
                this.modelList= modelList;

            // Collections.reverse changes the caller's own list, so the caller sees the new order
            // too; for example [s1, s2, s3] becomes [s3, s2, s1] and s3 is bound at position 0. A
            // null list skips the reverse, and getItemCount later reports 0.
            if (modelList == null || modelList.isEmpty()) {
                Toast.makeText(context, "Data Not Exists ", Toast.LENGTH_SHORT).show();
            } else {
                // make a reverse list
                Collections.reverse(modelList);
            }

        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_sale_details_row_list,parent,false);
        return new ViewHolder(view);
        }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        holder.ccName.setText(modelList.get(position).getClientName());
        holder.c_mobi_no.setText(modelList.get(position).getCMobiNo());
        holder.cpdate.setText(modelList.get(position).getPDate());
        // The c_email view is filled from getMessage(), not from an email field.
        holder.c_email.setText(modelList.get(position).getMessage());
        holder.product.setText(modelList.get(position).getProductName());
        // The employee column prefers getEName() and falls back to getName() only when it is null;
        // for example, EName null and Name "X" shows "X".
        if (modelList.get(position).getEName()==null){
            holder.c_employee.setText(modelList.get(position).getName());
        }else {
            holder.c_employee.setText(modelList.get(position).getEName());
        }



    }

    @Override
        public int getItemCount(){
        // size() on a null list throws; the exception is logged and 0 is returned instead.
        try{
        return modelList.size();
        }
        catch (Exception e){
        Log.d(TAG, "Exception " + e.getMessage());
        }
        return 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
        TextView ccName,c_mobi_no,cpdate,c_email,c_employee,product;
        public ViewHolder(View view){
        super(view);

        ccName=(TextView)view.findViewById(R.id.ccName);
        c_mobi_no=(TextView)view.findViewById(R.id.c_mobi_no);
        cpdate=(TextView)view.findViewById(R.id.cpdate);
        c_email=(TextView)view.findViewById(R.id.c_email);
        c_employee=(TextView)view.findViewById(R.id.c_employee);
        product=(TextView)view.findViewById(R.id.m_product);
        }

        }
    private void callApiDeleteSale(String token) {

        try {
            // The reply body, null when none came back, is stored in saleDeleteResponse and
            // logged. A failure is logged and reported in a long toast through the application
            // context.
            ApiClient.getSingletonApiClient().SaleDeleteDetailCall(token, new Callback<SaleDeleteResponse>() {
                @Override
                public void onResponse(Call<SaleDeleteResponse> call, Response<SaleDeleteResponse> response) {
                    Log.d(TAG, "SaleDelete Data :" + String.valueOf(response.body()));

                    saleDeleteResponse = response.body();
                    if (saleDeleteResponse != null) {
                        Log.d(TAG, "" + saleDeleteResponse.toString());
                    }
                }

                @Override
                public void onFailure(Call<SaleDeleteResponse> call, Throwable t) {
                    Log.d(TAG, "Fetching Data Error : ", t);
                    Toast.makeText(ApplicationAppContext.getAppContext(), "Fetching Data Error" + t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "Error msg : " + e.getMessage());
        }
    }

    }
