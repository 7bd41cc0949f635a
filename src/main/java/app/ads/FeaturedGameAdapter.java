/*
 * Shows a list of games in a RecyclerView, each row with a title and a thumbnail, and opens the
 * game when the row is tapped. Each element of the untyped list is cast to GameModel at bind time,
 * so any other element type fails there. Thumbnails load asynchronously through Glide, and only
 * while MovieAdManager reports the context alive. Taps go to GameLauncher with the "noCash" type
 * and an empty mode.
 */
package app.ads;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

public class FeaturedGameAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Stored as passed; its size is the row count, and bindGame indexes it directly by adapter
     * position.
     */
    public ArrayList games;

    public FeaturedGameAdapter(Context context, ArrayList games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
        return new GameViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGame((BaseViewHolder) holder, position);
    }

    /** Abstract Base ViewHolder */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Game Item ViewHolder */
    public class GameViewHolder extends BaseViewHolder {
        public ImageView gameThumb;

        public TextView titleView;
        public View itemView;

        public GameViewHolder(View v) {
            super(v);
            itemView = v;
            gameThumb = itemView.findViewById(R.id.gameThumb);

            titleView = itemView.findViewById(R.id.gameTitle);

        }

        /**
         * When the context is not alive, loading is skipped and the view keeps whatever it showed
         * before. The placeholder covers both the wait and any failure.
         */
        public void loadThumbnail(String url) {
            ImageView gameImage=itemView.findViewById(R.id.gameThumb);

            if(MovieAdManager.isContextAlive(context)) {
                try {
                    Glide
                            .with(context)
                            .load(url)

                            .placeholder(R.drawable.game_placeholder)
                            .error(R.drawable.game_placeholder)
                            .listener(new RequestListener() {
                                public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }

                                // Returning false from both callbacks leaves Glide to put the
                                // loaded image or the error drawable into the view itself;
                                // returning true would mean the listener had handled it.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource,
                                                               Object model,
                                                               Target target,
                                                               DataSource dataSource,
                                                               boolean isFirstResource) {
                                    return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                                }
                            }).into(gameImage);
                } catch (Exception e) {
                    // Exceptions thrown while building the request are logged rather than
                    // propagated, so binding carries on without a thumbnail.
                    e.printStackTrace();
                }
            }
        }

    }

    /** Bind Data */
    public void bindGame(BaseViewHolder holder, int position) {
        // The click lambda captures this model, so a tap opens the game the row was last bound to.
        GameModel g = (GameModel) games.get(position);

        ((GameViewHolder) holder).titleView.setText(g.getGameTitle());
        ((GameViewHolder) holder).loadThumbnail(g.getGameThumb());

        ((GameViewHolder) holder).itemView.setOnClickListener(v -> onGameClick(g, v));
    }



    /** Click Handling */
    private void onGameClick(GameModel g, View v) {
        // "noCash" builds the game URL from the game code. The empty mode skips the
        // external-browser step, so the game opens in a Custom Tab or in GamingDetail.
        new GameLauncher().openGame(context, "noCash", g.getGameCode(), "");
    }

}
