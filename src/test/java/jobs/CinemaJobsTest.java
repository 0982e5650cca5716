package jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.AppConfig;
import app.cinema.ui.CinemaListFragment;
import app.cinema.ui.SessionFragment;
import support.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: cinemas and sessions (J40-J50). */
public class CinemaJobsTest extends AppTest {

    // ---- helpers ----

    private <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private View tap(View view) {
        view.performClick();
        host.idle();
        return view;
    }

    private Activity tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.advance(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return host.advance(100);
    }

    /** Scrolls the list to its end, as a finger would, asking for the next page. */
    private void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        host.advance(100);
    }

    /** Opens a screen as another passes its parameters, and lets it draw what its replies brought. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T show(Class<T> screen, Object... params) {
        open(screen, params);
        return (T) host.advance(100);
    }

    private List<String> rows(RecyclerView list, String key) {
        List<String> out = new ArrayList<>();
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.add(String.valueOf(((Map<?, ?>) row).get(key)));
        }
        return out;
    }

    private YingyuanFgt cinemaTab() {
        login(PHONE);
        MainActivity main = show(MainActivity.class);
        click(main, R.id.shenghuo);
        return fragment(main, YingyuanFgt.class);
    }

    /** The config StartAty loads at start (AppConfig.callback). */
    private void startConfig() {
        AppConfig.callback = app.common.json.model.JsonObject.parse(store().config.toString());
    }

    private static double km(String distance) {
        return distance.endsWith("km") ? Double.parseDouble(distance.replace("km", "")) : Double.parseDouble(distance.replace("m", "")) / 1000;
    }

    // ---- J40 YingyuanFgt: filters, nearest first, paging ----

    @Test
    public void cinemaTabFiltersSortsAndPages() {
        YingyuanFgt tab = cinemaTab();
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.recyDy), panel = root.findViewById(R.id.reSx);
        assertEquals(5, rows(list, "name").size());

        tap(root.findViewById(R.id.tvQc));
        assertTrue(root.findViewById(R.id.liSxList).getVisibility() == View.VISIBLE);
        assertEquals("全城", rows(panel, "district").get(0));
        tapRow(panel, 2);
        assertEquals("河西区", ((TextView) root.findViewById(R.id.tvQc)).getText().toString());
        assertEquals(List.of("星光影院（河西万象城店）"), rows(list, "name"));
        tapRow(panel, 0);
        tap(root.findViewById(R.id.tvPp));
        tapRow(panel, 1);
        assertEquals("魔卫影城", ((TextView) root.findViewById(R.id.tvPp)).getText().toString());
        assertEquals(List.of("魔卫影城（和平大悦城店）", "魔卫影城（河东万达店）"), rows(list, "name"));
        tap(root.findViewById(R.id.tvTs));
        tapRow(panel, 4);
        assertEquals("情侣座", ((TextView) root.findViewById(R.id.tvTs)).getText().toString());
        assertEquals(List.of("魔卫影城（河东万达店）"), rows(list, "name"));
        tapRow(panel, 0);
        tap(root.findViewById(R.id.liSxList));
        tap(root.findViewById(R.id.tvPp));
        tapRow(panel, 0);
        assertEquals(5, rows(list, "name").size());

        assertTrue(tap(root.findViewById(R.id.tvLwzj)).isSelected());
        List<String> distances = rows(list, "distance");
        for (int i = 1; i < distances.size(); i++) assertTrue(km(distances.get(i - 1)) <= km(distances.get(i)));

        for (int i = 0; i < 7; i++) {
            JsonObject copy = store().cinemas.get(i % 5).deepCopy();
            copy.addProperty("id", "9" + i);
            store().cinemas.add(copy);
        }
        tab.refreshLayout.autoRefresh();
        host.advance(100);
        assertEquals(10, rows(list, "name").size());
        scrollToEnd(list);
        assertEquals(12, rows(list, "name").size());
        scrollToEnd(list);
        assertEquals("没有更多数据了", toast());
        assertEquals(12, rows(list, "name").size());
    }

    @Test
    public void cinemaTabShowsTheServersRefusal() {
        store().refusals.put("cinema/getList", "影院服务维护中");
        cinemaTab();
        assertEquals("影院服务维护中", toast());
    }

    // ---- J41 CinemaCardAdapter: row, poster, search ----

    @Test
    public void cinemaRowPosterAndSearchOpenTheirScreens() {
        YingyuanFgt tab = cinemaTab();
        RecyclerView list = tab.getView().findViewById(R.id.recyDy);
        Activity session = tapRow(list, 0);
        assertTrue(session instanceof SelectSessionAty);
        assertEquals("魔卫影城（和平大悦城店）", text(session, R.id.tvTitle));
        session.finish();
        host.idle();

        RecyclerView posters = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyMovie);
        String second = rows(posters, "movieName").get(1);
        session = tapRow(posters, 1);
        assertTrue(session instanceof SelectSessionAty);
        assertEquals(second, text(session, R.id.tvName));
        session.finish();
        host.idle();

        tap(tab.getView().findViewById(R.id.ll_sou));
        assertTrue(host.top() instanceof SearchAty);
    }

    // ---- J42-J44 XsgpAty and CinemaListFragment ----

    private XsgpAty schedule() {
        return show(XsgpAty.class, "id", "1");
    }

    @Test
    public void movieScheduleShowsTheMovieAndOneTabPerDate() {
        XsgpAty screen = schedule();
        JsonObject movie = store().movies.get(0);
        assertEquals(movie.get("movieName").getAsString(), text(screen, R.id.tvTitle));
        assertEquals(movie.get("movieScore").getAsString() + "分", text(screen, R.id.tvFen));
        assertTrue(text(screen, R.id.tvName).startsWith("主演："));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter().getCount() > 0);
        CinemaListFragment day = (CinemaListFragment) screen.mFragments.get(0);
        RecyclerView list = day.getView().findViewById(R.id.recyDy);
        assertFalse(rows(list, "name").isEmpty());
    }

    @Test
    public void movieScheduleFiltersReachTheDayList() {
        XsgpAty screen = schedule();
        CinemaListFragment day = (CinemaListFragment) screen.mFragments.get(0);
        RecyclerView list = day.getView().findViewById(R.id.recyDy), panel = screen.findViewById(R.id.reSx);
        int all = rows(list, "name").size();
        click(screen, R.id.tvPp);
        tapRow(panel, 2);
        assertEquals("星光影院", text(screen, R.id.tvPp));
        for (String name : rows(list, "name")) assertTrue(name.startsWith("星光"));
        tapRow(panel, 0);
        click(screen, R.id.liSxList);
        assertEquals(all, rows(list, "name").size());
        click(screen, R.id.tvLwzj);
        List<String> distances = rows(list, "distance");
        for (int i = 1; i < distances.size(); i++) assertTrue(km(distances.get(i - 1)) <= km(distances.get(i)));
    }

    @Test
    public void movieScheduleShowsTheServersRefusal() {
        store().refusals.put("movie/getScheduleDates/1", "排片暂不可用");
        schedule();
        assertEquals("排片暂不可用", toast());
    }

    @Test
    public void dayListOpensTheCinemaOnThatDate() {
        XsgpAty screen = schedule();
        int last = screen.mFragments.size() - 1;
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(last);
        host.idle();
        CinemaListFragment day = (CinemaListFragment) screen.mFragments.get(last);
        RecyclerView list = day.getView().findViewById(R.id.recyDy);
        String name = rows(list, "name").get(0);
        SelectSessionAty session = (SelectSessionAty) tapRow(list, 0);
        assertEquals(name, text(session, R.id.tvTitle));
        assertEquals(store().movies.get(0).get("movieName").getAsString(), text(session, R.id.tvName));
        assertEquals(day.displayDate, session.dateList.get(((ViewPager) session.findViewById(R.id.viewpager)).getCurrentItem()));
    }

    // ---- J45-J47 SelectSessionAty ----

    private SelectSessionAty cinema(String id) {
        return show(SelectSessionAty.class, "cinemaId", id);
    }

    @Test
    public void sessionScreenShowsTheCinemaAndItsMovies() {
        SelectSessionAty screen = cinema("1");
        assertEquals("魔卫影城（和平大悦城店）", text(screen, R.id.tvTitle));
        assertTrue(text(screen, R.id.tvAddress).endsWith(" | 天津市和平区南京路188号大悦城5层"));
        assertEquals(List.of("IMAX厅", "杜比全景声", "免费停车"), rows(screen.findViewById(R.id.recyTs), "name"));
        assertTrue(text(screen, R.id.tvDescribe).contains("分钟/"));
        assertTrue(screen.movieList.size() > 1);

        ViewPager2 banner = (ViewPager2) ((android.view.ViewGroup) screen.findViewById(R.id.banner_view)).getChildAt(0);
        banner.setCurrentItem(1);
        host.idle();
        assertEquals(screen.movieList.getJsonObject(1).getString("movieName"), text(screen, R.id.tvName));
        ViewPager dates = screen.findViewById(R.id.viewpager);
        assertEquals(screen.movieList.getJsonObject(1).getJsonArray("scheduleList").size(), dates.getAdapter().getCount());
    }

    @Test
    public void sessionScreenShowsTheServersRefusal() {
        store().refusals.put("cinema/detail", "影院不存在");
        cinema("1");
        assertEquals("影院不存在", toast());
    }

    @Test
    public void sessionScreenOpensTheDetailsAndCallsTheCinema() {
        SelectSessionAty screen = cinema("2");
        Activity details = click(screen, R.id.reXq);
        assertTrue(details instanceof MovieTheaterXqAty);
        assertEquals("星光影院（河西万象城店）", text(details, R.id.tvTitle));
        details.finish();
        host.idle();

        click(screen, R.id.ivCall);
        clickInDialog(R.id.qd_tv);
        grant(screen, true);
        assertEquals(List.of("tel:022-28005678"), calls());
    }

    @Test
    public void deniedCallPermissionPlacesNoCall() {
        SelectSessionAty screen = cinema("2");
        click(screen, R.id.ivCall);
        clickInDialog(R.id.qd_tv);
        assertNotNull(dialog());
        grant(screen, false);
        assertNull(dialog());
        assertTrue(calls().isEmpty());
    }

    /** The numbers the app dialled. */
    private List<String> calls() {
        List<String> out = new ArrayList<>();
        for (Intent i : host.external) if (Intent.ACTION_CALL.equals(i.getAction())) out.add(i.getDataString());
        return out;
    }

    /** Answers the system's permission prompt. */
    private void grant(Activity screen, boolean yes) {
        if (yes) shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        host.idle();
    }

    // ---- J48 SessionFragment ----

    @Test
    public void sessionRowOpensTheSeatsWithItsShowtime() {
        SelectSessionAty screen = cinema("1");
        SessionFragment day = (SessionFragment) screen.fragmentList.get(0);
        RecyclerView list = day.getView().findViewById(R.id.recyDy);
        String start = rows(list, "startTime").get(0);
        Activity seats = tapRow(list, 0);
        assertTrue(seats instanceof SeatAty);
        assertTrue(text(seats, R.id.tvAddress).contains("  " + start + "-"));
        assertEquals(screen.movieList.getJsonObject(0).getString("movieName"), text(seats, R.id.tvMovieName));
        assertTrue(host.visibleTexts().contains("魔卫影城（和平大悦城店）"));
    }

    // ---- J49 MovieTheaterXqAty ----

    @Test
    public void cinemaDetailsShowAndDialTheNumber() {
        startConfig();
        Activity screen = show(MovieTheaterXqAty.class, "id", "1");
        assertEquals("022-23001234", text(screen, R.id.tvPhone));
        assertEquals("天津市和平区南京路188号大悦城5层", text(screen, R.id.tvAddress));
        assertEquals(store().config.get("cinemaQualificationInfo").getAsString(), text(screen, R.id.tvYyzzDec));
        assertEquals(List.of("营业执照", "电影放映经营许可证"), rows(screen.findViewById(R.id.recyYyzz), "qualificationName"));
        assertEquals(List.of("IMAX厅", "杜比全景声", "免费停车"), rows(screen.findViewById(R.id.recyTsfw), "name"));
        click(screen, R.id.tvPhone);
        clickInDialog(R.id.qd_tv);
        grant(screen, true);
        assertEquals(List.of("tel:022-23001234"), calls());
    }

    @Test
    public void cinemaDetailsWithoutNumberOrRefusedPlaceNoCall() {
        store().refusals.put("cinema/detail", "影院不存在");
        Activity screen = show(MovieTheaterXqAty.class, "id", "1");
        assertEquals("影院不存在", toast());
        click(screen, R.id.tvPhone);
        clickInDialog(R.id.qd_tv);
        grant(screen, true);
        assertTrue(calls().isEmpty());
    }

    // ---- J50 TpsmAty ----

    @Test
    public void ticketRulesShowTheCinemasDescription() {
        Activity screen = show(TpsmAty.class, "id", "2");
        ShadowWebView web = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webview));
        assertEquals(store().cinemas.get(1).get("description").getAsString(), web.getLastLoadDataWithBaseURL().data);
        assertTrue(host.visibleTexts().contains("说明"));
        store().refusals.put("cinema/detail", "影院不存在");
        show(TpsmAty.class, "id", "2");
        assertEquals("影院不存在", toast());
    }
}
