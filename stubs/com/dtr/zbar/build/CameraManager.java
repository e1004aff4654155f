// TODO-STANDIN
package com.dtr.zbar.build;

public class CameraManager {
}
