/*
 * Lists ShortItem search results as title-only rows in the row_sf_search layout. A tap opens
 * DetailActivityShort with the item's URL, title and its own language, tagged with the type
 * "Short". The list is kept by reference, and a static nested holder caches the title view.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.searchadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.DetailActivityShort;

import unnamed.ActivityLauncher;
import unnamed.ShortItem;

public class SearchDialogSF_Adapter extends RecyclerView.Adapter<SearchDialogSF_Adapter.MyViewHolder>{

    private final Context context;
    private final ArrayList<ShortItem> arrayList;

    public SearchDialogSF_Adapter(Context context, String lang, ArrayList<ShortItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShortItem mvArrayItem = arrayList.get(position);

        holder.title.setText(mvArrayItem.getTitle());
        holder.mView.setOnClickListener(v -> handleItemClick(mvArrayItem, v));
    }

    private void handleItemClick(ShortItem mvArrayItem, View view) {
        Intent intent = new Intent(context, DetailActivityShort.class);
        // Only URL, title and language are sent; no thumbnail or description extras are added for
        // short items.
        intent.putExtra("videoUrl", mvArrayItem.getUrl());
        intent.putExtra("videoName", mvArrayItem.getTitle());
        // The language comes from each item, so rows in one list can open with different
        // languages.
        intent.putExtra("language", mvArrayItem.getLanguage());
        // "Short" separates these launches from the "Movies" ones, which go to the same activity.
        intent.putExtra("Type", "Short");
        new ActivityLauncher(context).launch(intent);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.row_sf_search, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only needs the row's views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View mView;

        private MyViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.searchTitle);

        }
    }
}
