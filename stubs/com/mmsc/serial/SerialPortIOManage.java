// TODO-STANDIN
package com.mmsc.serial;

public class SerialPortIOManage {
}
