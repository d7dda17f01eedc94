/*
 * Empty response type with no fields of its own.
 */
package com.rennelio.customer.rouleau.domain;

public class VideoLinkAll {
}
