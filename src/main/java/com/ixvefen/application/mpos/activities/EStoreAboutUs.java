package com.ixvefen.application.mpos.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.util.Calendar;
import java.util.List;

public class EStoreAboutUs extends BaseSessionActivity {

    @BindView(R.id.layout_facebook)
    RelativeLayout layoutFacebook;
    @BindView(R.id.layout_email)
    RelativeLayout layoutEmail;
    @BindView(R.id.layout_twitter)
    RelativeLayout layoutTwitter;
    @BindView(R.id.layout_youtube)
    RelativeLayout layoutYoutube;
    @BindView(R.id.layout_call_us)
    RelativeLayout layoutCallUs;
    @BindView(R.id.layout_terms)
    RelativeLayout layoutTerms;
    @BindView(R.id.layout_privacy)
    RelativeLayout layoutPrivacyPolicy;
    @BindView(R.id.policywebview)
    WebView webView;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_add_new)
    TextView ivPlus;
    @BindView(R.id.tv_copy_write)
    TextView tvCopyWrite;
    @BindView(R.id.tv_version)
    TextView tvVersioName;
    @BindView(R.id.iv_brandlogo)
    ImageView ivBrandlogo;

    String copyRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estore_about_us);
        // Must follow setContentView, since binding resolves each field's id in the inflated
        // layout, and must come before setupToolbar and setListener, which dereference those
        // fields.
        ButterKnife.bind(this);
        setupToolbar();
        setListener();

        // Both branches set the social rows' visibility explicitly, so the result does not depend
        // on the defaults in the layout.
        if (StringUtils.isImark()) {
            tvCopyWrite.setVisibility(View.GONE);
            ivBrandlogo.setVisibility(View.VISIBLE);
            layoutFacebook.setVisibility(View.GONE);
            layoutTwitter.setVisibility(View.GONE);
            layoutYoutube.setVisibility(View.GONE);
            tvVersioName.setText(getResources().getString(R.string.imark_version));
        } else {
            // The year comes from the device clock in the default time zone and is the only format
            // argument for copy_right; String.format ignores it if that string has no specifier.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            copyRight = String.format(getString(R.string.copy_right), year);
            layoutFacebook.setVisibility(View.VISIBLE);
            layoutTwitter.setVisibility(View.VISIBLE);
            layoutYoutube.setVisibility(View.VISIBLE);
        }

        tvCopyWrite.setText(copyRight);
    }

    /**
     * setSupportActionBar must run first so that the up-arrow flags set below apply to mToolbar;
     * the null check skips them when no action bar is returned.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        ivPlus.setVisibility(View.GONE);
        tvHeaderTitle.setText(getResources().getString(R.string.about));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        // Navigation clicks call onBackPressed, so the arrow leaves this screen the same way the
        // back button does.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The social rows are wired on both branches; on the Imark branch onCreate hides them, so
     * their listeners cannot be reached there.
     */
    public void setListener() {
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInWebView("https://www.facebook.com/storebrand/");
            }
        });
        layoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL expects a String array, so the single support address is wrapped in
                // a one-element array; the subject and body are sent empty.
                String[] TO = {getString(R.string.subscription_email)};
                shareToGMail(TO, "", "");
            }
        });
        layoutYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInWebView("https://www.youtube.com/results?search_query=storebrand");
            }
        });
        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInWebView("https://twitter.com/storebrand");
            }
        });
        layoutCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (StringUtils.isImark()) {
                    onCall("xxxxxxxxxx");
                } else {
                    onCall(getString(R.string.support_no));
                }
            }
        });
        layoutTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Evaluated on each click, so the terms and privacy pages follow the same isImark
                // check as onCreate.
                String url = StringUtils.isImark() ? "https://partnerbrand.example/terms-of-condition" : "https://storebrand.example/termsAndServices";
                openInWebView(url);
            }
        });
        layoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = StringUtils.isImark() ? "https://partnerbrand.example/privacy-policy" : "https://storebrand.example/privacyPolicy";
                openInWebView(url);
            }
        });
    }

    /**
     * WebViewActivity receives the page under the bundle key "URL" and must read that exact key to
     * find it.
     */
    private void openInWebView(final String url) {

        Bundle bundle = new Bundle();
        bundle.putString("URL", url);

        Intent intent = new Intent(EStoreAboutUs.this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds a text/plain ACTION_SEND intent and asks the PackageManager which activities can
     * handle it before choosing a target.
     */
    public void shareToGMail(String[] mailto, String subject, String messageBody) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);

        // Prefer a Gmail activity when one is installed
        ResolveInfo best = null;
        // A package ending in .gm or an activity name containing gmail counts as a match; later
        // matches overwrite earlier ones, so with matches A then B the intent targets B. With no
        // match the intent stays implicit and the system picks the handler.
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }
        }
        if (best != null) {
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        startActivity(emailIntent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
     * call permission is needed. When no app handles it, ActivityNotFoundException is caught and
     * logged through ErrorHelper.LogD without telling the user; other exceptions are logged the
     * same way.
     */
    public void onCall(String mobileNo) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileNo));
            startActivity(callIntent);

        } catch (ActivityNotFoundException activityException) {
            ErrorHelper.LogD(getString(R.string.calling_phone), getString(R.string.call_failed) + activityException);
        } catch (Exception e) {
            ErrorHelper.LogD(getString(R.string.calling_phone), getString(R.string.call_failed) + e);
        }
    }
}
