// Stand-in for the Newland N-series SDK's MacExtParams: extra parameters of a MAC calculation.
package com.newland.sdk.module.externalPin;

public class MacExtParams {
}
