/*
 * Builds the online PIN command, class DE instruction D6 with P1 01. Its payload is an E0 template
 * holding, in order, tags 9F02 amount, 50 label, DFAE22 KSN and 5F2A currency code.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class OnlinePinCommand
  extends EmvCommand
{
  public OnlinePinCommand(String amount, String label, String ksn, String currencyCode)
  {
    commandClass = "DE";
    instruction = "D6";
    p1 = "01";
    p2 = "00";
    // Removing the point turns "12.50" into "1250" before padLeft widens it to 12 characters; the
    // implied decimal places come from the caller's format.
    String tlv = padLeft(amount.replace(".", ""), 12);
    tlv = "9F02" + encodeLength(tlv) + tlv;
    tlv = tlv + "50" + encodeLength(label) + label;
    tlv = tlv + "DFAE22" + encodeLength(ksn) + ksn;
    tlv = tlv + "5F2A" + encodeLength(currencyCode) + currencyCode;
    tlv = "E0" + encodeLength(tlv) + tlv;
    payload = tlv;
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.ONLINE_PIN;
  }
  
  @Override
  public String toString()
  {
    return "Online Pin";
  }
}
