package com.rennelio.customer.client.converter;

/**
 * The answer is handed on as its raw text, envelope or not.
 */
public class StringConverter implements Converter {
}
