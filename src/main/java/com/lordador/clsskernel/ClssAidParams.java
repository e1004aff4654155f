/*
 * Holds per-AID contactless limits as raw byte arrays, plus a bit set of capability flags. Each
 * boolean setter sets or clears one bit of capabilityFlags with OR or an AND mask and leaves the
 * other bits untouched. The class has no getters.
 */
package com.lordador.clsskernel;

//Note: 申明的int/long包含了相应的开关/特殊用处空间
public class ClssAidParams {
    private byte[] termFloorLimit;
    private byte[] clssTransLimit;
    private byte[] ttq;
    private byte[] cvmRequiredLimit;
    private byte[] clssFloorLimit;
    /**
     * Starts with every bit cleared. Each Present/Support pair uses adjacent bits: status check
     * 0x1/0x2, zero amount 0x4/0x8, extended selection 0x200/0x400.
     */
    private int capabilityFlags = 0;

    public void setTermFloorLimit(byte[] value){ termFloorLimit = value;}
    public void  setClssTransLimit(byte[] value){ clssTransLimit = value;}
    public void  setCvmRequiredLimit(byte[] limit){ cvmRequiredLimit = limit;}
    public void  setClssFloorLimit(byte[] limit){ clssFloorLimit = limit; }
    public void  setTTQ(byte[] value){
        this.ttq = value;
    }
    public void  setStatusCheckPresent(boolean value){
        if( value ){
            this.capabilityFlags |= 0x1;
        }else{
            // The mask is the complement of 0x1, so only bit 0 is cleared; e.g. flags 0x7 become
            // 0x6.
            this.capabilityFlags &= 0xfffffffe;
        }
    }
    public void  setZeroAmountAllowedPresent( boolean value ){
        if( value ){
            this.capabilityFlags |= 0x4;
        }else{
            this.capabilityFlags &= 0xfffffffb;
        }
    }
    public void  setExtendedSelectionPresent( boolean value ){
        if( value ){
            this.capabilityFlags |= 0x200;
        }else{
            this.capabilityFlags &= 0xfffffdff;
        }
    }
    public void  setStatusCheckSupport( boolean value ){
        if( value ){
            this.capabilityFlags |= 0x2;
        }else{
            this.capabilityFlags &= 0xfffffffd;
        }
    }
    public void  setZeroAmountAllowedSupport( boolean value ){
        if( value ){
            this.capabilityFlags |= 0x8;
        }else{
            this.capabilityFlags &= 0xfffffff7;
        }
    }
    public void  setExtendedSelectionSupport( boolean value ){
        if( value ){
            this.capabilityFlags |= 0x400;
        }else{
            this.capabilityFlags &= 0xfffffbff;
        }
    }

}
