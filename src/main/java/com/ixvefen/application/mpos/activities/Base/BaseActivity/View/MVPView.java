/*
 * Empty marker interface that bounds presenter view types and screen contracts.
 */
package com.ixvefen.application.mpos.activities.Base.BaseActivity.View;

public interface MVPView {
}
