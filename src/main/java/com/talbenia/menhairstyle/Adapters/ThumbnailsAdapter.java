/*
 * Feeds a RecyclerView from a list of ThumbnailItem: each row shows the item's bitmap and filter
 * name, and a tap passes that item's Filter to the listener. The list is held by reference, so a
 * caller that changes it must notify the adapter. ThumbnailHolder looks up the two child views
 * once per row view, and later binds reuse them.
 */
package com.talbenia.menhairstyle.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.R;

import imagefilters.Filter;
import thumbnails.ThumbnailItem;

import java.util.List;

public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailHolder> {

    private List<ThumbnailItem> thumbnailItems;
    private ThumbnailsAdapterListener listener;
    private Context context;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItems, ThumbnailsAdapterListener listener, int imageWidth, int imageHeight) {
        this.context = context;
        this.thumbnailItems = thumbnailItems;
        this.listener = listener;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.thumbnail_list_item, parent, false);
        return new ThumbnailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        final ThumbnailItem thumbnailItem = thumbnailItems.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.filterName.setText(thumbnailItem.filterName);
        // A new click listener is set on every bind, capturing this position's item, so a recycled
        // row view reports the item it shows now; the filter is passed on unchanged, null
        // included.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
        }
    }
}
