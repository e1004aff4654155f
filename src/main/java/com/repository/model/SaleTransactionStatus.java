/*
 * Plain holder for one row of the saletrnstatus table, its id and task status, filled in by
 * TransactionDbHelper.
 */
package com.repository.model;

public class SaleTransactionStatus {
    private int id;
    public void setId(int id) {
        this.id = id;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    String taskStatus;
    public String getTaskStatus() {
        return taskStatus;
    }
}
