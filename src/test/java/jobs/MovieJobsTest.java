/*
 * Robolectric tests that drive the main screen's movie tab and the movie details screen through
 * the base class helpers: log in, open a screen, click or tap views, then check view text, adapter
 * counts and the data in store(). Screens fetch when they open, so a test adds seed copies or a
 * refusal to store() before the screen loads, and the refusal message comes back as a toast.
 * host.advance and host.idle move the looper clock, so timed scrolls and paged loads finish before
 * they are checked. Both helpers log in before they open a screen, and every test depends on that
 * order.
 */
package jobs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.AllYanyuanAty;
import com.ixvonor.moviecard.shouye.aty.JuZhaoAty;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.shouye.aty.VideoAty;
import com.ixvonor.moviecard.shouye.aty.XsgpAty;
import com.ixvonor.moviecard.shouye.aty.YgpAty;
import com.kaituocn.moviecard.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;

import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the movie tab, movie details and their sub-screens. */
public class MovieJobsTest extends AppTest {

    /** The movie tab of the main screen. */
    private View movieTab() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        // The tab is switched before its fragment is read, so index 1 is the fragment this click
        // shows.
        click(main, R.id.caijing);
        return main.fragments.get(1).getView();
    }

    /** Details as the lists open them: {id[, type]}. */
    private MovieDetailsAty details(Object... params) {
        login(PHONE);
        // Params are alternating key/value pairs, for example details("id", "1", "type", "1").
        return open(MovieDetailsAty.class, params);
    }

    // J31, J32, J138
    @Test
    public void movieTabListsBannersAndMoviesOfEachStage() {
        View tab = movieTab();
        ViewPager pager = tab.findViewById(R.id.viewpager);
        XBanner banner = page(pager, 0).findViewById(R.id.xbanner);
        // The first page is the now-showing stage: three banners, and an image drawable on the
        // first child shows the image loaded.
        assertEquals(3, banner.getAdapter().getCount());
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        RecyclerView movies = page(pager, 0).findViewById(R.id.recyDy);
        assertEquals(5, movies.getAdapter().getItemCount());
        View first = movies.getChildAt(0);
        assertEquals("星河守望者", text(first, R.id.tvTitle));
        assertEquals("主演：沈若川/许知夏/高峻/韩星野/苏漫", text(first, R.id.tvName));
        // tvXx shows only on now-showing rows; the upcoming page's first row hides it, as the
        // check further down expects.
        assertTrue(first.findViewById(R.id.tvXx).isShown());
        // J138 through the banner's own parts: the side page is scaled (Scale), a page change scrolls over
        // 800 ms. The device's draw pass moves the scroll each frame: computeScroll stands in for it here.
        assertEquals(0.8f, banner.getChildAt(1).getScaleY(), 0);
        banner.setCurrentItem(1, true);
        // After 500 of the 800 ms, the scroll is part-way: strictly between 0 and one page width.
        host.advance(500);
        banner.computeScroll();
        assertTrue(banner.getScrollX() > 0 && banner.getScrollX() < banner.getWidth());
        // Another 300 ms completes the 800 ms, so the scroll stops at exactly one width and the
        // two pages swap scales (0.8 and 1).
        host.advance(300);
        banner.computeScroll();
        assertEquals(banner.getWidth(), banner.getScrollX());
        assertEquals(0.8f, banner.getChildAt(0).getScaleY(), 0);
        assertEquals(1f, banner.getChildAt(1).getScaleY(), 0);

        // Tapping the indicator entry by its text moves the pager to page 1, the upcoming stage.
        tap(find(tab.findViewById(R.id.magic_indicator), "即将上映"));
        assertEquals(2, ((XBanner) page(pager, 1).findViewById(R.id.xbanner)).getAdapter().getCount());
        RecyclerView later = page(pager, 1).findViewById(R.id.recyDy);
        assertEquals(3, later.getAdapter().getItemCount());
        assertFalse(later.getChildAt(0).findViewById(R.id.tvXx).isShown());
        // The row opens details with id and type as strings; type "2" marks the upcoming stage.
        Activity details = tapRow(later, 0);
        assertTrue(details instanceof MovieDetailsAty);
        assertEquals("6", params(details).get("id"));
        assertEquals("2", params(details).get("type"));
        back(details);
        // Going back leaves the list at 3 rows, so returning neither reloads nor duplicates it.
        assertEquals(3, later.getAdapter().getItemCount());
    }

    // J32: load more, pull to refresh, the offline button
    @Test
    public void movieListPagesRefreshesAndJumpsOffline() {
        // 8 copies of movie 0 join the 5 seeded movies for 13 in all; the first page shows 10 and
        // one load-more adds the other 3.
        addCopies(store().movies, 0, 8);
        RecyclerView movies = page(movieTab().findViewById(R.id.viewpager), 0).findViewById(R.id.recyDy);
        assertEquals(10, movies.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) movies.getParent();
        refresh.autoLoadMore();
        host.idle();
        assertEquals(13, movies.getAdapter().getItemCount());
        // With all 13 loaded, a further load finds nothing and shows the no_more string.
        refresh.autoLoadMore();
        host.idle();
        assertEquals(movies.getContext().getString(R.string.no_more), toast());
        // Refreshing starts again from the first page, so the count drops back to 10.
        refresh.autoRefresh();
        host.idle();
        assertEquals(10, movies.getAdapter().getItemCount());
        // The row's tvXx button switches the main screen to the meigu tab.
        assertEquals(R.id.meigu, checkedTab(click(movies.getChildAt(0), R.id.tvXx)));
    }

    // J31: search bar
    @Test
    public void movieTabSearchBarOpensSearch() {
        assertTrue(click(movieTab(), R.id.ll_sou) instanceof SearchAty);
    }

    // J32 error path
    @Test
    public void refusedBannersShowTheMessage() {
        // The refusal has to be set before the tab opens, because the banners load when it opens.
        store().refusals.put("banner/getList", "轮播维护中");
        movieTab();
        assertEquals("轮播维护中", toast());
    }

    // J33
    @Test
    public void detailsShowTheMovie() {
        MovieDetailsAty details = details("id", "1", "type", "1");
        assertEquals("星河守望者", text(details, R.id.tvName));
        assertEquals("8.6", text(details, R.id.tvFen));
        assertEquals("科幻 冒险", text(details, R.id.tvLeixing));
        assertEquals("时长 128分钟", text(details, R.id.tvTimeLong));
        assertTrue(text(details, R.id.tvTime).endsWith(" 中国大陆"));
        // The label counts 6 people while the cast row holds 4, so the label shows the full total
        // and not the number of listed rows.
        assertEquals("全部6人", text(details, R.id.tvAllNum));
        assertEquals("全部4张", text(details, R.id.tvAllPhoto));
        // Movie 1 starts out collected for PHONE.
        assertEquals("已想看", text(details, R.id.tvXk));
        assertEquals(4, ((RecyclerView) details.findViewById(R.id.ryYanyuan)).getAdapter().getItemCount());
        assertNotNull(find(details.findViewById(R.id.recyTag), "IMAX"));
        assertTrue(shown(details, R.id.liButton));
        // Type "2" details hide the liButton bar.
        assertFalse(shown(details("id", "6", "type", "2"), R.id.liButton));
    }

    // J33 error path
    @Test
    public void refusedDetailsShowTheMessage() {
        store().refusals.put("movie/detail/1", "影片已下架");
        details("id", "1");
        assertEquals("影片已下架", toast());
    }

    // J34
    @Test
    public void collectToggles() {
        // Movie 2 starts uncollected, so the first click collects it and the second click undoes
        // that.
        MovieDetailsAty details = details("id", "2");
        click(details, R.id.liXk);
        assertEquals("已想看", text(details, R.id.tvXk));
        assertTrue(details.findViewById(R.id.liXk).isSelected());
        assertEquals("已标记想看", toast());
        // The store's user record now holds "2" in its collects array.
        assertTrue(store().userByPhone(PHONE).getAsJsonArray("collects").toString().contains("\"2\""));
        click(details, R.id.liXk);
        assertEquals("想看", text(details, R.id.tvXk));
        assertEquals("已取消想看", toast());
    }

    // J34 error path: refused, the state stays
    @Test
    public void refusedCollectKeepsTheState() {
        MovieDetailsAty details = details("id", "2");
        // The refusal is set after the details have loaded, so only the collect request is
        // refused.
        store().refusals.put("movie/collect/2", "操作太频繁");
        click(details, R.id.liXk);
        assertEquals("操作太频繁", toast());
        assertEquals("想看", text(details, R.id.tvXk));
    }

    // J35, J36
    @Test
    public void detailsButtonsOpenTheirScreens() {
        MovieDetailsAty details = details("id", "1");
        // tvAllNum opens the cast screen, which counts directors and actors apart (1 + 5 = the 6
        // on the details label).
        Activity cast = click(details, R.id.tvAllNum);
        assertTrue(cast instanceof AllYanyuanAty);
        assertEquals("导演(1)", text(cast, R.id.tvDyNum));
        assertEquals("演员(5)", text(cast, R.id.tvYyNum));
        assertNotNull(find(cast.findViewById(R.id.recyYy), "饰 叶澜"));
        // back(cast) returns the details screen, where tvAllPhoto first opens the stills screen.
        assertTrue(click(back(cast), R.id.tvAllPhoto) instanceof JuZhaoAty);
        back(host.top());
        // With the trailers entry selected, the same tvAllPhoto label counts trailers and opens
        // the trailers screen.
        tap(find(details.findViewById(R.id.magic_indicator), "预告片"));
        assertEquals("全部2个", text(details, R.id.tvAllPhoto));
        assertTrue(click(details, R.id.tvAllPhoto) instanceof YgpAty);
        // host.top() is the trailers screen; going back from it returns the details screen for the
        // tvXsgp click.
        Activity sessions = click(back(host.top()), R.id.tvXsgp);
        assertTrue(sessions instanceof XsgpAty);
        assertEquals("1", params(sessions).get("id"));
        // tvXxgp jumps to the main screen's meigu tab.
        assertEquals(R.id.meigu, checkedTab(click(back(sessions), R.id.tvXxgp)));
    }

    // J37: the stills tab and the stills screen open the preview at the tapped still
    @Test
    public void stillsOpenThePreview() {
        MovieDetailsAty details = details("id", "1");
        RecyclerView tab = page(details.findViewById(R.id.viewpager), 0).findViewById(R.id.recyDy);
        assertEquals(4, tab.getAdapter().getItemCount());
        // Tapping a still starts an outside viewer; host.external records each such intent in
        // order, so this tap is entry 0 and the later one is entry 1.
        tapRow(tab, 2);
        assertTrue(host.external.get(0).getDataString().endsWith("/img/still-1c.png"));
        Activity stills = click(details, R.id.tvAllPhoto);
        tapRow(stills.findViewById(R.id.recySc), 3);
        assertTrue(host.external.get(1).getDataString().endsWith("/img/still-1d.png"));
    }

    // J38, J39: the trailers tab and the trailers screen open the player
    @Test
    public void trailersPlay() {
        MovieDetailsAty details = details("id", "1");
        ViewPager pager = details.findViewById(R.id.viewpager);
        // The pager moves to page 1, the trailers page, before that page's list is read.
        pager.setCurrentItem(1);
        Activity video = tapRow(page(pager, 1).findViewById(R.id.recyDy), 1);
        assertTrue(video instanceof VideoAty);
        assertTrue(host.visibleTexts().contains("《星河守望者》幕后特辑"));
        VideoView player = video.findViewById(R.id.videoView);
        assertTrue(shadowOf(player).getVideoURIString().endsWith("/video/trailer-1b.mp4"));
        // The player starts at once, and going back stops it.
        assertTrue(player.isPlaying());
        back(video);
        assertFalse(player.isPlaying());

        // The trailers indicator entry is still selected, so tvAllPhoto opens the trailers screen
        // here.
        Activity trailers = click(details, R.id.tvAllPhoto);
        tapRow(trailers.findViewById(R.id.recySc), 0);
        assertTrue(host.visibleTexts().contains("《星河守望者》终极预告"));
    }
}
