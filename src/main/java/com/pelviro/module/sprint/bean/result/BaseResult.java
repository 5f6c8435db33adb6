/*
 * Holds one server response: a success flag, an error code and message, a payload, the current
 * time and paging fields. The two payload slots, dataObject and rows, are stored as Object and are
 * only read back as JSON text. Each typed helper takes that text from the matching getter and
 * passes it to JsonUtils.fromJson with a Class or a TypeToken to rebuild a T or a List<T>.
 */
package com.pelviro.module.sprint.bean.result;

import com.google.gson.reflect.TypeToken;
import com.pelviro.sdk.net.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class BaseResult<T> implements Serializable {
    private boolean success;

    /**
     * 错误代码
     */
    private int errorCode;

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * 数据对象(具体用来装什么东西，需要看后台接口传什么)
     */
    private Object dataObject;

    /**
     * 当前时间
     */
    private long currentTime;

    private int currentPage;

    private int pageSize;

    private int total;

    /**
     * Second payload slot, handled exactly like dataObject: getRows turns it into JSON, and
     * getRowsObject and getRowsList parse that text.
     */
    private Object rows;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Serializes whatever is stored with JsonUtils.toJson, or returns an empty string when nothing
     * was set, so the typed helpers never pass null text to the parser.
     */
    public String getDataObject() {
        return dataObject == null ? "" : JsonUtils.toJson(dataObject);
    }

    public void setDataObject(String dataObject) {
        this.dataObject = dataObject;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRows() {
        return rows == null ? "" : JsonUtils.toJson(rows);
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", dataObject='" + dataObject + '\'' +
                ", currentTime=" + currentTime +
                ", currentPage=" + currentPage +
                ", pageSize=" + pageSize +
                ", total=" + total +
                ", rows='" + rows + '\'' +
                '}';
    }

    /**
     * 将 dataObject 的Json字符串反序列化为实体类对象
     *
     * @param clz 数据对象Json字符串反序列化的实体类型
     * @return 数据对象Json字符串反序列化的实体类型对象
     */
    public T getDataObject(Class<T> clz) {
        // Round trip: the payload is first turned into JSON by getDataObject() and then parsed
        // into an instance of clz.
        return JsonUtils.fromJson(getDataObject(), clz);
    }

    /**
     * 这里也默认提供给子类一个泛型List的解析接口
     *
     * @param token 对应的List<T>的Type的类型对象
     * @return 结果的List<Type>的实例对象
     */
    public List<T> getDataList(TypeToken<T> token) {
        // The parse is driven by the TypeToken's type, and the raw List cast lets that result be
        // returned as List<T>.
        return (List) JsonUtils.fromJson(getDataObject(), token);
    }

    /**
     * 有可能 BaseResult 中也会遇到 rows 是某个具体的实体类型，
     * 这样的解析和上述的dataObject只是换了个字段属性而已
     * 所以定义一个同样的解析方法
     *
     * @param clz Json字符串result 反序列化的实体类型
     * @return Json字符串result反序列化的实体类型的对象
     */
    public T getRowsObject(Class<T> clz) {
        // Same round trip as getDataObject(Class), applied to the rows slot.
        return JsonUtils.fromJson(getRows(), clz);
    }

    /**
     * 这里也默认提供给子类一个泛型List的解析接口
     *
     * @param token 对应的List<T>的Type的类型对象
     * @return 结果的List<Type>的实例对象
     */
    public List<T> getRowsList(TypeToken<T> token) {
        // List form of getRowsObject, parsed from the rows JSON through the given TypeToken.
        return (List) JsonUtils.fromJson(getRows(), token);
    }

}
