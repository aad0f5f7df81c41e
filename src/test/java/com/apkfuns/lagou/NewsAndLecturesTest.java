/*
 * Robolectric tests for the news and lecture list screens, with data served by StubServers. The
 * news tests check that page one fills 15 rows with a toast and row images, that scrolling to the
 * bottom adds a page of 5, that a row click opens its detail page, and that pull-to-refresh
 * returns to page one. The lecture test checks the title, the row fields joined with " * ", an
 * address that is not valid URL encoding shown unchanged, and an address click that opens the map.
 * Every wait goes through await because the HTTP callbacks arrive on the main looper.
 */
package com.apkfuns.lagou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apkfuns.lagou.activity.LecturesActivity;
import com.apkfuns.lagou.activity.NewsActivity;
import com.apkfuns.lagou.model.NewsObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsAndLecturesTest extends LagouTestBase {

    @Test
    public void newsListsPageOneWithImagesLoadsMoreAndOpensARow() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        ListView list = activity.findViewById(android.R.id.list);
        // await idles the main looper until the first HTTP callback has filled page one with 15
        // rows.
        await(() -> list.getAdapter().getCount() == 15);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("面试前要准备的五件事", ((TextView) row.findViewById(R.id.title)).getText().toString());
        ImageView image = row.findViewById(R.id.image_view);
        // Images load asynchronously, so the row's ImageView is polled until a drawable is set.
        await(() -> image.getDrawable() != null);

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // The first visible row is 10 and 5 rows are visible, which reaches the total of 15, so
        // the next page is requested. It adds 5 rows, making 20.
        scroll.onScroll(list, 10, 5, 15);
        await(() -> list.getAdapter().getCount() == 20);
        // The load-more spinner must be hidden again once the page has arrived.
        assertEquals(View.GONE, activity.findViewById(com.raltaren.superlistview.superlistview.R.id.more_progress).getVisibility());
        assertEquals("行业趋势观察", ((NewsObject) list.getAdapter().getItem(19)).title);

        // Row 19 is the last item of page two, and its detail URL carries that item's id as pid.
        list.performItemClick(null, 19, 19);
        assertEquals("http://api.resume-tools.example/lagou/web/news_detail.php?pid=1020", nextStarted().getStringExtra("url"));
    }

    @Test
    public void pullToRefreshReloadsPageOneAndStopsTheIndicator() throws Exception {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        ListView list = activity.findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 15);
        shadowOf(list).getOnScrollListener().onScroll(list, 10, 5, 15);
        await(() -> list.getAdapter().getCount() == 20);

        SwipeRefreshLayout ptr = activity.findViewById(com.raltaren.superlistview.superlistview.R.id.ptr_layout);
        // The indicator is set by hand because no real pull happens. onRefresh must reload page
        // one and then clear the indicator.
        ptr.setRefreshing(true);
        activity.onRefresh();
        // The scroll after onRefresh checks that the list settles at exactly 15 rows, with no
        // extra page appended.
        list.scrollListBy(400);
        await(() -> list.getAdapter().getCount() == 15);
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void lecturesAreListedDecodedAndAnAddressOpensTheMap() throws Exception {
        LecturesActivity activity = Robolectric.buildActivity(LecturesActivity.class).setup().get();
        // The title is the eighth drawer label, the one LecturesActivity reads.
        assertEquals("宣讲会", activity.getTitle().toString());
        ListView list = activity.findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("腾讯", ((TextView) row.findViewById(R.id.company)).getText().toString());
        // Date and time share one text view joined by " * ", and so do city and school.
        assertEquals("2026-10-08 * 19:00", ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("北京 * 北京大学", ((TextView) row.findViewById(R.id.school)).getText().toString());
        assertEquals("百周年纪念讲堂", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // Row 4's address contains a bare percent sign, which is not valid percent-encoding, so it
        // is shown as stored.
        View bad = list.getAdapter().getView(4, null, list);
        assertEquals("3号楼 100%", ((TextView) bad.findViewById(R.id.address)).getText().toString());

        // Clicking the address starts the map through the application, with URL-encoded text from
        // the row as the keywords.
        row.findViewById(R.id.address).performClick();
        Intent map = nextStarted();
        assertNotNull(map);
        assertEquals("http://m.amap.com/search/mapview/keywords=%E5%8C%97%E4%BA%AC%E5%A4%A7%E5%AD%A6%E7%99%BE%E5%91%A8%E5%B9%B4%E7%BA%AA%E5%BF%B5%E8%AE%B2%E5%A0%82&cluster_state=5&pagenum=1",
                map.getStringExtra("url"));
    }
}
