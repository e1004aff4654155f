/*
 * Backs an RSA key container with a key pair held by the terminal's security module and named by
 * an alias. The public modulus, exponent and size are fetched together on first use and cached,
 * the certificate is read on every call, and private-key operations are passed to the module
 * instead of being computed here. Random bytes come from the PED in 64-byte batches and are handed
 * out in slices. SDK and encoding failures are printed and come back as null, or -1 for the key
 * size, rather than as exceptions.
 */
package evretec.middleware.ssldriver;

import com.evretec.exception.SDKException;
import com.evretec.smartposapi.ped.Ped;
import com.evretec.smartposapi.safetycerti.SafetyCertification;
import com.evretec.smartposapi.terminal.AccessResult;
import com.evretec.smartposapi.terminal.OperationResult;
import com.evretec.smartposapi.terminal.PbpvKeyPair;
import com.evretec.utils.Log;
import com.evretec.utils.StringUtil;

import java.io.UnsupportedEncodingException;

import evretec.middleware.ssl.RSAKeyContainer;

public class K21PrivateKeyContainer extends RSAKeyContainer {
  /**
   * Encoded as GBK bytes for every SDK call, so lookups depend on that byte form.
   */
  private String alias;
  private byte[] N = null;
  private byte[] E = null;
  /**
   * -1 means not fetched yet; it stays -1 if the lookup fails, and each later getKeySize call
   * retries.
   */
  private int N_len = -1;
  private byte[] random = null;
  private int randomRemain = 0;

  public K21PrivateKeyContainer(String alias) {
    this.alias = alias;
  }

  /**
   * A single lookup fills all three cached fields; on a null pair or an exception they keep their
   * old values, so the lazy getters try again next time.
   */
  private void getPublicKey() {
    try {
      PbpvKeyPair keyPair = SafetyCertification.getInstance().getKeyPair((byte) 0x02,
          alias.getBytes("GBK"));
      if (keyPair != null) {
        E = keyPair.getPublicKeyExponent();
        N = keyPair.getPublicKey();
        N_len = keyPair.getPublicKeyModelLength();
      }
    } catch (SDKException e1) {
      e1.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public byte[] getCertData() {
    AccessResult data = null;
    try {
      data = SafetyCertification.getInstance().certificateAccess(
          (byte) 0x01,
          alias.getBytes("GBK"),
          null);
    } catch (SDKException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return data == null ? null : data.getData();
  }

  @Override
  public byte[] getE() {
    if (E == null)
      getPublicKey();
    return E;
  }

  @Override
  public int getKeySize() {
    if (N_len == -1)
      getPublicKey();
    return N_len;
  }

  @Override
  public byte[] getN() {
    if (N == null)
      getPublicKey();
    return N;
  }

  @Override
  public byte[] getRandom(int length) {
    try {
      // Refill the buffer with 64 random bytes from the PED when too few remain
      if (randomRemain < length) {
        random = Ped.getInstance().getRandom((byte) 0x40);
        if (random != null) {
          randomRemain = random.length;
        } else {
          randomRemain = 0;
        }
      }
      // A request for more than one batch returns null even after a refill.
      if (randomRemain >= length) {
        byte[] result = new byte[length];
        for (int i = 0; i < result.length; i++)
          result[i] = random[random.length - randomRemain + i];
        randomRemain = randomRemain - length;
        return result;
      }
    } catch (SDKException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public byte[] privateCalculate(byte[] data) {
    OperationResult result = null;
    try {
      Log.d("K21PrivateKeyContainer", "privateKeyOperation: " + StringUtil.byte2HexStr(data));
      result = SafetyCertification.getInstance()
          .privateKeyOperation(
              (byte) 0x02,
              (byte) 0x01,
              alias.getBytes("GBK"),
              data);
    } catch (SDKException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return result == null ? null : result.getData();
  }
}
