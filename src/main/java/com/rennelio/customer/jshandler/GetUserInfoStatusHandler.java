package com.rennelio.customer.jshandler;

/**
 * 获取用户信息状态: answers the keys the page asks for, as ParamsHandler does.
 */
public class GetUserInfoStatusHandler extends ParamsHandler {
}
