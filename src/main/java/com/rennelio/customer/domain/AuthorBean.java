/*
 * Holds one public message string with no accessors or checks.
 */
package com.rennelio.customer.domain;

public class AuthorBean {
    public String message;
}
