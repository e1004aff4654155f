/*
 * Builds the P2PE get-encrypted-data command, class EE instruction E3 with P1 and P2 00, sending
 * the caller's payload unchanged.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class P2peGetEncryptedDataCommand
  extends EmvCommand
{
  public P2peGetEncryptedDataCommand(String payload)
  {
    commandClass = "EE";
    instruction = "E3";
    p1 = "00";
    p2 = "00";
    this.payload = payload;
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.P2PE_GET_ENCRYPTED_DATA;
  }
  
  @Override
  public String toString()
  {
    return "P2PE Get Encrypted Data";
  }
}
