// Stand-in for the callback interface the terminal's security (HSM) service calls back on, as the WisePad SDK carries
// it: the events of the service (info, error, PIN keyboard, PIN block, PIN verify, self check, tamper sensor,
// password). CallbackStub is the local Binder side a client extends; with no security service on this host, nothing
// ever transacts on it.
// No registry serves this SDK; members are only those the sources call or override.
package sdk.mswipe;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CallbackBinder extends IInterface {
    void onInfo(int arg1, int arg2);

    void onError(int arg1, int arg2);

    void onKeyboardShow(byte[] keyboard, int showItem);

    void onKeyboardInput(int input);

    void onPedPinBlockRet(int ret, byte[] pinblock);

    void onPedVerifyPin(int ret, byte[] pinblock);

    void onHwSelfCheckRet(int ret, int errCode);

    void onHwSensorTriggered(int slotNo, byte[] data, byte[] date);

    void onPasswordManageRet(int ret);

    abstract class CallbackStub extends Binder implements CallbackBinder {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
