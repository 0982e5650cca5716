/*
 * Drives the main tab host, the home tab, the update prompt and the search screens through the
 * AppTest helpers. It checks the normal paths and the toasts shown when the store refuses an
 * endpoint. Most tests start from main() and then reach fragment 0's view through home(). Refusals
 * go into store().refusals before the screen opens, because the screens request data as they
 * start; setting one later would let the first load succeed. The search tests share HistoryUtil's
 * stored list, so the order of addHistory calls decides the expected tag order.
 */
package jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.MovieDetailsAty;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.shouye.aty.SearchResultAty;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;
import com.ixvonor.moviecard.shouye.fgt.HomeFgt;
import com.ixvonor.moviecard.xxth.fgt.XxthFgt;
import com.ixvonor.moviecard.yingpian.YpFgt;
import com.ixvonor.moviecard.yingyuan.fgt.YingyuanFgt;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import java.util.Arrays;

import app.base.AppConfig;
import app.profile.MineFragment;
import app.util.HistoryUtil;
import app.util.PermissionDialogUtil;
import support.AppTest;

import static org.junit.Assert.*;

/** Issue 4: the main tab host, the home tab and search. */
public class HomeJobsTest extends AppTest {
    /**
     * Logs in before opening, so every test built on this starts from a signed-in main screen.
     */
    private MainActivity main() {
        login(PHONE);
        return open(MainActivity.class);
    }

    /**
     * Fragment 0 is HomeFgt, as the tab test asserts. Its view is null until the fragment has been
     * created, so call this only after the activity is open.
     */
    private static View home(MainActivity main) {
        return main.fragments.get(0).getView();
    }

