/*
 * Parses a JSON reply into result, data, token and error fields. The string constructor builds a
 * JSONObject and calls parse; invalid JSON instead sets the result to fail, the code to -900 and
 * the message to the exception's text. On success, parse passes data and the token to
 * validDataCorrectness and changes the result to fail if that returns false. In every other case
 * it reads the code and message from the error object. isSuccess then tests the final result.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MResult implements Serializable {

	private static final long serialVersionUID = 603137735032042226L;


	public static final String LOCAL_ERROR_CODE = "-900";
	public static final String STATUS_SUCCESS = "success";
	public static final String STATUS_FAILURE = "fail";
	
	public MResult() {
	}
	
	public MResult(String string) {
		try {
			parse(new JSONObject(string));
		} catch (Exception e) {
			result = STATUS_FAILURE;
			errorCode = LOCAL_ERROR_CODE;
			errorMsg = e.getMessage();
		}
	}
	
	public void parse(JSONObject object) {
		try {
			// A missing or null result becomes "", which is not success, so it takes the error
			// branch.
			result = object.isNull("result") ? "" : object.getString("result");
			if (result.equals(STATUS_SUCCESS)) {// 成功
				data = object.isNull("data") ? "" : object.getString("data");
				String tempToken = object.isNull("token") ? "" : object.getString("token");
				if(!validDataCorrectness(data, tempToken)) {
					result = "fail";
					errorMsg = "信息被篡改，请重新获取";
				}
			} else {
				// optJSONObject gives null when error is absent or is not an object; substituting
				// an empty object makes both fields read as "".
				JSONObject error = object.optJSONObject("error");
				if (error == null) {
					error = new JSONObject();
				}
				errorCode = error.isNull("errorCode") ? "" : error.getString("errorCode");
				errorMsg = error.isNull("errorMsg") ? "" : error.getString("errorMsg");
			}
			// The token is read for every reply, whether it succeeded or failed.
			token = object.isNull("token") ? "" : object.getString("token");
		} catch (JSONException e) {
			
		}
	}
	
    
    private String errorMsg;	//错误描述
    private String result;
    
    public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * This check handles null, so a default-constructed result reads as not successful.
	 */
	public boolean isSuccess() {
		return result != null && result.equals(STATUS_SUCCESS);
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	

	/**
	 * 返回错误 一致性代码，-900是本地错误
	 */
	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getResult() {
		return result;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 返回错误 一致性代码，-900是本地错误
	 */
	private String errorCode;

	// 返回成功信息
	private String data;

	private String token;

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("   result=").append(result);
		buffer.append("   errorMsg=").append(errorMsg);
		
		buffer.append("   errorCode=").append(errorCode);
		buffer.append("   data=").append(data);
		return buffer.toString();
	}
	
	//检测请求返回值正确性，当前总是通过
	public boolean validDataCorrectness(String tempData, String tempToken){
		return true;
	}

}
