// Stand-in for the WisePad SDK's base of a parsed token: the position in the input where the token starts.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

abstract class BaseToken {
    private final int pos;

    BaseToken(int pos) {
        this.pos = pos;
    }

    int getPos() {
        return pos;
    }
}
