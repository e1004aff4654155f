// Stand-in for the WisePad SDK's store of EMI tenures.
// No registry serves this SDK; members are only those the sources call.
package com.mivanor.wisepad.sdk.data;

public class EmiTenureDao {
}