    /**
     * Samples one pixel at the bitmap centre, for example (50, 30) for a 101x60 bitmap, because of
     * integer division. It throws ClassCastException if the drawable is not a BitmapDrawable, and
     * two images with the same centre colour would look equal here.
     */
    private static int centrePixel(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    // J10
    @Test
    public void mainHasFiveTabsAndTheOfflineJump() {
        MainActivity main = main();
        assertEquals(R.id.shouye, checkedTab(main));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The array fixes the expected fragment class for each pager index. Class and non-null
        // view are checked in one assertion, so every page, not just the first, must already have
        // been created.
        Class<?>[] pages = {HomeFgt.class, YpFgt.class, XxthFgt.class, YingyuanFgt.class, MineFragment.class};
        for (int i = 0; i < 5; i++) {
            assertTrue(pages[i].isInstance(main.fragments.get(i)) && main.fragments.get(i).getView() != null);
        }
        // Tab clicks move the pager: caijing to 1, tvXianxia to 2 and wode to 4. tvXianxia also
        // keeps a selected state, which must clear when another tab is chosen.
        click(main, R.id.caijing);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.tvXianxia);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tvXianxia).isSelected());
        click(main, R.id.wode);
        assertEquals(4, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.tvXianxia).isSelected());

        // Opening with the extra "XXTH"="1" lands on the meigu tab and pager index 2, the same
        // page tvXianxia shows. The screen is then expected to hold no parameters.
        MainActivity offline = open(MainActivity.class, "XXTH", "1");
        assertEquals(R.id.meigu, checkedTab(offline));
        assertEquals(2, ((ViewPager) offline.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(params(offline).isEmpty());
    }

    /** From the launcher, with the server's config saying appState and the update URL. */
    private MainActivity startWithConfig(String appState, String url) {
        // The config entries are written before launchAgain so the launch sees them. appState
        // picks which dialog variant the tests below check.
        store().config.addProperty("appState", appState);
        store().config.addProperty("appUpdateText", "发现新版本 2.0");
        store().config.addProperty("appUpdateUrl", url);
        login(PHONE);
        launchAgain(true);
        // The cast expects MainActivity on top once the clock has moved on by 3500; any other
        // screen there throws ClassCastException.
        return (MainActivity) host.advance(3500);
    }

    // J11: "1"
    @Test
    public void updateOfferOpensTheDownloadPage() {
        startWithConfig("1", "https://example.com/moviecard.apk");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("发现新版本 2.0", "去下载", "取消")));
        // button1 is the dialog's positive button. Its click must hand the configured URL to an
        // outside viewer, which host.external records.
        clickInDialog(android.R.id.button1);
        assertEquals("https://example.com/moviecard.apk", host.external.get(0).getDataString());
    }

    // J11 error path: no URL, no browser
    @Test
    public void updateOfferWithoutUrlOpensNothing() {
        // With an empty URL the same button is pressed, but host.external must stay empty.
        startWithConfig("1", "");
        clickInDialog(android.R.id.button1);
        assertTrue(host.external.isEmpty());
    }

    // J11: "2" and "3" cannot be dismissed (their button ends the process, so it is not pressed here)
    @Test
    public void forcedUpdateCannotBeDismissed() {
        startWithConfig("2", "https://example.com/moviecard.apk");
        assertTrue(host.visibleTexts().contains("去下载") && !host.visibleTexts().contains("取消"));
        // Back is sent to the dialog itself, which must still be showing afterwards.
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
    }

    /**
     * Mode "3" shows the text with only a confirm button and, like mode "2", ignores back.
     */
    @Test
    public void shutdownNoticeCannotBeDismissed() {
        startWithConfig("3", "");
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("发现新版本 2.0", "确定")));
        dialog().onBackPressed();
        assertTrue(dialog().isShowing());
    }

    // J13
    @Test
    public void backTwiceLeaves() {
        MainActivity main = main();
        // The first back only warns with a toast. The second, with no clock movement between the
        // two presses, finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("欢迎下次再来", toast());
        assertTrue(main.isFinishing());
    }

    // J21, J23, J25: each stage's carousel, its title image and blurred background
    @Test
    public void homeTabsShowEachStageWithItsBackground() {
        View home = home(main());
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Page 0 of the inner pager is the hot stage; its name, its score with the unit and the
        // expected tag in recyTag are checked.
        View hot = page(pager, 0);
        assertEquals("星河守望者", text(hot, R.id.tvName));
        assertEquals("8.6分", text(hot, R.id.tvFen));
        assertNotNull(find(hot.findViewById(R.id.recyTag), "IMAX"));
        // The title image's centre pixel is kept so the stage switch below can be detected by
        // comparing colours.
        int hotTitle = centrePixel(home.findViewById(R.id.ivHome));

        // Tapping the indicator item found by its text moves the inner pager to 1. It must also
        // swap the title image and leave a background drawable set.
        tap(find(home.findViewById(R.id.magic_indicator), "即将上映"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("云端之上", text(page(pager, 1), R.id.tvName));
        assertNotEquals(hotTitle, centrePixel(home.findViewById(R.id.ivHome)));
        assertNotNull(((ImageView) home.findViewById(R.id.ivBannerBg)).getDrawable());
    }

    // J25: swipe, tap a poster
    @Test
    public void carouselFollowsTheSwipeAndOpensTheMovie() {
        View hot = page(home(main()).findViewById(R.id.viewpager), 0);
        // carousel() reaches the ViewPager2 inside banner_view. Switching without a smooth scroll
        // and then idling lets queued work run, so tvName follows the new page.
        ViewPager2 carousel = carousel(hot.findViewById(R.id.banner_view));
        carousel.setCurrentItem(1, false);
        host.idle();
        assertEquals("长街少年", text(hot, R.id.tvName));
        // Child 0 of a ViewPager2 is its internal RecyclerView, so tapRow taps carousel position
        // 1, which must open details with id "2".
        Activity details = tapRow((RecyclerView) carousel.getChildAt(0), 1);
        assertTrue(details instanceof MovieDetailsAty);
        assertEquals("2", params(details).get("id"));
    }

    // J25 error path
    @Test
    public void carouselRefusedShowsTheMessage() {
        // Refusing the list endpoint before main() makes the start-up load fail, and its message
        // is expected as a toast.
        store().refusals.put("movie/getList", "影片服务维护中");
        main();
        assertEquals("影片服务维护中", toast());
    }

    // J22
    @Test
    public void locationPromptAsksAndTakesTheFix() {
        MainActivity main = main();
        View home = home(main);
        // reDw is the location prompt. tvOpenDw shows the static PermissionDialogUtil.dialog
        // before the permission request is answered.
        assertTrue(home.findViewById(R.id.reDw).isShown());
        click(home, R.id.tvOpenDw);
        assertTrue(PermissionDialogUtil.dialog.isShowing());
        // Granting hides both the dialog and the prompt and writes the location into AppConfig.
        // The longitude is expected as "117.2", not "117.20".
        answerPermissions(main, true);
        assertFalse(PermissionDialogUtil.dialog.isShowing());
        assertFalse(home.findViewById(R.id.reDw).isShown());
        assertEquals("39.12", AppConfig.latitude);
        assertEquals("117.2", AppConfig.longitude);
    }

    // J22 error path: denied; then the close button hides the prompt
    @Test
    public void deniedLocationDismissesTheRationale() {
        MainActivity main = main();
        View home = home(main);
        click(home, R.id.tvOpenDw);
        // Denying still dismisses the dialog, but the prompt stays and the latitude keeps its
        // earlier value, "39.10". Only ivClose hides the prompt afterwards.
        answerPermissions(main, false);
        assertFalse(PermissionDialogUtil.dialog.isShowing());
        assertTrue(home.findViewById(R.id.reDw).isShown());
        assertEquals("39.10", AppConfig.latitude);
        click(home, R.id.ivClose);
        assertFalse(home.findViewById(R.id.reDw).isShown());
    }

    // J24, J26
    @Test
    public void searchFromHomeOpensResultsAndKeepsHistory() {
        // ll_sou opens SearchAty. Its recyDy hot list is expected to hold 8 entries, with the
        // first title in row 0.
        Activity search = tap(home(main()).findViewById(R.id.ll_sou));
        assertTrue(search instanceof SearchAty);
        RecyclerView hot = search.findViewById(R.id.recyDy);
        assertEquals(8, hot.getAdapter().getItemCount());
        assertEquals("长街少年", text(hot.getChildAt(0), R.id.tvName));

        type(search, R.id.ed_search, "星河");
        // Submitting passes the typed words as "nr" and clears the box, so a return to the screen
        // starts empty.
        Activity result = click(search, R.id.ss_tv);
        assertTrue(result instanceof SearchResultAty);
        assertEquals("星河", params(result).get("nr"));
        assertEquals("", text(search, R.id.ed_search));
        result.finish();
        // Tapping hot row 1 searches that name. History lists the newest entry first, so the later
        // name comes before the typed word.
        assertEquals("星河守望者", params(tapRow(hot, 1)).get("nr"));
        back(host.top());
        assertEquals(Arrays.asList("星河守望者", "星河"), HistoryUtil.getHistory(search));
        // find returns the text inside a history tag, so its parent, the tag view, is tapped; the
        // tag starts a search with its own text.
        Activity fromTag = tap((View) find(search.findViewById(R.id.hot_flow), "星河").getParent());
        assertEquals("星河", params(fromTag).get("nr"));
    }

    // J26 error paths: hot list refused; empty text
    @Test
    public void emptySearchIsRefused() {
        // The hot-list refusal is toasted on open. Both the button and the keyboard search action
        // must then reject empty text, and the screen stays on top.
        store().refusals.put("movie/getHotList", "热榜维护中");
        SearchAty search = open(SearchAty.class);
        assertEquals("热榜维护中", toast());
        click(search, R.id.ss_tv);
        assertEquals("搜索内容不可为空", toast());
        ((TextView) search.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.idle();
        assertSame(search, host.top());
    }

    // J27
    @Test
    public void historyTagsRemoveAndClear() {
        // Seeds three history entries before the screen opens, so hot_flow builds three tags from
        // them.
        for (String word : new String[]{"归途", "海上", "追风"}) HistoryUtil.addHistory(app(), word);
        SearchAty search = open(SearchAty.class);
        ViewGroup tags = search.findViewById(R.id.hot_flow);
        assertEquals(3, tags.getChildCount());
        // Removing tag 1 drops it from the view and from stored history alike.
        tap(tags.getChildAt(1).findViewById(R.id.ivRemove));
        assertEquals(2, tags.getChildCount());
        assertFalse(HistoryUtil.getHistory(search).contains("海上"));

        // Clearing asks first; only the qd_tv confirm button empties both the tags and storage.
        click(search, R.id.ivClear);
        assertTrue(host.visibleTexts().contains(search.getString(R.string.delete_the_current_search_record)));
        clickInDialog(R.id.qd_tv);
        assertEquals(0, tags.getChildCount());
        assertTrue(HistoryUtil.getHistory(search).isEmpty());

        // ivDelete appears once the box has text and empties it when clicked; back_li then
        // finishes the screen.
        type(search, R.id.ed_search, "abc");
        assertTrue(shown(search, R.id.ivDelete));
        click(search, R.id.ivDelete);
        assertEquals("", text(search, R.id.ed_search));
        click(search, R.id.back_li);
        assertTrue(search.isFinishing());
    }

    // J28, J29
    @Test
    public void resultsListMoviesAndSearchAgain() {
        login(PHONE);
        // The "nr" parameter prefills ed_search and drives the first movie search, which matches
        // exactly one title.
        SearchResultAty result = open(SearchResultAty.class, "nr", "星河");
        assertEquals("星河", text(result, R.id.ed_search));
        RecyclerView movies = page(result.findViewById(R.id.viewpager), 0).findViewById(R.id.recyDy);
        assertEquals(1, movies.getAdapter().getItemCount());
        assertEquals("星河守望者", text(movies.getChildAt(0), R.id.tvTitle));

        // Searching again reloads the same recyDy list in place and records the new word in
        // history.
        type(result, R.id.ed_search, "长街");
        click(result, R.id.ss_tv);
        assertEquals("长街少年", text(movies.getChildAt(0), R.id.tvTitle));
        assertTrue(HistoryUtil.getHistory(result).contains("长街"));

        Activity details = tapRow(movies, 0);
        assertEquals("2", params(details).get("id"));
        back(details);
        // tvXx in a movie row leads to the main screen with the meigu tab checked.
        assertEquals(R.id.meigu, checkedTab(click(movies.getChildAt(0), R.id.tvXx)));
    }

    // J29 error path: a refused next page comes on the next pull
    @Test
    public void refusedNextPageOfMovieResultsComesOnTheNextPull() {
        // Ten extra copies of the first movie leave more results than one page, so a next page can
        // be requested; the helper checks that the pull after a refusal brings it.
        addCopies(store().movies, 0, 10);
        SearchResultAty result = open(SearchResultAty.class, "nr", "星河");
        nextPageAfterRefusal(page(result.findViewById(R.id.viewpager), 0).findViewById(R.id.recyDy), "movie/getList", 11);
    }

    // J28 error path
    @Test
    public void emptySearchAgainIsRefused() {
        SearchResultAty result = open(SearchResultAty.class, "nr", "星河");
        // Empty text typed over the prefilled word must be rejected with the same toast the search
        // screen uses.
        type(result, R.id.ed_search, "");
        click(result, R.id.ss_tv);
        assertEquals("搜索内容不可为空", toast());
    }

    // J29, J30 error path (the cinema tab loads when shown)
    @Test
    public void refusedResultsShowTheMessage() {
        // The cinema refusal shows only after the cinema tab is tapped. Both refusals are set
        // before opening so neither load can succeed first.
        store().refusals.put("movie/getList", "影片搜索维护中");
        store().refusals.put("cinema/getList", "影院搜索维护中");
        SearchResultAty result = open(SearchResultAty.class, "nr", "星河");
        assertEquals("影片搜索维护中", toast());
        tap(find(result.findViewById(R.id.magic_indicator), "影院"));
        assertEquals("影院搜索维护中", toast());
    }

    // J30
    @Test
    public void cinemaResultsOpenTheSessions() {
        // Coordinates are set so each cinema row can show a distance. The address line is expected
        // as a distance, " | ", then the address, such as "850m | ..." or "1.2km | ...", both of
        // which match the pattern below.
        AppConfig.latitude = "39.12";
        AppConfig.longitude = "117.20";
        SearchResultAty result = open(SearchResultAty.class, "nr", "大悦城");
        tap(find(result.findViewById(R.id.magic_indicator), "影院"));
        RecyclerView cinemas = page(result.findViewById(R.id.viewpager), 1).findViewById(R.id.recyDy);
        assertEquals(2, cinemas.getAdapter().getItemCount());
        assertEquals("魔卫影城（和平大悦城店）", text(cinemas.getChildAt(0), R.id.tvTitle));
        assertTrue(text(cinemas.getChildAt(0), R.id.tvAddress).matches("[0-9.]+k?m \\| 天津市和平区.+"));
        // Row 0 opens the sessions screen with cinemaId "1".
        Activity sessions = tapRow(cinemas, 0);
        assertTrue(sessions instanceof SelectSessionAty);
        assertEquals("1", params(sessions).get("cinemaId"));
    }

    // J30 error path: a refused next page comes on the next pull
    @Test
    public void refusedNextPageOfCinemaResultsComesOnTheNextPull() {
        // As with movies, the extra cinema copies allow a next page. The tab must be tapped first
        // so its list is loaded.
        addCopies(store().cinemas, 0, 10);
        SearchResultAty result = open(SearchResultAty.class, "nr", "大悦城");
        tap(find(result.findViewById(R.id.magic_indicator), "影院"));
        nextPageAfterRefusal(page(result.findViewById(R.id.viewpager), 1).findViewById(R.id.recyDy), "cinema/getList", 12);
    }
}
