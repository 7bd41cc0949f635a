/*
 * RecyclerView adapter for web-series search results that binds each WebSliderItem's title and
 * language into the shared result row layout. A tap sends the series name, language and thumbnail
 * to WebSeriesDetail and dismisses the search dialog passed in. It then launches through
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

import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesDetail;
import movietrailers.bollywood.hollywood.movies.movieshd.model.WebSliderItem;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

public class WebSeriesAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Raw list cast to WebSliderItem per row; other element types fail on bind.
     */
    public final ArrayList items;
    public final Dialog dialog;

    public WebSeriesAdapter(Context context, ArrayList items, Dialog dialog) {
        this.context = context;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public WebSeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same row layout as trailer results, so it has both a title view and a language view.
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_item, parent, false);
        return new WebSeriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WebSeriesViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(WebSeriesViewHolder viewHolder, int position) {
        // Captured by the listener, so rebinding a recycled holder points its click at the new
        // item.
        final WebSliderItem webSliderItem = (WebSliderItem) items.get(position);
        viewHolder.titleView.setText(webSliderItem.getWebTitle());
        viewHolder.langView.setText(webSliderItem.getWebLang());

        viewHolder.root.setOnClickListener(view -> {
            openWebSeries(webSliderItem, view);
        });
    }

    private void openWebSeries(WebSliderItem webSliderItem, View view) {
        Intent intent = new Intent(context, WebSeriesDetail.class);
        // WebSeriesDetail receives the name, language and thumbnail but no video URL.
        intent.putExtra("webSeriesName", webSliderItem.getWebTitle());
        intent.putExtra("webSeriesLang", webSliderItem.getWebLang());
        intent.putExtra("webSeriesThumb", webSliderItem.getWebThumb());
        // Dismisses the dialog before MovieAdManager handles the launch.
        dialog.dismiss();
        new MovieAdManager(context).launchWithAd(intent);
    }

    /**
     * Caches the row root and its two text views once per inflated row.
     */
    public static class WebSeriesViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView titleView;
        public TextView langView;

        public WebSeriesViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            langView = (TextView) itemView.findViewById(R.id.item_language);
        }
    }
}
