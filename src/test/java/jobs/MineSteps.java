package jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import support.AppTest;

import static org.junit.Assert.assertTrue;

/** Steps shared by the tests of the mine tab (issue 9) and of the cards and coupons (issue 10). */
abstract class MineSteps extends AppTest {

    /** Idles until the condition holds: a reply can reach the app a little after the server answered. */
    boolean await(BooleanSupplier done) {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) host.idle();
        return done.getAsBoolean();
    }

    /** The text is shown on the screen or its dialog (waiting a little for a slow reply). */
    boolean sees(String text) {
        return await(() -> host.visibleTexts().stream().anyMatch(t -> t.contains(text)));
    }

    void toastIs(String expected) {
        assertTrue(toast(), await(() -> expected.equals(toast())));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    Activity click(View root, int id) {
        root.findViewById(id).performClick();
        return host.idle();
    }

    /** The view of the screen's page of this kind. */
    View page(Activity screen, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return f.getView();
        }
        throw new AssertionError(kind);
    }

    /** Taps a row of a list (laid out first, as the screen draws it). */
    void row(View root, int list, int position) {
        RecyclerView recycler = root.findViewById(list);
        await(() -> recycler.getAdapter().getItemCount() > position);
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        host.idle();
    }

    /** Taps the tab with this title. */
    void tab(Activity screen, String title) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        host.idle();
    }
}
