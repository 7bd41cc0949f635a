/*
 * Shows the rows of favourite_table as a list, each with a thumbnail, a language label and, for
 * movies, web items and shorts found in the history tables, a watched-progress bar. refreshList
 * reads the table again and installs a fresh adapter in normal mode. The select button swaps in an
 * adapter in selection mode, where checkboxes add or remove urls in selectedUrls. The delete
 * button then removes those urls from the favourites and refreshes the list. Tapping a row opens a
 * detail screen chosen by item type, launched through MovieAdManager, and a stop followed by a
 * resume reloads the list.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.MovieItem;

public class WatchList extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RelativeLayout headerLayout;
    public Button deleteButton;
    public TextView emptyText, titleText;
    public ImageView emptyImage, backButton, selectButton, cancelButton;
    /**
     * Set by onStop and read by onResume, so the list is reloaded only when the screen comes back
     * from being stopped; the first onResume after onCreate skips the reload because onCreate has
     * already loaded it.
     */
    public boolean wasStopped = false;

    /**
     * Filled in place by loadFavourites; the adapters get this same list object, so clearing and
     * refilling it changes what they show.
     */
    public ArrayList<MovieItem> items = new ArrayList<>();
    /**
     * Selected item urls, shared by every adapter and by onDeleteClicked; checking a box adds a
     * url, unchecking removes it, and refreshList and onSelectClicked empty it.
     */
    public ArrayList<String> selectedUrls = new ArrayList<>();
    /**
     * A single adapter class serves both modes; the activity swaps in a new instance rather than
     * toggling selectionMode on an existing one.
     */
    public class WatchListAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<MovieItem> items;
        public boolean selectionMode;
        /**
         * Hold the position and duration from the last history row read in bindItem; duration
         * starts at 1, and the percentage is computed from these fields after each lookup.
         */
        public int position, duration = 1;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public TextView titleView, langView;
            public LinearLayout infoLayout;
            public ProgressBar progressBar;
            public CheckBox selectBox;

            public ItemViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.thumb_image);
                langView = itemView.findViewById(R.id.lang_text);
                infoLayout = itemView.findViewById(R.id.info_layout);
                progressBar = itemView.findViewById(R.id.progress_bar);
                selectBox = itemView.findViewById(R.id.select_box);
            }

            /**
             * Looks up the title view each time it is called, then marks it selected so a long
             * title can scroll inside a single-line TextView.
             */
            public void setTitle(String title) {
                titleView = itemView.findViewById(R.id.item_title);
                titleView.setText(title);
                titleView.setSelected(true);
            }
        }

        public WatchListAdapter(Context context, ArrayList<MovieItem> items, boolean selectionMode) {
            this.context = context;
            this.items = items;
            this.selectionMode = selectionMode;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.row_watchlist, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        /**
         * Trailer, Movies and Short items go to DetailActivityShort with the video extras; every
         * other type, including Web, goes to WebSeriesDetail with the series name and thumbnail.
         * Either intent is handed to a new MovieAdManager rather than started directly.
         */
        private void openDetail(MovieItem item, View view) {
            String url = item.getUrl();
            String title = item.getTitle();
            String lang = item.getLang();
            String webTitle = item.getWebTitle();
            String webThumb = item.getWebThumb();
            String type = item.getType();
            String mthumb = item.getMthumb();
            String descp = item.getDescp();
            if (type.equals("Trailer") || type.equals("Movies") || type.equals("Short")) {//trailers, movies and shorts open in DetailActivityShort
                Intent intent = new Intent(WatchList.this, DetailActivityShort.class);
                intent.putExtra("videoUrl", url);
                intent.putExtra("videoName", title);
                if (type.equals("Movies")) {//movies carry their own thumbnail and description
                    intent.putExtra("videoThumb", mthumb);
                    intent.putExtra("videoDescp", descp);
                } else {
                    // Trailers and shorts pass their url as the thumb extra, because their
                    // thumbnail is derived from the url the same way bindItem derives it.
                    intent.putExtra("videoThumb", url);
                }
                intent.putExtra("language", lang);
                intent.putExtra("Type", type);

                MovieAdManager adManager = new MovieAdManager(context);
                adManager.launchWithAd(intent);
            } else {
                Intent intent = new Intent(WatchList.this, WebSeriesDetail.class);
                intent.putExtra("videoUrl", url);
                intent.putExtra("videoName", title);
                intent.putExtra("webSeriesName", webTitle);
                intent.putExtra("webSeriesThumb", webThumb);
                intent.putExtra("webSeriesLang", lang);
                intent.putExtra("Type", type);

                MovieAdManager adManager = new MovieAdManager(context);
                adManager.launchWithAd(intent);
            }
        }

        /**
         * The contains check keeps a url from being added twice when a recycled row is checked
         * again. The delete button turns active on the first check and inactive only after the
         * last url is removed.
         */
        public final void onItemChecked(MovieItem item, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!selectedUrls.contains(item.getUrl())) {
                    selectedUrls.add(item.getUrl());
                }
                deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_active));
            } else {
                selectedUrls.remove(item.getUrl());
                if (selectedUrls.isEmpty())
                    deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_inactive));
            }
        }

        public void bindItem(ItemViewHolder holder, int position) {
            MovieItem item = items.get(position);
            holder.setTitle(item.getTitle());
            holder.langView.setText(item.getLang());

            String thumbUrl;
            // Movies use their stored mthumb. Other types show infoLayout and use the hqdefault
            // image from img.youtube.com, with the item url as the video id.
            if (item.getType().equals("Movies")) {
                thumbUrl = item.getMthumb();
            } else {
                holder.infoLayout.setVisibility(View.VISIBLE);
                thumbUrl = "https://img.youtube.com/vi/" + item.getUrl() + "/hqdefault.jpg";
            }

            // Glide is skipped when isContextAlive reports the activity unusable; any exception
            // from the request is printed and the row keeps no image.
            if (MovieAdManager.isContextAlive(WatchList.this)) {
                try {
                    Glide.with(WatchList.this)
                            .load(thumbUrl)
                            .placeholder(R.drawable.gray_box)
                            .error(R.drawable.gray_box)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(holder.thumbView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Watched progress from the history tables, shown as a percentage
            holder.progressBar.setVisibility(View.GONE);
            // Movies and shorts are looked up by url, web items by webThumb. Position and duration
            // are read from columns 5 and 6 for movies and web items, and from columns 4 and 5 for
            // shorts. If several rows match, the loop keeps the last one. The percentage uses
            // integer division: position 30 and duration 120 give 3000 / 120 = 25.
            if (item.getType().equals("Movies")) {
                if (new DatabaseHelper(WatchList.this).isMovieInHistory(item.getUrl())) {
                    Cursor cursor = new DatabaseHelper(WatchList.this).getMovieHistory(item.getUrl());
                    while (cursor.moveToNext()) {
                        this.position = cursor.getInt(5);
                        duration = cursor.getInt(6);
                    }
                    cursor.close();
                    holder.progressBar.setVisibility(View.VISIBLE);
                    int progress = this.position * 100 / duration;
                    holder.progressBar.setProgress(progress);
                }
            } else if (item.getType().equals("Web")) {
                if (new DatabaseHelper(WatchList.this).isWebInHistory(item.getWebThumb())) {
                    Cursor cursor = new DatabaseHelper(WatchList.this).getWebHistory(item.getWebThumb());
                    while (cursor.moveToNext()) {
                        this.position = cursor.getInt(5);
                        duration = cursor.getInt(6);
                    }
                    cursor.close();
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    int progress = this.position * 100 / duration;
                    holder.progressBar.setProgress(progress);
                }
            } else if (item.getType().equals("Short")) {
                if (new DatabaseHelper(WatchList.this).isShortInHistory(item.getUrl())) {
                    Cursor cursor = new DatabaseHelper(WatchList.this).getShortHistory(item.getUrl());
                    while (cursor.moveToNext()) {
                        this.position = cursor.getInt(4);
                        duration = cursor.getInt(5);
                    }
                    cursor.close();
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    int progress = this.position * 100 / duration;
                    holder.progressBar.setProgress(progress);
                }
            }

            // Selection mode only shows the checkbox; a normal-mode adapter leaves its visibility
            // as the row layout sets it.
            if (selectionMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(v -> openDetail(item, v));
            // The listener is cleared before setChecked so that restoring a recycled row's state
            // does not call onItemChecked for the row's previous item and change selectedUrls.
            holder.selectBox.setOnCheckedChangeListener(null);
            holder.selectBox.setChecked(selectedUrls.contains(item.getUrl()));
            holder.selectBox.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(item, buttonView, isChecked));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Clears any earlier selection and installs a selection-mode adapter so every bound row shows
     * its checkbox. The delete button appears in its inactive color, and cancel replaces back
     * until refreshList restores them.
     */
    private void onSelectClicked(View view) {
        selectButton.setVisibility(View.GONE);
        selectedUrls.clear();
        WatchListAdapter adapter = new WatchListAdapter(this, items, true);
        recyclerView.setAdapter(adapter);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_inactive));

        backButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each selected url is deleted from the favourites one at a time, then refreshList reloads the
     * table, leaves selection mode and clears selectedUrls. With nothing selected, only a toast is
     * shown.
     */
    private void onDeleteClicked(View view) {
        if (!selectedUrls.isEmpty()) {
            for (int i = 0; i < selectedUrls.size(); i++) {
                new DatabaseHelper(this).deleteFavourite(selectedUrls.get(i));
            }
            refreshList();
        } else {
            Toast.makeText(this, "No items selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Columns are read by index 0 to 7 as url, type, thumb, title, lang, webTitle, webThumb and
     * mthumb, so this order must match favourite_table's column order. The returned list is the
     * items field itself, cleared and refilled.
     */
    private ArrayList<MovieItem> loadFavourites() {
        Cursor cursor = new DatabaseHelper(this).runRawQuery("SELECT * FROM favourite_table");
        items.clear();
        while (cursor.moveToNext()) {
            String url = cursor.getString(0);
            String type = cursor.getString(1);
            String thumb = cursor.getString(2);
            String title = cursor.getString(3);
            String lang = cursor.getString(4);
            String webTitle = cursor.getString(5);
            String webThumb = cursor.getString(6);
            String mthumb = cursor.getString(7);
            items.add(new MovieItem(url, type, thumb, title, lang, webTitle, webThumb, mthumb));
        }
        cursor.close();
        return items;
    }

    public final void onCancelClicked(View view) {
        refreshList();
    }

    /**
     * Always ends in normal mode: delete and cancel are hidden, back is shown and the selection is
     * emptied before reloading. An empty table shows the empty image and text and hides select,
     * yet still installs an adapter so old rows are not left on screen.
     */
    public final void refreshList() {
        deleteButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        selectedUrls.clear();
        items = loadFavourites();
        if (items.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
            recyclerView.setAdapter(new WatchListAdapter(this, items, false));
        } else {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);
            WatchListAdapter adapter = new WatchListAdapter(this, items, false);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_watchlist);

        headerLayout = findViewById(R.id.header_layout);
        deleteButton = findViewById(R.id.delete_button);
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_button);
        cancelButton = findViewById(R.id.cancel_button);
        emptyImage = findViewById(R.id.empty_image);
        selectButton = findViewById(R.id.select_button);

        titleText.setText("Watch List");

        backButton.setOnClickListener(this::onBackClicked);
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.hasFixedSize();
        // Reverse layout puts adapter position 0 at the end, so the row read last from
        // favourite_table appears first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // Runs before the select, delete and cancel listeners are attached, and needs every view
        // found above, since refreshList changes their visibility.
        refreshList();

        selectButton.setOnClickListener(this::onSelectClicked);

        deleteButton.setOnClickListener(this::onDeleteClicked);
        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasStopped) {
            refreshList();
        }

        // When the isGAdEnabled check is false and directInterShown is set, the flag is reset
        // before the stored pendingIntent is started, so a later resume does not start it again.
        if (!MovieAdManager.isGAdEnabled(this) && MovieAdManager.directInterShown) {
            MovieAdManager.directInterShown = false;
            if (MovieAdManager.pendingIntent != null) {
                startActivity(MovieAdManager.pendingIntent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }
}
