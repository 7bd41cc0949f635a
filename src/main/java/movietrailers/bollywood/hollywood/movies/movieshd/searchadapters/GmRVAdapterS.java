/*
 * Shows a list of Game entries as search rows, each with the same play-games icon and the game's
 * title, and opens the tapped game through DialogHelper.openGame. onCreateViewHolder inflates
 * row_sf_search, and the holder looks up the title and image views once. onBindViewHolder then
 * fills those views by position and attaches the click handler. The list is kept by reference, so
 * the caller's later edits show up only after the adapter is notified of them.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.searchadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.DialogHelper;
import unnamed.Game;

public class GmRVAdapterS extends RecyclerView.Adapter<GmRVAdapterS.MyViewHolder>{

    private final Context context;
    private final ArrayList<Game> arrayList;

    public GmRVAdapterS(Context context, String lang, ArrayList<Game> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Game hr = arrayList.get(position);

        // No image comes from the Game here, so every row gets this fixed drawable on each bind.
        holder.searchImg.setImageResource(R.drawable.ic_play_games);
        holder.title.setText(hr.getGameTitle());
        // The lambda captures the item from this bind, and a recycled holder gets a fresh listener
        // when it is rebound, so a tap always refers to the row currently on screen.
        holder.mView.setOnClickListener(v -> handleItemClick(hr, v));
    }
    private void handleItemClick(Game hr, View view) {
        // Only the game code varies per item; the other three arguments are the same for every
        // row.
        DialogHelper.openGame(context,"noCash",hr.getGameCode(),"");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_sf_search, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView searchImg;
        View mView;

        private MyViewHolder(View view) {
            super(view);
            mView = view;
            searchImg = view.findViewById(R.id.search_img);
            title = view.findViewById(R.id.searchTitle);

        }
    }
}
