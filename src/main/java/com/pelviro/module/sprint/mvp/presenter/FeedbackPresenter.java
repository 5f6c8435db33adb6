/*
 * Submits feedback text, type, contact and images through FeedbackModelImpl and reports the
 * outcome to IFeedbackView. A non-null result with error code 0 passes the server's message to
 * onFeedbackSuccess. A null result or any other code is converted by onConvert and sent through
 * onFailed to onFeedbackFailed.
 */
package com.pelviro.module.sprint.mvp.presenter;

import com.pelviro.module.sprint.bean.result.BaseResult;
import com.pelviro.module.sprint.mvp.model.impl.FeedbackModelImpl;
import com.pelviro.module.sprint.mvp.view.IFeedbackView;
import com.pelviro.sdk.net.callback.HttpUploadCallback;
import com.pelviro.sdk.net.response.body.ResponseResult;
import com.summ.imageselector.entity.ImageEntity;

import java.util.List;

public class FeedbackPresenter extends BasePresenter {

    private FeedbackModelImpl model;
    private IFeedbackView view;

    public FeedbackPresenter(IFeedbackView view) {
        this.view = view;
        model = new FeedbackModelImpl();
    }


    /**
     * list goes straight to the model, which iterates over it, so callers must pass an empty list
     * rather than null when no images are attached.
     */
    public void uploadFeedback(String feedback, int feedbackType,
                               String contactWay, List<ImageEntity> list) {
        // Uses HttpUploadCallback because the model sends this request as a multipart file upload
        // through UploadFiles.
        model.feedbackMessage(feedback, feedbackType, contactWay, list, new HttpUploadCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                super.onSuccess(result);
                if (result != null && result.getErrorCode() == 0) {
                    view.onFeedbackSuccess(result.getErrorMessage());
                } else {
                    onFailed(onConvert(result));
                }

            }

            @Override
            public void onFailed(ResponseResult result) {
                super.onFailed(result);
                view.onFeedbackFailed(result);
            }
        });
    }
}
