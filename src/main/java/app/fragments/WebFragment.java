/*
 * Shows a web page in an embedded WebView with a toolbar, pull-to-refresh and a progress bar. The
 * URL travels in the fragment arguments: onCreate reads it back and builds the share and copy menu
 * from it. onCreateView then creates the WebView, loads the URL and wires the toolbar through
 * setupToolbar. Page progress drives the toolbar: the chrome client writes the title and progress
 * into the views setupToolbar found, and stops the refresh spinner near completion. The WebView
 * outlives the view hierarchy and is destroyed in onDestroy or when onCreateView builds a new one.
 */
package app.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branevan.entertainment365.R;

import app.dialogs.fragments.OverflowMenuPopup;
import app.listeners.OverflowMenuListener;
import app.model.MenuItemData;

import java.util.ArrayList;

public class WebFragment extends BaseFragment implements OverflowMenuListener, SwipeRefreshLayout.OnRefreshListener {
    private WebView webView;
    private String url = null;
    private boolean loaded;
    private boolean toolbarHidden = false;
    private View contentView;
    private View moreButton;
    private View closeButton;
    private TextView titleView;
    private ProgressBar progressBar;
    ArrayList<MenuItemData> menuItems;
    protected SwipeRefreshLayout refreshLayout;

    public WebFragment() {
    }

    public WebFragment( String url) {
        this.url = url;
        // Kept in the arguments too, so a fragment the system rebuilds loads the same URL.
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    /**
     * Builds the overflow items: share at position 1 and copy at position 2, with the copy item
     * tagged with the current url. onCreate calls this after reading url from the arguments, so
     * the tag holds the page address rather than null.
     */
    private void initMenu() {
        menuItems = new ArrayList<>();
        MenuItemData shareItem = new MenuItemData();
        shareItem.setPosition(1);
        shareItem.setTitle(activity.getString(R.string.web_pop_sharelink));
        menuItems.add(shareItem);
        MenuItemData copyItem = new MenuItemData();
        copyItem.setPosition(2);
        copyItem.setTag(url);
        copyItem.setTitle(activity.getString(R.string.web_pop_copylink));
        menuItems.add(copyItem);
    }

    public static WebFragment newInstance(String url) {
        return new WebFragment(url);
    }

    /**
     * Finds the toolbar views inside the ab_webview include; the progressBar and titleView fields
     * set here are the ones the chrome client in onCreateView updates.
     */
    private void setupToolbar(View root) {
        contentView = root.findViewById(R.id.ab_webview);
        moreButton = contentView.findViewById(R.id.ab_more_btn);
        closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        titleView = contentView.findViewById(R.id.ab_title);
        progressBar = contentView.findViewById(R.id.loading);
        // The overflow button starts hidden; the click listener below still opens the popup with
        // menuItems and this fragment as the OverflowMenuListener.
        moreButton.setVisibility(View.GONE);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverflowMenuPopup.create(activity, webView, WebFragment.this, menuItems).show();
            }
        });

        if (toolbarHidden) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture; onProgressChanged stops the spinner once progress reaches
        // 95.
        if (webView != null) {
            webView.reload();
        }
    }

    // Keeps every navigation inside this WebView.
    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the request has been
            // handled.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores url from the arguments the constructor stored, so a rebuilt fragment made with
        // the empty constructor still knows its page.
        url = requireArguments().getString("url");
        initMenu();
    }

    @Override
    public void onMenuItemClick(int position, int id) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        refreshLayout = view.findViewById(R.id.swipe_refesh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.red);
        }
        // webView survives onDestroyView, so when the view is recreated the earlier WebView is
        // destroyed before the field is replaced.
        if (webView != null) {
            webView.destroy();
        }
        webView = view.findViewById(R.id.webview);
        // Back goes through page history first, once per press (on key down). Returning false once
        // no history remains lets the host handle back.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        webView.setWebViewClient(new UrlLoadingClient());
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Falls back to the current URL while the page has an empty title; a null title is
                // passed through unchanged.
                String title = view.getTitle();
                if ("".equals(title)) {
                    title = view.getUrl();
                }
                titleView.setText(title);
                // Example: progress 40 keeps the bar visible; 95 or 100 hides it and ends any
                // pull-to-refresh spinner.
                if (newProgress >= 95) {
                    progressBar.setVisibility(View.INVISIBLE);
                     refreshLayout.setRefreshing(false);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        loaded = true;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        setupToolbar(view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        loaded = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }
}
