/*
 * Tests the real-name form opened directly with an Intent for the logged-in account. open passes
 * the current user, the needquery flag and force_collect. One test submits name and card number,
 * first in a form checked locally and refused, then in a form the stub accepts. The other shows
 * that querying an already verified account fills the form and locks it.
 */
package com.obvadex.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvadex.example.ExampleActivity;
import com.obvadex.sdk.ScreenDriver;
import com.obvadex.sdk.SdkTestSupport;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserManager;
import com.obvadex.sdk.ui.activity.IdentityCollectFullActivity;
import com.obvadex.stub.StubState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Real name for an existing account, started by the game with an Intent. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobsTest {

    private StubState server;
    private ExampleActivity game;

    @Before
    public void setUp() throws Exception {
        server = SdkTestSupport.startServer();
        game = ScreenDriver.launch(ExampleActivity.class, null);
    }

    /**
     * Needs a logged-in user, because getCurrentUser is read into the curr_userinfo extra.
     */
    private IdentityCollectFullActivity open(int needQuery) {
        Intent intent = new Intent(game, IdentityCollectFullActivity.class);
        intent.putExtra("curr_userinfo", UserManager.getCurrentUser());
        intent.putExtra("needquery", needQuery);
        intent.putExtra("force_collect", true);
        return ScreenDriver.launch(IdentityCollectFullActivity.class, intent);
    }

    @Test
    public void submitVerifiesTheAccount() throws Exception {
        JobSteps.login(game, "vip888", "vip888888");
        final IdentityCollectFullActivity page = open(1);
        JobSteps.type(page, ResourceIds.Id.etUsername, "李四");
        // Too short for an ID number. The toast comes and the page stays open, with no
        // verification.
        JobSteps.type(page, ResourceIds.Id.etCard, "1101011990");
        JobSteps.click(page, ResourceIds.Id.btnSubmit);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入正确的姓名和身份证号".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(page.isFinishing());

        // An 18-character number passes the local check. Success closes the page.
        JobSteps.type(page, ResourceIds.Id.etCard, "110101199001011234");
        JobSteps.click(page, ResourceIds.Id.btnSubmit);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        // Both the stub's account and the local user now show as verified. The local auth state is
        // 1.
        assertTrue(server.account("vip888").isAuthed());
        assertEquals(1, UserManager.getCurrentUser().getAuthState());
    }

    @Test
    public void queryPrefillsAVerifiedAccountAndLocksTheForm() throws Exception {
        JobSteps.login(game, "demo01", "demo123456");
        // demo01 is already verified on the stub, so needquery 1 gets its stored name and card
        // number.
        final IdentityCollectFullActivity page = open(1);
        ScreenDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张三".equals(JobSteps.text(page, ResourceIds.Id.etUsername));
            }
        });
        assertEquals("110101199001011234", JobSteps.text(page, ResourceIds.Id.etCard));
        assertEquals("已实名认证", JobSteps.text(page, ResourceIds.Id.btnSubmit));
        // A verified account can't submit again: the button shows the verified label and is
        // disabled.
        assertFalse(page.findViewById(ResourceIds.Id.btnSubmit).isEnabled());
    }
}
