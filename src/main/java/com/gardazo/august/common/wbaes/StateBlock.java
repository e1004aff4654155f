/*
 * Wraps a 16-byte array as one block of state and compares, hashes and prints it by content. The
 * constructor can either share the caller's array or copy it, and copy uses the copying form so
 * the new block owns its bytes. getData hands out the live array, so writes through it change this
 * block.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A one block state matrix
 */
public class StateBlock implements Copyable, Serializable {
    // Storage for the state data.
    protected byte[] data;
    protected boolean immutable = false;

    public StateBlock() {
        this.init();
    }

    /**
     * With clone true, exactly 16 bytes are kept: a shorter source is zero-padded and a longer one
     * truncated. With clone false, the caller's array is shared as is, at any length.
     */
    public StateBlock(byte[] data, boolean clone) {
        if(clone){
            this.data = Arrays.copyOf(data, 16);
        } else {
            this.data = data;
        }
    }

    /**
     * Throws IllegalAccessError when immutable is set; otherwise any earlier contents are dropped
     * for 16 zero bytes.
     */
    public final void init(){
        if (immutable) {
            throw new IllegalAccessError("State is set as immutable, cannot change");
        }

        this.data = new byte[16];
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Does deep clone of the state.
     * Object internals are reallocated to avoid data overwritting.
     *
     * @return new deep copy of this object
     */
    @Override
    public Copyable copy() {
        return new StateBlock(this.getData(), true);
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 59 * hash + Arrays.hashCode(this.data);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final StateBlock other = (StateBlock) obj;
        if (!Arrays.equals(this.data, other.data)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        if (this.data == null){
            return "State{state=null}";
        }

        StringBuilder sb = new StringBuilder();
        final int sz = this.data.length;
        for(int i = 0; i < sz; i++){
            // Masking turns the signed byte into 0 to 255, so byte -1 prints as 0xFF rather than a
            // sign-extended value.
            sb.append(String.format("0x%02X", this.data[i] & 0x0FF));
            if (i + 1 != sz){
                sb.append(", ");
            }
        }

        // mem adds the array's identity string, which tells apart two blocks that share one array
        // from two that merely hold equal bytes.
        return "State{state=" + sb.toString() + ";mem=" + this.data + "}";
    }
}
