/*
 * Robolectric tests that check DataTotalFragment against the `server` stub from SprintTestCase.
 * Each test loads JSON records or tasks into `server` and shows the fragment in a bare
 * AppCompatActivity. It then waits with idleUntil until a view reads the expected value, and
 * asserts the rest. Helpers build record JSON, turn the line chart into a compact
 * "x:actual/expected " string to compare with one built by points(), and drive the week calendar
 * and the day pager with synthetic touches. The default time zone is switched before login and
 * restored after the activity is destroyed.
 */
package com.pelviro.module.sprint.fragment;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.sdk.chart.charts.LineChart;
import com.pelviro.sdk.chart.data.Entry;
import com.pelviro.sdk.chart.data.LineData;
import com.pelviro.sdk.chart.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

public class DataTotalFragmentTest extends SprintTestCase {

    /**
     * Used both for login and as the phone in every record, so the loaded records belong to the
     * logged-in user.
     */
    private static final String PHONE = "13812345678";
    /** The server's zone; the device is put in it too, so "today" is the same day for both. */
    private static final String ZONE = "Asia/Shanghai";

    private TimeZone deviceZone;
    /**
     * Created on the first show() and reused by later calls in the same test, so a second show()
     * adds a new fragment to the same activity; it stays null if the test never shows anything.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void useServerZone() {
        // The current default must be read before the next line replaces it.
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        // Logs in before any show(), so the fragment's requests are made for this user.
        login(PHONE);
    }

    @After
    public void closeHost() {
        // Guards tests that fail or finish before show() was called.
        if (host != null) {
            host.destroy(); // the fragment leaves EventBus
        }
        TimeZone.setDefault(deviceZone);
    }

    /**
     * Each call adds a fresh DataTotalFragment; commitNow attaches it synchronously, so getView()
     * already returns its view.
     */
    private View show() {
        if (host == null) {
            host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        }
        DataTotalFragment fragment = new DataTotalFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idleFor(100); // layout
        return fragment.getView();
    }

    /**
     * The end time is 25 minutes after the start, e.g. "09:00" gives start "… 09:00:00" and end "…
     * 09:25:00"; time must be HH:mm for LocalTime.parse, and nothing is escaped, so names and
     * states must not contain quotes.
     */
    private static String record(String day, String time, String taskName, String state) {
        return "{\"phone\":\"" + PHONE + "\",\"taskName\":\"" + taskName + "\",\"startTime\":\"" + day + " " + time
                + ":00\",\"endTime\":\"" + day + " " + LocalTime.parse(time).plusMinutes(25) + ":00\",\"state\":\"" + state + "\"}";
    }

    /**
     * A finished task (status 2) on the given day at 20:00 carrying its expected count; in the
     * chart test these supply the expected side of each point.
     */
    private static String doneTask(String day, String taskName, int expected) {
        return "{\"phone\":\"" + PHONE + "\",\"taskName\":\"" + taskName + "\",\"expectedTomatoCount\":" + expected
                + ",\"status\":2,\"finishTime\":\"" + day + " 20:00:00\"}";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The chart as "x:actual/expected " per point. */
    private static String chart(View root) {
        // Data set 0 is read as actual and set 1 as expected, paired by index; while the chart has
        // no data yet this returns "", so idleUntil keeps waiting.
        LineData data = ((LineChart) root.findViewById(R.id.lc_fragment_sprint_data_total_line_chart)).getLineData();
        StringBuilder b = new StringBuilder();
        if (data != null) {
            List<Entry> actual = ((LineDataSet) data.getDataSets().get(0)).getValues();
            List<Entry> expected = ((LineDataSet) data.getDataSets().get(1)).getValues();
            for (int i = 0; i < actual.size(); i++) {
                b.append((int) actual.get(i).getX()).append(':').append((int) actual.get(i).getY()).append('/')
                        .append((int) expected.get(i).getY()).append(' ');
            }
        }
        return b.toString();
    }

    /** n points, zero but for the given {x, actual, expected}. */
    private static String points(int n, int[]... marks) {
        StringBuilder b = new StringBuilder();
        // A later mark for the same x overrides an earlier one, e.g. points(3, {2,5,1}) gives
        // "1:0/0 2:5/1 3:0/0 ".
        for (int x = 1; x <= n; x++) {
            int actual = 0, expected = 0;
            for (int[] m : marks) {
                if (m[0] == x) {
                    actual = m[1];
                    expected = m[2];
                }
            }
            b.append(x).append(':').append(actual).append('/').append(expected).append(' ');
        }
        return b.toString();
    }

    /** Lets answers still on their way arrive. */
    private static void settle() {
        // Wall-clock time, so the loop idles for about 300 ms of real time whatever the scheduler
        // does.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void totalsShowTheServerNumbersAndTheGuideShowsOnce() {
        // Six records: three completed, one interrupted, two abandoned; the assertions pair 6 with
        // all of them, 3 with the completed, 1 with the interrupted and 2 with the abandoned.
        String day = "2024-05-20";
        server.loadRecords("{\"records\":[" + record(day, "09:00", "写报告", "completed") + ","
                + record(day, "10:00", "写报告", "completed") + "," + record(day, "11:00", "写报告", "completed") + ","
                + record(day, "12:00", "写报告", "interrupted") + "," + record(day, "13:00", "写报告", "abandoned") + ","
                + record(day, "14:00", "写报告", "abandoned") + "]}");
        View root = show();
        // Loading is asynchronous; the wait is on one field only, and the other fields are
        // asserted once it has arrived.
        idleUntil(() -> text(root, R.id.tv_fragment_sprint_data_total_time).equals("6"));
        assertEquals("3", text(root, R.id.tv_fragment_sprint_data_total_count));
        assertEquals("1", text(root, R.id.tv_fragment_sprint_data_total_time_1));
        assertEquals("2", text(root, R.id.tv_fragment_sprint_data_total_count_1));

        assertEquals(View.VISIBLE, root.findViewById(R.id.view_sprint_bg).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_sprint_hand).getVisibility());
        // Confirming the guide must hide all five of its views.
        root.findViewById(R.id.tv_sprint_bg_commit).performClick();
        for (int id : new int[]{R.id.view_sprint_bg, R.id.iv_sprint_hand, R.id.iv_sprint_arror, R.id.tv_sprint_bg_content, R.id.tv_sprint_bg_commit}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }
        // A second, new fragment on the same activity also starts without the guide, so the
        // dismissal outlives the fragment instance.
        assertEquals(View.GONE, show().findViewById(R.id.view_sprint_bg).getVisibility());
    }

