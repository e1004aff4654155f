// Stand-in for the tormerix terminal SDK's utils.KeyStore2: the store of the keys loaded into the PIN pad (by key
// index and key type), their owner lists and the record of uploaded key files. This one keeps them in memory for
// the life of the process; nothing is held until a key is saved.
package com.tormerix.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyStore2 {
    private static final Map<String, Object> keys = new HashMap<>();
    private static final Map<String, List<Object>> owners = new HashMap<>();
    private static final List<Object[]> uploads = new ArrayList<>();

    private static String id(int index, int type) {
        return index + ":" + type;
    }

    public static synchronized void createEncFile() {
    }

    public static synchronized boolean SaveKey(int index, int type, String key) {
        if (key == null) return false;
        keys.put(id(index, type), key);
        return true;
    }

    public static synchronized boolean SaveKey(int index, int type, byte[] key) {
        if (key == null) return false;
        keys.put(id(index, type), key.clone());
        return true;
    }

    /** The key saved as text, or the hex of one saved as bytes; null when none is saved. */
    public static synchronized String GetKeyString(int index, int type) {
        Object k = keys.get(id(index, type));
        return k instanceof byte[] ? HexUtil2.toHexString((byte[]) k) : (String) k;
    }

    /** The key saved as bytes, or the bytes of one saved as text; null when none is saved. */
    public static synchronized byte[] GetKeyBytes(int index, int type) {
        Object k = keys.get(id(index, type));
        return k instanceof String ? ((String) k).getBytes() : k == null ? null : ((byte[]) k).clone();
    }

    public static synchronized void DeleteKey(int index, int type) {
        keys.remove(id(index, type));
        owners.remove(id(index, type));
    }

    /** A copy of the owner list of the key, or null when none is saved. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> GetKeyOwnerStringList(int index, int type) {
        List<Object> list = owners.get(id(index, type));
        return list == null ? null : (List<T>) new ArrayList<>(list);
    }

    public static synchronized boolean SaveKeyOwner(int index, int type, List<?> ownerList) {
        if (ownerList == null) return false;
        owners.put(id(index, type), new ArrayList<Object>(ownerList));
        return true;
    }

    /** Records a key load for the upload report: its kind, type, indexes, value and step. */
    public static synchronized void SaveUploadKeyFile(int kind, int type, int index, int subIndex, Object key, int step) {
        uploads.add(new Object[]{kind, type, index, subIndex, key, step});
    }

    public static synchronized void deleteAllPersistFiles() {
        keys.clear();
        owners.clear();
        uploads.clear();
    }
}
