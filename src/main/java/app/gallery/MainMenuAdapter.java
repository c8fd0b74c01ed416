/*
 * A RecyclerView adapter with one text row per title string. Each holder inflates
 * main_activity_items, and binding sets the row's text to the title at that position.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbenia.menhairstyle.R;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.TitleHolder> {

    String[] titles;
    Activity activity;
    /**
     * Overwritten on every onCreateViewHolder call, so it holds the most recently inflated row,
     * not the row at any given position.
     */
    View lastView;

    public MainMenuAdapter(Activity activity, String[] titles){
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        lastView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_items, parent, false);
        return new TitleHolder(lastView);
    }

    @Override
    public int getItemCount() {
        // The titles array must be non-null, or this throws NullPointerException.
        return titles.length;

    }

    @Override
    public void onBindViewHolder(MainMenuAdapter.TitleHolder holder, int position) {

        holder.title.setText(titles[position]);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.tv_places);
        }
    }
}
