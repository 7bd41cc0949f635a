/*
 * Shows up to four games in a RecyclerView, each row with a scrolling title and a thumbnail loaded
 * by Glide. Tapping a row opens that game's code through GameLauncher with the "noCash" argument.
 * onCreateViewHolder inflates a GameViewHolder per row and onBindViewHolder forwards to bindGame,
 * which casts entries of the untyped games list, so that list must hold only GameModel objects.
 */
package app.ads;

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

import com.bumptech.glide.load.DataSource;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.GameModel;

public class GameAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Untyped list read by position. Only the first four entries can ever be bound, because of
     * getItemCount.
     */
    public ArrayList games;

    public GameAdapter(Context context, ArrayList games) {
        this.context = context;
        this.games = games;
    }

    private void openGame(final GameModel model, View view) {
        // The view argument is not consulted. The game code is passed as the URL argument, and the
        // other arguments are fixed.
        new GameLauncher().openGame(this.context, "noCash", model.getGameCode(), "");
    }

    /**
     * Binds row i from games. getItemCount shows at most four games, and never more than games holds.
     */
    public void bindGame(BaseHolder viewHolder, int i) {
        // An entry that is not a GameModel fails here with ClassCastException.
        GameModel model = (GameModel) this.games.get(i);
        GameViewHolder gameViewHolder = (GameViewHolder) viewHolder;
        gameViewHolder.title.setText(model.getGameTitle());
        // Selecting the TextView lets a title that uses marquee ellipsizing scroll. Without
        // selection a marquee title stays still.
        gameViewHolder.title.setSelected(true);
        gameViewHolder.loadThumbnail(model.getGameThumb());
        // The listener captures this row's model, and rebinding a recycled holder replaces it with
        // the new row's model.
        gameViewHolder.rootView.setOnClickListener(view -> openGame(model, view));
    }

    public int getItemCount() {
        // For example, 10 games give 4 rows, 2 games give 2, and an empty list gives 0.
        return Math.min(4, this.games.size());
    }

    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every row uses the same game_item layout, inflated
        // without attaching so RecyclerView can add it.
        return new GameViewHolder(LayoutInflater.from(this.context).inflate(R.layout.game_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindGame((BaseHolder) viewHolder, i);
    }

    /**
     * Caches the row's thumbnail and title views. rootView is the whole item view, which receives
     * the tap.
     */
    public class GameViewHolder extends BaseHolder {
        public ImageView thumb;
        public TextView title;

        public View rootView;

        public GameViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumb = (ImageView) this.rootView.findViewById(R.id.gameThumb);
            this.title = (TextView) this.rootView.findViewById(R.id.gameTitle);
        }

        public void loadThumbnail(String url) {
            ImageView imageView = (ImageView) this.rootView.findViewById(R.id.gameThumb);
            // When the adapter's context is no longer alive, no request is started and the image
            // view keeps whatever it last showed.
            if (MovieAdManager.isContextAlive(GameAdapter.this.context)) {
                try {
                    // The placeholder shows while loading and again on failure. Both listener
                    // methods return false, so Glide still sets the result or the error drawable
                    // on the target itself.
                    Glide.with(GameAdapter.this.context).load(url).placeholder(R.drawable.game_placeholder).error(R.drawable.game_placeholder).listener(new RequestListener<Drawable>() {
                        public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                            return false;
                        }

                        public boolean onLoadFailed(GlideException e, Object obj, Target<Drawable> target, boolean z) {
                            return false;
                        }
                    }).into(imageView);
                } catch (Exception e) {
                    // An exception thrown while starting the request is only printed, and the row
                    // keeps its previous image.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Common holder type returned by onCreateViewHolder and accepted by bindGame.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }
}
