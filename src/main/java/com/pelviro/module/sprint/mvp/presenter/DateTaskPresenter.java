/*
 * Requests the date-task list, caches it in preferences and, if a view was given, hands it to
 * IDateTaskView. The no-argument constructor leaves view null, so every view call is guarded; in
 * that form a call only refreshes the cached copy.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.hrouter.util.PreferenceUtils;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.DateTaskModelImpl;
import com.pelviro.module.sprint.mvp.view.IDateTaskView;
import com.pelviro.sdk.net.JsonUtils;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public class DateTaskPresenter extends BasePresenter {

    private IDateTaskView view;
    private DateTaskModelImpl model;

    public DateTaskPresenter(IDateTaskView view) {
        this.view = view;
        model = new DateTaskModelImpl();
    }

    public DateTaskPresenter() {
        model = new DateTaskModelImpl();
    }

    public void getDateTask(int year) {
        model.dateTask(year, new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);

                if (result != null && result.getErrorCode() == 0) {
                    // Parsed as a list of Long values using the token from getDateTaskToken.
                    List<Long> dateTask = result.getDataList(getDateTaskToken());
                    if(dateTask!=null){
                        // The list is stored as JSON under the key sprint_date_task before the
                        // view is told, so the cache is current when the view reacts. A null list
                        // leaves the previous cached value in place but is still passed to the
                        // view.
                        PreferenceUtils.putString("sprint_date_task",JsonUtils.toJson(dateTask));
                    }
                    if(view!=null){
                        view.onDateTaskSuccess(dateTask);
                    }
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                if(view!=null){
                    view.onDateTaskFailed(result);
                }
            }
        });
    }

    private TypeToken<List<Long>> getDateTaskToken() {
        return new TypeToken<List<Long>>() {};
    }


}
