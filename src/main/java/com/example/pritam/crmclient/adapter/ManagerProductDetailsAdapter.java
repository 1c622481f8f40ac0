/*
 * Shows Product rows exactly as ProductDetailsAdapter does; the constructor only forwards the
 * context and list.
 */
package com.example.pritam.crmclient.adapter;

import android.content.Context;

import com.example.pritam.crmclient.model.Product;

import java.util.List;

/**
 * ManagerProductEntry's rows: the rows of ProductDetailsAdapter.
 */
public class ManagerProductDetailsAdapter extends ProductDetailsAdapter {

    public ManagerProductDetailsAdapter(Context context, List<Product> modelList) {
        super(context, modelList);
    }
}
