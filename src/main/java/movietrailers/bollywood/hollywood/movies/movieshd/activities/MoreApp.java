/*
 * Shows a list of other apps read from a Firebase Realtime Database reference that MovieAdManager
 * supplies. onCreate sets up the spinner, the back button and a vertical list, then loadApps
 * registers a value listener; each data change rebuilds the list and swaps in a new AppsAdapter,
 * and the spinner is hidden on data or on cancellation. The listener stays registered until
 * onDestroy removes it. Each row shows a banner, a logo and a name, and a tap opens a store link
 * built from a string resource prefix and the app's link field.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.activities;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import app.ads.MovieAdManager;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import movietrailers.bollywood.hollywood.movies.movieshd.model.AppInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MoreApp extends AppCompatActivity{
    public RecyclerView recyclerView;
    public ImageView backButton;
    public ProgressBar progressBar;
    /**
     * Kept in fields so onDestroy can detach the same listener from the same reference.
     */
    public DatabaseReference appsRef;
    public ValueEventListener appsListener;

    /**
     * A value listener: onDataChange runs on every change, not just once, and lists the apps anew.
     * keepSynced keeps the data cached locally. Each child's four fields are copied into a new
     * AppInfo. onDestroy removes the listener.
     */
    private void loadApps() {
        // One list is reused by every callback, which is why it is cleared before refilling;
        // without the clear each change would append duplicates.
        final ArrayList<AppInfo> infoList = new ArrayList<>();
        appsRef = new MovieAdManager().getMoreAppAdsRef();
        appsRef.keepSynced(true);
        appsListener = appsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                infoList.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    AppInfo appInfo = new AppInfo();
                    AppInfo info = dataSnapshot.getValue(AppInfo.class);
                    appInfo.app_banner = info.getApp_banner();
                    appInfo.app_logo = info.getApp_logo();
                    appInfo.app_name = info.getApp_name();
                    appInfo.app_link = info.getApp_link();
                    infoList.add(appInfo);
                }
                progressBar.setVisibility(View.GONE);
                // A new adapter is set on each change instead of notifying the old one, so the
                // list shows exactly the new contents.
                AppsAdapter adapter = new AppsAdapter(infoList);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancellation only the spinner is hidden; the list keeps whatever it showed
                // before.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        progressBar = findViewById(R.id.progress_bar);
        // The spinner stays visible until the first database callback arrives.
        progressBar.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.hasFixedSize();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // loadApps must come after the list and spinner are found, since its callbacks use both.
        loadApps();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // appsRef and appsListener are both set by loadApps during onCreate, so they are present
        // here.
        appsRef.removeEventListener(appsListener);
    }

    public class AppsAdapter extends RecyclerView.Adapter<MoreApp.AppsAdapter.AppViewHolder> {
        public ArrayList<AppInfo> items;

        /**
         * Keeps the caller's list itself rather than a copy, so later changes to that list show
         * through this adapter.
         */
        public AppsAdapter(ArrayList<AppInfo> appInfos) {
            items = appInfos;
        }

        public final void openApp(AppInfo appInfo, View v) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The store link is the store_link_prefix string followed by the stored app_link
            // value.
            i.setData(Uri.parse(getResources().getString(R.string.store_link_prefix) + appInfo.getApp_link()));
            startActivity(i);
        }

        /**
         * Images are loaded only when MovieAdManager.isContextAlive allows it. The name and click
         * handler are always set.
         */
        public void bindApp(AppViewHolder holder, int position) {
            AppInfo current = items.get(position);
            if (MovieAdManager.isContextAlive(MoreApp.this)) {
                try {
                    Glide.with(MoreApp.this)
                            .load(Uri.parse(current.getApp_banner()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                            }).into(holder.bannerImage);
                    Glide.with(MoreApp.this)
                            .load(Uri.parse(current.getApp_logo()))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                            }).into(holder.logoImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.nameText.setText(current.getApp_name());
            holder.root.setOnClickListener(v -> openApp(current, v));
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MoreApp.AppsAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent,
                                                                             int viewType) {
            View v = LayoutInflater.from(MoreApp.this).inflate(R.layout.item_more_app, parent, false);
            return new MoreApp.AppsAdapter.AppViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(AppViewHolder holder, int position) {
            // Binding is delegated to bindApp, which reads the row's data by position.
            bindApp(holder, position);
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's banner, logo and name views once per created view, so binding only
         * sets their contents.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public View root;
            public ImageView bannerImage, logoImage;
            public TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);
                root = itemView;

                bannerImage = itemView.findViewById(R.id.app_banner);
                logoImage = itemView.findViewById(R.id.app_logo);
                nameText = itemView.findViewById(R.id.app_name);
            }
        }
    }
}