    @Test
    public void chartsPlotEveryDayOfTheMonthAndEveryMonthOfTheYear() {
        // Taken in the server zone so "this month" matches the server's.
        YearMonth month = YearMonth.now(ZoneId.of(ZONE));
        // February of the previous year is always in the past and in another year, so the year
        // view is checked on a year other than the current one.
        YearMonth february = YearMonth.of(month.getYear() - 1, 2);
        String day3 = month.atDay(3).toString(), day20 = month.atDay(20).toString(), feb10 = february.atDay(10).toString();
        String nov5 = february.withMonth(11).atDay(5).toString();
        // The tasks give expected counts (3 on day 20, 2 on February 10) and the records give
        // actual counts.
        server.loadRecords("{\"tasks\":[" + doneTask(day20, "写报告", 3) + "," + doneTask(feb10, "读书", 2) + "],\"records\":["
                + record(day3, "09:00", "写报告", "completed") + "," + record(day3, "10:00", "写报告", "completed") + ","
                + record(day20, "14:00", "写报告", "completed") + "," + record(day20, "15:00", "写报告", "interrupted") + ","
                + record(feb10, "09:00", "读书", "completed") + "," + record(nov5, "09:00", "读书", "completed") + "]}");
        View root = show();
        // Day 3 has two completed records and no task, so 2/0; day 20 has one completed and one
        // interrupted record plus a task expecting 3, so 1/3, which shows an interrupted record is
        // not counted as actual.
        String thisMonth = points(month.lengthOfMonth(), new int[]{3, 2, 0}, new int[]{20, 1, 3});
        idleUntil(() -> chart(root).equals(thisMonth));
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", text(root, R.id.cb_fragment_sprint_data_total_show_date));
        // Lets late answers to the first load arrive now, before the date changes, rather than
        // after it.
        settle();

        root.findViewById(R.id.cb_fragment_sprint_data_total_show_date).performClick();
        // The year wheel is indexed from 1970 and the month wheel from 0, so these items select
        // the February built above.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_sprint_dialog_custom_date_year)).setCurrentItem(february.getYear() - 1970);
        ((WheelView) dialog.findViewById(R.id.wv_sprint_dialog_custom_date_month)).setCurrentItem(1);
        dialog.findViewById(R.id.tv_sprint_dialog_date_confirm).performClick();
        // February 10 has one completed record and a task expecting 2.
        String lastFebruary = points(february.lengthOfMonth(), new int[]{10, 1, 2});
        idleUntil(() -> chart(root).equals(lastFebruary));
        assertEquals(february.getYear() + "年2月", text(root, R.id.cb_fragment_sprint_data_total_show_date));

        root.findViewById(R.id.rb_fragment_sprint_data_total_year).performClick();
        // In the year view months are the x values: February gets 1/2 and November gets 1/0 from
        // its single completed record; other months stay 0/0.
        String lastYear = points(12, new int[]{2, 1, 2}, new int[]{11, 1, 0});
        idleUntil(() -> chart(root).equals(lastYear));
        assertEquals(february.getYear() + "年", text(root, R.id.cb_fragment_sprint_data_total_show_date));
    }

