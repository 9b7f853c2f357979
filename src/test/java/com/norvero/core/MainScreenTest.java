/*
 * Robolectric tests of the main tabbed screen, its four pages and the push broadcasts that feed
 * its counters. They run against the fake server in the inherited `backend` field. Most tests open
 * the main activity for a seeded user through Core.open, drive taps or broadcasts, and then poll
 * with await until asynchronous server or IM work has shown up. Only then do they check views,
 * started intents or PushInfo counts. PushInfo.increase writes the counters that the tab badges
 * and grid cells read. In these tests "u1001" has a bound phone and no points-task entry, while
 * "u1003" has no bound phone and does see that entry. The last two tests skip the main screen:
 * they broadcast push intents to the application and read the activities started on it.
 */
package com.norvero.core;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.common.WebViewActivity;
import com.common.widget.view.BadgeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norvero.R;
import com.norvero.activity.BeanRechargeActivity;
import com.norvero.activity.DiscoveryEduActivity;
import com.norvero.activity.MainEntryActivity;
import com.norvero.activity.OnlineVideoActivity;
import com.norvero.activity.PersonalInfoActivity;
import com.norvero.activity.PhoneBindingActivity;
import com.norvero.activity.PwdResetActivity;
import com.norvero.activity.SystemSetActivity;
import com.norvero.activity.UnBindActivity;
import com.norvero.entity.PushInfo;
import com.norvero.fragment.DiscoveryFragment;
import com.norvero.fragment.HomeFragment;
import com.norvero.fragment.MessageFragment;
import com.norvero.fragment.MineFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import testsupport.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Backend.await;

