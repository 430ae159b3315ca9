package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.views.activitys.NoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedGettersGiveDefaultWhenKeyHoldsAnotherType() {
        DensityUtils.putString(context, "k", "text");
        assertEquals(7, DensityUtils.getInt(context, "k", 7));
        assertEquals(9L, DensityUtils.getLong(context, "k", 9L));
        assertFalse(DensityUtils.getBoolean(context, "k", false));
        DensityUtils.putLong(context, "k", 5L);
        assertEquals("d", DensityUtils.getString(context, "k", "d"));
    }

    @Test
    public void accountListRoundTripsThroughJson() {
        UserInfo user = new UserInfo();
        user.setAccount("a1");
        user.setLoginTime(123L);
        List<UserInfo> back = DensityUtils.parseList(DensityUtils.toJson(Collections.singletonList(user)), UserInfo.class);
        assertEquals("a1", back.get(0).getAccount());
        assertEquals(123L, back.get(0).getLoginTime());
        assertEquals(0, DensityUtils.parseList("not json", UserInfo.class).size());
    }

    @Test
    public void loginPageAndPayPageAreStartedWithTheirExtras() {
        DensityUtils.showError(context, 1);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra(LoginRegisterActivity.pageTypeKey, 4));
        DensityUtils.saveValue(context, "http://pay.test/p");
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://pay.test/p", pay.getExtras().getString(pay.getExtras().keySet().iterator().next()));
    }
}
