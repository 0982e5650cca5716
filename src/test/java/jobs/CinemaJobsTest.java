/*
 * Drives the cinema screens from end to end in a simulated host: the cinema tab of the main
 * screen, a movie's schedule with one cinema list per date, a cinema's session screen, and its
 * detail and ticket-rule screens. Each test first seeds or changes the fake server store. It can
 * copy cinemas or sessions, or put a refusal message under an endpoint path. It then opens a
 * screen and reads what was rendered through the row, text and toast lookups inherited from
 * AppTest. Direct pager or carousel changes are followed by host.idle() before anything is read.
 * Dialled numbers are read back from the intents the host records in external.
 */
package jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvonor.moviecard.MainActivity;
import com.ixvonor.moviecard.shouye.aty.SearchAty;
import com.ixvonor.moviecard.shouye.aty.SeatAty;
import com.ixvonor.moviecard.shouye.aty.SelectSessionAty;
import com.ixvonor.moviecard.shouye.aty.XsgpAty;
import com.ixvonor.moviecard.wode.aty.TpsmAty;
import com.ixvonor.moviecard.xxth.aty.MovieTheaterXqAty;
import com.ixvonor.moviecard.yingyuan.fgt.YingyuanFgt;
import com.kaituocn.moviecard.R;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import app.cinema.ui.CinemaListFragment;
import app.cinema.ui.SessionFragment;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: cinemas and sessions (J40-J50). */
public class CinemaJobsTest extends AppTest {

    /**
     * HEPING is the cinema that cinemaId "1" opens and the first row of every list; HEXI is the
     * one that cinemaId "2" opens.
     */
    private static final String HEPING = "魔卫影城（和平大悦城店）", HEXI = "星光影院（河西万象城店）";

