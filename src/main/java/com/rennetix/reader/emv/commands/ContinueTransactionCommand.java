/*
 * Builds the continue-transaction command, class DE instruction D2, whose payload is an E0
 * template wrapping one tag-length-value entry per map key.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

import java.util.Map;

public class ContinueTransactionCommand extends EmvCommand
{
  public ContinueTransactionCommand(Map<String, String> data)
  {
    commandClass = "DE";
    instruction = "D2";
    p1 = "00";
    p2 = "00";
    String tlv = "";
    // Entries follow the map's iteration order, and each key is used as its tag exactly as given.
    for (String type : data.keySet())
    {
      String value = data.get(type);
      tlv = tlv + type + encodeLength(value) + value;
    }
    payload = "E0" + encodeLength(tlv) + tlv;
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.CONTINUE_TRANSCTION;
  }
  
  @Override
  public String toString()
  {
    return "Continue Transaction";
  }
}
