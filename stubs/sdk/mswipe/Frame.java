// Stand-in for a frame of the WisePad SDK's gateway socket: its text payload and close reason.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

public class Frame {
    private final String payloadText;
    private final String closeReason;

    public Frame(String payloadText, String closeReason) {
        this.payloadText = payloadText;
        this.closeReason = closeReason;
    }

    public String getPayloadText() {
        return payloadText;
    }

    public String getCloseReason() {
        return closeReason;
    }
}
