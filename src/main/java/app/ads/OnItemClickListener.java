/*
 * Callback through which a row reports the clicked view and its adapter position.
 */
package app.ads;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
