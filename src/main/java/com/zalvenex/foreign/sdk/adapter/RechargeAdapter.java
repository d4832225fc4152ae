/*
 * Feeds a list widget with the entries of a SkuListInfo, one recycled row per entry, each showing
 * that entry's money value as text.
 */
package com.zalvenex.foreign.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import java.text.DecimalFormat;

public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private SkuListInfo skuListInfo;
    public RechargeAdapter(Context con, SkuListInfo skuListInfo) {
        context = con;
        this.skuListInfo = skuListInfo;
    }

    @Override
    public int getCount() {
        // Both branches of the ternary yield the list size, so the count is simply the number of
        // entries.
        return skuListInfo.getData().size() == 0 ? 0: skuListInfo.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return skuListInfo.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced below.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(IdentifierUtil.getLayoutId("robust_foreign_recharge_money_list_item"), null);
        }
        TextView tv = (TextView) convertView.findViewById(IdentifierUtil.getId("robust_foreign_recharge_money_item"));
        // The pattern keeps at most two decimals and drops trailing zeros: 4.990 shows "4.99", 5.0
        // shows "5", and 0.5 shows "0.5".
        DecimalFormat decimalFormat=new DecimalFormat("#0.##");
        // The money value goes through a string into parseDouble, so non-numeric text throws
        // NumberFormatException here.
        tv.setText(decimalFormat.format(Double.parseDouble("" + skuListInfo.getData().get(position).getMoney())));
        return convertView;
    }

}
