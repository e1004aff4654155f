// Stand-in for the WisePad SDK's card-reader transaction states.
// No registry serves this SDK; constants are only those the sources use.
package com.mivanor.wisepad.sdk.device;

public enum WisePadTransactionState {
    WisePadTransactionState_Ready,
    WisePadTransactionState_CheckCard,
    WisePadTransactionState_WaitingForCard,
    WisePadTransactionState_CancelCheckCard,
    WisePadTransactionState_ICC_SetAmount,
    WisePadTransactionState_Pin_Entry_Request,
    WisePadTransactionState_Pin_Entry_Asterisk,
    WisePadTransactionState_Pin_Entry_Results,
    WisePadTransactionState_ICC_Online_Process,
    WisePadTransactionState_MAG_Online_Process
}
