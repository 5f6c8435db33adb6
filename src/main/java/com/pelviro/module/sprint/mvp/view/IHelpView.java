/*
 * Help content callbacks: success delivers a list of HelpEntity, and failure delivers a
 * ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.module.sprint.bean.entity.HelpEntity;
import com.pelviro.sdk.net.response.body.ResponseResult;

import java.util.List;

public interface IHelpView {
    void onHelpSuccess(List<HelpEntity> entityList);

    void onHelpFailed(ResponseResult result);
}
