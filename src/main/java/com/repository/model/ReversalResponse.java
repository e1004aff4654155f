/*
 * Serializable holder for a reversal result: a success string, a card number and a count string,
 * where only the success value can be read back, through getSuccesful.
 */
package com.repository.model;

import java.io.Serializable;

public class ReversalResponse implements Serializable {
    private String successful, cardNo,strCount;

    public String getSuccesful() {
        return successful;
    }

    public void setCard_no(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setStrCount(String strCount) {
        this.strCount = strCount;
    }

    public void setSuccesful(String successful) {
        this.successful = successful;
    }
}
