/*
 * Robolectric tests of the Today and Collect box task lists against the `server` stub. Each test
 * seeds tasks with server.addTask (name, count, region; the tests use 1 for Today and 2 for the
 * box) and opens a fragment in a new activity. It then acts through clicks and synthetic touches
 * and compares the titles on screen with the server's tasks read back through serverTasks. open()
 * sets the shared root and list that every helper uses, so it must run first, and a second open()
 * points them at the new fragment.
 */
package com.pelviro.module.sprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.module.sprint.ViewRecorder;
import com.pelviro.module.sprint.adapter.SprintCompleteTaskAdapter;
import com.pelviro.module.sprint.adapter.SprintTaskAdapter;
import com.pelviro.module.sprint.bean.entity.TaskTimeLineEntity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.presenter.TaskManagePresenter;
import com.pelviro.module.sprint.mvp.view.ITaskManageView;
import com.pelviro.module.sprint.widget.AddTaskDialog;
import com.pelviro.module.sprint.widget.CompleteTaskDialog;
import com.pelviro.module.sprint.widget.ReloginDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** The Today and Collect box tabs against the replacement server, one test per job. */
public class TaskListsTest extends SprintTestCase {

    /**
     * Logs in and keys every server.tasks lookup, so the seeded tasks belong to the user shown.
     */
    private static final String PHONE = "13812345678";

    /**
     * Both are set by open() and replaced by each later open().
     */
    private View root;
    private RecyclerView list;

    @Before
    public void logIn() {
        login(PHONE);
    }

    /** Shows the tab in a plain activity and waits for its first list answer. */
    private void open(SprintBaseFragment fragment) {
        // A new activity is built for each open(); earlier ones are left as they are.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        // Any fragment that is not a TodayTaskFragment is read through the Collect box list id.
        list = root.findViewById(fragment instanceof TodayTaskFragment
                ? R.id.rv_fragment_today_task_list : R.id.rv_fragment_collect_task_list);
        // The adapter holds one row beyond the tasks (three tasks give 4 items, four give 5, none
        // gives 1), so this wait also ends for an empty list.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        idleFor(500);
    }

