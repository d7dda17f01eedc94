package com.rennelio.customer.client.converter;

/**
 * The answer is the {result, data, error} envelope (HttpClient's parsing).
 */
public class JsonConverter implements Converter {
}
