/*
 * Response holding one link string in its videoLink field.
 */
package com.rennelio.customer.rouleau.domain;

public class VideoLink {
    public String videoLink;
}
