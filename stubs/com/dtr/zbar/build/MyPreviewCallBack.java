// TODO-STANDIN
package com.dtr.zbar.build;

public interface MyPreviewCallBack {
}
