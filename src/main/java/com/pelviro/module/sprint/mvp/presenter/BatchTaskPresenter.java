/*
 * Connects the task-batch screen to BatchTaskModelImpl: each public method starts one request, and
 * its callback turns the response into a call on IBatchTaskView. In each callback, onSuccess
 * checks for error code 0 and unpacks the data. Any other code is converted by onConvert and
 * passed to the same callback's onFailed, so server errors and transport failures reach the view
 * through one failed method. Requests are not ordered against each other, and each reports on its
 * own.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.CollectTaskEntity;
import com.pelviro.module.sprint.bean.entity.CompleteTaskEntity;
import com.pelviro.module.sprint.bean.entity.ExpiredTask;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.BatchTaskModelImpl;
import com.pelviro.module.sprint.mvp.view.IBatchTaskView;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class BatchTaskPresenter extends BasePresenter {

    private IBatchTaskView view;
    private BatchTaskModelImpl model;

    /**
     * If the view also implements ILoginStatus, it is registered through setLoginStatus; other
     * views skip that step.
     */
    public BatchTaskPresenter(IBatchTaskView view) {
        this.view = view;
        model = new BatchTaskModelImpl();
        if (view instanceof ILoginStatus) {
            setLoginStatus((ILoginStatus) view);
        }
    }

    /**
     * Merges both groups of past-due tasks into one list, past tasks first and then today's
     * past-due ones. For example, 3 and 2 entries give a list of 5 whose first three come from
     * getPastTasks.
     */
    public void getExpiredTask() {
        model.getExpiredList(new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // The data comes as a raw JSON string and is parsed here into ExpiredTask. A
                    // null parse result is reported as a failure with the message 数据异常 (data
                    // error).
                    String dataStr = result.getDataObject();
                    ExpiredTask expiredTask = JsonUtils.fromJson(dataStr, ExpiredTask.class);
                    if (expiredTask != null) {
                        ArrayList<TaskEntity> list = new ArrayList<>();
                        list.addAll(expiredTask.getPastTasks());
                        list.addAll(expiredTask.getTodayFinalPastTasks());
                        view.getExpiredTaskSuccess(list);
                    } else {
                        result.setErrorMessage("数据异常");
                        onFailed(onConvert(result));
                    }
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.getExpiredTaskFailed(result);
            }
        });

    }

    /**
     * An anonymous TypeToken subclass keeps the full generic List<TaskEntity> type at runtime,
     * which Java's erasure would otherwise lose, so Gson can build a typed list.
     */
    private TypeToken<List<TaskEntity>> getExpiredTaskToken() {
        return new TypeToken<List<TaskEntity>>() {
        };
    }

    public void getTodayTaskList() {
        // Region 1 makes the model use today's-tasks endpoint.
        model.getTasks(1, new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // Today's tasks are read from the rows list with the List<TaskEntity> token.
                    List<TaskEntity> tasks = result.getRowsList(getTodayTaskToken());
                    view.getTodayTaskListSuccess(tasks);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.getTodayTaskListFailed(result);
            }
        });
    }

    public void getCollectTaskList() {
        // Region 2 selects the collected-task endpoint. Its data is read as a single
        // CollectTaskEntity object, not as a list.
        model.getTasks(2, new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    CollectTaskEntity collectTask = (CollectTaskEntity) result.getDataObject(CollectTaskEntity.class);
                    view.getCollectTaskListSuccess(collectTask);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.getCollectTaskListFailed(result);
            }
        });
    }


    private TypeToken<List<CompleteTaskEntity>> getCompleteTaskToken() {
        return new TypeToken<List<CompleteTaskEntity>>() {
        };
    }

    private TypeToken<List<TaskEntity>> getTodayTaskToken() {
        return new TypeToken<List<TaskEntity>>() {
        };
    }

    private TypeToken<List<TaskEntity>> getCollectTaskToken() {
        return new TypeToken<List<TaskEntity>>() {
        };
    }

    public void moveTask(String taskId, int moveType) {

        model.moveTask(taskId, moveType, new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // On success, only the server's message text reaches the view, not an updated
                    // task.
                    view.moveTaskSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.moveTaskFailed(result);
            }
        });
    }

    public void deleteTask(String taskId) {

        model.deleteTask(taskId, new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // As with moveTask, only the server's message text is passed to the view.
                    view.deleteTaskSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.deleteTaskFailed(result);
            }
        });
    }
}
