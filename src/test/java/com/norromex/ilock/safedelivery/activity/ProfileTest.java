/*
 * Robolectric tests for the courier profile and the code page. The profile shows name, rating and
 * credit from the logged-in preferences, then fills its status, income and distance fields from
 * the backend. Each row opens a particular screen with particular extras. Tests change the stored
 * courier's "runner" and "driver" values to steer the status texts and what the driver row does.
 * The code page toggles its image and opens the invite dialog and the apply screen.
 */
package com.norromex.ilock.safedelivery.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.SettingInfosActivity;
import com.norromex.ilock.safedelivery.R;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;

import static com.norromex.ilock.safedelivery.activity.CourierSession.*;
import static org.junit.Assert.*;

/** The profile (MineInfosActivity) and the code page (PaymentActivity). */
public class ProfileTest extends AppTestCase {

    @Before
    public void loggedIn() {
        logIn();
    }

    @Test
    public void profileShowsTheCourierAndTodayAndItsRowsOpenTheirPages() {
        // Dating this drop's over_date today makes it count among today's orders on the profile.
        JsonObject delivered = order(backend, "DD70010001").getAsJsonArray("list").get(0).getAsJsonObject();
        delivered.addProperty("over_date", LocalDate.now() + " 10:00:00");
        MineInfosActivity screen = start(MineInfosActivity.class, new Intent());
        assertEquals("张三", text(screen, R.id.tvName));
        // The "appraise" preference of 9 appears as 4.5 stars, and the credit of 96 appears out of
        // 100.
        assertEquals("4.5星 评价分", text(screen, R.id.tvPjf));
        assertEquals("96/100 信誉分", text(screen, R.id.tvXyf));
        // These fields come from network replies, so the test waits for both before checking the
        // fields that arrive with them.
        waitFor(() -> "已认证".equals(text(screen, R.id.tvQsState)) && "10.00".equals(text(screen, R.id.tvPrice)));
        assertEquals("待补充", text(screen, R.id.tvSjState));
        assertEquals("1", text(screen, R.id.tvNumber));
        assertEquals("2.2km", text(screen, R.id.tvGL));

        // Each row lists a view id, the screen it should open, an extra key, and the suffix that
        // extra must end with. A null key skips the extra check.
        Object[][] rows = {
                {R.id.ll_infos, SettingInfosActivity.class, "money_area_city", "福田区"},
                {R.id.ll_xyf, PrestigeActivity.class, "credit", "96"},
                {R.id.ll_pjf, AppraiseActivity.class, null, null},
                {R.id.rl_myRecord, MyRecordActivity.class, null, null},
                {R.id.rl_dqsj, MymilitaryActivity.class, null, null},
                {R.id.rlSjInfos, CarDevierActivity.class, "TYPE", "2"},
                {R.id.rlQsInfos, ApplyHorsemanActivity.class, "apply_name", "1"},
                {R.id.rl_business, NotTitleWebViewActivity.class, "web_ulr", "?courier_id=QS1001&type=2#/army"},
                {R.id.rl_team, NotTitleWebViewActivity.class, "web_ulr", "?courier_id=QS1001&type=1#/army"},
        };
        for (Object[] row : rows) {
            click(screen, (Integer) row[0]);
            Intent opened = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), component(opened));
            // Only the end of the extra is compared, so the web rows check the query and fragment
            // but not the URL in front of them.
            assertTrue(row[2] == null || opened.getStringExtra((String) row[2]).endsWith((String) row[3]));
        }
    }

    @Test
    public void theDriverRowFollowsTheRiderAndDriverStates() {
        courier(backend).addProperty("runner", "2");
        // With runner set to "2", the rider state reads as pending review and the driver row is
        // refused with a toast.
        MineInfosActivity screen = start(MineInfosActivity.class, new Intent());
        waitFor(() -> "待审核".equals(text(screen, R.id.tvQsState)));
        click(screen, R.id.rlSjInfos);
        assertEquals("骑手信息未认证完全", toast());

        courier(backend).addProperty("runner", "1");
        courier(backend).addProperty("driver", "0");
        // A new screen is started so the changed runner and driver values are fetched again.
        MineInfosActivity again = start(MineInfosActivity.class, new Intent());
        waitFor(() -> "未通过".equals(text(again, R.id.tvSjState)));
        click(again, R.id.rlSjInfos);
        assertEquals("2", nextStarted().getStringExtra("apply_name"));
    }

    @Test
    public void theCodeShowsAndHidesAndInviteAndTeamLeadOn() {
        PaymentActivity screen = start(PaymentActivity.class, new Intent());
        View code = screen.findViewById(R.id.iv_code_imageView);
        assertEquals(View.VISIBLE, code.getVisibility());
        click(code);
        // Tapping the shown code hides it, and the ivCode button brings it back.
        assertEquals(View.INVISIBLE, code.getVisibility());
        click(screen, R.id.ivCode);
        assertEquals(View.VISIBLE, code.getVisibility());
        click(screen, R.id.tvInvite);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.ll_wechat).getVisibility());
        click(screen, R.id.tvTeam);
        assertEquals(ApplyHorsemanActivity.class.getName(), component(nextStarted()));
    }
}
