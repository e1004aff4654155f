package com.lantavel.loyaltyapp.database2;

/**
 * Holds only table SQL; progcode is int here but text in PROG_DEFINATION.
 */
public class TransactionCountSchema {
    //Create database table for Transaction count storage
    public static String createTransactionCountTableSql = "create table  TransactionCount(id integer primary key autoincrement,progcode int Not null,cardcount int Not null,tranact_count text Not null);";

}
