// Stand-in for the Newland N-series SDK's PinpadInitExtParams: extra parameters of pin pad set-up.
package com.newland.sdk.module.externalPin;

public class PinpadInitExtParams {
    private boolean restructureCommand;

    public boolean isRestructureCommand() {
        return restructureCommand;
    }

    @Override
    public String toString() {
        return "PinpadInitExtParams{restructureCommand=" + restructureCommand + "}";
    }
}
