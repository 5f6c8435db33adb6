/*
 * Receives the outcome of a version check: an AppVersionEntity on success, or a ResponseResult on
 * failure.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.AppVersionEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ICheckVersionView {
    void onCheckVersionSuccess(AppVersionEntity entity);

    void onCheckVersionFailed(ResponseResult result);
}