    /** The day page on screen. */
    private static View page(View root) {
        // The child whose left edge equals the pager's scroll offset is the page showing;
        // mid-scroll no child may match, which throws.
        ViewPager pager = root.findViewById(R.id.vp_fragment_sprint_data_total_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** The rows of the page's focus list as "time name|". */
    private static String rows(View page) {
        // Only laid-out children are read, so this lists the rows on screen, not the whole
        // adapter.
        RecyclerView list = page.findViewById(R.id.rv_fragment_sprint_data_total_item);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(text(list.getChildAt(i), R.id.tv_item_sprint_complete_task_time)).append(' ')
                    .append(text(list.getChildAt(i), R.id.tv_item_sprint_complete_task_name)).append('|');
        }
        return b.toString();
    }

    private static void tapWeekDay(View root, int mondayBased) {
        View week = root.findViewById(R.id.wc_fragment_sprint_data_total_weekCalendar);
        // Splits the inner width into seven cells and taps the centre of cell mondayBased (0
        // Monday … 6 Sunday); e.g. 700 px wide without padding gives cells of 100 and index 2
        // gives x = 250.
        float cell = (week.getWidth() - week.getPaddingLeft() - week.getPaddingRight()) / 7f;
        float x = week.getPaddingLeft() + cell * (mondayBased + 0.5f);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, week.getHeight() / 2f, 0);
            week.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Drags most of a page to the left, lets go and lets the pager settle; returns the day on the page sliding in. */
    private static String swipeToNextDay(View root) {
        ViewPager pager = root.findViewById(R.id.vp_fragment_sprint_data_total_pager);
        pager.beginFakeDrag();
        // Ten steps of 7 % of the width drag the page 70 % to the left in all.
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-0.07f * pager.getWidth());
            idleFor(16);
        }
        pager.endFakeDrag();
        String incoming = null;
        // Read after release but before settling: the page whose left edge lies strictly inside
        // the visible range is the one coming in.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() > pager.getScrollX() && child.getLeft() < pager.getScrollX() + pager.getWidth()) {
                incoming = text(child, R.id.tv_fragment_sprint_data_total_day);
            }
        }
        for (int i = 0; i < 60; i++) { // it scrolls only when asked
            idleFor(16);
            pager.computeScroll();
        }
        return incoming;
    }

    @Test
    public void dayViewListsTheDaysRecordsInTimeOrder() {
        LocalDate today = LocalDate.now(ZoneId.of(ZONE));
        // Monday is 0. The other day is Monday, or Tuesday when today is Monday; the empty day is
        // Sunday, or Saturday when today is Sunday, so all three indexes always differ and stay in
        // this week.
        int todayIndex = today.getDayOfWeek().getValue() - 1;
        int otherIndex = todayIndex == 0 ? 1 : 0;
        int emptyIndex = todayIndex == 6 ? 5 : 6;
        LocalDate other = today.plusDays(otherIndex - todayIndex);
        // Today's records are loaded out of time order (14:00, 09:00, 10:30) so the list must sort
        // them.
        server.loadRecords("{\"records\":[" + record(today.toString(), "14:00", "写报告", "completed") + ","
                + record(today.toString(), "09:00", "读书", "completed") + ","
                + record(today.toString(), "10:30", "写报告", "completed") + ","
                + record(other.toString(), "15:00", "跑步", "completed") + "]}");
        View root = show();
        View page = page(root);
        // The list rows are read only after this header is clicked.
        page.findViewById(R.id.cb_fragment_sprint_data_total_item).performClick();
        String todays = "09:00-09:25 读书|10:30-10:55 写报告|14:00-14:25 写报告|";
        idleUntil(() -> rows(page).equals(todays));
        assertEquals("专注任务（3)", text(page, R.id.cb_fragment_sprint_data_total_item));
        assertEquals(today.getDayOfMonth() + "日", text(page, R.id.tv_fragment_sprint_data_total_day));

        // The same page view is reused and shows the tapped day's records.
        tapWeekDay(root, otherIndex);
        idleUntil(() -> rows(page).equals("15:00-15:25 跑步|"));
        assertEquals(other.getDayOfMonth() + "日", text(page, R.id.tv_fragment_sprint_data_total_day));

        tapWeekDay(root, emptyIndex);
        idleUntil(() -> rows(page).isEmpty());
        assertEquals("专注任务（0)", text(page, R.id.cb_fragment_sprint_data_total_item));

        // The today button is visible while another day is shown and brings today's records back.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_sprint_today).getVisibility());
        page.findViewById(R.id.iv_sprint_today).performClick();
        idleUntil(() -> rows(page).equals(todays));

        for (int days = 1; days <= 3; days++) { // the third swipe reaches the pager's fifth page
            String day = today.plusDays(days).getDayOfMonth() + "日";
            // Both the page sliding in and the page on screen after settling must show the next
            // day.
            assertEquals(day, swipeToNextDay(root));
            assertEquals(day, text(page(root), R.id.tv_fragment_sprint_data_total_day));
        }
    }
}
