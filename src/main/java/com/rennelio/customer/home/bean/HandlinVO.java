/*
 * Carries messageInfoList, the MessageVO entries received together.
 */
package com.rennelio.customer.home.bean;

import com.rennelio.customer.message.bean.MessageVO;

import java.util.List;

/**
 * 置顶消息
 */
public class HandlinVO {
    public List<MessageVO> messageInfoList;
}
