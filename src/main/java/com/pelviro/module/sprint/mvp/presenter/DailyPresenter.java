/*
 * Fetches the daily info through DailyModelImpl and reports it to IDailyView. A non-null result
 * with error code 0 is parsed into a DailyEntity and passed to onDailySuccess; everything else
 * goes through onFailed to onDailyFailed.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.entity.DailyEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.DailyModelImpl;
import com.pelviro.module.sprint.mvp.view.IDailyView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

public class DailyPresenter extends BasePresenter {

    private IDailyView view;
    private DailyModelImpl model;

    public DailyPresenter(IDailyView view) {
        this.view = view;
        model = new DailyModelImpl();
    }

    public void getDaily() {
        model.getDailyInfo(new HttpRequestCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                // A null result is treated like a server error and is converted by onConvert
                // before taking the failure path.
                if (result != null && result.getErrorCode() == 0) {
                    DailyEntity dailyEntity = (DailyEntity) result.getDataObject(DailyEntity.class);
                    view.onDailySuccess(dailyEntity);
                } else {
                    onFailed(onConvert(result));
                }
            }

            @Override
            public void onFailed(ResponseResult result) {
                // super.onFailed runs before the view is told, both for transport failures and for
                // failures forwarded from onSuccess.
                super.onFailed(result);
                view.onDailyFailed(result);
            }
        });
    }
}
