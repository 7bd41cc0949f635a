/*
 * Forwards a click on a text span to an accessibility node by performing the stored action on the
 * host, with the span's id as the argument.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickSpan extends ClickableSpan {

    public final int spanId;
    public final AccessibilityNodeInfoCompat host;
    public final int actionId;

    public AccessibilityClickSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
        this.spanId = spanId;
        this.host = host;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        // The host reads this id from the argument bundle to tell which span was clicked.
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        host.performAction(actionId, args);
    }
}
