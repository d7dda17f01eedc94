/*
 * Builds the emoji panel as a PagerAdapter whose pages are GridViews made once, up front, each
 * with up to PAGE_SIZE entries of EMOJI in six columns. Each grid's click listener keeps its own
 * slice and the target EditText, so a tap inserts that slice's entry at the cursor. The returned
 * adapter only adds and removes those prebuilt views.
 */
package chat.icloudsoft.userwebchatlib.utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji panel: pages of emoji; a tap puts one into the input at the cursor.
 */
public class InitEmojiUtils {
    public static int mCurrentPage;

    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\uD83C\uDF39", "\u2764"};
    private static final int PAGE_SIZE = 12;

    public static PagerAdapter createEmojiPages(Context context, final EditText input) {
        final List<View> pages = new ArrayList<>();
        // Walks EMOJI in steps of PAGE_SIZE. The 18 entries give the slices 0–12 and 12–18, so
        // there are two pages, the second holding six.
        for (int i = 0; i < EMOJI.length; i += PAGE_SIZE) {
            // Math.min keeps the last slice inside the array when the length is not a multiple of
            // PAGE_SIZE.
            final String[] page = Arrays.copyOfRange(EMOJI, i, Math.min(EMOJI.length, i + PAGE_SIZE));
            GridView grid = new GridView(context);
            grid.setNumColumns(6);
            grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getSelectionStart is -1 when the input has no selection. Math.max turns that
                    // into 0, so the emoji goes at the start instead of making insert throw.
                    input.getText().insert(Math.max(0, input.getSelectionStart()), page[position]);
                }
            });
            pages.add(grid);
        }
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view object is added and returned, which is what the identity check in
                // isViewFromObject relies on.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }
}
