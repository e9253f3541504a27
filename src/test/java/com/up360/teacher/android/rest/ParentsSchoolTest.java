/*
 * Opens the article detail screen the way a push notification would, with a "contentId" extra, and
 * waits for the article's title. It then taps the left title-bar button and polls until the
 * backend store holds a favourite of user 20001 for article 81001. A second screen opened on
 * content 89999 waits for the HTTP layer and the main looper to settle before its share button is
 * tapped, and the share panel must stay hidden.
 */
package com.up360.teacher.android.rest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.teacher.android.AppTestSupport;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

/** A parents' school article opened as the push receiver opens it (extra "contentId"), then kept as a favourite. */
public class ParentsSchoolTest extends AppTestSupport {

    @Test
    public void articleOpensAndIsKeptAsFavourite() {
        loginAsTeacher();
        // Article 81001 is the one whose title is awaited below; this intent is copied later with
        // only the contentId replaced.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParentsSchoolDetailActivity.class).putExtra("contentId", 81001L);
        ParentsSchoolDetailActivity detail = Robolectric.buildActivity(ParentsSchoolDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.parents_channel_detail_title_text);
        waitUntil("article detail", () -> "如何陪孩子读书".equals(title.getText().toString()));
        // The favourite is written asynchronously, so the store is polled rather than checked
        // right after the click.
        detail.findViewById(R.id.title_bar_right_view_left).performClick();
        waitUntil("favourite saved", () -> Store.get().findAll("favs", "userId", 20001L).stream()
                .anyMatch(f -> Store.same(f.get("contentId"), 81001L)));
        // an article that is gone: nothing to share, and the screen stays
        ParentsSchoolDetailActivity gone = Robolectric.buildActivity(ParentsSchoolDetailActivity.class,
                new Intent(open).putExtra("contentId", 89999L)).setup().get();
        // Letting the HTTP answer arrive and then draining the main looper makes the share tap run
        // after the screen has handled the missing article; tapping earlier would test the screen
        // before it knows.
        waitUntil("the article answered", AppTestSupport::httpIdle);
        shadowOf(Looper.getMainLooper()).idle();
        gone.findViewById(R.id.title_bar_right_view).performClick();
        assertEquals(View.GONE, gone.findViewById(R.id.shareLayout).getVisibility());
    }
}