    /**
     * Logs in with PHONE, opens the main screen and taps R.id.shenghuo to bring up the cinema tab,
     * then returns the YingyuanFgt hosted there.
     */
    private YingyuanFgt cinemaTab() {
        login(PHONE);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.shenghuo);
        return fragment(main, YingyuanFgt.class);
    }

    /** The last date's tab of the schedule (every session of that day lies ahead, whatever the time now). */
    private CinemaListFragment lastDay(XsgpAty screen) {
        // Page index of the last date, so four date fragments give page 3; the fragment is taken
        // from mFragments at the same index as the pager page.
        int last = screen.mFragments.size() - 1;
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(last);
        // Lets the page switch and the fragment's load settle before its view is used.
        host.idle();
        return (CinemaListFragment) screen.mFragments.get(last);
    }

    /** The numbers the app dialled. */
    private List<String> calls() {
        List<String> out = new ArrayList<>();
        // Only ACTION_CALL intents count, so the permission request the host also records is
        // skipped; the data string has the form "tel:022-28005678", as the call tests assert.
        for (Intent i : host.external) if (Intent.ACTION_CALL.equals(i.getAction())) out.add(i.getDataString());
        return out;
    }

    /** Confirms the call dialog and answers the system's CALL_PHONE prompt, as the permission screen does. */
    private void call(Activity screen, boolean allow) {
        // Confirming the call dialog must bring up the phone-permission rationale before any
        // system prompt is answered.
        clickInDialog(R.id.qd_tv);
        assertTrue(host.visibleTexts().contains("拨打电话权限使用说明"));
        // The grant is made before the result is delivered, so the app's permission check on that
        // result succeeds; when allow is false nothing is granted and no call may follow.
        if (allow) shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The newest external intent is taken as the permission request, and it is answered with
        // the same name and result extras the system's permission prompt returns.
        shadowOf(screen).receiveResult(host.external.get(host.external.size() - 1), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
        host.idle();
        // Neither the call dialog nor the rationale may remain open after the answer.
        assertNull(dialog());
    }

    /** Copies of the first cinema (other ids), each with copies of its sessions, so that a date's list has two pages. */
    private void addCinemasWithSessions(int copies) {
        // addCopies duplicates the cinema at index 0 copies times; the sessions below are then
        // tied to those copies.
        addCopies(store().cinemas, 0, copies);
        List<com.google.gson.JsonObject> own = new ArrayList<>();
        // The sessions of cinema "1" are collected first because adding to store().sessions while
        // iterating it would throw ConcurrentModificationException.
        for (com.google.gson.JsonObject x : store().sessions) if (x.get("cinemaId").getAsString().equals("1")) own.add(x);
        for (int i = 0; i < copies; i++) {
            for (com.google.gson.JsonObject x : own) {
                com.google.gson.JsonObject copy = x.deepCopy();
                // The copy ids are "9" plus the loop index, so 10 copies give "90" to "99", and
                // each copy gets every session of cinema "1".
                copy.addProperty("cinemaId", "9" + i);
                store().sessions.add(copy);
            }
        }
    }

    /**
     * Parses each row's distance into kilometres ("850m" gives 0.85, "1.2km" gives 1.2) and fails
     * on the first value smaller than the one before it, so equal distances pass.
     */
    private static void assertNearestFirst(View list) {
        double last = 0;
        for (String d : rows(list, "distance")) {
            // "km" is tested first because every "km" value also ends with "m".
            double km = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) : Double.parseDouble(d.replace("m", "")) / 1000;
            if (km < last) throw new AssertionError("not nearest first: " + rows(list, "distance"));
            last = km;
        }
    }

    // J40 YingyuanFgt: district / brand / special filters, nearest first, paging
    @Test
    public void cinemaTabFiltersSortsAndPages() {
        YingyuanFgt tab = cinemaTab();
        View root = tab.getView(), list = root.findViewById(R.id.recyDy);
        RecyclerView panel = root.findViewById(R.id.reSx);
        // The store starts with five cinemas, all on one page.
        assertEquals(5, rows(list, "name").size());
        click(root, R.id.tvQc);
        assertEquals("全城", rows(panel, "district").get(0));
        // Row 0 of the district panel is "全城", so row 2 is the second real district, and it alone
        // holds HEXI.
        tapRow(panel, 2);
        assertEquals("河西区", text(root, R.id.tvQc));
        assertEquals(List.of(HEXI), rows(list, "name"));
        // Row 0 puts the district back to the whole city before the brand filter is tried; later
        // rows 0 clear the special and brand filters the same way.
        tapRow(panel, 0);
        click(root, R.id.tvPp);
        tapRow(panel, 1);
        assertEquals("魔卫影城", text(root, R.id.tvPp));
        assertEquals(List.of(HEPING, "魔卫影城（河东万达店）"), rows(list, "name"));
        click(root, R.id.tvTs);
        // The special-feature filter narrows the brand's two cinemas to one.
        tapRow(panel, 4);
        assertEquals("情侣座", text(root, R.id.tvTs));
        assertEquals(List.of("魔卫影城（河东万达店）"), rows(list, "name"));
        tapRow(panel, 0);
        click(root, R.id.tvPp);
        tapRow(panel, 0);
        // Tapping the shade behind the panel closes it without changing any filter.
        click(root, R.id.liSxList);
        assertEquals(View.GONE, root.findViewById(R.id.liSxList).getVisibility());
        click(root, R.id.tvLwzj);
        assertTrue(root.findViewById(R.id.tvLwzj).isSelected());
        assertEquals(5, rows(list, "name").size());
        assertNearestFirst(list);

        // Seven more copies make 12 cinemas: the refresh shows a first page of 10, one scroll adds
        // the last 2, and a further scroll only shows the no-more-data toast.
        addCopies(store().cinemas, 0, 7);
        tab.refreshLayout.autoRefresh();
        host.idle();
        assertEquals(10, rows(list, "name").size());
        scrollToEnd((RecyclerView) list);
        assertEquals(12, rows(list, "name").size());
        scrollToEnd((RecyclerView) list);
        assertEquals("没有更多数据了", toast());

        // Opening a cinema and coming back must neither reload the list nor add to districtList
        // again.
        int districts = tab.districtList.size();
        back(tapRow((RecyclerView) list, 0));
        assertEquals(12, rows(list, "name").size());
        assertEquals(districts, tab.districtList.size());
    }

    @Test
    public void cinemaTabShowsTheServersRefusal() {
        // A refusal is keyed by endpoint path, and its message must reach the user as a toast.
        store().refusals.put("cinema/getList", "影院服务维护中");
        cinemaTab();
        assertEquals("影院服务维护中", toast());
    }

    // J40 error path: a refused next page comes on the next pull
    @Test
    public void cinemaTabRefusedNextPageComesOnTheNextPull() {
        addCopies(store().cinemas, 0, 7);
        // 5 seeded cinemas plus 7 copies give 12 rows, the total the list must reach once the
        // refused page is pulled again.
        nextPageAfterRefusal(cinemaTab().getView().findViewById(R.id.recyDy), "cinema/getList", 12);
    }

    // J41 CinemaCardAdapter: a row, a poster in it, the search bar
    @Test
    public void cinemaRowPosterAndSearchOpenTheirScreens() {
        View root = cinemaTab().getView();
        RecyclerView list = root.findViewById(R.id.recyDy);
        Activity session = tapRow(list, 0);
        assertEquals(HEPING, text(session, R.id.tvTitle));
        session.finish();
        // Each cinema row holds its own poster list, and tapping poster 1 must open that cinema
        // with that movie already chosen.
        RecyclerView posters = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyMovie);
        String second = rows(posters, "movieName").get(1);
        session = tapRow(posters, 1);
        assertEquals(HEPING, text(session, R.id.tvTitle));
        assertEquals(second, text(session, R.id.tvName));
        session.finish();
        // The search bar opens the search screen on top.
        click(root, R.id.ll_sou);
        assertTrue(host.top() instanceof SearchAty);
    }

    // J42 XsgpAty: the movie, one tab of cinemas per date
    @Test
    public void movieScheduleShowsTheMovieAndItsDates() {
        XsgpAty screen = open(XsgpAty.class, "id", "1");
        assertEquals("星河守望者", text(screen, R.id.tvTitle));
        assertEquals("8.6分", text(screen, R.id.tvFen));
        assertTrue(text(screen, R.id.tvName).startsWith("主演：沈若川/"));
        assertEquals(List.of("3D", "IMAX"), rows(screen.findViewById(R.id.recyTag), "name"));
        // The last date tab must end with the date three days after today in MM-dd form and be
        // visible on screen.
        String lastDate = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("MM-dd"));
        String lastTab = screen.mTitleDataList.get(screen.mTitleDataList.size() - 1);
        assertTrue(lastTab.endsWith(lastDate) && host.visibleTexts().contains(lastTab));
        // On the last date all three cinemas that have sessions are listed, in this order.
        assertEquals(List.of(HEPING, HEXI, "魔卫影城（河东万达店）"), rows(lastDay(screen).getView().findViewById(R.id.recyDy), "name"));
    }

    @Test
    public void movieScheduleShowsTheServersRefusal() {
        // The schedule-date endpoint path carries the movie id, so only movie "1" is refused here.
        store().refusals.put("movie/getScheduleDates/1", "排片暂不可用");
        open(XsgpAty.class, "id", "1");
        assertEquals("排片暂不可用", toast());
    }

    // J43 XsgpAty filters reach the date's CinemaListFragment
    @Test
    public void movieScheduleFiltersReachTheDayList() {
        XsgpAty screen = open(XsgpAty.class, "id", "1");
        View day = lastDay(screen).getView().findViewById(R.id.recyDy);
        RecyclerView panel = screen.findViewById(R.id.reSx);
        int all = rows(day, "name").size();
        click(screen, R.id.tvPp);
        // In this screen's brand panel, row 2 is the brand that has only HEXI.
        tapRow(panel, 2);
        assertEquals("星光影院", text(screen, R.id.tvPp));
        assertEquals(List.of(HEXI), rows(day, "name"));
        tapRow(panel, 0);
        // After the brand is reset, closing the panel must give back the full day list.
        click(screen, R.id.liSxList);
        assertEquals(all, rows(day, "name").size());
        click(screen, R.id.tvLwzj);
        assertNearestFirst(day);
    }

    // J44 CinemaListFragment: a cinema on the last date opens with that date's tab
    @Test
    public void dayListOpensTheCinemaOnThatDate() {
        CinemaListFragment day = lastDay(open(XsgpAty.class, "id", "1"));
        // Day-list rows show the cinema's upcoming sessions after the "近期场次：" prefix.
        assertTrue(text(day.getView(), R.id.tvJq).startsWith("近期场次："));
        SelectSessionAty session = (SelectSessionAty) tapRow(day.getView().findViewById(R.id.recyDy), 0);
        assertEquals(HEPING, text(session, R.id.tvTitle));
        assertEquals("星河守望者", text(session, R.id.tvName));
        int shown = ((ViewPager) session.findViewById(R.id.viewpager)).getCurrentItem();
        // The session screen opens on the page whose date equals the fragment's displayDate.
        assertEquals(day.displayDate, session.dateList.get(shown));
    }

    // J44 error path: a refused next page comes on the next pull
    @Test
    public void dayListRefusedNextPageComesOnTheNextPull() {
        // Ten copies with sessions plus the three cinemas already on the last date make 13 rows,
        // so the day list needs two pages.
        addCinemasWithSessions(10);
        nextPageAfterRefusal(lastDay(open(XsgpAty.class, "id", "1")).getView().findViewById(R.id.recyDy), "cinema/getList", 13);
    }

    // J45-J46 SelectSessionAty: the cinema, its movies; a banner swipe shows that movie's dates
    @Test
    public void sessionScreenShowsTheCinemaAndItsMovies() {
        SelectSessionAty screen = open(SelectSessionAty.class, "cinemaId", "1");
        assertEquals(HEPING, text(screen, R.id.tvTitle));
        assertTrue(text(screen, R.id.tvAddress).endsWith(" | 天津市和平区南京路188号大悦城5层"));
        assertEquals(List.of("IMAX厅", "杜比全景声", "免费停车"), rows(screen.findViewById(R.id.recyTs), "name"));
        assertTrue(text(screen, R.id.tvDescribe).contains("分钟/"));
        // Moving the banner to movie 1 must switch the title and rebuild the date pager, giving
        // one page per entry of that movie's scheduleList.
        carousel(screen.findViewById(R.id.banner_view)).setCurrentItem(1);
        host.idle();
        assertEquals(screen.movieList.getJsonMap(1).getString("movieName"), text(screen, R.id.tvName));
        int dates = screen.movieList.getJsonMap(1).getList("scheduleList").size();
        assertEquals(dates, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void sessionScreenShowsTheServersRefusal() {
        store().refusals.put("cinema/detail", "影院不存在");
        open(SelectSessionAty.class, "cinemaId", "1");
        assertEquals("影院不存在", toast());
    }

    // J47 SelectSessionAty: cinema details, call the cinema (allowed, then denied)
    @Test
    public void sessionScreenOpensTheDetailsAndCallsTheCinema() {
        SelectSessionAty screen = open(SelectSessionAty.class, "cinemaId", "2");
        // click returns the screen it opened, which here shows cinema "2".
        Activity details = click(screen, R.id.reXq);
        assertEquals(HEXI, text(details, R.id.tvTitle));
        back(details);
        click(screen, R.id.ivCall);
        // The denied attempt must dial nothing; the allowed one must dial cinema "2"'s number
        // exactly once.
        call(screen, false);
        assertTrue(calls().isEmpty());
        click(screen, R.id.ivCall);
        call(screen, true);
        assertEquals(List.of("tel:022-28005678"), calls());
    }

    // J48 SessionFragment: a session opens SeatAty with its extras
    @Test
    public void sessionRowOpensTheSeatsOfThatShowtime() {
        SelectSessionAty screen = open(SelectSessionAty.class, "cinemaId", "1");
        // The first session fragment lists the showtimes of the first movie on its first date.
        View list = ((SessionFragment) screen.fragmentList.get(0)).getView().findViewById(R.id.recyDy);
        String start = rows(list, "startTime").get(0);
        Activity seats = tapRow((RecyclerView) list, 0);
        assertTrue(seats instanceof SeatAty);
        // The seat screen's address line holds the start time between two spaces and a dash.
        assertTrue(text(seats, R.id.tvAddress).contains("  " + start + "-"));
        assertEquals(screen.movieList.getJsonMap(0).getString("movieName"), text(seats, R.id.tvMovieName));
        assertTrue(host.visibleTexts().contains(HEPING));
    }

    // J49 MovieTheaterXqAty: details and dialling the shown number
    @Test
    public void cinemaDetailsShowAndDialTheNumber() {
        // The qualification text comes from app config, read before the screen opens.
        String info = config("cinemaQualificationInfo");
        Activity screen = open(MovieTheaterXqAty.class, "id", "1");
        assertEquals("022-23001234", text(screen, R.id.tvPhone));
        assertEquals("天津市和平区南京路188号大悦城5层", text(screen, R.id.tvAddress));
        assertEquals(info, text(screen, R.id.tvYyzzDec));
        assertEquals(List.of("营业执照", "电影放映经营许可证"), rows(screen.findViewById(R.id.recyYyzz), "qualificationName"));
        assertEquals(List.of("IMAX厅", "杜比全景声", "免费停车"), rows(screen.findViewById(R.id.recyTsfw), "name"));
        click(screen, R.id.tvPhone);
        call(screen, true);
        assertEquals(List.of("tel:022-23001234"), calls());
    }

    @Test
    public void cinemaDetailsRefusedLeaveNoNumberToDial() {
        store().refusals.put("cinema/detail", "影院不存在");
        Activity screen = open(MovieTheaterXqAty.class, "id", "1");
        assertEquals("影院不存在", toast());
        // With the detail refused, no number is loaded, so even a granted permission must dial
        // nothing.
        click(screen, R.id.tvPhone);
        call(screen, true);
        assertTrue(calls().isEmpty());
    }

    // J50 TpsmAty: the cinema's ticket rules
    @Test
    public void ticketRulesShowTheCinemasDescription() {
        Activity screen = open(TpsmAty.class, "id", "2");
        assertTrue(host.visibleTexts().contains("说明"));
        assertEquals(store().cinemas.get(1).get("description").getAsString(),
                html(screen));
        // The same screen opened again under a refusal must show the refusal as a toast.
        store().refusals.put("cinema/detail", "影院不存在");
        open(TpsmAty.class, "id", "2");
        assertEquals("影院不存在", toast());
    }
}
