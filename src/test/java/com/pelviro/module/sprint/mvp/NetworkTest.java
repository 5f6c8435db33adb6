/*
 * Runs the module's presenters and models against the test server, one scenario per test: code
 * login that stores the session, posts and a password change made with that session, a stale
 * token, a task's round trip, totals from loaded records, and a request to a server that has
 * stopped. Presenters report to a ViewRecorder proxy, and the test waits on a callback name with
 * await, which returns that call's arguments. Bare model callbacks write into arrays that
 * idleUntil polls. Every test except the last starts from a logged-in phone, and most results are
 * read back from the server's own state rather than only from the view.
 */
package com.pelviro.module.sprint.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.SprintRouter;
import com.pelviro.module.sprint.SprintTestCase;
import com.pelviro.module.sprint.ViewRecorder;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskTotalEntity;
import com.pelviro.module.sprint.bean.entity.UserInfoEntity;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.impl.ForgetPasswordModelImpl;
import com.pelviro.module.sprint.mvp.presenter.LoginPresenter;
import com.pelviro.module.sprint.mvp.presenter.ObtainVerityCodePresenter;
import com.pelviro.module.sprint.mvp.presenter.SettingPresenter;
import com.pelviro.module.sprint.mvp.presenter.TaskCountPresenter;
import com.pelviro.module.sprint.mvp.presenter.TaskManagePresenter;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.module.sprint.mvp.view.ILoginView;
import com.pelviro.module.sprint.mvp.view.IObtainVerityCodeView;
import com.pelviro.module.sprint.mvp.view.ISettingFirstPasswordView;
import com.pelviro.module.sprint.mvp.view.ISettingPortraitView;
import com.pelviro.module.sprint.mvp.view.ITaskManageView;
import com.pelviro.module.sprint.mvp.view.ITotalCountView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;
import com.pelviro.stub.server.SprintServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class NetworkTest extends SprintTestCase {

    /**
     * The one number every test signs in or records with; server lookups such as lastCode, user
     * and tasks are keyed by it.
     */
    private static final String PHONE = "13812345678";

    @Test
    public void codeLoginRegistersThePhoneAndStoresItsToken() {
        ViewRecorder view = new ViewRecorder();
        // A code is requested first so that server.lastCode(PHONE) has one to pass to loginCode.
        new ObtainVerityCodePresenter(view.as(IObtainVerityCodeView.class)).getVerityCode(PHONE);
        view.await("onObtainCodeSuccess");

        // The code is read back from the server, not typed, so the login succeeds only if the code
        // request reached it.
        new LoginPresenter(view.as(ILoginView.class)).loginCode(PHONE, server.lastCode(PHONE));
        view.await("onLoginSuccess");
        // The stored session is checked against the server's own user record: its token and id
        // must match the UserInfoEntity singleton, and the USER_LOGIN preference must be true.
        JsonObject user = server.user(PHONE);
        assertEquals(user.get("token").getAsString(), UserInfoEntity.getInstance().getToken());
        assertEquals(user.get("id").getAsInt(), UserInfoEntity.getInstance().getId());
        assertTrue(PreferenceUtils.getBoolean(SprintRouter.USER_LOGIN, false));

        // user JSON saved as a string replaces the cached user
        JsonObject saved = JsonParser.parseString(PreferenceUtils.getString(SprintRouter.USER_INFO, "")).getAsJsonObject();
        // Changing one field of the stored user JSON and saving it again shows that
        // saveLoginInfo(String) replaces the singleton, because getUserName then returns the new
        // name.
        saved.addProperty("userName", "小红");
        UserInfoEntity.saveLoginInfo(saved.toString());
        assertEquals("小红", UserInfoEntity.getInstance().getUserName());
    }

    @Test
    public void shortOverloadsAndThePasswordChangeByIdCarryTheSession() {
        // The password is preset so that modifyPassword can be given "first12" as the old one.
        server.setPassword(PHONE, "first12");
        UserInfoEntity user = login(PHONE);
        // One slot per request, null until its callback runs; the test waits until both slots are
        // filled.
        Integer[] code = new Integer[2];
        // The short onPost overload takes only a URL, so an error code of 0 shows the request was
        // accepted with the session that login stored.
        new CommonModel().onPost(server.getBaseUrl() + "/task/queryTaskBar", new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                code[0] = data.getErrorCode();
            }

            @Override
            public void onFailed(ResponseResult error) {
                code[0] = error.getCode();
            }
        });
        // The password is changed by user id rather than by phone; the later password login with
        // "second12" shows the change took effect on the server.
        new ForgetPasswordModelImpl().modifyPassword(user.getId(), "first12", "second12", new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                code[1] = data.getErrorCode();
            }
        });
        // Both callbacks arrive asynchronously, so the test idles until both codes are set before
        // it asserts.
        idleUntil(() -> code[0] != null && code[1] != null);
        assertEquals(0, (int) code[0]);
        assertEquals(0, (int) code[1]);

        ViewRecorder view = new ViewRecorder();
        new LoginPresenter(view.as(ILoginView.class)).loginPassword(PHONE, "second12");
        view.await("onLoginSuccess");
    }

    @Test
    public void staleTokenReachesTheLoginStatusListener() throws Exception {
        login(PHONE);
        server.loginJson(PHONE); // a newer session makes the stored token stale
        ViewRecorder view = new ViewRecorder();
        // The recorder stands in for both ITaskManageView and ILoginStatus, so one request can
        // report the expired session to the status listener and the failure to the list view.
        new TaskManagePresenter(view.as(ITaskManageView.class, ILoginStatus.class)).getTaskList(1);

        // The test expects the same 1020 code on both callbacks; element 0 of an await result is
        // that callback's first argument.
        assertEquals(1020, view.await("onLoginStatusChange")[0]);
        assertEquals(1020, ((ResponseResult) view.await("getTaskListFailed")[0]).getCode());

        // the settings' failures reach the view that asked
        SettingPresenter settings = new SettingPresenter();
        // Each setting reports to its own view, and each failure is awaited under that view's
        // callback name, still under the stale token.
        settings.setFirstPasswordView(view.as(ISettingFirstPasswordView.class));
        settings.setPortraitView(view.as(ISettingPortraitView.class));
        settings.firstSetPwd("first12", "first12");
        view.await("onSettingFirstPasswordFailed");
        // The portrait upload needs a real file, so three arbitrary bytes are written to the app's
        // cache directory.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        settings.updatePortrait(image);
        view.await("onSettingPortraitFailed");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void taskIsAddedListedFinishedAndMovedToTheCollectBox() {
        login(PHONE);
        ViewRecorder view = new ViewRecorder();
        TaskManagePresenter presenter = new TaskManagePresenter(view.as(ITaskManageView.class));
        // The 2 comes back as the expected tomato count, and the list requested with 1 then holds
        // exactly this task.
        presenter.addTask("写周报", 2, 1);
        view.await("addTaskSuccess");

        presenter.getTaskList(1);
        List<TaskEntity> today = (List<TaskEntity>) view.await("getTaskListSuccess")[0];
        assertEquals(1, today.size());
        TaskEntity task = today.get(0);
        assertEquals("写周报", task.getTaskName());
        assertEquals(2, task.getExpectedTomatoCount());

        // Finishing is checked on the server's stored task, where taskStatus becomes 2.
        presenter.finishTask(task, 0);
        view.await("finishTaskSuccess");
        assertEquals(2, server.tasks(PHONE).get(0).getAsJsonObject().get("taskStatus").getAsInt());

        // The move is checked twice: taskRegion on the server becomes 2, and the list for 2
        // returns the same task id.
        presenter.moveTask(task.getId(), 2, 0);
        view.await("moveTaskSuccess");
        assertEquals(2, server.tasks(PHONE).get(0).getAsJsonObject().get("taskRegion").getAsInt());
        presenter.getTaskList(2);
        view.await("getTaskListSuccess");
        assertEquals(task.getId(), ((List<TaskEntity>) view.await("getTaskListSuccess")[0]).get(0).getId());
    }

    @Test
    public void totalsAreComputedFromTheRecords() {
        login(PHONE);
        // Four records: two completed 25-minute records, one interrupted after 10 minutes and one
        // abandoned after 5.
        server.loadRecords("{\"records\":["
                + record("09:00:00", "09:25:00", "completed") + ","
                + record("10:00:00", "10:25:00", "completed") + ","
                + record("11:00:00", "11:10:00", "interrupted") + ","
                + record("12:00:00", "12:05:00", "abandoned") + "]}");
        ViewRecorder view = new ViewRecorder();
        new TaskCountPresenter(view.as(ITotalCountView.class)).getTaskCount();

        // Traced from the records: tomatoes 2, breaks 1, abolished 1, focus count 4 (all four
        // records), and focus time 50 = 25 + 25, so the 10 and 5 minutes of the interrupted and
        // abandoned records are not counted (otherwise it would be 65).
        TaskTotalEntity total = (TaskTotalEntity) view.await("onTotalCountSuccess")[0];
        assertEquals(2, total.getTomatoCount());
        assertEquals(1, total.getBreakCount());
        assertEquals(1, total.getAbolishTomatoCount());
        assertEquals(4, total.getFocusCount());
        assertEquals(50, total.getFocusTime());
    }

    /**
     * Builds one record by string concatenation on a fixed day, so only the times and state vary;
     * the values are not escaped, so they must not contain quotes.
     */
    private static String record(String start, String end, String state) {
        return "{\"phone\":\"" + PHONE + "\",\"taskName\":\"写周报\",\"startTime\":\"2024-05-20 " + start
                + "\",\"endTime\":\"2024-05-20 " + end + "\",\"state\":\"" + state + "\"}";
    }

    @Test
    public void stoppedServerReachesOnFailedThenOnFinished() throws Exception {
        // The server is started and stopped at once, only to get a URL at which nothing answers
        // any more.
        SprintServer stopped = new SprintServer(0);
        stopped.start();
        String url = stopped.getBaseUrl() + "/task/queryTaskBar";
        stopped.stop();
        final ResponseResult[] failure = new ResponseResult[1];
        final boolean[] finished = new boolean[1];
        // This time the overload that takes getRequestParam() is used, and only onFailed and
        // onFinished are overridden.
        new CommonModel().onPost(url, new CommonModel().getRequestParam(), new HttpRequestCallback<Object>() {
            @Override
            public void onFailed(ResponseResult error) {
                failure[0] = error;
            }

            @Override
            public void onFinished() {
                // finished becomes true only if onFailed already ran, so the wait ends only when
                // the failure arrives before onFinished.
                finished[0] = failure[0] != null;
            }
        });
        idleUntil(() -> finished[0]);
        // A connection failure must not come back as the stale-session code 1020, and it must
        // carry a non-empty message.
        assertFalse(failure[0].getCode() == 1020);
        assertFalse(failure[0].getMessage().isEmpty());
    }
}
