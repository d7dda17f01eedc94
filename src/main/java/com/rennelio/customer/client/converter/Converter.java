package com.rennelio.customer.client.converter;

/**
 * How HttpClient reads an answer.
 */
public interface Converter {
}
