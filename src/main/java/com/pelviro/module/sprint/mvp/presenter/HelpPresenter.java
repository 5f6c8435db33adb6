/*
 * Fetches help content and hands it to the view as a list of HelpEntity. The Gson TypeToken from
 * getToken supplies the generic list type passed to getDataList. No login-status listener is set,
 * so onConvert only builds the error result.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.pelviro.module.sprint.bean.entity.HelpEntity;
import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.HelpModelImpl;
import com.pelviro.module.sprint.mvp.view.IHelpView;
import com.pelviro.sdk.net.callback.HttpRequestCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public class HelpPresenter extends BasePresenter{

    private IHelpView view;
    private HelpModelImpl model;

    public HelpPresenter(IHelpView view) {
        this.view = view;
        this.model = new HelpModelImpl();
    }

    /**
     * 获取帮助内容
     */
    public void getHelpContent() {
        model.queryHelp(new HttpRequestCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult data) {
                super.onSuccess(data);
                // A null result is handled like a non-zero code and goes to the failure branch.
                if (data != null && data.getErrorCode() == 0) {
                    List<HelpEntity> result = data.getDataList(getToken());
                    view.onHelpSuccess(result);
                } else {
                    // Going through this callback's own onFailed means server errors and transport
                    // errors both end in onHelpFailed.
                    onFailed(onConvert(data));
                }
            }

            @Override
            public void onFailed(ResponseResult error) {
                super.onFailed(error);
                view.onHelpFailed(error);
            }
        });
    }

    /**
     * An anonymous subclass is needed so the List<HelpEntity> type argument survives erasure and
     * Gson can read it at runtime.
     */
    private TypeToken<List<HelpEntity>> getToken() {
        return new TypeToken<List<HelpEntity>>() {
        };
    }

}
