// Stand-in for the Sunmi customer-display (DS) SDK, which no registry serves; called members only.
package sunmi.ds.callback;

public interface ICheckFileCallback {
    void onCheckFail();

    void onResult(boolean exist);
}
