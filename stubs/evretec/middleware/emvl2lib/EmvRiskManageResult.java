// Stand-in for evretec.middleware.emvl2lib.EmvRiskManageResult of the EMV L2 middleware: the terminal risk-management answer (amount in
// the transaction log, and whether the card is on the black list), kept as given.
package evretec.middleware.emvl2lib;

public class EmvRiskManageResult {
    private final long logAmount;
    private final int inBlack;

    public EmvRiskManageResult(long logAmount, int inBlack) {
        this.logAmount = logAmount;
        this.inBlack = inBlack;
    }

    public long getLogAmount() {
        return logAmount;
    }

    public int isInBlack() {
        return inBlack;
    }
}
