package com.rennelio.customer.certification.bean;

import java.util.List;

/**
 * The photos uploaded so far and the fields found wrong.
 */
public class CompletionInfo {
    private List<AttachVO> attachList;
    private List<String> fields;

    public List<AttachVO> getAttachList() {
        return attachList;
    }

    public List<String> getFields() {
        return fields;
    }
}
