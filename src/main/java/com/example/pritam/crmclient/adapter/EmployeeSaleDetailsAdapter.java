/*
 * Shows SaleD rows exactly as ManagerSaleDetailsAdapter does; the constructor only forwards the
 * context and list.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;

import com.example.pritam.crmclient.model.SaleD;

import java.util.List;

/**
 * EmployeeSaleDetails' rows: the rows of ManagerSaleDetailsAdapter.
 */
public class EmployeeSaleDetailsAdapter extends ManagerSaleDetailsAdapter {

    public EmployeeSaleDetailsAdapter(Context context, List<SaleD> modelList) {
        super(context, modelList);
    }
}
