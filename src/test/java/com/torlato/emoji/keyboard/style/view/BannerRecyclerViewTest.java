/*
 * Lays out a BannerRecyclerView of ten 100-pixel items in an activity 300 pixels wide. It checks
 * the first and last positions the view reports and the events its item-scroll listener receives.
 * A direct scrollBy and a smooth scroll to the end are compared, since only the smooth scroll
 * changes the scroll state.
 */
package com.torlato.emoji.keyboard.style.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banner list reports its first child and scroll states and keeps its range. */
@RunWith(RobolectricTestRunner.class)
public class BannerRecyclerViewTest {

    @Test
    public void reportsScrollingAndKeepsTheVisibleRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from an empty attribute set, the same way layout inflation would build it.
        BannerRecyclerView banner = new BannerRecyclerView(activity,
                Robolectric.buildAttributeSet().build());
        banner.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        banner.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // Fixed 100 by 100 items make the visible range computable from scroll offsets.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("banner " + position);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        // Collects both callbacks in order, so the assertions can compare whole sequences.
        List<String> events = new ArrayList<>();
        banner.setOnItemScrollChangeListener(new BannerRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                events.add("first " + position + " " + ((TextView) view).getText());
            }

            @Override
            public void onScrollStateChanged(int state) {
                events.add("state " + state);
            }
        });
        // At 300 pixels wide, items 0 to 2 fill the view exactly after the layout pass that idle
        // runs.
        activity.setContentView(banner, new ViewGroup.LayoutParams(300, 100));
        shadowOf(getMainLooper()).idle();
        assertEquals(0, banner.getFirstPosition());
        assertEquals(2, banner.getLastPosition());

        events.clear();
        // After 150 pixels, item 1 spans -50 to 50 and item 4 spans 250 to 350, so the range is 1
        // to 4; the first child changing from 0 to 1 is reported once.
        banner.scrollBy(150, 0);
        // scrollBy leaves the scroll state idle, so no state event is expected.
        assertEquals(Arrays.asList("first 1 banner 1"), events);
        assertEquals(1, banner.getFirstPosition());
        assertEquals(4, banner.getLastPosition());

        events.clear();
        banner.smoothScrollToPosition(9);
        // Three seconds of looper time let the smooth scroll run to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A smooth scroll reports settling first and idle last; the dragging state does not appear
        // without a touch.
        assertEquals("state " + RecyclerView.SCROLL_STATE_SETTLING, events.get(0));
        assertEquals("state " + RecyclerView.SCROLL_STATE_IDLE, events.get(events.size() - 1));
        // The scroll stops with item 9 at the right edge, spanning 200 to 300, so items 7 to 9 are
        // visible.
        assertEquals(7, banner.getFirstPosition());
        assertEquals(9, banner.getLastPosition());
    }
}
