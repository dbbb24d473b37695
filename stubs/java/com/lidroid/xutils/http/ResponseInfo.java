// Stand-in for xUtils 2's ResponseInfo: the result of a successful request (the body as a String
// for send, the written File for download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
