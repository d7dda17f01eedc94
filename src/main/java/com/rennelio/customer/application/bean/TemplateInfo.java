package com.rennelio.customer.application.bean;

/**
 * The pay-success template list answer (its fields are not read).
 */
public class TemplateInfo {
}
