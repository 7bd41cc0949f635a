/*
 * Shows one series from the intent and loads its episode list once from the Firebase node named
 * after the series. Episodes play in an embedded YouTube player whose listener stores the player
 * and keeps second and duration current. play and onPause both call saveHistory, so switching
 * episodes or leaving the screen records the old episode's place before it is replaced. videoUrl
 * is null when the screen opens without a saved episode, which keeps the watch-list button
 * disabled until the first episode is chosen.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.ads.DatabaseHelper;
import app.ads.MovieAdManager;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.model.TrailerItem;

/**
 * One web series: its name, image, language and episodes (WEB SERIES/<name>, each a title and a
 * YouTube id). Plays the chosen episode, keeps its place in the web history and toggles it in the
 * watch list.
 */
public class WebSeriesDetail extends AppCompatActivity {

    public String webSeriesName, webSeriesThumb, webSeriesLang, videoUrl, videoName;
    /** Where the episode starts, and the last second and length the player reported. */
    public int startTime, second, duration;
    /**
     * Null until onReady; until then play only updates the fields, and onReady loads whatever
     * videoUrl holds at that point.
     */
    public YouTubePlayer player;
    public final ArrayList<TrailerItem> episodes = new ArrayList<>();
    public RecyclerView episodeList;
    public TextView episodeTitle;
    public Button watchListButton;

    public final AbstractYouTubePlayerListener playerListener = new AbstractYouTubePlayerListener() {
        @Override
        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
            player = youTubePlayer;
            // With no episode chosen yet the player waits; loadEpisodes later calls play, which
            // loads the first episode through this field.
            if (videoUrl != null) player.loadVideo(videoUrl, startTime);
        }

        @Override
        public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float s) {
            second = (int) s;
        }

        @Override
        public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float d) {
            duration = (int) d;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_series_detail);
        webSeriesName = getIntent().getStringExtra("webSeriesName");
        webSeriesThumb = getIntent().getStringExtra("webSeriesThumb");
        webSeriesLang = getIntent().getStringExtra("webSeriesLang");
        // From the history or the watch list: the episode to play, and where to start it (the
        // watch list sends no time, so the series' history row gives it).
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoName = getIntent().getStringExtra("videoName");
        // For example, the history opens an episode with Time 120 and it starts there; the watch
        // list sends no Time, so savedTime looks up the series' history row instead.
        startTime = getIntent().hasExtra("Time") ? getIntent().getIntExtra("Time", 0) : savedTime();

        ((TextView) findViewById(R.id.webDetailName)).setText(webSeriesName);
        ((TextView) findViewById(R.id.webDetailLang)).setText(webSeriesLang);
        // web_default is shown while the image loads and again if loading fails.
        Glide.with(this).load(webSeriesThumb).placeholder(R.drawable.web_default).error(R.drawable.web_default)
                .into((ImageView) findViewById(R.id.webDetailThumb));
        YouTubePlayerView playerView = findViewById(R.id.webPlayer);
        getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(playerListener);
        episodeTitle = findViewById(R.id.webEpisodeTitle);
        watchListButton = findViewById(R.id.webWatchListButton);
        watchListButton.setOnClickListener(view -> toggleWatchList());
        episodeList = findViewById(R.id.webEpisodeList);
        episodeList.setLayoutManager(new LinearLayoutManager(this));
        // Shows the intent's episode, or an empty title and a disabled button when none was given.
        showEpisode();
        loadEpisodes();
    }

    /** Where the series' history row left this episode, 0 when it holds another one. */
    private int savedTime() {
        int time = 0;
        // Columns 1 and 5 of the row are read as the episode id and its saved time.
        Cursor cursor = new DatabaseHelper(this).getWebHistory(webSeriesThumb);
        while (cursor.moveToNext()) {
            // A row for a different episode leaves time at 0, so this episode starts from the
            // beginning.
            if (cursor.getString(1).equals(videoUrl)) time = cursor.getInt(5);
        }
        cursor.close();
        return time;
    }

    private void loadEpisodes() {
        new MovieAdManager().getWebSeriesRef().child(webSeriesName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The result can arrive after the activity is gone, and then no views are touched.
                if (!MovieAdManager.isContextAlive(WebSeriesDetail.this)) return;
                episodes.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    // Firebase maps each child onto a TrailerItem, kept in the order the snapshot
                    // returns them.
                    episodes.add(child.getValue(TrailerItem.class));
                }
                // Opened from a list, not at a saved episode: the first episode is the one shown.
                if (videoUrl == null && !episodes.isEmpty()) play(episodes.get(0));
                // The adapter reads episodes directly, so it is set only after the list is filled.
                episodeList.setAdapter(new EpisodeAdapter());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    public void play(TrailerItem episode) {
        // Saving before videoUrl changes stores the outgoing episode's progress, not the new
        // one's.
        saveHistory();
        videoUrl = episode.getUrl();
        videoName = episode.getTitle();
        // Resetting second and duration keeps the old episode's numbers from being saved under the
        // new one if it is left before the player reports.
        startTime = second = duration = 0;
        showEpisode();
        // Before onReady the player is null, and onReady then loads the new videoUrl at startTime,
        // which is 0.
        if (player != null) player.loadVideo(videoUrl, 0);
    }

    private void showEpisode() {
        episodeTitle.setText(videoName);
        // With no episode there is nothing to add, so the button is disabled.
        watchListButton.setEnabled(videoUrl != null);
        watchListButton.setText(videoUrl != null && new DatabaseHelper(this).isFavourite(videoUrl)
                ? R.string.web_remove_watch_list : R.string.web_add_watch_list);
    }

    private void toggleWatchList() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        if (dbHelper.isFavourite(videoUrl)) {
            dbHelper.deleteFavourite(videoUrl);
        } else {
            // WatchList opens rows of type "Web" here and shows their progress from the web history.
            dbHelper.insertFavourite(videoUrl, videoName, webSeriesLang, webSeriesName, webSeriesThumb, "Web", "", "");
        }
        showEpisode();
    }

    /**
     * The web history keeps one row per series, keyed by its thumb: the episode last played and
     * where it stopped.
     */
    private void saveHistory() {
        // Nothing is saved for an unplayed episode, because second and duration stay 0 until the
        // player reports them.
        if (videoUrl == null || second <= 0 || duration <= 0) return;
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // Delete then insert keeps one row per series, so playing a new episode replaces the
        // previous episode's row.
        dbHelper.deleteWebHistory(webSeriesThumb);
        dbHelper.insertWebHistory(videoUrl, webSeriesName, webSeriesThumb, webSeriesLang, second, duration);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is saved on every pause, not only when the screen closes.
        saveHistory();
    }

    public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

        @NonNull
        @Override
        public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EpisodeHolder(LayoutInflater.from(WebSeriesDetail.this).inflate(R.layout.web_episode_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
            // Capturing the item rather than the position ties each click to the episode bound
            // here.
            TrailerItem episode = episodes.get(position);
            holder.titleView.setText(episode.getTitle());
            holder.itemView.setOnClickListener(view -> play(episode));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        public class EpisodeHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public EpisodeHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.episodeTitle);
            }
        }
    }
}
