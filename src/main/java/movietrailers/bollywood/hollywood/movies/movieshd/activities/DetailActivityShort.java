/*
 * Reads the video's details from the launching intent and shows the title and language, plus the
 * description for movies. It then loads the YouTube id at the time saved in history. A tracker
 * listener records the current second and duration, and onPause writes them back to the movie or
 * short history as a delete followed by an insert. The watch-list button toggles a favourite row
 * keyed by the video id and relabels itself after each change.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import app.ads.DatabaseHelper;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

/**
 * Plays one movie, short film or trailer (a YouTube id in "videoUrl"). Leaving a played movie or
 * short film stores its time and length in its history table; trailers keep no history.
 */
public class DetailActivityShort extends AppCompatActivity {

    public String videoName, videoUrl, videoThumb, videoDescp, language, type;
    /**
     * Registered on the player view so onPause can read the last reported second and the duration
     * without keeping fields of its own.
     */
    public final YouTubePlayerTracker tracker = new YouTubePlayerTracker();
    private Button watchListButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_short);
        Intent intent = getIntent();
        videoName = intent.getStringExtra("videoName");
        videoUrl = intent.getStringExtra("videoUrl");
        videoThumb = intent.getStringExtra("videoThumb");
        videoDescp = intent.getStringExtra("videoDescp");
        language = intent.getStringExtra("language");
        type = intent.getStringExtra("Type");

        ((TextView) findViewById(R.id.detail_title)).setText(videoName);
        ((TextView) findViewById(R.id.detail_language)).setText(language);
        // Only movies show the description; other types leave that view as the layout sets it.
        if ("Movies".equals(type)) {
            TextView descp = findViewById(R.id.detail_descp);
            descp.setText(videoDescp);
            descp.setVisibility(View.VISIBLE);
        }

        YouTubePlayerView playerView = findViewById(R.id.youtube_player_view);
        // Observing the lifecycle lets the player view react to the activity's lifecycle on its
        // own.
        getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(tracker);
        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The saved time is read when the player is ready, so a new visit resumes where
                // the last onPause stopped; trailers start at 0.
                youTubePlayer.loadVideo(videoUrl, savedTime());
            }
        });

        watchListButton = findViewById(R.id.watch_list_button);
        showWatchList();
        watchListButton.setOnClickListener(this::onWatchList);
    }

    /** The time saved in the film's history, 0 when it has none (trailers keep none). */
    private float savedTime() {
        Cursor cursor;
        int column;
        if ("Movies".equals(type)) {
            cursor = new DatabaseHelper(this).getMovieHistory(videoUrl);
            // The time sits at a different column index in each table: 5 for movie rows, 4 for
            // short rows.
            column = 5;
        } else if ("Short".equals(type)) {
            cursor = new DatabaseHelper(this).getShortHistory(videoUrl);
            column = 4;
        } else {
            return 0;
        }
        int time = 0;
        // If several rows match, the last one read wins; with no rows, time stays 0.
        while (cursor.moveToNext()) {
            time = cursor.getInt(column);
        }
        cursor.close();
        return time;
    }

    private void onWatchList(View view) {
        DatabaseHelper db = new DatabaseHelper(this);
        if (db.isFavourite(videoUrl)) {
            db.deleteFavourite(videoUrl);
        } else {
            // The two blank values fill the series name and series thumb slots, which only web
            // episodes use.
            db.insertFavourite(videoUrl, videoName, language, "", "", type, videoThumb, videoDescp);
        }
        showWatchList();
    }

    private void showWatchList() {
        watchListButton.setText(new DatabaseHelper(this).isFavourite(videoUrl)
                ? R.string.shorts_remove_watch_list : R.string.shorts_add_watch_list);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on pause, before the screen below resumes and reads its history again.
        int time = (int) tracker.getCurrentSecond();
        int length = (int) tracker.getVideoDuration();
        // The tracker's duration stays 0 until the player reports one, so a video that never
        // loaded stores nothing.
        if (length > 0) {
            DatabaseHelper db = new DatabaseHelper(this);
            if ("Movies".equals(type)) {
                // Deleting first leaves a single history row per video instead of piling up
                // duplicates.
                db.deleteMovieHistory(videoUrl);
                db.insertMovieHistory(videoUrl, videoThumb, videoName, videoDescp, time, length, language);
            } else if ("Short".equals(type)) {
                db.deleteShortHistory(videoUrl);
                db.insertShortHistory(videoUrl, videoName, language, time, length);
            }
        }
    }
}