/**
 * Inherits `backend` from CoreTestCase, and every test uses it either through Core.open or through
 * backend.signIn.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends CoreTestCase {

    /**
     * Reads a private BadgeView field of the activity by reflection, so the field names passed in
     * must match the activity's fields. A badge that is not VISIBLE counts as 0, so a stale number
     * on a hidden badge never satisfies an await.
     */
    private static int badge(MainEntryActivity main, String name) {
        BadgeView badge = ReflectionHelpers.getField(main, name);
        return badge.getVisibility() == View.VISIBLE ? badge.getBadgeCount() : 0;
    }

    /**
     * Covers all four tabs, then checks that the message badge follows received IM messages and
     * that the discovery and home badges follow pushed counts.
     */
    @Test
    public void fourTabsOpenTheirPagesAndTheBadgesCountIMAndPushNews() {
        MainEntryActivity main = Core.open(backend, "u1001");
        // The IM client is created and connected asynchronously, and the receiveMessage calls
        // below need its instance.
        await(() -> RongIMClient.getInstance() != null && RongIMClient.getInstance().isConnected());
        // A bound phone: no prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // The tab host uses the platform id android.R.id.tabhost, not an app resource id.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("tag_home", tabs.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag_home") instanceof HomeFragment);
        String[] tags = {"tag_message", "tag_discovery", "tag_mine"};
        Class<?>[] pages = {MessageFragment.class, DiscoveryFragment.class, MineFragment.class};
        // tags[i] and pages[i] are paired by index. Idling the main looper runs the pending
        // fragment transaction, so findFragmentByTag can see the page that was just added.
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTabByTag(tags[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
        }

        // Two chat messages arrive: the message tab counts them once told to.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5001", "u5001", TextMessage.obtain("明天见"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002", TextMessage.obtain("收到"));
        // The badge is refreshed when this broadcast arrives, so the two received messages alone
        // are not enough to change it.
        main.sendBroadcast(new Intent(MainEntryActivity.IM_COUNT_ACTION));
        await(() -> badge(main, "messageBadge") == 2);

        // Pushed education news and a points task raise the discovery badge; a school news push the home one.
        tabs.setCurrentTabByTag("tag_home");
        shadowOf(Looper.getMainLooper()).idle();
        // Both the education count and the task count feed the discovery badge, giving 1 + 1 = 2;
        // the school news count feeds the home badge, giving 1.
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_EDUCATION);
        PushInfo.increase(main, PushInfo.TYPE_DOU_TASK);
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_NEWS);
        await(() -> badge(main, "discoveryBadge") == 2 && badge(main, "homeBadge") == 1);
    }

    /**
     * With "u1003" the phone-binding prompt appears on open, and the delayed version check and the
     * back key are then exercised.
     */
    @Test
    public void anUnboundUserIsOfferedBindingTheVersionCheckRunsAndBackTwiceIsNeededToLeave() {
        MainEntryActivity main = Core.open(backend, "u1003");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View content = prompt.getWindow().getDecorView();
        assertEquals("您还没有绑定手机，现在绑定吗？", Core.text(content, R.id.dialog_content));
        // Here the negative button is the one that leads on to binding: clicking it dismisses the
        // prompt and starts PhoneBindingActivity.
        content.findViewById(R.id.btn_negative).performClick();
        assertFalse(prompt.isShowing());
        Core.started(main, PhoneBindingActivity.class);

        // A second after opening, the version check finds the newer version on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        await(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A single back press only shows the hint toast; the activity is not finishing afterwards.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }


    /**
     * Takes the banner pager by position, as child 0 of layout_top. A layout change that puts
     * another view first breaks the cast.
     */
    private static ViewPager banner(View home) {
        ViewGroup top = (ViewGroup) home.findViewById(R.id.layout_top);
        return (ViewPager) top.getChildAt(0);
    }

    @Test
    public void bannersComeFromTheServerAndEachModuleIconOpensItsScreenWithItsPushCount() {
        MainEntryActivity main = Core.open(backend, "u1001");
        View home = Core.show(main, "tag_home").getView();
        // The adapter fills from a server response, so this waits until both banners are present.
        await(() -> banner(home).getAdapter().getCount() == 2);

        // The first banner names a page: a tap opens it.
        ViewPager pager = banner(home);
        pager.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/banner/open-day.html", Core.started(main, WebViewActivity.class).getStringExtra("url"));

        // The nine module names come in a fixed order, and the screens array below relies on that
        // same order.
        GridView grid = (GridView) home.findViewById(R.id.grid_view);
        assertEquals(Arrays.asList("校园播报", "班级相册", "家校圈", "考勤信息", "家校互动", "广播通知", "课程表", "每周菜谱", "缴费助手"),
                Core.texts(grid, R.id.tv_name));

        // A pushed school news shows on its icon until its screen was visited.
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_NEWS);
        // The count cell becomes visible asynchronously after the increase, so this is polled
        // before its text is read.
        await(() -> Core.rows(grid).get(0).findViewById(R.id.tv_count).getVisibility() == View.VISIBLE);
        assertEquals("1", Core.text(Core.rows(grid).get(0), R.id.tv_count));

        String[] screens = {"com.norvero.activity.SchoolNewsActivity", "com.norvero.schoolshow.ClassAlbumActivity",
                "com.norvero.schoolshow.ShowListActivity", "com.norvero.schoolinfo.AttendanceActivity",
                "com.norvero.schoolinfo.InfoActivity", "com.norvero.schoolinfo.MailActivity",
                "com.norvero.schoolinfo.TimetableActivity", "com.norvero.activity.MenuListActivity",
                "com.norvero.assist.PayListActivity"};
        // Each grid click at position i starts exactly one activity, and getNextStartedActivity
        // takes it off the queue in order. Only the first module is answered with a result, and
        // even a RESULT_CANCELED return is enough to clear its count.
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], intent.getComponent().getClassName());
            if (i == 0) {
                shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
            }
        }
        // By this point the school news count has gone back to zero and its cell is GONE.
        await(() -> Core.rows(grid).get(0).findViewById(R.id.tv_count).getVisibility() == View.GONE);
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_SCHOOL_NEWS));
    }



    /**
     * Reads the conversation page filled from the IM client and the group page filled from the
     * server, on the message tab's inner pager.
     */
    @Test
    public void theConversationsComeFromTheIMAndTheGroupsPageListsTheUsersGroups() {
        MainEntryActivity main = Core.open(backend, "u1001");
        await(() -> RongIMClient.getInstance() != null && RongIMClient.getInstance().isConnected());
        // The second message is received after the first, and the list ordering checked below
        // depends on that.
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5001", "u5001", TextMessage.obtain("明天见"));
        RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "u5002", "u5002", TextMessage.obtain("作业已批改"));

        Fragment messages = Core.show(main, "tag_message");
        View page = messages.getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.view_pager_detail);
        // The message tab holds an inner pager with exactly two pages, conversations and groups.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("会话", pager.getAdapter().getPageTitle(0));
        assertEquals("圈组", pager.getAdapter().getPageTitle(1));

        // Finds the IM conversation list among the tab's child fragments by type. If none is
        // present, the getView call below throws.
        Fragment conversations = null;
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (f instanceof ConversationListFragment) {
                conversations = f;
            }
        }
        View list = conversations.getView();
        // The list fills asynchronously, so this waits until the newer message text appears among
        // all texts in the view.
        await(() -> String.join("|", Core.allTexts(list)).contains("作业已批改"));
        String shown = String.join("|", Core.allTexts(list));
        // The later conversation comes before the earlier one in the joined text; the whole text
        // is passed as the failure message.
        assertTrue(shown, shown.indexOf("作业已批改") < shown.indexOf("明天见"));

        pager.setCurrentItem(1);
        Backend.await(() -> true);
        Fragment groups = null;
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            // GroupFragment is named with its full package because it is not imported.
            if (f instanceof com.norvero.schoollink.fragment.GroupFragment) {
                groups = f;
            }
        }
        View groupPage = groups.getView();
        await(() -> Core.allTexts(groupPage).contains("三年级1班家长群"));
    }


    /**
     * For "u1001" the points-task entry is hidden, and each of the other three entries starts its
     * own screen.
     */
    @Test
    public void aStudentSeesNoPointsTasksAndTheEntriesOpenTheMallNewsAndVideos() {
        MainEntryActivity main = Core.open(backend, "u1001");
        // The education count is raised first so that opening the news afterwards can be seen to
        // reset it.
        PushInfo.increase(main, PushInfo.TYPE_SCHOOL_EDUCATION);
        View page = Core.show(main, "tag_discovery").getView();
        assertEquals(View.GONE, page.findViewById(R.id.tv_ji_fen_task).getVisibility());

        page.findViewById(R.id.tv_school_mall).performClick();
        // Core.started accepts either a class name as text or a Class, for screens that are not
        // imported.
        Core.started(main, "com.norvero.schoolmall.MallEntryActivity");
        page.findViewById(R.id.tv_video_online).performClick();
        Core.started(main, OnlineVideoActivity.class);
        page.findViewById(R.id.tv_edu_info).performClick();
        Core.started(main, DiscoveryEduActivity.class);
        // Opening the news clears its pushed count.
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_SCHOOL_EDUCATION));
    }

    /**
     * For "u1003" the points-task entry is visible, and opening it resets the task count.
     */
    @Test
    public void aTeacherOpensThePointsTasksFromTheTab() {
        MainEntryActivity main = Core.open(backend, "u1003");
        PushInfo.increase(main, PushInfo.TYPE_DOU_TASK);
        View page = Core.show(main, "tag_discovery").getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_ji_fen_task).getVisibility());
        page.findViewById(R.id.tv_ji_fen_task).performClick();
        Core.started(main, "com.norvero.assist.TaskListActivity");
        assertEquals(0, PushInfo.getCount(main, PushInfo.TYPE_DOU_TASK));
    }

    /**
     * Builds the news list screen on its own after signing in, and tests paging with pull-up and
     * pull-down.
     */
    @Test
    public void educationNewsArePagedAndOpenTheirPageOrTheirProduct() {
        backend.signIn("u1001");
        DiscoveryEduActivity edu = Robolectric.buildActivity(DiscoveryEduActivity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) edu.findViewById(R.id.pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        // The first load gives 5 rows. A pull-up appends the next page, which holds one row here,
        // making 6 in total.
        await(() -> Core.rows(list).size() == 5);
        assertEquals("如何培养孩子的阅读习惯", Core.texts(list, R.id.tv_title).get(0));
        edu.onPullUpToRefresh(ptr);
        await(() -> Core.rows(list).size() == 6);
        assertEquals("期中复习建议", Core.texts(list, R.id.tv_title).get(5));

        // List positions include header views, so the header count plus 1 is the second news row,
        // which links to a product. The header count plus 2 is the third row, which links to a web
        // page.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent product = Core.started(edu, "com.norvero.schoolmall.ProductDetailActivity");
        assertEquals("p01", product.getStringExtra("product_id"));
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent web = Core.started(edu, WebViewActivity.class);
        assertEquals("http://127.0.0.1/edu/e03.html", web.getStringExtra("url"));

        // Pulling down starts again from the first page.
        edu.onPullDownToRefresh(ptr);
        // The list drops back to 5 rows, so the earlier rows are replaced rather than added to.
        await(() -> Core.rows(list).size() == 5);
    }


    /**
     * Checks the profile tab's fields and that each entry starts its screen with the right extras.
     */
    @Test
    public void theStudentsInfoIsShownAndEachEntryOpensItsScreen() {
        MainEntryActivity main = Core.open(backend, "u1001");
        View page = Core.show(main, "tag_mine").getView();
        assertEquals("Lin Fang", Core.text(page, R.id.tv_user_name));
        assertEquals("P1001", Core.text(page, R.id.tv_user_id));
        assertEquals("120", Core.text(page, R.id.tv_ji_fen));
        // The phone is shown masked: "13800000001" appears as "138****0001", with the middle four
        // digits hidden.
        assertEquals("138****0001", Core.text(page, R.id.tv_phone));

        page.findViewById(R.id.layout_personal_info).performClick();
        Core.started(main, PersonalInfoActivity.class);
        page.findViewById(R.id.tv_personal_main_page).performClick();
        // The personal page receives the signed-in user's id as "user_id".
        assertEquals("u1001", Core.started(main, "com.norvero.schoolshow.PersonalShowListActivity").getStringExtra("user_id"));
        page.findViewById(R.id.tv_my_task).performClick();
        // The extra defaults to false here, so the assertion fails if "mine_task" is missing.
        assertTrue(Core.started(main, "com.norvero.assist.TaskListActivity").getBooleanExtra("mine_task", false));
        page.findViewById(R.id.layout_ji_fen).performClick();
        Core.started(main, "com.norvero.assist.MyPointActivity");
        page.findViewById(R.id.tv_change_password).performClick();
        Core.started(main, PwdResetActivity.class);
        page.findViewById(R.id.tv_setting).performClick();
        Core.started(main, SystemSetActivity.class);

        // A bound phone is changed through unbinding it first.
        page.findViewById(R.id.layout_phone_binding).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog is a DialogFragment added under the tag "tag", and it only exists
        // after the looper has idled. Item 0 is the unbind choice, which passes the full, unmasked
        // number.
        DialogFragment choice = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        ListView items = (ListView) choice.getDialog().findViewById(R.id.list_view);
        items.performItemClick(null, 0, 0);
        Intent unbind = Core.started(main, UnBindActivity.class);
        assertEquals("13800000001", unbind.getStringExtra("phone"));

        // A student's beans are recharged; back from recharging, the count is read again from the server.
        page.findViewById(R.id.layout_dous).performClick();
        Intent recharge = Core.started(main, BeanRechargeActivity.class);
        // The server's bean counts are changed before the result is delivered. Only a fresh read
        // after RESULT_OK can then produce the awaited text, which combines "dous" 85 with
        // "frozenDous" 5.
        backend.server.data().find("users", "userId", "u1001").addProperty("dous", "85");
        backend.server.data().find("users", "userId", "u1001").addProperty("frozenDous", "5");
        shadowOf(main).receiveResult(recharge, Activity.RESULT_OK, null);
        await(() -> Core.text(page, R.id.tv_dous).equals("85（冻结 5）"));
    }

    /**
     * For "u1003" the phone text is empty, and the bean entry opens the points page instead of
     * recharge.
     */
    @Test
    public void aTeachersBeanEntryOpensThePointsPage() {
        MainEntryActivity main = Core.open(backend, "u1003");
        View page = Core.show(main, "tag_mine").getView();
        assertEquals("", Core.text(page, R.id.tv_phone));
        page.findViewById(R.id.layout_dous).performClick();
        Core.started(main, "com.norvero.assist.MyPointActivity");
    }

    /**
     * Set before each test and used by push and opened, which broadcast to and read from the
     * application rather than an activity.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sends a push-style broadcast limited to this app's package, carrying a fixed title and
     * description. The raw message goes in "message_string" and the notification payload in
     * "custom_content". Idling the main looper delivers the broadcast before the method returns.
     */
    private void push(String action, String extraKey, String custom) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra("title", "通知").putExtra("description", "内容");
        intent.putExtra("message_string", extraKey);
        intent.putExtra("custom_content", custom);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no activity was started, and the last assertion of the click test relies
     * on that.
     */
    private Intent opened() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Per these assertions, the first three pushes add one interaction count and two school news
     * counts. The last two pushes carry no readable code and change no count, so the show count
     * stays 0.
     */
    @Test
    public void pushedMessagesAreCountedByModuleAndAMessageWithoutCodeIsDropped() {
        backend.signIn("u1001");
        push(PushMessageReceiver.ACTION_MESSAGE, "{\"title\":\"t\",\"custom_content\":{\"code\":36}}", null);
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "{\"code\":3}");
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "{\"code\":8}");
        push(PushMessageReceiver.ACTION_MESSAGE, "not json", null);
        push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, null, "");
        assertEquals(1, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_INTERACTION));
        assertEquals(2, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_NEWS));
        assertEquals(0, PushInfo.getCount(app, PushInfo.TYPE_SCHOOL_SHOW));
    }

    /**
     * For each tapped notification, checks the screen started and its extras, read from the JSON
     * in "custom_content".
     */
    @Test
    public void aTappedNotificationOpensTheNoticeMailProblemOrHomeworkItNames() {
        backend.signIn("u1001");
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":33,\"mailId\":\"i01\",\"from\":\"S\"}");
        Intent notice = opened();
        assertEquals("com.norvero.schoolinfo.InfoDetailActivity", notice.getComponent().getClassName());
        assertEquals("i01", notice.getStringExtra("mail_id"));
        // The notice payload opens InfoDetailActivity with "mail_id" taken from "mailId" and type
        // 0. The next payload opens MailDetailActivity with type 1.
        assertEquals(0, notice.getIntExtra("type", -1));

        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":41,\"mailId\":\"m01\",\"from\":\"T\"}");
        Intent mail = opened();
        assertEquals("com.norvero.schoolinfo.MailDetailActivity", mail.getComponent().getClassName());
        assertEquals(1, mail.getIntExtra("type", -1));

        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":50,\"problemId\":\"q1\",\"userId\":\"u1001\"}");
        Intent problem = opened();
        assertEquals("com.norvero.homeworkhelper.ProblemDetailActivity", problem.getComponent().getClassName());
        // "isMine" is true because the payload's userId is the signed-in "u1001".
        assertTrue(problem.getBooleanExtra("isMine", false));

        // A homework push fetches its course first; an unknown course opens the course list.
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":25,\"teacherCourseId\":\"tc01\",\"date\":\"2026-03-20\"}");
        // A homework tap first fetches its course from the server, so the start happens later and
        // is polled with peek, which leaves it on the queue for opened.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent homework = opened();
        assertEquals("com.norvero.schoolinfo.HomeworkActivity", homework.getComponent().getClassName());
        // "title_date" keeps only the month and day, the last five characters of the pushed date.
        assertEquals("03-20", homework.getStringExtra("title_date"));
        // The default passed here is true, so the check proves the extra is set to false.
        assertFalse(homework.getBooleanExtra("is_my_class", true));
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":25,\"teacherCourseId\":\"tc99\",\"date\":\"2026-03-20\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The course id "tc99" is unknown to the server, so the course list opens instead of
        // homework.
        assertEquals("com.norvero.schoolinfo.CourseListActivity", opened().getComponent().getClassName());
        push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, null, "{\"code\":1}");
        // A payload with only this code starts no activity.
        assertNull(opened());
    }

}
