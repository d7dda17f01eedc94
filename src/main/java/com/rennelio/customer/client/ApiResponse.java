/*
 * Holds the outcome of one API call: the raw result flag, a typed data payload, and error details.
 * getErrorMessage chooses the best available text from the error fields.
 */
package com.rennelio.customer.client;

public class ApiResponse<T> {

    private String token;
    // "success" 表示成功
    private String result;
    private String errorCode;
    private String errorMsg;

    private T data;
    private ErrorCode errorType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Only the exact lowercase text "success" counts as success. A null or unset result is a
     * failure.
     */
    public boolean isSuccess() {
        return "success".equals(result);
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        // valueOf matches on the constant name. An unknown or null code throws, and the exception
        // is swallowed, so errorType keeps its previous value (null on a fresh object) while the
        // raw code is still stored.
        try {
            errorType = ErrorCode.valueOf(ErrorCode.class,errorCode);
        } catch (Exception e) {

        }
    }


    /**
     * 获取错误的消息文本
     */
    public String getErrorMessage(){
        // Checks in priority order: the enum's fixed text, then the server's errorMsg, then the
        // built-in fallback. For example, code "paramsError" gives "参数异常" whatever errorMsg says.
        if (errorType != null){
            return errorType.getMessage();
        }
        return errorMsg == null ? "未知异常" : errorMsg;
    }

    /** The same text as getErrorMessage, under the name other callers use. */
    public String getMessage() {
        return getErrorMessage();
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(Object data) {
        // This cast is unchecked because of erasure. A payload of the wrong type only fails later,
        // where a caller reads getData into a concrete type.
        this.data = (T) data;
    }

    /**
     * The constant names must equal the server's errorCode strings exactly, because setErrorCode
     * looks them up by name.
     */
    public enum ErrorCode {
        tokenError("验签失败，请重新尝试"),
        //本地的token与服务器返回的token验证失败
        clientTokenError("验签失败，请重新尝试"),
        //accessKey无效
        accessKeyError("accessKey无效"),
        //accessKey不存在
        accessKeyNotExist("accessKey不存在"),
        //参数异常
        paramsError("参数异常"),
        //系统异常
        systemError("系统异常"),

        recallVoucherUpdateFail("哆券信息更新失败"),

        customerNotExist("商户编码不存在"),

        //josn解析错误
        jsonParserError("系统错误：jsonParserError "),
        recallVoucherCreateExceedMaxCount("代金券超出最大限制数"),
        recallVoucherCreateFail("代金券创建失败");

        private String message;

        private ErrorCode(String message){
            this.message = message;
        }

        public String getMessage(){
            return message;
        }

    }
}
