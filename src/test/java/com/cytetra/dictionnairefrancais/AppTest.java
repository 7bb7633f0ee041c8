package com.cytetra.dictionnairefrancais;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the launcher does and lets its database tasks finish, then drives it.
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    /** One value of the shipped database, as the app's helper left it. */
    String sql(String query, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("d1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(query, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    static int visibility(View view) {
        return view.getVisibility();
    }
}
