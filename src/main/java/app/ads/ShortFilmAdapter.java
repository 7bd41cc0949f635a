/*
 * RecyclerView adapter that lists short-film search results by title. Each row binds one
 * TrailerItem from the supplied list. Tapping a row builds a DetailActivityShort intent, dismisses
 * the owning search dialog and hands the intent to MovieAdManager.launchWithAd. The language sent
 * to the detail screen comes from the constructor, not from the item.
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
import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public class ShortFilmAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Raw list whose elements are cast to TrailerItem on bind; any other element type fails with
     * ClassCastException.
     */
    public final ArrayList items;
    public final Dialog dialog;
    /**
     * Passed unchanged as the "language" extra for every row.
     */
    public final String language;

    public ShortFilmAdapter(Context context, ArrayList items, Dialog dialog, String language) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
        this.language = language;
    }

    @Override
    public ShortFilmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.short_film_search_item, parent, false);
        return new ShortFilmViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShortFilmViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(ShortFilmViewHolder viewHolder, int position) {
        // The listener captures this item, so a recycled holder gets a listener for its current
        // position on each bind.
        final TrailerItem trailerItem = (TrailerItem) items.get(position);
        viewHolder.titleView.setText(trailerItem.getTitle());
        viewHolder.root.setOnClickListener(view -> {
            openDetail(trailerItem, view);
        });
    }

    private void openDetail(TrailerItem trailerItem, View view) {
        Intent intent = new Intent(context, DetailActivityShort.class);
        intent.putExtra("videoUrl", trailerItem.getUrl());
        intent.putExtra("videoName", trailerItem.getTitle());
        intent.putExtra("language", language);
        // Marks the detail screen's content as a short film rather than a trailer.
        intent.putExtra("Type", "Short");
        // Dismissing first closes the search dialog before MovieAdManager takes over starting the
        // detail screen.
        dialog.dismiss();
        new MovieAdManager(context).launchWithAd(intent);
    }

    public static class ShortFilmViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView titleView;

        public ShortFilmViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
        }
    }
}
