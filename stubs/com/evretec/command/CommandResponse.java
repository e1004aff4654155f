// Stand-in for com.evretec.command.CommandResponse of the evretec smart-POS SDK: the secure processor's answer to a
// command (response code, data and the transfer status), kept as given.
package com.evretec.command;

public class CommandResponse {
    private String respCode;
    private byte[] data;
    private int status;

    public CommandResponse() {
    }

    public CommandResponse(String respCode, byte[] data) {
        this.respCode = respCode;
        this.data = data;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
