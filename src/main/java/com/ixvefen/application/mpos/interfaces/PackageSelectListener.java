/*
 * Hands a chosen PrepaidPackage plan to the implementer in one callback.
 */
package com.ixvefen.application.mpos.interfaces;

import com.ixvefen.application.mpos.models.PrepaidPackage;

public interface PackageSelectListener {
  void onPlanChoose(PrepaidPackage prepaidPackage);
}
