// Stand-in for the maker's network library (not served anywhere): receives a request's result on
// the main thread.
package com.rustybrick.network.requests;

public interface RequestListener<T extends RequestResult> {
    void onResponse(T result);
}
