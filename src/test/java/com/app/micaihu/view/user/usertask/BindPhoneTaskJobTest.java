/*
 * Drives the bind-phone task screen from the task centre against the stub server held by
 * ServerRule, for two users. One logs in by quickLogin through another service and has no phone
 * number; the other logs in by phone. Both tests reach the screen through openFromTaskCentre. The
 * first user must get an enabled go button that starts BindPhoneActivity, and the second sees that
 * button disabled with the bound label.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Intent;
import android.widget.TextView;

import com.app.micaihu.AppHost;
import com.app.micaihu.R;
import com.app.micaihu.ServerRule;
import com.app.micaihu.bean.infor.UserInfor;
import com.app.micaihu.manager.UserInfoManager;
import com.app.micaihu.view.login.BindPhoneActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 63: the bind-phone task leads a user without a phone number to the bind screen. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTaskJobTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Opens the task centre, taps the bind-phone row and launches the Intent that tap started. The
     * returned screen is therefore the one the task centre really opens, with its extras, not one
     * built by hand.
     */
    private static TaskRewardBindPhoneActivity openFromTaskCentre() throws Exception {
        UserTaskActivity tasks = TaskCenterJobTest.openTaskCenter();
        tasks.findViewById(R.id.task_bindphone).performClick();
        return AppHost.launch(AppHost.nextStarted());
    }

    @Test
    public void userWithoutPhoneGoesToBindIt() throws Exception {
        // a user who came in through another service has no phone number
        JsonObject answer = AppHost.call("/user/quickLogin?fromType=1&openid=wx42&nickname=Gamer");
        // The quickLogin answer's data object is put straight into UserInfoManager rather than
        // going through AppHost.login. It has to be in place before openFromTaskCentre, so the
        // screen opens for this user.
        UserInfoManager.getInstance().setUserInfo(new Gson().fromJson(answer.get("data"), UserInfor.class));

        TaskRewardBindPhoneActivity screen = openFromTaskCentre();
        TextView go = screen.findViewById(R.id.tv_goto);
        // Enabled only because this user has no phone number; the other test shows the same button
        // disabled for a bound user.
        assertTrue(go.isEnabled());
        go.performClick();
        Intent next = AppHost.nextStarted();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void boundUserHasNothingToDo() throws Exception {
        // Logging in by phone number is what makes this user already bound.
        AppHost.login("13800000001", "123456");
        TextView go = openFromTaskCentre().findViewById(R.id.tv_goto);
        assertFalse(go.isEnabled());
        assertEquals("已绑定", go.getText().toString());
    }
}
