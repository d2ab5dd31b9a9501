/*
 * Row tag holding the category TextView found once when the row is inflated.
 */
package com.VelriRa.PhotoMaker.adapter;

import android.widget.TextView;

class CategoryViewHolder {
    TextView categoryName;
    final CategoryAdapter owner;

    CategoryViewHolder(CategoryAdapter owner) {
        this.owner = owner;
    }
}
