/*
 * Shows the About screen. onCreate binds the views, sets up the toolbar and the click handlers,
 * then uses the isImark and isPinePos flags to choose which rows and labels show, and fills in the
 * app version. The web link rows go through openInWebView to WebViewActivity, the email row
 * through shareToGMail, and the call row through onCall to the dialer. The visibility steps run in
 * a fixed order, so a later flag check overrides an earlier one for the same view.
 */
package com.ixvefen.application.mpos.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;

import java.util.Calendar;
import java.util.List;

public class AboutUs extends BaseSessionActivity {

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
    @BindView(R.id.tv_email)
    TextView tvEmailLable;
    @BindView(R.id.tv_phone_number)
    TextView tvCallUs;
    @BindView(R.id.iv_brandlogo)
    ImageView ivBrandlogo;

    /**
     * Assigned only in the non-isImark branch of onCreate, so it stays null when isImark is true.
     */
    private String copyrightText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run after setContentView and before any bound field is used: it fills every
        // @BindView field from the inflated layout, and a required id that is missing fails here
        // rather than later.
        ButterKnife.bind(this);
        setupToolbar();
        setListener();
        if (StringUtils.isImark()) {
            ivBrandlogo.setImageDrawable(getResources().getDrawable(R.drawable.brand));
            ivBrandlogo.setVisibility(View.VISIBLE);
            tvCopyWrite.setVisibility(View.GONE);
            layoutFacebook.setVisibility(View.GONE);
            layoutTwitter.setVisibility(View.GONE);
            layoutYoutube.setVisibility(View.GONE);
        } else {
            // The copy_right string resource is formatted with the current calendar year as its
            // single argument, so the year on screen follows the device clock.
            copyrightText = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
            layoutFacebook.setVisibility(View.VISIBLE);
            layoutTwitter.setVisibility(View.VISIBLE);
            layoutYoutube.setVisibility(View.VISIBLE);

        }
        // When isImark is true this passes null, which leaves the TextView empty, but that view
        // was already hidden above.
        tvCopyWrite.setText(copyrightText);
        setVersion();
        // This second chain decides the email and phone labels and can undo the first block. For
        // example, with isPinePos true and isImark false, the first block showed the social rows
        // and this one hides them again.
        if (StringUtils.isPinePos()) {
            layoutFacebook.setVisibility(View.GONE);
            layoutTwitter.setVisibility(View.GONE);
            layoutYoutube.setVisibility(View.GONE);
            tvEmailLable.setVisibility(View.VISIBLE);
            tvCallUs.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isImark()) {
            layoutFacebook.setVisibility(View.VISIBLE);
            layoutTwitter.setVisibility(View.VISIBLE);
            layoutYoutube.setVisibility(View.VISIBLE);
            tvEmailLable.setVisibility(View.GONE);
            tvCallUs.setVisibility(View.GONE);
        } else {
            tvEmailLable.setText(getString(R.string.subscription_email));
            tvCallUs.setText(getString(R.string.support_no));
        }
        // Gives the isPinePos case the same label text that the else branch above sets for
        // isImark. The first branch of the chain only made these labels visible.
        if (StringUtils.isPinePos()) {
            tvEmailLable.setText(getString(R.string.subscription_email));
            tvCallUs.setText(getString(R.string.support_no));
        }


    }

    /**
     * Installs the toolbar as the action bar with a blue left-arrow icon. Tapping it calls
     * onBackPressed, so it behaves like the system back button. The toolbar's add button is hidden
     * and the title is set to the about string.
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
        // getNavigationIcon is not null here because the icon was set on the line before.
        mToolbar.getNavigationIcon().
                setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Reads versionName for this app's own package and shows it after the version label, joined by
     * one space. If the lookup throws, the exception is ignored and the view keeps its text from
     * the layout.
     */
    public void setVersion() {
        try {
            PackageInfo pInfo = QBApp.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersioName.setText(getString(R.string.version) + " " + pInfo.versionName);
        } catch (Exception e) {

        }
    }

    /**
     * Attaches one click handler to each contact row. It must run after ButterKnife.bind, because
     * until then the row fields are null.
     */
    public void setListener() {
        layoutFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInWebView("https://www.facebook.com/posvendor/");
            }
        });

        layoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mailRecipients = new String[]{getString(R.string.subscription_email)};
                shareToGMail(mailRecipients, "", "");
            }
        });

        layoutYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInWebView("https://www.youtube.com/results?search_query=posvendor");

            }
        });

        layoutTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInWebView("https://twitter.com/posvendor");
            }
        });

        layoutCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCall(getString(R.string.support_no));
            }
        });

        layoutTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms and privacy URLs are chosen from isImark each time the row is tapped,
                // not once when the screen is created.
                openInWebView(StringUtils.isImark() ? "https://brandshop.example/terms-of-condition" :
                        "https://posvendor.example/termsAndServices" );
            }
        });

        layoutPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInWebView(StringUtils.isImark() ? "https://brandshop.example/privacy-policy" :
                        "https://posvendor.example/privacyPolicy" );

            }
        });
    }

    /**
     * Only passes the link to WebViewActivity under the "URL" key. The key must match what that
     * activity reads.
     */
    private void openInWebView(String link) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", link);
        Intent intent = new Intent(AboutUs.this, WebViewActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Builds a plain-text ACTION_SEND intent with the recipients, subject and body as extras, then
     * tries to aim it at one specific mail app. The caller here passes an empty subject and body,
     * so only the recipient is filled in.
     */
    public void shareToGMail(String[] mailRecipients, String subject, String bodyText) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // For mail recipients, bind string[] to
        // EXTRA_EMAIL
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                mailRecipients);

        // Will bind the subject string to
        // EXTRA_SUBJECT
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/plain");

        // Will bind the bodyText string to EXTRA_TEXT
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                bodyText);


        ResolveInfo best = null;
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        // Each match is checked in turn, and a later hit overwrites an earlier one, so the last
        // activity whose package ends in ".gm" or whose class name contains "gmail" is the one
        // chosen.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        // If nothing matched, the intent stays implicit and the system resolves it among all the
        // handlers it found.
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

        this.startActivity(emailIntent);

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * no call permission is needed. Any failure to start it is logged through ErrorHelper rather
     * than shown to the user.
     */
    public void onCall(String mobileNo) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobileNo));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

            ErrorHelper.LogD(getString(R.string.calling_phone), getString(R.string.call_failed) + e);
        } catch (Exception e) {
            ErrorHelper.LogD(getString(R.string.calling_phone), getString(R.string.call_failed) + e);
        }
    }
}
