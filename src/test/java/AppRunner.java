/*
 * Drives the app end to end inside one Robolectric test. No screen is launched by the system: each
 * screen an activity starts is taken from its shadow's record of started intents and built by hand
 * with that same intent. Between steps, settle() runs the main looper for half a second of wall
 * time so backend answers can arrive. show() lays out the window at a fixed pixel size, prints its
 * visible texts and draws it to a PNG. A fresh Backend is made before the run and stopped after
 * it.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norvero.R;
import com.norvero.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's run command: the host's part. Starts the backend stand-in and runs the app under
 * Robolectric from its launcher screen as a user would: the guide on the first start, the login
 * with a seeded account, the main screen and its four tabs, then the screens the tabs open. Prints
 * each screen's title and visible texts and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * Created before the test and stopped in tearDown, which runs even when the test fails.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "SplashActivity");
        // The splash must have started a screen; next throws an AssertionError if it started none.
        Activity guide = next(splash);
        show(guide, "GuideActivity");
        ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps to the last page. With 3 pages, index 3 - 1 = 2 is shown.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        show(guide, "GuideActivity-last");
        // The button id may appear in several pages the pager keeps, so only a visible copy is
        // clicked: the last one found in tree order.
        click(lastVisible(guide.getWindow().getDecorView(), R.id.btn_into_now));

        Activity login = next(guide);
        ((EditText) login.findViewById(R.id.name)).setText("u1001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        show(login, "LoginActivity");
        click(login.findViewById(R.id.login));
        // The login answer comes back asynchronously, so this waits without consuming the intent
        // until the login screen has started something.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        FragmentActivity main = (FragmentActivity) next(login);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Each tab is made current and captured under a name that includes its tag.
        String[] tags = {"tag_home", "tag_message", "tag_discovery", "tag_mine"};
        for (String tag : tags) {
            tabs.setCurrentTabByTag(tag);
            show(main, "MainEntryActivity-" + tag);
        }

        // The screens each tab opens.
        tabs.setCurrentTabByTag("tag_home");
        settle();
        // page() returns the tab fragment's view found by tag, so the tab must have been shown
        // first.
        GridView icons = (GridView) page(main, "tag_home").findViewById(R.id.grid_view);
        for (int i = 0; i < icons.getAdapter().getCount(); i++) {
            // Each icon is clicked by position with a null view and an id equal to its position.
            // Icons that start no screen leave nothing for open to show.
            icons.performItemClick(null, i, i);
            open(main);
        }
        tabs.setCurrentTabByTag("tag_discovery");
        settle();
        for (int id : new int[]{R.id.tv_school_mall, R.id.tv_edu_info, R.id.tv_ji_fen_task, R.id.tv_video_online,
                R.id.tv_recommend}) {
            View entry = page(main, "tag_discovery").findViewById(id);
            // Entries hidden for this account are skipped, as a user could not click them.
            if (entry.getVisibility() == View.VISIBLE) {
                click(entry);
                open(main);
            }
        }
        tabs.setCurrentTabByTag("tag_mine");
        settle();
        for (int id : new int[]{R.id.layout_personal_info, R.id.tv_personal_main_page, R.id.layout_dous,
                R.id.layout_ji_fen, R.id.tv_my_task, R.id.tv_change_password, R.id.tv_setting}) {
            // Every entry on the mine tab is clicked, with no visibility check.
            click(page(main, "tag_mine").findViewById(id));
            open(main);
        }

        // The module homes that the launcher starts on their own.
        for (Class<? extends Activity> home : Arrays.asList(com.norvero.childlocation.LocationActivity.class,
                com.norvero.homeworkhelper.HelperHomeActivity.class,
                com.norvero.realtime.activity.RealTimeEntryActivity.class)) {
            // These homes are built directly without an intent, the same way the launcher starts
            // them.
            Activity screen = Robolectric.buildActivity(home).setup().get();
            show(screen, home.getSimpleName());
            View messages = screen.findViewById(R.id.btn_alarm_message);
            // Not every module home has the alarm message button, so a missing one is skipped.
            if (messages != null) {
                click(messages);
                open(screen);
            }
        }
    }

    private static View page(FragmentActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static void click(View view) {
        view.performClick();
        // A click can start requests or screens, so settling lets their results land before the
        // next step.
        settle();
    }

    /** Lets the main looper run while answers come back from the backend. */
    private static void settle() {
        // The deadline is wall-clock time, not looper time, so background threads get real time to
        // answer.
        final long end = System.currentTimeMillis() + 500;
        Backend.await(() -> System.currentTimeMillis() > end);
    }

    /** The screen the activity started last, brought up as the system would. */
    private static Activity next(Activity from) {
        settle();
        // getNextStartedActivity removes the intent it returns, so the next call yields the screen
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        Class<? extends Activity> screen = screenClass(intent);
        // The intent is passed on, so the built screen sees the extras its starter put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            // The class is resolved from the component name of the explicit intent.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens and shows the screen the main screen started; a screen that fails is reported. */
    private static void open(Activity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An implicit intent, or no intent at all, leaves nothing to open.
        if (intent == null || intent.getComponent() == null) {
            return;
        }
        String name = intent.getComponent().getShortClassName();
        try {
            Activity screen = Robolectric.buildActivity(screenClass(intent), intent).setup().get();
            show(screen, screen.getClass().getSimpleName());
        } catch (Throwable t) {
            System.out.println("== " + name + " | failed to open: " + t);
        }
    }

    private static View lastVisible(View root, int id) {
        View found = null;
        // Each view is checked before its children and matches keep overwriting, so the result is
        // the last visible match in depth-first order. An invisible parent does not stop the
        // search into its children.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = lastVisible(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    found = v;
                }
            }
        }
        return found;
    }

    static void show(Activity activity, String name) throws Exception {
        settle();
        // Drains tasks still posted to the main looper so data and layout changes are applied
        // before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp screen from @Config at the xhdpi factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " | title: " + activity.getTitle() + " | texts: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The build folder (target/ unless the build was told another): the pom puts java.io.tmpdir under it.
        File dir = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "screens");
        // Does nothing if the folder already exists. A later capture with the same name overwrites
        // the earlier PNG.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
