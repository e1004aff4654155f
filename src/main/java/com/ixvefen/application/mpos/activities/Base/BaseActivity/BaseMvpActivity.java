/*
 * Abstract base activity for MVP screens. Each new base context is passed through
 * LocaleHelper.onAttach before the activity uses it, and every subclass must supply setUp.
 */
package com.ixvefen.application.mpos.activities.Base.BaseActivity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.utils.LocaleHelper;

public abstract class BaseMvpActivity extends AppCompatActivity implements MVPView {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public abstract void setUp();
}
