/*
 * Opens the main screen with a stored login and checks its tabs, personal menu, logout and offline
 * banner. openMain logs in through the shared server, marks the statistics guide as seen and idles
 * so the first fragment is shown. Tabs are switched by clicking their radio buttons and then
 * idling, and the chart's point count is read straight from the first data set of its line data.
 * The menu and logout tests read the latest dialog from ShadowDialog, so each click must open the
 * dialog that the next line expects.
 */
package com.pelviro.module.sprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.sdk.chart.charts.LineChart;
import com.pelviro.sdk.chart.data.LineDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends SprintTestCase {

    private static final String PHONE = "13812345678";

    /**
     * Logs in through the server and stores the login before the activity is built, because the
     * main screen reads it while it is being set up.
     */
    private static SprintMainActivity openMain() {
        login(PHONE);
        PreferenceUtils.putBoolean(SprintRouter.APP_FIRST_USE, false); // the statistics guide was seen
        SprintMainActivity main = Robolectric.buildActivity(SprintMainActivity.class).setup().get();
        // The short idle lets queued main-thread work, such as showing the first fragment, run
        // before the test looks at the screen.
        idleFor(100);
        return main;
    }

    private static void tab(SprintMainActivity main, int id) {
        main.findViewById(id).performClick();
        idleFor(100);
    }

    private static String title(SprintMainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_sprint_main_title_bar_title)).getText().toString();
    }

    /**
     * Counts the entries of the first data set on the total line chart; this throws if the chart
     * has no data yet.
     */
    private static int chartPoints(SprintMainActivity main) {
        LineChart chart = main.findViewById(R.id.lc_fragment_sprint_data_total_line_chart);
        return ((LineDataSet) chart.getLineData().getDataSets().get(0)).getValues().size();
    }

    @Test
    public void tabsShowTheirFragmentAndTitleAndStatisticsKeepsYearMode() {
        SprintMainActivity main = openMain();
        assertEquals("今天", title(main));
        assertTrue(main.findViewById(R.id.sr_fragment_today_refresh_list).isShown());

        tab(main, R.id.rb_sprint_collection_box);
        assertEquals("收集箱", title(main));
        assertTrue(main.findViewById(R.id.sr_fragment_collect_refresh_list).isShown());

        tab(main, R.id.rb_sprint_data_statistics);
        assertEquals("数据统计", title(main));
        main.findViewById(R.id.rb_fragment_sprint_data_total_year).performClick();
        // Choosing the year range is only confirmed once the chart holds 12 points, which may need
        // a server answer.
        idleUntil(() -> chartPoints(main) == 12);

        // Leaving the statistics tab and coming back, then idling 500 ms, must still show 12
        // points: the tab keeps its year mode instead of resetting.
        tab(main, R.id.rb_sprint_today_task);
        tab(main, R.id.rb_sprint_data_statistics);
        idleFor(500);
        idleUntil(() -> chartPoints(main) == 12);
    }

    @Test
    public void personalMenuShowsTheMaskedPhone() {
        SprintMainActivity main = openMain();
        // Tapping the head portrait opens the personal menu as a dialog, which becomes the latest
        // dialog.
        main.findViewById(R.id.iv_sprint_main_title_bar_head_portraits).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The phone is shown masked: the first three and last four of its eleven digits stay
        // visible.
        assertEquals("138****5678", ((TextView) menu.findViewById(R.id.tv_widget_sprint_personal_center_popup_phone)).getText().toString());
    }

    @Test
    public void logoutClearsTheLoginAndOpensPhoneEntry() {
        SprintMainActivity main = openMain();
        main.findViewById(R.id.iv_sprint_main_title_bar_head_portraits).performClick();
        // Logout takes two dialogs: the menu entry opens a confirmation, whose exit button then
        // performs the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_widget_sprint_personal_center_popup_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_widget_sprint_logout_exit).performClick();

        // follow waits for the phone-entry screen to be started, either from the main screen or
        // from the application.
        follow(main, SprintInputPhoneActivity.class);
        assertNull(UserInfoEntity.getInstance());
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineBannerFollowsTheConnection() {
        SprintMainActivity main = openMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The connectivity broadcast is sent by hand, so the screen's receiver sees the change and
        // shows the offline banner.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sprint_main_network_status).getVisibility());
    }
}
