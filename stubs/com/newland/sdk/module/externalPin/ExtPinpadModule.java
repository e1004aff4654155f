// Stand-in for the Newland N-series SDK's ExtPinpadModule: the external pin pad module interface that
// the tree's ExternalPinpadInput implements.
package com.newland.sdk.module.externalPin;

import com.newland.sdk.module.pin.AlgorithmMode;
import com.newland.sdk.module.pin.CipherExtParams;
import com.newland.sdk.module.pin.CipherMode;
import com.newland.sdk.module.pin.CipherResult;
import com.newland.sdk.module.pin.KeyManagement;
import com.newland.sdk.module.pin.KeyType;
import com.newland.sdk.module.pin.LoadDuktpExtParams;
import com.newland.sdk.module.pin.LoadKeyMode;
import com.newland.sdk.module.pin.LoadMKExtParams;
import com.newland.sdk.module.pin.MacResult;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.pin.TusnData;
import com.newland.sdk.module.pin.WorkingKeyType;
import com.newland.sdk.module.swiper.MSDAlgorithmType;
import com.newland.sdk.mtype.ModuleType;

import java.util.List;

public interface ExtPinpadModule {
    ModuleType getStandardModuleType();

    String getExModuleType();

    boolean isStandardModule();

    String getInfo(String infoValue);

    boolean init(PinpadInitExtParams params);

    boolean clearScreen();

    void backToMainScreen();

    boolean showMessage(List<byte[]> inputData);

    boolean showMessage(List<String> messageList, MessageExtParams messageExtParams);

    boolean loadMasterKey(LoadKeyMode mkMode, AlgorithmMode algorithmMode, int masterIndex, byte[] data, byte[] checkValue, LoadMKExtParams params);

    boolean loadWorkingKey(WorkingKeyType wkType, AlgorithmMode algorithmMode, int masterKeyIndex, int workingKeyIndex, byte[] workingKey, byte[] checkValue);

    boolean loadIPEK(LoadKeyMode loadKeyMode, int ipekIndex, byte[] ksn, byte[] encryptedIPEK, LoadDuktpExtParams params);

    boolean loadRSA(int rsaIndex, int keyLength, byte[] rsaModulus, byte[] rsaExponent);

    boolean checkKeyIsExist(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex, byte[] checkValue);

    boolean deleteKey(KeyType keyType, AlgorithmMode algorithmMode, int keyIndex);

    boolean deleteDukpt(AlgorithmMode algorithmMode, int keyIndex);

    boolean deleteAllKeys();

    boolean ksnIncrease(int dukptKeyIndex);

    byte[] getDukptKsn(int dukptKeyIndex);

    TusnData getTusnData(String randomNumber);

    byte[] rsaEncryDecry(int rsaIndex, byte[] plaintext);

    CipherResult encrypt(KeyManagement keyManagement, AlgorithmMode algorithms, CipherMode cipherMode, int masterKeyIndex, int workingKeyIndex, byte[] input, CipherExtParams params);

    CipherResult decrypt(KeyManagement keyManagement, AlgorithmMode algorithmMode, CipherMode cipherMode, int masterKeyIndex, int workingKeyIndex, byte[] inputData, CipherExtParams params);

    MacResult calcMac(KeyManagement keyManagement, int macAlgorithm, int masterKeyIndex, int workingKeyIndex, byte[] inputData, MacExtParams macExtParams);

    byte[] calculateTrackData(KeyManagement keyManagement, MSDAlgorithmType msdAlgorithmType, int masterKeyIndex, int workingKeyIndex, byte[] plainTextTrackData);

    void startPlainPinInput(int timeout, PinInputListener pinInputListener, PinpadExtParams pinpadExtParams);

    void startExternalPinInput(KeyManagement keyManagement, AlgorithmMode algorithmMode, int masterKeyIndex, int workingKeyIndex, String pan, int timeout, PinInputListener pinInputListener, PinpadExtParams pinpadExtParams);

    void startOfflinePinInput(int keyIndex, AlgorithmMode algorithmMode, int timeout, byte[] modulus, byte[] exponent, PinInputListener pinInputListener, PinpadExtParams pinpadExtParams);

    void cancelPinInput();
}
