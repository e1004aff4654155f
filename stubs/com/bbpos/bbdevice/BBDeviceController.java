// TODO-STANDIN
package com.bbpos.bbdevice;

public class BBDeviceController {
}
