package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finding and tapping views by the text that a user sees. */
public final class Views {
    /** The first view under root showing exactly this text, or null. */
    public static View withText(View root, String text) {
        // Matches the whole text exactly; buttons count too, being TextViews.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth-first in child order, so of two views with this text the earlier one wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view under root whose text is the given one. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view says " + text);
        }
        view.performClick();
    }
}
