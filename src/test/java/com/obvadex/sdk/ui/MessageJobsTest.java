/*
 * Robolectric tests for the message screens, run against a stub server with the example game
 * activity as the launching context. Each test seeds messages or announcements on the stub,
 * launches a screen through ScreenDriver, and polls with waitUntil because server replies arrive
 * after the screen shows. Push tests build a PushInfo from loose JSON and check whether
 * MessageActivity finishes at once, which is how a read or unusable push shows. Jump tests call
 * PageNavigator.handleJump directly and then inspect toasts, the clipboard and the application's
 * queue of started activities.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.entity.PushInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.ui.activity.AnnouncementListActivity;
import com.obvadex.sdk.ui.activity.GameWebActivity;
import com.obvadex.sdk.ui.activity.MessageActivity;
import com.obvadex.sdk.ui.activity.PersonalMsgActivity;
import com.obvadex.sdk.ui.activity.ServiceMsgActivity;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Personal and service messages, announcements, the push message dialog. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Stub server handle from setUp: tests seed messages and announcements on it before launching
     * a screen.
     */
    private StubState server;
    /**
     * Host activity; every SDK screen here is started with an Intent whose context is this
     * activity.
     */
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    /**
     * Builds the actobj a message carries. Per the tests below, actid 2 opens url in
     * GameWebActivity and actid 22 copies actdata to the clipboard.
     */
    private static JsonObject jump(int actId, String url, String actData) {
        JsonObject o = new JsonObject();
        o.addProperty("actid", actId);
        o.addProperty("url", url);
        o.addProperty("actdata", actData);
        return o;
    }

    /**
     * Matches against the string form of the whole visible-text collection, so a substring of a
     * longer label also counts. Calling contains on the collection itself needs an exact entry.
     */
    private static void waitForText(final Activity a, final String text) throws Exception {
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(a).toString().contains(text);
            }
        });
    }

    /** The shown view under the activity whose text starts with the given text. */
    private static View viewWithText(View v, String text) {
        // A hidden TextView is passed over. A ViewGroup is searched whether shown or not, but its
        // hidden children then fail isShown on their own.
        if (v instanceof android.widget.TextView && v.isShown()
                && ((android.widget.TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        // Depth-first in child order, so the first match in layout order wins. Null comes back
        // when nothing matches, and the caller would then click null.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idling first lets a pending startActivity be recorded. getNextStartedActivity then pops that
     * intent off the queue, so each intent is seen once, and it returns null when nothing was
     * started.
     */
    private static Intent nextExternal() {
        ScreenDriver.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void personalMessagesThenServiceMessagesAndTheirJumps() throws Exception {
        // Messages are fetched for the logged-in account, so login comes before seeding and
        // launching.
        JobSteps.login(game, "demo01", "demo123456");
        // Type 0 is a personal message with a web-page jump. Its time is later expected as the
        // saved read mark.
        StubState.Message act = server.addMessage("demo01", 0, "活动开启", "点击查看活动详情");
        act.actobj = jump(2, "http://127.0.0.1:18923/html/act.html", "");
        // Type 1 shows under the service messages, not in the personal list, and carries a copy
        // jump.
        server.addMessage("demo01", 1, "礼包码", "您的礼包码已发放").actobj = jump(22, "", "GIFT-2024");

        PersonalMsgActivity personal = ScreenDriver.launch(PersonalMsgActivity.class, new Intent(game, PersonalMsgActivity.class));
        waitForText(personal, "活动开启");
        // Besides the seeded message, the list shows an entry the stub already holds for this
        // account.
        assertTrue(ScreenDriver.visibleTexts(personal).contains("账号安全提醒"));
        // Header: newest service message, unread (its own request may come in after the list).
        final PersonalMsgActivity shown = personal;
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(shown).contains("礼包码");
            }
        });
        // The dot is visible because the seeded service message has not been opened yet.
        assertEquals(View.VISIBLE, personal.findViewById(ResourceIds.Id.ivRedDot).getVisibility());

        // Tapping the message body follows its actid 2 jump. Matching by prefix finds the content
        // TextView even if its text runs longer.
        ScreenDriver.click(viewWithText(personal.getWindow().getDecorView(), "点击查看活动详情"));
        GameWebActivity web = ScreenDriver.nextOf(GameWebActivity.class);
        assertEquals("http://127.0.0.1:18923/html/act.html", web.getIntent().getStringExtra("web_url"));

        // The newest personal message's time is kept as read.
        assertEquals(act.time, prefs().getLong("msg_read_time", 0));

        // The header opens the service messages and marks them read.
        RecyclerView list = personal.findViewById(ResourceIds.Id.recycleview);
        // Child 0 is the service header row. The dot is already gone right after the click, before
        // the service screen is checked.
        ScreenDriver.click(list.getChildAt(0));
        assertEquals(View.GONE, personal.findViewById(ResourceIds.Id.ivRedDot).getVisibility());
        ServiceMsgActivity service = ScreenDriver.nextOf(ServiceMsgActivity.class);
        waitForText(service, "您的礼包码已发放");
        assertTrue(ScreenDriver.visibleTexts(service).contains("在线客服服务时间为每日9:00-21:00。"));
        // Tapping the detail of the first service row runs its actid 22 jump, which copies
        // actdata.
        ScreenDriver.click(((RecyclerView) service.findViewById(ResourceIds.Id.recycleview)).getChildAt(0)
                .findViewById(ResourceIds.Id.tvDetail));
        assertEquals("GIFT-2024", clipboard());

        personal.finish();
        // A fresh screen after finishing the first shows the read state is stored, not only held
        // in the old screen: the dot stays hidden.
        PersonalMsgActivity again = ScreenDriver.launch(PersonalMsgActivity.class, new Intent(game, PersonalMsgActivity.class));
        waitForText(again, "礼包码");
        assertEquals(View.GONE, again.findViewById(ResourceIds.Id.ivRedDot).getVisibility());
    }

    @Test
    public void announcementsLoadByPagesAndOpenTheTappedOne() throws Exception {
        // Twenty-two announcements, entry i moved i days back, so the last one is oldest and only
        // arrives with the second page.
        for (int i = 1; i <= 22; i++) {
            server.addAnnouncement("活动公告" + i, false).insertTime -= 86400L * i;
        }
        final AnnouncementListActivity page = ScreenDriver.launch(AnnouncementListActivity.class,
                new Intent(game, AnnouncementListActivity.class));
        waitForText(page, "版本更新公告");
        final RecyclerView list = page.findViewById(ResourceIds.Id.recycleview);
        // The top row is an announcement the stub already holds, not one of the seeded ones.
        assertEquals("版本更新公告", ((android.widget.TextView) list.getChildAt(0).findViewById(ResourceIds.Id.tvTitle)).getText());
        // The second page (cmd 808, page 2) comes when the end of the list shows.
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling to the end on every poll keeps asking for more as rows arrive. The
                // loop stops once the oldest seeded title is visible.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return ScreenDriver.visibleTexts(page).contains("活动公告22");
            }
        });
        list.scrollToPosition(0);
        ScreenDriver.idle();
        // After scrolling back to the top, child 1 is the row tapped. The expected id appears in
        // the url of the opened page.
        ScreenDriver.click(list.getChildAt(1));
        GameWebActivity web = ScreenDriver.nextOf(GameWebActivity.class);
        assertTrue(web.getIntent().getStringExtra("web_url").endsWith("/html/notice.html?id=3"));
    }

    @Test
    public void pushMessageIsShownUntilReadAndForcedOneEndsTheGame() throws Exception {
        // Type 1, shown once and not forced. The markup tags are dropped, so the visible text is
        // the two parts joined.
        MessageActivity push = push("{msgtype:1, msgid:7, showtype:1, isforce:0, content:'<b>停服维护</b>今晚22点'}");
        assertTrue(ScreenDriver.visibleTexts(push).contains("停服维护今晚22点"));
        // Cancel closes the push and records msgid 7 as read for type 1.
        JobSteps.click(push, ResourceIds.Id.btnCancel);
        assertTrue(push.isFinishing());
        // The same type and id with other content now finishes at once because it is already read.
        assertTrue(push("{msgtype:1, msgid:7, showtype:1, content:'x'}").isFinishing());

        // A forced push changes the cancel button into the exit-game button.
        push = push("{msgtype:2, msgid:9, showtype:1, isforce:1, content:'账号异常，请退出游戏'}");
        assertEquals("退出游戏", JobSteps.text(push, ResourceIds.Id.btnCancel));
        JobSteps.click(push, ResourceIds.Id.btnCancel);
        // Clicking it kills the process, which the shadow records instead of ending the test run.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The forced push is recorded as read too, so it does not show again.
        assertTrue(push("{msgtype:2, msgid:9, showtype:1, content:'x'}").isFinishing());
    }

    @Test
    public void pushWithoutItsInfoClosesQuietly() {
        // Without a pushinfo extra the screen finishes during launch.
        assertTrue(ScreenDriver.launch(MessageActivity.class, new Intent(game, MessageActivity.class)).isFinishing());
    }

    @Test
    public void readIdsAreKeptPerMessageTypeAndShowTypeTwoAlwaysShows() throws Exception {
        // Only type 1, id 5 is marked read here.
        JobSteps.click(push("{msgtype:1, msgid:5, showtype:1, content:'a'}"), ResourceIds.Id.btnCancel);
        // Types 2 and 3 with the same id still show, so read ids are tracked separately per type.
        assertFalse(push("{msgtype:2, msgid:5, showtype:1, content:'b'}").isFinishing());
        assertFalse(push("{msgtype:3, msgid:5, showtype:1, content:'c'}").isFinishing());
        // showtype 2 shows even for an id already read.
        assertFalse(push("{msgtype:1, msgid:5, showtype:2, content:'d'}").isFinishing());
        assertTrue(push("{msgtype:1, msgid:5, showtype:1, content:'e'}").isFinishing());
        // A newer id of a read type shows again.
        assertFalse(push("{msgtype:1, msgid:6, showtype:1, content:'f'}").isFinishing());
        // Other types are never recorded as read.
        JobSteps.click(push("{msgtype:4, msgid:8, showtype:1, content:'g'}"), ResourceIds.Id.btnCancel);
        assertFalse(push("{msgtype:4, msgid:8, showtype:1, content:'h'}").isFinishing());
    }

    @Test
    public void jumpTypes() throws Exception {
        // A null JumpInfo gives the no-data toast instead of an exception.
        jump(null);
        assertEquals("无跳转数据", ShadowToast.getTextOfLatestToast());
        // actid 0 starts no activity.
        jump("{actid:0, url:'http://127.0.0.1:18923/a'}");
        assertNull(nextExternal());
        // actid 1 hands the url to an outside ACTION_VIEW intent.
        jump("{actid:1, url:'http://127.0.0.1:18923/a'}");
        Intent browser = nextExternal();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18923/a", browser.getDataString());
        // actid 22 copies actdata and toasts, starting nothing.
        jump("{actid:22, url:'http://127.0.0.1:18923/a', actdata:'CODE-1'}");
        assertEquals("CODE-1", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // An unknown actid gives the unsupported toast and starts nothing, as the null check below
        // confirms.
        jump("{actid:3, url:'http://127.0.0.1:18923/a'}");
        assertEquals("不支持的跳转类型", ShadowToast.getTextOfLatestToast());
        assertNull(nextExternal());
    }

    private static void jump(String json) {
        // Null skips parseJson so handleJump itself receives null. The idle afterwards lets posted
        // toasts and activity starts happen.
        PageNavigator.handleJump(json == null ? null : JumpInfo.parseJson(json));
        ScreenDriver.idle();
    }

    private MessageActivity push(String json) {
        Intent intent = new Intent(game, MessageActivity.class);
        // Gson parses the single-quoted, unquoted-key JSON. The PushInfo then travels in the
        // pushinfo extra.
        intent.putExtra("pushinfo", new Gson().fromJson(json, PushInfo.class));
        return ScreenDriver.launch(MessageActivity.class, intent);
    }

    private static android.content.SharedPreferences prefs() {
        // The preferences file where the read time of personal messages is stored under
        // msg_read_time.
        return RuntimeEnvironment.getApplication().getSharedPreferences("egame_login_state", Context.MODE_PRIVATE);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first clip item. If nothing was copied, getPrimaryClip is null and
        // this throws instead of returning null.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
