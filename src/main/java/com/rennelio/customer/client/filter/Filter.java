package com.rennelio.customer.client.filter;

/**
 * A request filter; the builders carry one, nobody sets one.
 */
public interface Filter {
}
