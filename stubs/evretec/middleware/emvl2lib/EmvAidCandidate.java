// Stand-in for evretec.middleware.emvl2lib.EmvAidCandidate of the evretec EMV L2 middleware: one application offered for
// selection, kept as given.
package evretec.middleware.emvl2lib;

public class EmvAidCandidate {
    private final byte[] aid;
    private final byte[] appLabel;
    private final byte[] preferredName;
    private final byte index;
    private final byte priority;

    public EmvAidCandidate(byte[] aid, byte[] appLabel, byte[] preferredName, byte index, byte priority) {
        this.aid = aid;
        this.appLabel = appLabel;
        this.preferredName = preferredName;
        this.index = index;
        this.priority = priority;
    }
}
