package sunmi.ds.callback;

import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

/**
 * 消息回调实现简化（不处理指定类型即空方法，减少冗余代码）
 */
public abstract class ReceiveCallbackAdapter implements IReceiveCallback {

    /** 接收到data消息回调 */
    @Override
    public abstract void onReceiveData(DSData data);
    /** 接收到file消息回调 */
    @Override
    public void onReceiveFile(DSFile file) {}
    /** 接收到files消息回调 */
    @Override
    public void onReceiveFiles(DSFiles files) {}
    /** 接收到指令回调 */
    @Override
    public void onReceiveCMD(DSData cmd) {}
}
