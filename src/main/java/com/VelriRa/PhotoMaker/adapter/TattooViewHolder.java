/*
 * Row tag holding the ImageView found once when the tattoo row is inflated.
 */
package com.VelriRa.PhotoMaker.adapter;

import android.widget.ImageView;

class TattooViewHolder {
    ImageView tattooImage;
    final TattooAdapter owner;

    TattooViewHolder(TattooAdapter owner) {
        this.owner = owner;
    }
}
