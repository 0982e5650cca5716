package jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.AppConfig;
import support.AppTest;

/** Helpers of the cinema and offline job tests: lists, rows, fragments and banners of those screens. */
abstract class CinemaScreens extends AppTest {
    /** App time for a tap's requests, their replies and the frames that draw them. */
    static final int SETTLE = 300;

    @After
    public void defaultLocation() {
        AppConfig.latitude = "39.10";
        AppConfig.longitude = "117.10";
    }

    /** Opens a screen with the parameters another passes, and lets it draw what the replies brought. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T show(Class<T> screen, Object... params) {
        open(screen, params);
        return (T) host.advance(SETTLE);
    }

    <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    View tap(View view) {
        view.performClick();
        host.advance(SETTLE);
        return view;
    }

    Activity tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        host.advance(SETTLE);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return host.advance(SETTLE);
    }

    /** Scrolls the list to its end, as a finger does, which asks for the next page. */
    void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        host.advance(SETTLE);
    }

    /** One field of every row the list holds. */
    static List<String> rows(View list, String key) {
        List<String> out = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData()) {
            out.add(String.valueOf(((Map<?, ?>) row).get(key)));
        }
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ViewPager2 banner(Activity screen, int id) {
        return (ViewPager2) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
    }

    /** A config value, with the config loaded as StartAty leaves it (AppConfig.callback). */
    String config(String key) {
        if (AppConfig.callback.isEmpty()) {
            AppConfig.callback = app.common.json.model.JsonObject.parse(store().config.toString());
        }
        return store().config.get(key).getAsString();
    }

    /** Adds copies of a seeded cinema, so that its list has more than one page. */
    void addCinemas(int seeded, int copies) {
        for (int i = 0; i < copies; i++) {
            com.google.gson.JsonObject copy = store().cinemas.get(seeded).deepCopy();
            copy.addProperty("id", "9" + i);
            store().cinemas.add(copy);
        }
    }

    static void assertNearestFirst(View list) {
        double last = 0;
        for (String d : rows(list, "distance")) {
            double km = d.endsWith("km") ? Double.parseDouble(d.replace("km", "")) : Double.parseDouble(d.replace("m", "")) / 1000;
            if (km < last) throw new AssertionError("not nearest first: " + rows(list, "distance"));
            last = km;
        }
    }
}
