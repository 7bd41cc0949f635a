/*
 * Lists HistoryItem entries as title-only search rows. A tap opens DetailActivityShort with the
 * item's title, thumbnail, video id and description, plus the adapter's language and the type
 * "Movies". It reuses the row_sf_search layout but fills only its title view.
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
import unnamed.HistoryItem;

public class MvRVAdapterS extends RecyclerView.Adapter<MvRVAdapterS.MyViewHolder>{

    private final Context context;
    private final String language;
    private final ArrayList<HistoryItem> arrayList;

    public MvRVAdapterS(Context context, String lang, ArrayList<HistoryItem> arrayList) {
        this.context = context;
        this.language = lang;
        // The list is copied, so adding or removing entries in the caller's list later does not
        // change the rows. For example, if the caller clears its list of 5 items after
        // construction, getItemCount still returns 5. The items themselves are still shared.
        this.arrayList = new ArrayList<>(arrayList);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HistoryItem hr = arrayList.get(position);
        holder.title.setText(hr.getTitle());
        holder.mView.setOnClickListener(v -> handleItemClick(hr, v));
    }
    private void handleItemClick(HistoryItem hr, View view) {

        Intent intent = new Intent(context, DetailActivityShort.class);
        intent.putExtra("videoName", hr.getTitle());
        intent.putExtra("videoThumb", hr.getThumb());
        // The video id is sent under the "videoUrl" key, the same key the Short adapter uses for
        // its URL, so the detail screen reads both from one extra.
        intent.putExtra("videoUrl", hr.getVideoId());
        intent.putExtra("videoDescp", hr.getDescp());
        // One language, fixed at construction, is sent for every row rather than a per-item value.
        intent.putExtra("language", language);
        intent.putExtra("Type", "Movies");
        // The activity is started through ActivityLauncher, using the context given to the
        // adapter.
        new ActivityLauncher(context).launch(intent);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.row_sf_search, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View mView;

        private MyViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.searchTitle);

        }
    }
}
