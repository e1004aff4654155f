/*
 * Builds the abort command with class D0, instruction FF, both parameters 00, an empty payload,
 * and type ABORT.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.EmvCommand;

public class AbortCommand extends EmvCommand
{
  public AbortCommand()
  {
    commandClass = "D0";
    instruction = "FF";
    p1 = "00";
    p2 = "00";
    payload = "";
  }
  
  @Override
  public CommandType getCommandType()
  {
    return CommandType.ABORT;
  }
  
  @Override
  public String toString()
  {
    return "Abort";
  }
}
