/*
 * Base for API replies holding a code, a message and a typed payload. fillFromJson copies the
 * fields present in a JSON object and hands payload parsing to the subclass's parseData.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSONObject;

public abstract class ApiResponse<T> {
    /**
     * Stays -1 until a code is read, and is set back to -1 if the payload fails to parse.
     */
    private int code = -1;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Builds a reply carrying only the given message. The cast to ApiResponse<T> is unchecked, so
     * the payload type is not verified.
     */
    public static <T> ApiResponse<T> error(String msg) {
        @SuppressWarnings("unchecked")
        ApiResponse<T> response = (ApiResponse<T>) new EmptyApiResponse();
        response.setMsg(msg);
        return response;
    }

    public abstract T parseData(JSONObject data);

    public final void fillFromJson(JSONObject json) {
        // A null json leaves every field as it was. Absent keys are skipped, so values set earlier
        // survive.
        if (json != null) {
            // code
            if (json.containsKey("code")) {
                this.code = json.getIntValue("code");
            }

            // msg
            if (json.containsKey("msg")) {
                this.msg = json.getString("msg");
            }

            // data
            if (json.containsKey("data")) {
                // parseData receives whatever getJSONObject returns, which is null when the key
                // maps to null.
                JSONObject data = json.getJSONObject("data");
                try {
                    this.data = parseData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Data that can't be read makes the response a failure, not a success
                    // without data.
                    this.code = -1;
                }
            }
        }
    }

}
