package chat.icloudsoft.userwebchatlib.ui.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The library's screens: tells a listener when the soft input comes up or goes.
 */
public class BaseActivity extends Activity {
    private boolean softInputShown;

    /** The listener hears true when the soft input comes up (the panels under the input give way to it). */
    protected void setOnSoftInputChangeListener(final OnSoftInputChangeListener listener) {
        final View root = getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                boolean shown = root.getHeight() - visible.bottom > root.getHeight() / 4;
                if (shown != softInputShown) {
                    softInputShown = shown;
                    listener.onSoftInputChange(shown);
                }
            }
        });
    }

    public interface OnSoftInputChangeListener {
        void onSoftInputChange(boolean hideSoftInput);
    }
}
