/*
 * Loads the URL given to newInstance into a WebView. The URL is carried in the fragment's
 * arguments, so it survives re-creation by the framework. The view is built once and keeps its
 * page when the screen returns from the back stack.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlazo.app1293.R;

/**
 * Shows a web page in the app.
 */
public class WebFragment extends SimpleFragment {
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        // Valid only for fragments made through newInstance; otherwise getArguments returns null.
        return getArguments().getString("url");
    }

    @Override
    public boolean requiresInternet() {
        return true;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // Links open inside the web screen.
        webView.setWebViewClient(new WebViewClient());
        // Loaded only when the view is first built; a reused view is not reloaded.
        webView.loadUrl(getUrl());
        return webView;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "FragmentWeb";
    }
}
