package com.cytetra.dictionnairefrancais;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and lets its database tasks finish, then drives it as a
 * person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    final Context context = RuntimeEnvironment.getApplication();
    final PausedExecutorService background = new PausedExecutorService();
    Home home;

    @Before
    public void startFromLauncher() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Home> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Home.class);
        home = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
    }

    /** Runs the background tasks and then the main thread until both are quiet. */
    void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    /** Opens Home's search and types the text a letter at a time. */
    void search(String text) {
        click(home.findViewById(R.id.btn_search));
        for (int i = 1; i <= text.length(); i++) {
            Home.searchView.setQuery(text.substring(0, i), false);
            idle();
        }
    }

    /** The row that shows the word, as the list's adapter makes it. */
    static View row(ListView list, String name) {
        return list.getAdapter().getView(rows(list).indexOf(name), null, list);
    }

    /** Searches the word on Home and taps its row. */
    void open(String name) {
        search(name);
        click(row(home.findViewById(R.id.listView), name));
    }

    static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        for (Model model : ((ListViewAdapter) list.getAdapter()).modellist) {
            names.add(model.getName1());
        }
        return names;
    }

    /** A quick horizontal stroke across the view, to the left or to the right. */
    void swipe(View view, boolean left) {
        long t = SystemClock.uptimeMillis();
        float from = left ? 600 : 100, to = left ? 100 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, to, 300, 0));
        idle();
    }

    static String html(View web) {
        return shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    /** History and favourites keep the time to the second. */
    static void aSecondLater() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** One value from the app's database, as the app left it. */
    String sql(String query, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("d1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