    /** The titles of the task rows on screen, top to bottom. */
    private List<String> titles() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows with their left part visible count as tasks, which leaves out the extra
            // last row.
            if (row.findViewById(R.id.ll_item_sprint_task_root_left).getVisibility() == View.VISIBLE) {
                names.add(text(row, R.id.tv_item_sprint_task_title));
            }
        }
        return names;
    }

    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Searches only rows on screen and throws when the title is not there.
            if (text(list.getChildAt(i), R.id.tv_item_sprint_task_title).equals(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The server's tasks that match, in list order. */
    private static List<JsonObject> serverTasks(Predicate<JsonObject> filter) {
        // Sorted by sortNum ascending so the order matches the list's.
        return StreamSupport.stream(server.tasks(PHONE).spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(filter).sorted(Comparator.comparingInt(t -> t.get("sortNum").getAsInt())).collect(Collectors.toList());
    }

    private static List<String> serverTitles(int region) {
        return serverTasks(t -> t.get("taskRegion").getAsInt() == region).stream()
                .map(t -> t.get("taskName").getAsString()).collect(Collectors.toList());
    }

    /**
     * Converts dp to pixels with the list's display density.
     */
    private float dp(float dp) {
        return dp * list.getResources().getDisplayMetrics().density;
    }

    private void touch(int action, float x, float y, long downTime) {
        touch(list, action, x, y, downTime);
    }

    private static void touch(View view, int action, float x, float y, long downTime) {
        // Every event of a gesture shares downTime and takes the current time as its event time.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Swipes the row left until its move and delete actions show. */
    private void swipeOpen(View row) {
        // Starts 40 dp from the right edge; a short 20 dp move comes first, then the move to 160
        // dp left of the start, where the finger lifts.
        float x = list.getWidth() - dp(40), y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        idleFor(30);
        touch(MotionEvent.ACTION_MOVE, x - dp(20), y, down);
        idleFor(30);
        touch(MotionEvent.ACTION_MOVE, x - dp(160), y, down);
        touch(MotionEvent.ACTION_UP, x - dp(160), y, down);
        idleFor(300);
    }

    /** Taps the list at a point dx from its right edge on the row's height. */
    private void tap(View row, float dx) {
        // The tests tap at 100 dp from the right edge for the move action and at 30 dp for delete,
        // once swipeOpen has opened the row.
        float x = list.getWidth() - dx, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        idleFor(50);
        touch(MotionEvent.ACTION_UP, x, y, down);
        idleFor(50);
    }

    /** Long-presses the row at x, beside its title, and drags it down by dy. */
    private void drag(View row, float x, float dy) {
        drag(row, x, dy, () -> { });
    }

    /** The same drag, running whileHeld once the row is picked up. */
    private void drag(View row, float x, float dy, Runnable whileHeld) {
        // Holds the press for 600 ms before moving, then moves in ten equal steps, e.g. dy = 130
        // px gives 13 px per step; whileHeld runs after the hold and before the first move.
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, down);
        idleFor(600);
        whileHeld.run();
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x, y + dy * i / 10, down);
            idleFor(30);
        }
        touch(MotionEvent.ACTION_UP, x, y + dy, down);
        idleFor(600);
    }

    /** Types the name, picks the count and saves in the add/edit dialog. */
    private static void fillTaskDialog(String name, int count) {
        AddTaskDialog dialog = (AddTaskDialog) ShadowDialog.getLatestDialog();
        idleFor(100);
        ((TextView) dialog.findViewById(R.id.et_widget_sprint_add_task_content)).setText(name);
        // Count 0 leaves the count buttons untouched; 1 to 3 index the array, whose slot 0 is
        // never used, and larger counts throw.
        if (count > 0) dialog.findViewById(new int[]{0, R.id.rb_widget_sprint_add_task_count_1,
                R.id.rb_widget_sprint_add_task_count_2, R.id.rb_widget_sprint_add_task_count_3}[count]).performClick();
        dialog.findViewById(R.id.btn_widget_sprint_add_task_save).performClick();
    }

    @Test
    public void todayListsTheServersTasksInOrder() {
        // The region-2 task must not appear in Today, and the counts 2, 0 and 1 are checked
        // through the row's total and time views.
        server.addTask(PHONE, "写周报", 2, 1);
        server.addTask(PHONE, "回邮件", 0, 1);
        server.addTask(PHONE, "以后再说", 0, 2);
        server.addTask(PHONE, "读书", 1, 1);
        TodayTaskFragment today = new TodayTaskFragment();
        open(today);

        assertEquals(List.of("写周报", "回邮件", "读书"), titles());
        assertEquals("2", text(row("写周报"), R.id.tv_item_sprint_task_total));
        // A task with count 0 hides its time block.
        assertEquals(View.GONE, row("回邮件").findViewById(R.id.ll_item_sprint_task_time).getVisibility());
        View end = list.getChildAt(list.getChildCount() - 1);
        // The extra last row shows its right part.
        assertEquals(View.VISIBLE, end.findViewById(R.id.ll_item_sprint_task_root_right).getVisibility());

        // the main screen reloads the tab when it is chosen again
        server.addTask(PHONE, "跑步", 0, 1);
        today.refreshData();
        // Five items are four tasks plus the extra row.
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        idleFor(100);
        assertEquals(List.of("写周报", "回邮件", "读书", "跑步"), titles());
    }

    @Test
    public void addingATaskSavesItAndShowsItInTheList() {
        server.addTask(PHONE, "整理收件箱", 0, 2);
        open(new CollectBoxFragment());
        root.findViewById(R.id.iv_fragment_collect_task_add).performClick();
        fillTaskDialog("学日语", 3);

        idleUntil(() -> titles().contains("学日语"));
        // The new box task comes after the one already there in sortNum order, so it is the second
        // server task.
        assertEquals(List.of("整理收件箱", "学日语"), serverTitles(2));
        assertEquals(3, serverTasks(t -> true).get(1).get("expectedTomatoCount").getAsInt());
        assertEquals("3", text(row("学日语"), R.id.tv_item_sprint_task_total));
    }

    @Test
    public void editingATaskRenamesItOnTheServerAndInTheList() {
        server.addTask(PHONE, "写报告", 0, 1);
        server.addTask(PHONE, "回邮件", 0, 1);
        open(new TodayTaskFragment());
        // Clicking a row's title opens the edit dialog.
        row("写报告").findViewById(R.id.tv_item_sprint_task_title).performClick();
        fillTaskDialog("写季度报告", 2);

        idleUntil(() -> titles().contains("写季度报告"));
        JsonObject task = serverTasks(t -> true).get(0);
        assertEquals("写季度报告", task.get("taskName").getAsString());
        assertEquals(2, task.get("expectedTomatoCount").getAsInt());

        // the edit dialog, cancelled, is reused for the next task tapped: that task, its row, its count
        row("写季度报告").findViewById(R.id.tv_item_sprint_task_title).performClick();
        ShadowDialog.getLatestDialog().cancel();
        row("回邮件").findViewById(R.id.tv_item_sprint_task_title).performClick();
        // Count 0 clicks no button, so the server's 0 shows that the count of 2 from the first
        // edit did not carry over to this task.
        fillTaskDialog("回客户邮件", 0);
        idleUntil(() -> titles().contains("回客户邮件"));
        task = serverTasks(t -> true).get(1);
        assertEquals("回客户邮件", task.get("taskName").getAsString());
        assertEquals(0, task.get("expectedTomatoCount").getAsInt());
    }

    @Test
    public void finishingAndReopeningATaskFollowTheServer() {
        server.addTask(PHONE, "跑步", 0, 1);
        open(new TodayTaskFragment());
        row("跑步").findViewById(R.id.iv_item_sprint_task_status).performClick();
        // The server's status flips between 2 and 1 while the title's strike-through follows it.
        idleUntil(() -> serverTasks(t -> t.get("taskStatus").getAsInt() == 2).size() == 1);
        idleUntil(() -> struck(row("跑步")));

        row("跑步").findViewById(R.id.iv_item_sprint_task_status).performClick();
        idleUntil(() -> serverTasks(t -> t.get("taskStatus").getAsInt() == 1).size() == 1);
        idleUntil(() -> !struck(row("跑步")));
    }

    private static boolean struck(View row) {
        // True when the title's paint has the strike-through flag.
        return (((TextView) row.findViewById(R.id.tv_item_sprint_task_title)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void movingATaskTakesItToTheOtherList() {
        server.addTask(PHONE, "买菜", 0, 1);
        server.addTask(PHONE, "修车", 0, 1);
        open(new TodayTaskFragment());
        swipeOpen(row("买菜"));
        assertEquals("移到收集箱", text(row("买菜"), R.id.tv_item_sprint_task_remove_tips));
        // Two items are the remaining task plus the extra row.
        tap(row("买菜"), dp(100));

        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        idleFor(500);
        assertEquals(List.of("修车"), titles());
        // The moved task is now in region 2 on the server.
        assertEquals(List.of("买菜"), serverTitles(2));

        // Opens the box in a new activity; root and list now point at it.
        open(new CollectBoxFragment());
        swipeOpen(row("买菜"));
        assertEquals("移到今天", text(row("买菜"), R.id.tv_item_sprint_task_remove_tips));
        tap(row("买菜"), dp(100));
        idleUntil(() -> serverTitles(1).contains("买菜"));
    }

    @Test
    public void deletingTheLastTaskLeavesTheEmptyState() {
        server.addTask(PHONE, "打电话", 0, 1);
        TodayTaskFragment today = new TodayTaskFragment();
        open(today);
        swipeOpen(row("打电话"));
        tap(row("打电话"), dp(30));

        // One item is only the extra row, so every task row is gone.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        idleFor(500);
        assertEquals(0, server.tasks(PHONE).size());
        assertEquals(List.of(), titles());
        View empty = root.findViewById(R.id.ll_sprint_data_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // after a refresh, a reload that comes back empty replaces the rows with the empty state:
        // here the last task was moved to the box on another device, then finished here
        int id = server.addTask(PHONE, "写日记", 0, 1);
        today.refreshData();
        idleUntil(() -> titles().contains("写日记"));
        // Moves the task to region 2 on the server through a presenter with a recording view, not
        // through the fragment, so this list still shows the row.
        new TaskManagePresenter(new ViewRecorder().as(ITaskManageView.class)).moveTask(id, 2, 0);
        idleUntil(() -> serverTitles(2).contains("写日记"));
        // Finishing the task here leads to the reload that comes back empty.
        row("写日记").findViewById(R.id.iv_item_sprint_task_status).performClick();
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        idleFor(100);
        assertEquals(List.of(), titles());
    }

    @Test
    public void draggingReordersTheListAndTheServer() {
        server.addTask(PHONE, "一", 0, 1);
        server.addTask(PHONE, "二", 0, 1);
        server.addTask(PHONE, "三", 0, 1);
        TodayTaskFragment today = new TodayTaskFragment();
        open(today);
        View first = row("一");
        // Picks the first row up 40 dp from the right edge and drags it down by 1.3 row heights,
        // past the second row.
        drag(first, list.getWidth() - dp(40), first.getHeight() * 1.3f);

        idleUntil(() -> serverTitles(1).equals(List.of("二", "一", "三")));
        assertEquals(List.of("二", "一", "三"), titles());
        View refresh = root.findViewById(R.id.sr_fragment_today_refresh_list);
        // Pull-to-refresh is enabled again after the drag.
        assertTrue(refresh.isEnabled());

        // a second drag, once the list has its saved sort numbers again, saves the order shown
        idleUntil(() -> ((SprintTaskAdapter) list.getAdapter()).getData().get(0).getSortNum() == 1);
        idleFor(500);
        drag(row("二"), list.getWidth() - dp(40), first.getHeight() * 1.3f);
        assertEquals(List.of("一", "二", "三"), titles());
        idleUntil(() -> serverTitles(1).equals(List.of("一", "二", "三")));

        // a sort answer that comes during the next drag leaves that drag's sort in place
        idleUntil(() -> ((SprintTaskAdapter) list.getAdapter()).getData().get(0).getSortNum()
                == serverTasks(t -> t.get("taskRegion").getAsInt() == 1).get(0).get("sortNum").getAsInt());
        idleFor(500);
        // Calls sortSuccess while the row is held, as if a sort answer arrived mid-drag.
        drag(row("一"), list.getWidth() - dp(40), first.getHeight() * 1.3f, () -> today.sortSuccess("排序成功"));
        idleUntil(() -> serverTitles(1).equals(List.of("二", "一", "三")));

        // holding a row whose actions are open sorts nothing and leaves pull-to-refresh on
        idleFor(500);
        swipeOpen(row("三"));
        // Presses at 120 dp from the left on a row whose actions are open and drags it by zero.
        drag(row("三"), dp(120), 0);
        assertEquals(List.of("二", "一", "三"), serverTitles(1));
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void historyShowsFinishedDaysAndPagesInMoreOnLoadMore() {
        // Twelve tasks finished on May 1 to 12, one per day, give twelve day headers.
        for (int day = 1; day <= 12; day++) {
            int id = server.addTask(PHONE, "任务" + day, 1, 1);
            server.finishTask(PHONE, id, String.format("2024-05-%02d 09:30:00", day));
        }
        open(new TodayTaskFragment());
        // The extra last row's right part opens the history dialog.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_item_sprint_task_root_right).performClick();
        CompleteTaskDialog dialog = (CompleteTaskDialog) ShadowDialog.getLatestDialog();
        // The first page holds ten days, newest first; the second brings the total to twelve,
        // ending at the oldest.
        idleUntil(() -> days(dialog).size() == 10);
        assertEquals("05-12", days(dialog).get(0));

        pullUpAtTheEnd(dialog);
        idleUntil(() -> days(dialog).size() == 12);
        assertEquals("05-01", days(dialog).get(11));
        pullUpAtTheEnd(dialog); // page 3 is empty: no more data
        idleFor(1000);
        assertEquals(12, days(dialog).size());

        // reopened, it starts again from the first page and pages in more again
        dialog.findViewById(R.id.iv_sprint_complete_task_close).performClick();
        idleFor(100);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_item_sprint_task_root_right).performClick();
        idleUntil(() -> days(dialog).size() == 10);
        idleFor(1000);
        pullUpAtTheEnd(dialog);
        idleUntil(() -> days(dialog).size() == 12);
    }

    /** Scrolls the history to its end and keeps pulling up, which asks for the next page. */
    private void pullUpAtTheEnd(CompleteTaskDialog dialog) {
        RecyclerView rv = dialog.findViewById(R.id.rv_sprint_complete_task_list);
        // Scrolls to the last item and waits before pulling.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleFor(1000);
        View more = dialog.findViewById(R.id.sr_sprint_complete_task_loadMore);
        // Starts at 80 % of the height, moves up 20 dp per step for ten steps and lifts 200 dp
        // above the start.
        float x = more.getWidth() / 2f, y = more.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        touch(more, MotionEvent.ACTION_DOWN, x, y, down);
        for (int i = 1; i <= 10; i++) {
            idleFor(20);
            touch(more, MotionEvent.ACTION_MOVE, x, y - dp(20) * i, down);
        }
        touch(more, MotionEvent.ACTION_UP, x, y - dp(200), down);
    }

    /** The day headers the history dialog's list holds. */
    private static List<String> days(CompleteTaskDialog dialog) {
        RecyclerView rv = dialog.findViewById(R.id.rv_sprint_complete_task_list);
        // Only date entries count; task entries between them are skipped.
        return ((SprintCompleteTaskAdapter) rv.getAdapter()).getData().stream()
                .filter(TaskTimeLineEntity::isDate).map(TaskTimeLineEntity::getTaskDate).collect(Collectors.toList());
    }

    @Test
    public void emptyListsShowTheirFirstUseState() {
        // With no tasks, open() still returns because the list holds the extra row.
        open(new TodayTaskFragment());
        assertEquals("提前了解一天的任务", text(root, R.id.tv_sprint_data_empty_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_sprint_data_empty).getVisibility());

        open(new CollectBoxFragment());
        assertEquals("使用收集箱整理您的思路", text(root, R.id.tv_sprint_data_empty_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_sprint_data_empty).getVisibility());
    }

    @Test
    public void aStaleLoginShowsTheReloginDialog() {
        // A second login on the server makes the token stored by the earlier login stale, so
        // opening the tab must show ReloginDialog and clear the stored user.
        server.loginJson(PHONE); // a newer session makes the stored token stale
        open(new TodayTaskFragment());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReloginDialog);
        assertTrue(dialog.isShowing());
        assertNull(UserInfoEntity.getInstance());
    }
}
