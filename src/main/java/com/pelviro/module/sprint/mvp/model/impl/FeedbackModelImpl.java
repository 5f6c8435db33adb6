/*
 * Sends user feedback as a multipart upload. The text fields go into RequestParams and each
 * selected image path becomes a File. UploadFiles then posts both to the feedback endpoint and
 * reports through the upload callback.
 */
package com.pelviro.module.sprint.mvp.model.impl;

import com.pelviro.module.sprint.config.ApiConstant;
import com.pelviro.module.sprint.mvp.model.CommonModel;
import com.pelviro.module.sprint.mvp.model.params.RequestParams;
import com.pelviro.sdk.net.UploadFiles;
import com.pelviro.sdk.net.callback.HttpUploadCallback;
import com.summ.imageselector.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackModelImpl extends CommonModel {

    public void feedbackMessage(String feedback, int feedbackType,
                                String contactWay, List<ImageEntity> list, final HttpUploadCallback callback) {
        RequestParams params = getRequestParam();
        params.addBodyParam("ideaInfo", feedback);
        params.addBodyParam("ideaType", feedbackType);
        params.addBodyParam("e_mail", contactWay);
        // Runs after the feedback fields are added and before the header and body maps are read,
        // so anything it puts in params becomes part of the upload.
        onConfigCommonParams(params);

        List<File> fileList = new ArrayList<>();
        // list must not be null, because the for-each would throw. An empty list uploads no files,
        // and paths are not checked for existence here.
        for (ImageEntity imageEntity : list) {
            String path = imageEntity.getPath();
            File file = new File(path);
            fileList.add(file);
        }

        // Every file is sent under the same form field name, "files".
        UploadFiles.getInstance().uploadFile(ApiConstant.FeedbackMessage, params.getHeadParams(),
                params.getBodyParams(), "files",
                fileList, callback);
    }

}
