/*
 * Sends task management requests through TaskManageModelImpl and reports the outcome to a view:
 * listing, adding, editing, finishing, moving, deleting and reordering tasks, and paging completed
 * tasks. Each public method passes an anonymous HttpRequestCallback. Its onSuccess treats error
 * code 0 as success and calls the matching view method, while any other code is converted and
 * passed to the same callback's onFailed, which calls the view's failure method. Which view is set
 * depends on the constructor, so a presenter serves either the task list screen or the completed
 * task list, not both.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.CompleteTaskEntity;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.TaskManageModelImpl;
import com.pelviro.module.sprint.mvp.view.ICompleteTaskView;
import com.pelviro.module.sprint.mvp.view.ILoginStatus;
import com.pelviro.module.sprint.mvp.view.ITaskManageView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

/**
 * <pre>
 *     desc   : 任务管理presenter
 * </pre>
 */

public class TaskManagePresenter extends BasePresenter {

    /**
     * One model is created per constructor call and used for every request of this presenter.
     */
    private TaskManageModelImpl model;
    private ITaskManageView view;
    /**
     * Set only by the ICompleteTaskView constructor. getCompleteTaskList is the only method that
     * uses it, while every other request calls view, which that constructor leaves null.
     */
    private ICompleteTaskView taskView;

    public TaskManagePresenter(ITaskManageView view) {
        this.view = view;
        model = new TaskManageModelImpl();
        // If the view also implements ILoginStatus, it is registered with the base presenter
        // through setLoginStatus.
        if (this.view instanceof ILoginStatus)
            setLoginStatus((ILoginStatus) this.view);
    }

    /**
     * Builds a presenter for the completed task list; only getCompleteTaskList may be called on
     * it.
     */
    public TaskManagePresenter(ICompleteTaskView view) {
        this.taskView = view;
        model = new TaskManageModelImpl();
        if (this.taskView instanceof ILoginStatus)
            setLoginStatus((ILoginStatus) this.taskView);
    }

    /**
     * 获取任务列表
     *
     * @param taskType
     */
    public void getTaskList(final int taskType) {
        model.getTasks(taskType, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // The rows list is handed to the view as parsed, with no null check before
                    // getTaskListSuccess.
                    List<TaskEntity> entityList = result.getRowsList(getTasksToken());
                    view.getTaskListSuccess(entityList);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.getTaskListFailed(result);
            }
        });
    }

    /**
     * Each call makes a new anonymous TypeToken subclass so Gson keeps the element type
     * List<CompleteTaskEntity> at runtime; getTasksToken does the same for TaskEntity.
     */
    private TypeToken<List<CompleteTaskEntity>> getCompleteTaskToken() {
        return new TypeToken<List<CompleteTaskEntity>>() {
        };
    }

    private TypeToken<List<TaskEntity>> getTasksToken() {
        return new TypeToken<List<TaskEntity>>() {
        };
    }

    /**
     * 新增任务
     *
     * @param taskName
     * @param expectTomatoCount
     * @param taskType
     */
    public void addTask(String taskName, int expectTomatoCount,
                        int taskType) {
        model.addTask(taskName, expectTomatoCount, taskType, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // On success the server's message field is passed as the text for the view to
                    // show.
                    view.addTaskSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.addTaskFailed(result);
            }
        });
    }

    /**
     * 更改任务信息
     *
     * @param taskEntity
     * @param position
     */
    public void updateTask(final TaskEntity taskEntity, final int position) {
        // Only the id, name and expected tomato count are sent. On success the view gets back the
        // same local entity and position, not data from the server.
        model.updateTask(taskEntity.getId(), taskEntity.getTaskName(),
                taskEntity.getExpectedTomatoCount(), new HttpRequestCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        super.onSuccess(result);
                        if (result.getErrorCode() == 0) {
                            view.updateTaskSuccess(taskEntity, position);
                        } else {
                            onFailed(onConvert(result));
                        }
                    }

                    @Override
                    public void onFailed(ResponseResult result) {
                        super.onFailed(result);
                        view.updateTaskFailed(result);
                    }
                });
    }

    /**
     * 完成任务
     *
     * @param taskEntity
     */
    public void finishTask(final TaskEntity taskEntity, final int position) {
        // The status is read before the request, so the callback decides the new status from the
        // value the server was sent, even though the entity is changed afterwards.
        final int status = taskEntity.getTaskStatus();
        model.finishTask(taskEntity.getId(), status, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    // a finished task (2) is switched back to 1, otherwise it becomes finished
                    taskEntity.setTaskStatus(2);
                    if (status == 2) {
                        taskEntity.setTaskStatus(1);
                    }
                    view.finishTaskSuccess(result.getErrorMessage(), taskEntity, position);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.finishTaskFailed(result);
            }
        });
    }

    /**
     * 移动任务
     *
     * @param taskId
     * @param taskType
     * @param position
     */
    public void moveTask(int taskId, int taskType, final int position) {
        // position is not sent to the server; it is only passed back to the view with the success
        // message.
        model.moveTask(taskId, taskType, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    view.moveTaskSuccess(result.getErrorMessage(), position);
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

    /**
     * 删除任务
     *
     * @param taskId
     * @param position
     */
    public void deleteTask(int taskId, final int position) {
        // As with moveTask, only the id goes to the server and position returns to the view on
        // success; a failure carries no position.
        model.deleteTask(taskId, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    view.deleteTaskSuccess(result.getErrorMessage(), position);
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

    /**
     * 已完成任务列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void getCompleteTaskList(int pageNo, int pageSize) {
        // pageNo and pageSize go to the model unchanged, and the parsed rows go to taskView with
        // no paging logic here.
        model.getCompleteTaskList(pageNo, pageSize, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    List<CompleteTaskEntity> list = result.getRowsList(getCompleteTaskToken());
                    taskView.onCompleteTaskSuccess(list);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                taskView.onCompleteTaskFailed(result);
            }
        });
    }

    /**
     * 任务排序
     * @param itemSort
     * @param taskId
     */
    public void sortTodayTask(int itemSort, int itemTo, int taskId) {
        // itemSort, itemTo and taskId are forwarded unchanged. sortTodayTask and sortCollectTask
        // share the view's sortSuccess and sortFailed, so the view cannot tell which one finished.
        model.sortTodayTask(itemSort, itemTo, taskId, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    view.sortSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.sortFailed(result);
            }
        });
    }

    /**
     * 任务收藏排序
     * @param itemSort
     * @param itemTo
     * @param taskId
     */
    public void sortCollectTask(int itemSort, int itemTo, int taskId) {
        // Same flow as sortTodayTask, using the model's sortCollectTask request.
        model.sortCollectTask(itemSort, itemTo, taskId, new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result.getErrorCode() == 0) {
                    view.sortSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.sortFailed(result);
            }
        });
    }

}
