// Stand-in for the tormerix terminal SDK's aidl.OnCheckCardListener: told which card was found (258 magnetic,
// 259 chip, 260/261 contactless) with its data, or of a failed search.
package com.tormerix.aidl;

import android.content.Intent;

public interface OnCheckCardListener {
    void onFindingCard(int cardType, Intent data);

    void onError(Intent error);
}
