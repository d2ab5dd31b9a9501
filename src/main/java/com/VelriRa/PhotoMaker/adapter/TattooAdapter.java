/*
 * List adapter that shows each entry of tattooNames as a picture decoded from the asset file
 * folder/name. getView recycles rows through a TattooViewHolder kept in the row tag and asks
 * loadBitmap for the image. loadBitmap decodes an asset only on its first request and then serves
 * it from the in-memory map.
 */
package com.VelriRa.PhotoMaker.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.VelriRa.PhotoMaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Simple adapter to adapt picture names
 */
public class TattooAdapter extends ArrayAdapter<String> {

    /**
     * Static, so one map is shared by every instance, and each constructor replaces it with a new
     * empty map, dropping bitmaps cached by an earlier adapter. Keys are the bare names, not
     * folder paths.
     */
    private static HashMap<String, Bitmap> bitmapCache;
    private Context context;
    private String[] tattooNames;
    private String folder;

    public TattooAdapter(Context context, int textViewResourceId,
                         String[] tattooNames, String folder) {
        super(context, textViewResourceId, tattooNames);
        this.context = context;
        this.tattooNames = tattooNames;
        this.folder = folder;
        this.bitmapCache = new HashMap<String, Bitmap>();
    }

    private Bitmap loadBitmap(String tattoo) {
        Bitmap bitmap = null;
        if (bitmapCache.containsKey(tattoo)) {
            bitmap = bitmapCache.get(tattoo);
        } else {
            AssetManager assetManager = context.getAssets();
            InputStream istr;
            try {
                istr = assetManager.open(folder + "/" + tattoo);
                bitmap = BitmapFactory.decodeStream(istr);
                istr.close();
                // Reached only when open and decode did not throw; a null from decodeStream is
                // stored too, so containsKey then keeps returning that null without retrying.
                bitmapCache.put(tattoo, bitmap);
            } catch (IOException e) {
                // Failures are logged and swallowed: bitmap stays null and nothing is cached, so a
                // later call tries the asset again.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.tatto_list_adapter, null);

            TattooViewHolder tattooViewHolder = new TattooViewHolder(this);
            tattooViewHolder.tattooImage = rowView.findViewById(R.id.tatooImageView);
            rowView.setTag(tattooViewHolder);

        }

        // set the picture into the image view
        TattooViewHolder holder = (TattooViewHolder) rowView.getTag();
        // Set on every call so a recycled row drops the picture of its previous position; a null
        // bitmap leaves the row without an image.
        holder.tattooImage.setImageBitmap(loadBitmap(tattooNames[position]));
        return rowView;
    }

}
