// Stand-in for the Newland N-series SDK's AccountInputType: whether the PIN block uses the account.
package com.newland.sdk.module.pin;

public enum AccountInputType {
    USE_ACCOUNT, UNUSE_ACCOUNT
}
