/*
 * List adapter that shows each category string in a row inflated from category_list_adapter. A new
 * row is inflated only when the list passes no convertView. A CategoryViewHolder stored in the
 * row's tag keeps its TextView, so later binds skip findViewById.
 */
package com.VelriRa.PhotoMaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.VelriRa.PhotoMaker.R;

/**
 * Simple adapter to adapt category names
 *
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] categories;

    public CategoryAdapter(Context context, int textViewResourceId,
                           String[] categories) {
        super(context, textViewResourceId, categories);
        this.context = context;
        this.categories = categories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a fresh row gets a holder; a recycled row already carries one in its tag, which the
        // cast below relies on.
        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.category_list_adapter, null);
            CategoryViewHolder categoryViewHolder = new CategoryViewHolder(this);
            categoryViewHolder.categoryName = rowView.findViewById(R.id.categoryName);
            rowView.setTag(categoryViewHolder);
        }

        // set value into textview
        CategoryViewHolder holder = (CategoryViewHolder) rowView.getTag();
        // Set on every call because a recycled row still shows the text of its previous position.
        holder.categoryName.setText(categories[position]);

        return rowView;
    }
}
