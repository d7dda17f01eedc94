/*
 * OkHttp interceptor that asks Signer for a signed copy of each request and sends that copy down
 * the chain.
 */
package com.rennelio.customer.client.interceptor;

import com.rennelio.customer.client.interceptor.sign.Signer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Signs every request before it goes out.
 */
public class SignInterceptor implements Interceptor {
    private final Signer signer;

    public SignInterceptor(Signer signer) {
        this.signer = signer;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The signed copy, not the original request, goes on, so the added headers reach the
        // server.
        return chain.proceed(signer.sign(chain.request()));
    }
}
