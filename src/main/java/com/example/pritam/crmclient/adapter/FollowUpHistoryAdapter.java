/*
 * Binds a list of follow-up history records to RecyclerView rows, inflating layout_follow_up_view
 * for each row and copying six text values from the record at that position into the row's
 * TextViews. The list given to the constructor is kept by reference and read on each bind and
 * count.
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

import com.example.pritam.crmclient.R;
import com.example.pritam.crmclient.model.FollowUpHistory;

import java.util.List;

public class FollowUpHistoryAdapter extends RecyclerView.Adapter<FollowUpHistoryAdapter.ViewHolder> {

    private static final String TAG = FollowUpHistoryAdapter.class.getSimpleName();
    private Context context;
    /**
     * Read on every bind and count, so the adapter shows whatever the caller's list holds at that
     * moment.
     */
    private List<FollowUpHistory> modelList;

    public FollowUpHistoryAdapter(Context context, List<FollowUpHistory>  modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public FollowUpHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_follow_up_view, parent, false);
        return new FollowUpHistoryAdapter.ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each value comes from the record at the bound position; the employee_email view is
        // filled from getName and Remainder_date from getReminderDate.
        holder.client_id.setText(modelList.get(position).getCId());
        holder.employee_email.setText(modelList.get(position).getName());
        holder.message.setText(modelList.get(position).getMessage());
        holder.emp_date.setText(modelList.get(position).getDate());
        holder.Remainder_date.setText(modelList.get(position).getReminderDate());
        holder.cStatus.setText(modelList.get(position).getStatus());

    }

    @Override
    public int getItemCount() {
        // Starts at 0 so that a null list, whose size call throws and is logged below, gives an
        // empty list view rather than a crash.
        int itemCount = 0;
        try {
            itemCount = modelList.size();
        } catch (Exception e) {
            Log.d(TAG,"Exception "+e.getMessage());
        }
        return itemCount;
    }


    /**
     * Looks up the six TextViews once per inflated row so onBindViewHolder can reuse them when the
     * row is recycled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView client_id,employee_email,message,emp_date,Remainder_date,cStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            client_id = (TextView) itemView.findViewById(R.id.client_id);
            employee_email = (TextView) itemView.findViewById(R.id.employee_email);
            message = (TextView) itemView.findViewById(R.id.message);
            emp_date = (TextView) itemView.findViewById(R.id.emp_date);
            Remainder_date = (TextView) itemView.findViewById(R.id.Remainder_date);
            cStatus = (TextView) itemView.findViewById(R.id.cStatus);



        }
    }
}
