/*
 * Feeds the themes grid: each cell shows a theme image, and a blur overlay and a tick become
 * visible only for the checked item. It keeps the same ArrayList that the activity passes in, so
 * flag changes the activity makes appear after notifyDataSetChanged. Cell views are reused through
 * a holder stored in each view's tag.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.R;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.activities.ThemesActivity;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.model.Gridmodel;
import com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.util.Constants;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter<Gridmodel>
{
    ArrayList<Gridmodel> gridModels ;
    ThemesActivity themesActivity;
    public GridAdapter(Context context, int resource, ArrayList<Gridmodel> objects, ThemesActivity themesActivity) {
        super(context, resource, objects);
        // Keeps a reference to the caller's list, so getCount and getView read the activity's
        // current items.
        this.gridModels=objects;
        this.themesActivity=themesActivity;
    }

    @Override
    public int getCount() {
        return gridModels.size();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = new viewHolder();
        // The inflater is taken from the activity rather than from the adapter's context.
        LayoutInflater inflater = (LayoutInflater) themesActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent view; the two image views then get their sizes from
            // Constants.AppLayoutParam, while the tick keeps its size from the layout.
            convertView = inflater.inflate(R.layout.grid_item_layout, null);
            // The holder is tagged before its fields are filled, which works because the tag holds
            // the same object the next lines fill in.
            convertView.setTag(holder);
            holder.grid_image=(ImageView) convertView.findViewById(R.id.grid_image);
            holder.blur_image=(ImageView) convertView.findViewById(R.id.blur_image);
            holder.grid_tick=(ImageView) convertView.findViewById(R.id.grid_tick);
            holder.grid_image.setLayoutParams(Constants.AppLayoutParam(themesActivity,46.0F,46.0F,0,0,
                    0,0, -1));
            holder.blur_image.setLayoutParams(Constants.AppLayoutParam(themesActivity,46.0F,46.0F,0,0,
                    0,0, -1));

        } else
            holder = (viewHolder) convertView.getTag();

        Gridmodel model=gridModels.get(position);
        // Both images are set on every call, because a reused view may still show another item's
        // picture.
        holder.grid_image.setImageResource(model.getBg());
        holder.grid_tick.setImageResource(model.getTick());
        // INVISIBLE rather than GONE keeps the overlay and tick in the layout, so the cell keeps
        // the same size whether or not it is checked.
        if (model.isCheck())
        {
            holder.blur_image.setVisibility(View.VISIBLE);
            holder.grid_tick.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.blur_image.setVisibility(View.INVISIBLE);
            holder.grid_tick.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public static class viewHolder {
        public ImageView grid_image,blur_image,grid_tick;

    }
}
