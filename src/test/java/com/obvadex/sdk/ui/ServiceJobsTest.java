/*
 * Tests the customer-service centre, feedback, and the service dialog opened from the login and
 * pay screens, all against the stub server. Contact values come from service config that the stub
 * serves. Tests that care about them clear the SDK's cached copy by reflection, so the centre has
 * to fetch it again. Outside actions such as dialling or opening a link are checked through the
 * intents the application records, read one by one with nextExternal.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.core.SdkConfigManager;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.ui.activity.FeedbackActivity;
import com.obvadex.sdk.ui.activity.LoginActivity;
import com.obvadex.sdk.ui.activity.PayActivity;
import com.obvadex.sdk.ui.activity.ServiceCenterActivity;
import com.obvadex.sdk.ui.activity.ServiceDialogActivity;
import com.obvadex.sdk.ui.dialog.ServiceDialog;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Customer service centre, feedback, and the service dialog of the login and pay screens. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    /** The intent of the next started activity that is not one of the SDK's own screens. */
    private static Intent nextExternal() {
        // Idling lets a pending start be recorded before the next queued intent is popped. It
        // returns null if none was started.
        ScreenDriver.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serviceCentreFetchesContactsAndOpensQqDialAndGroup() throws Exception {
        // No config fetched yet in this process.
        Field cached = SdkConfigManager.class.getDeclaredField("serviceInfo");
        // serviceInfo is private, so reflection sets it to null on the singleton. The centre then
        // fetches config again and sees the value set below.
        cached.setAccessible(true);
        cached.set(SdkConfigManager.getInstance(), null);
        // Set after clearing the cache and before opening the centre, so the new phone number is
        // what comes back.
        server.setConfig("service", "phone", "400-900-5678");

        PageNavigator.openCustomerService(game);
        final ServiceCenterActivity centre = ScreenDriver.nextOf(ServiceCenterActivity.class);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(centre).contains("400-900-5678");
            }
        });
        // Also shows a contact the stub already holds.
        assertTrue(ScreenDriver.visibleTexts(centre).contains("123456789"));

        JobSteps.click(centre, ResourceIds.Id.btnGame);
        // Each contact button starts one outside intent. Only its data string is compared.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", nextExternal().getDataString());
        JobSteps.click(centre, ResourceIds.Id.btnCallServicePhone);
        Intent dial = nextExternal();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-900-5678", dial.getDataString());
        JobSteps.click(centre, ResourceIds.Id.btnJoinQqGroup);
        // The group link carries its key URL-encoded, so only the encoded tail is checked.
        assertTrue(nextExternal().getDataString().endsWith("k%3Dk3yAbCdEf"));
    }

    @Test
    public void eachContactDividerFollowsItsOwnRow() throws Exception {
        Field cached = SdkConfigManager.class.getDeclaredField("serviceInfo");
        cached.setAccessible(true);
        cached.set(SdkConfigManager.getInstance(), null);
        // An empty group value hides the group row and its divider, while the phone row's divider
        // stays visible.
        server.setConfig("service", "qqgroup", "");

        PageNavigator.openCustomerService(game);
        final ServiceCenterActivity centre = ScreenDriver.nextOf(ServiceCenterActivity.class);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.visibleTexts(centre).contains("400-800-1234");
            }
        });
        assertEquals(View.VISIBLE, centre.findViewById(ResourceIds.Id.viewDividerServicePhone).getVisibility());
        assertEquals(View.GONE, centre.findViewById(ResourceIds.Id.viewDividerPlayerQqgroup).getVisibility());
    }

    @Test
    public void feedbackIsSentOnlyWithContactAndContent() throws Exception {
        PageNavigator.openCustomerService(game);
        ServiceCenterActivity centre = ScreenDriver.nextOf(ServiceCenterActivity.class);
        JobSteps.click(centre, ResourceIds.Id.layoutFeedback);
        final FeedbackActivity feedback = ScreenDriver.nextOf(FeedbackActivity.class);

        // The title icon opens a ServiceDialog in this screen rather than starting a new activity.
        JobSteps.click(feedback, ResourceIds.Id.ivTitleService);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        ShadowDialog.getLatestDialog().dismiss();

        JobSteps.type(feedback, ResourceIds.Id.etContent, "游戏闪退");
        // Content without contact is refused first, with the contact toast.
        JobSteps.click(feedback, ResourceIds.Id.btnSubmit);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        JobSteps.type(feedback, ResourceIds.Id.etContact, "13900001111");
        // With a contact but empty content, the content toast comes instead.
        JobSteps.type(feedback, ResourceIds.Id.etContent, "");
        JobSteps.click(feedback, ResourceIds.Id.btnSubmit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the stub.
        assertTrue(server.feedback().isEmpty());

        JobSteps.type(feedback, ResourceIds.Id.etContent, "游戏闪退");
        JobSteps.click(feedback, ResourceIds.Id.btnSubmit);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        // The first stored feedback holds both fields as typed.
        assertEquals("13900001111", server.feedback().get(0).get("contact"));
        assertEquals("游戏闪退", server.feedback().get(0).get("content"));
    }

    @Test
    public void serviceDialogFromLoginAndPayScreens() throws Exception {
        // The login screen is opened from the example game's login button.
        ScreenDriver.click(game.login);
        LoginActivity login = ScreenDriver.nextOf(LoginActivity.class);
        JobSteps.click(login, ResourceIds.Id.tvFindPwd);
        // The reset-password page's own service icon (other pages have one too).
        ScreenDriver.click(login.getSupportFragmentManager().getFragments().get(5).getView()
                .findViewById(ResourceIds.Id.ivService));
        ServiceDialogActivity dialog = ScreenDriver.nextOf(ServiceDialogActivity.class);
        // The visible texts are passed as the failure message, so a miss shows what was on screen.
        assertTrue(ScreenDriver.visibleTexts(dialog).toString(), ScreenDriver.visibleTexts(dialog).contains("关注公众号联系客服obvadex_kf"));
        // The btnWx button copies the account name and closes the dialog.
        JobSteps.click(dialog, ResourceIds.Id.btnWx);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("obvadex_kf", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(dialog.isFinishing());
        // The login screen is closed before logging in through JobSteps.
        login.finish();

        // The pay screen needs a logged-in account.
        JobSteps.login(game, "demo01", "demo123456");
        ScreenDriver.click(game.pay);
        PayActivity pay = ScreenDriver.nextOf(PayActivity.class);
        JobSteps.click(pay, ResourceIds.Id.ivTitleService);
        dialog = ScreenDriver.nextOf(ServiceDialogActivity.class);
        JobSteps.click(dialog, ResourceIds.Id.btnPhone);
        // The phone button dials from the pay screen, while the pay screen itself stays open.
        assertEquals("tel:400-800-1234", nextExternal().getDataString());
        assertFalse(pay.isFinishing());
    }
}
