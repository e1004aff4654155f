/*
 * Holds, with no setters, a print payload of any type together with the PrintParams that go with
 * it.
 */
package com.tormerix.printService;

/**
 * 用于存放需要打印的数据及打印参数
 */
public class PrintChunk {
    private Object data;
    private PrintParams params;

    public PrintChunk(Object data, PrintParams params) {
        this.data = data;
        this.params = params;
    }

    public Object getData() {
        return data;
    }

    public PrintParams getParams() {
        return params;
    }
}
