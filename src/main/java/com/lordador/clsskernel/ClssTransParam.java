package com.lordador.clsskernel;

public class ClssTransParam {
    /* in data */
    byte transType = 0;
    long transAmt;
    long transOtherAmt;
    byte transCurrencyCode[];
    byte transSequenceCounter[];
    byte transDate[];
    byte transTime[];
    /* tag9c true用户指定，false自动从tag中选择*/
    byte tag9cValue;
    boolean tag9cPresent = false;
    /*
    transAmtPersent transOtherPersent true param valid，false protocol handler
     */
    boolean transAmtPresent = false;
    boolean transOtherAmtPresent = false;

    boolean preProcess;
    boolean mandatoryOnline;
    boolean seephonetryAgain;
    /* out data */
    private byte transStatus = 0;
    byte pdolData[];
    byte cdolData[];
    byte transRandData[];//Unpredictable Data
    boolean flagT;
    boolean flagU;
    ClssTransExtraCallback transExtCallback = null;
    ClssTransCallback transCallback = null;
    ClssDataCallback dataCallback = null;
    private ClssTransExtParam transExtParam = null;

    public ClssTransParam(){
        this.flagT = false;
        this.flagU = false;

        this.seephonetryAgain = false;
    }
    /* Set Pre-Process option flag */
    public void  setPreProcess( boolean preProcess ){
        this.preProcess = preProcess;
    }
    /* Set Force Online flag */
    public void  setMandatoryOnline( boolean flag ){
        this.mandatoryOnline = flag;
    }
    /* "seephonetry again" flag*/
    public void  setSeephonetryagain( boolean seephonetryAgain ){
        this.seephonetryAgain = seephonetryAgain;
    }
    /* Set Transaction Sequence Counter */
    public void  setTransSequenceCounter( byte[] data ){
        this.transSequenceCounter = data;
    }
    /* Set Tag 9C */
    public void  setTag9cValue( byte value ){
        // Once set, tag 9C stays user-chosen, because no method resets tag9cPresent.
        this.tag9cValue = value;
        tag9cPresent = true;
    }
    /* Set Transaction Date */
    public void setTransDate(byte[] date){
        this.transDate = date;
    }
    /* Set Transaction Time */
    public void setTransTime(byte[] time){
        this.transTime = time;
    }
    /* Set Transaction Amount */
    public void setTransAmt( long value ){
        // Marks the amount present even for zero, so a zero amount still counts as set. No method
        // clears the flag, so a reused object keeps earlier amounts flagged.
        transAmt = value;
        transAmtPresent = true;
    }
    /* Set Other Amount */
    public void setTransOtherAmt( long value ){
        // Same rule as setTransAmt: any value, zero included, sets transOtherAmtPresent for good.
        transOtherAmt = value;
        transOtherAmtPresent = true;
    }
    /* Set Transaction Currency Code */
    public void setTransCurrencyCode(byte[] code){
        transCurrencyCode = code;
    }
    /* Set Random Number Generated */
    public void setTransRandData(byte[] code){
        transRandData = code;
    }

}
