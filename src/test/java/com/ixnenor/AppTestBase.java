/*
 * Shared base for the app's Robolectric tests. One StubServer is started per JVM on a free port,
 * and its address goes into the kp.server system property. Each test then starts with the server
 * reset and a handler that records main-thread crashes. Tests move the app forward by idling the
 * main looper, where server answers are delivered: either a fixed number of rounds (settle) or
 * until a condition holds (waitFor and its wrappers). Lost network is simulated by adding
 * interceptors to RestService's shared OkHttp client. The after-test hook clears those
 * interceptors and any leftover posted work, then fails the test if a crash was recorded.
 */
package com.ixnenor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnenor.Services.RestService;
import com.ixnenor.activity.MainActivity;

import com.ixnenor.domain.User;
import com.ixnenor.domain.VideoData;
import com.ixnenor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in, started once on a free port of
 * 127.0.0.1 and set back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Ids of the seed's doctor and patient; tests log in with code 2 for the doctor and 1 for the
     * patient.
     */
    protected static final String DOCTOR_ID = "1";
    protected static final String PATIENT_ID = "2";
    protected static StubServer stub;
    /** What reached the main thread's uncaught-exception handler, which would end the app on a device. */
    private static Throwable crash;

    @BeforeClass
    public static void startStub() {
        // The field is static and shared by every subclass, so only the first test class starts a
        // server; later classes reuse it and its port.
        if (stub == null) {
            // Port 0 lets the system choose a free port, which getPort reads back for the property
            // below.
            stub = StubServer.start(0, null);
            System.setProperty("kp.server", "http://127.0.0.1:" + stub.getPort());
        }
    }

    @Before
    public void resetStub() throws Exception {
        // Each test starts from the seed data, so a post or password saved by an earlier test does
        // not carry over.
        stub.reset();
        // The handler is reinstalled and crash cleared per test, so a crash fails only the test
        // during which it happened.
        crash = null;
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash = e);
    }

    /**
     * Runs what the test left posted on the main looper, which the next test would not: ButterKnife's
     * click listeners are off for every view until their posted re-enable runs.
     */
    @After
    public void idleMainLooper() {
        // Posted work runs first, while this test's interceptors are still in place, and only then
        // are they removed so the next test starts online.
        shadowOf(getMainLooper()).idle();
        RestService.getOkHttpClient().interceptors().clear();
        // The crash is rethrown after the cleanup above, so a crashing test still leaves the
        // looper idle and the client clean.
        if (crash != null) {
            throw new AssertionError("the app crashed", crash);
        }
    }

    /** From now on the app's requests to the path fail as they do with no network. */
    protected static void offline(final String path) {
        // Interceptors stack: each call adds one, and all stay until the interceptor list is
        // cleared in failedPageComesOnRetry or after the test.
        RestService.getOkHttpClient().interceptors().add(chain -> {
            // Only an exact path match fails; getPath excludes the query, so every request to that
            // endpoint fails whatever its parameters, and other paths proceed.
            if (chain.request().url().getPath().equals(path)) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
    }

    /** Gives a request the app may have sent the time to reach the server and be answered. */
    protected static void settle() throws InterruptedException {
        // Ten rounds of idle plus a 30 ms sleep give about 300 ms, with no condition checked; it
        // suits a request whose failure leaves nothing visible to wait for.
        for (int i = 0; i < 10; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /** Scrolls the list to its last row, where the page asks for more. */
    protected static void scrollToEnd(ListView list) {
        // Jumping to row 0 first makes the move to the last row a real change of position even if
        // the list already sat at its end; idling after each move lets the scroll callbacks run.
        list.setSelection(0);
        shadowOf(getMainLooper()).idle();
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Scrolls to the end while the list's next page fails, then again with the network back: the
     * same page is asked for again and comes, to the given number of rows.
     */
    protected static void failedPageComesOnRetry(ListView list, String path, int rows) throws Exception {
        offline(path);
        scrollToEnd(list);
        settle();
        // Clearing removes every interceptor on the client, not only the one offline added above.
        RestService.getOkHttpClient().interceptors().clear();
        scrollToEnd(list);
        // For example, 10 rows shown plus a 2-row page that comes on the retry gives 12.
        waitForRows(list, rows);
    }

    /** Idles the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of a 20 ms sleep cap the wait at roughly ten seconds plus idle time; a
        // condition already true returns after one idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void waitForText(final View view, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view must be a TextView, or the cast throws inside the condition.
                return text.equals(((TextView) view).getText().toString());
            }
        });
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a toast replaced by a later one is never
                // seen; tests reset ShadowToast when the same text must appear again.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs in as one of the seed's users, as KpApp.login stores a user the server sent. */
    protected static void loginAs(String userId, String userName, int code) {
        // Only id, name, code and register date are set here; other fields stay unset, so screens
        // that show them must get them from the server.
        User user = new User();
        user.setUserId(userId);
        user.setUserName(userName);
        user.setCode(code);
        user.setRegisterDate(new Date());
        KpApp.login(user);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through creation to resumed and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view, then lets ButterKnife's one-tap-at-a-time guard (a posted reset) run. */
    protected static void click(View view) {
        // performClick returns true only if a click listener ran, so tapping a view with no
        // listener fails the test.
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the launcher's drawer. */
    protected static MainActivity drawerTap(int position) {
        // A new MainActivity is built on each call; the row view comes from getChildAt and may be
        // null if the row is not laid out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.drawer_list);
        list.performItemClick(list.getChildAt(position), position, position);
        return main;
    }

    /** The posts the list shows, less its header and footer. */
    protected static int rows(ListView list) {
        // A null adapter counts as 0 rows. For example, 12 adapter items with one header and one
        // footer give 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    protected static VideoData row(ListView list, int i) {
        // Indexes past the header views, so i = 0 is the first post.
        return (VideoData) list.getAdapter().getItem(list.getHeaderViewsCount() + i);
    }

    protected static void waitForRows(final ListView list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n;
            }
        });
    }

    /** Launches the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // once only.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        // The activity is built from the captured intent; the test, not the app, brings it up.
        return launch(type, intent);
    }
}
