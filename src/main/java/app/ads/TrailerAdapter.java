/*
 * RecyclerView adapter for trailer search results that shows each MovieItem's title and language.
 * A tap builds a DetailActivityShort intent tagged as a trailer, carrying the item's URL, title
 * and language. It then dismisses the search dialog it was given and starts the screen through
 * MovieAdManager.launchWithAd.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;
import movietrailers.bollywood.hollywood.movies.movieshd.model.MovieItem;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public class TrailerAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Raw list whose elements are cast to MovieItem on bind.
     */
    public final ArrayList items;
    /**
     * The search dialog that is closed when a row is tapped.
     */
    public final Dialog dialog;

    public TrailerAdapter(Context context, ArrayList items, Dialog dialog) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public TrailerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        return new TrailerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TrailerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(TrailerViewHolder viewHolder, int position) {
        // The item is captured by the click listener, so each bind gives a recycled holder a
        // listener for the current position's item.
        final MovieItem movieItem = (MovieItem) items.get(position);
        viewHolder.titleView.setText(movieItem.getTitle());
        viewHolder.langView.setText(movieItem.getLang());

        viewHolder.root.setOnClickListener(view -> {
            openTrailer(movieItem, view);
        });
    }

    private void openTrailer(MovieItem movieItem, View view) {
        Intent intent = new Intent(context, DetailActivityShort.class);
        intent.putExtra("videoName", movieItem.getTitle());
        intent.putExtra("videoUrl", movieItem.getUrl());
        // Here the language extra comes from the item itself, not from a constructor argument.
        intent.putExtra("language", movieItem.getLang());
        // Same detail screen as short films; this extra tells it the entry is a trailer.
        intent.putExtra("Type", "Trailer");
        // The dialog closes before MovieAdManager takes over the launch.
        dialog.dismiss();
        new MovieAdManager(context).launchWithAd(intent);
    }

    /**
     * Holds the row root for click handling and the title and language views, looked up once per
     * inflated row.
     */
    public static class TrailerViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView titleView;
        public TextView langView;

        public TrailerViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            langView = (TextView) itemView.findViewById(R.id.item_language);
        }
    }
}
