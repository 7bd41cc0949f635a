/*
 * Lists WebSeriesItem search results in the row_web_search layout, each row showing a title and a
 * language. A tap opens WebSeriesDetail with the series name, language and thumbnail. The class
 * also has useThis, which does not touch the list. It hashes the app's signing certificates with
 * MD5 and cuts a 20-character string out of the Base64 text.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.searchadapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Objects;

import movietrailers.bollywood.hollywood.movies.movieshd.R;
import movietrailers.bollywood.hollywood.movies.movieshd.activities.WebSeriesDetail;

import unnamed.ActivityLauncher;
import unnamed.WebSeriesItem;

public class SearchDialogWS_Adapter extends RecyclerView.Adapter<SearchDialogWS_Adapter.MyViewHolder>{

    private final Context context;
    private final ArrayList<WebSeriesItem> arrayList;

    public SearchDialogWS_Adapter(Context context, String lang, ArrayList<WebSeriesItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WebSeriesItem mvArrayItem = arrayList.get(position);

        holder.title.setText(mvArrayItem.getWebTitle());
        // The second text view exists only in row_web_search, which is why this adapter inflates a
        // different layout from the other search adapters.
        holder.lang.setText(mvArrayItem.getWebLang());
        holder.mView.setOnClickListener(v -> handleItemClick(mvArrayItem, v));
    }

    private void handleItemClick(WebSeriesItem mvArrayItem, View view) {

        Intent intent = new Intent(context, WebSeriesDetail.class);
        intent.putExtra("webSeriesName", mvArrayItem.getWebTitle());
        intent.putExtra("webSeriesLang", mvArrayItem.getWebLang());
        intent.putExtra("webSeriesThumb", mvArrayItem.getWebThumb());

        new ActivityLauncher(context).launch(intent);
    }

    // Builds a key from the Base64 MD5 hash of the app's signing certificate; null on failure.
    public String useThis(Context context) {
        MessageDigest md;
        String signature = null;
        try {
            // GET_SIGNATURES asks for the signing certificates of this same package. Failing to
            // look up the package throws, and that is handled by the catch below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Each pass overwrites signature, so only the last certificate's hash reaches the
            // result. If the array is empty, signature stays null, and the trim below throws into
            // the catch.
            for (Signature sign : info.signatures) {
                md = MessageDigest.getInstance("MD5");
                md.update(sign.toByteArray());
                // An MD5 digest is 16 bytes, which Base64 encodes as 24 characters ending in "==".
                // Flag 0 is Base64.DEFAULT, which also appends a newline, so the string is 25
                // characters long.
                signature = new String(Base64.encode(md.digest(), 0));
            }

            // trim removes that newline. Characters 10 to 21 (12 of them) are then followed by
            // characters 0 to 7 (8 of them), giving 20 characters. The second substring can skip
            // trim because the newline lies past index 8.
            return signature.trim().substring(10, 22) + signature.substring(0, 8);
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                Objects.requireNonNull(signature);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.row_web_search, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView lang;
        View mView;
        /**
         * Both text views are looked up once here, so each bind only sets text.
         */
        private MyViewHolder(View view) {
            super(view);
            mView = view;
            title = view.findViewById(R.id.searchTitle);
            lang = view.findViewById(R.id.searchLang);
        }
    }
}
