/*
 * Collects request header strings and body values in two maps that callers fill one key at a time
 * and later read back whole.
 */
package com.pelviro.module.sprint.mvp.model.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：请求头与 JSON 请求体字段，两个 Map 一开始就存在，同名键保留最后的值
 */
public class BaseRequestParams {

    private final Map<String, String> headParams = new HashMap<>();
    private final Map<String, Object> bodyParams = new HashMap<>();

    public void addHeadParam(String key, String value) {
        headParams.put(key, value);
    }

    public void addBodyParam(String key, Object value) {
        bodyParams.put(key, value);
    }

    /**
     * The live map is returned, not a copy, so changes made through it show up in later reads and
     * requests.
     */
    public Map<String, String> getHeadParams() {
        return headParams;
    }

    public Map<String, Object> getBodyParams() {
        return bodyParams;
    }
}
