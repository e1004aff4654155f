// Stand-in for the Newland N-series SDK's MessageExtParams: extra parameters of a pin pad message.
package com.newland.sdk.module.externalPin;

public class MessageExtParams {
}
