/*
 * Shows a full-screen search dialog whose result list comes from an adapter class chosen at
 * runtime. Callers pass a hint, a language string, the adapter class and a data list as fragment
 * arguments. onViewCreated reads these arguments, styles and opens the search field, and binds an
 * adapter created by reflection. Text changes and search transitions go to listener objects that
 * receive this fragment and so have access to its public fields.
 */
package movietrailers.bollywood.hollywood.movies.movieshd.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.search.SearchView;

import java.io.Serializable;
import java.util.ArrayList;

import movietrailers.bollywood.hollywood.movies.movieshd.R;

import unnamed.SearchTextWatcher;
import unnamed.SearchTransitionListener;

public class SearchDialogFragment extends DialogFragment {

    public ArrayList dataList = new ArrayList();
    public String searchHint = "Search";
    public String language = "";
    public RecyclerView.Adapter adapter;
    public Class adapterClass;

    public RecyclerView searchRecycler;

    /**
     * Builds the adapter by reflection, so adapterClass must have a public constructor taking
     * (Context, String, ArrayList). Any failure, including a null adapterClass when no class
     * argument was given, is caught and returns null, which leaves the recycler with no adapter.
     */
    public final RecyclerView.Adapter createAdapter(String lang, ArrayList items) {
        try {
            return (RecyclerView.Adapter) this.adapterClass.getConstructor(Context.class, String.class, ArrayList.class).newInstance(requireContext(), lang, items);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The full-screen look comes from the theme alone.
        setStyle(STYLE_NORMAL, R.style.FullScreenSearchDialogTheme);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.search_dialog, viewGroup, false);
    }

    public final void onStart() {
        super.onStart();
        if (!(getDialog() == null || getDialog().getWindow() == null)) {
            // The transparent background lets the layout fill the whole window.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
        searchRecycler = (RecyclerView) view.findViewById(R.id.search_recycler);
        // fails fast when the fragment is not attached
        requireContext();
        searchRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        TextView editText = searchView.getEditText();
        if (getArguments() != null) {
            searchHint = getArguments().getString("searchHint", "Search");
            language = getArguments().getString("language", "");
            Serializable adapterClassArg = getArguments().getSerializable("adapterClass");
            Serializable dataListArg = getArguments().getSerializable("dataList");
            // The instanceof checks keep the defaults when an argument is missing or has another
            // type.
            if (adapterClassArg instanceof Class) {
                adapterClass = (Class) adapterClassArg;
            }
            if (dataListArg instanceof ArrayList) {
                dataList = (ArrayList) dataListArg;
            }
        }
        editText.setHint(searchHint);
        editText.setHintTextColor(Color.LTGRAY);
        editText.setTextColor(Color.WHITE);
        searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark));
        searchView.requestFocus();
        searchView.show();
        // The adapter starts with an empty list rather than dataList, so the dialog opens with
        // nothing listed.
        adapter = createAdapter(language, new ArrayList());
        searchRecycler.setAdapter(adapter);
        editText.addTextChangedListener(new SearchTextWatcher(this));
        searchView.addTransitionListener(new SearchTransitionListener(this));
    }
}
