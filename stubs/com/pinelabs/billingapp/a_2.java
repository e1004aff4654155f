// Stand-in for the Pine Labs billing SDK's response holder (its short name a_2): the CSV message exchanged with the
// terminal and the fields parsed from a reply, in the reply's order (tracking id, approval code, host response,
// card number, ... date, time, void flag).
package com.pinelabs.billingapp;

public class a_2 {
    public String a = "", b = "", c = "", d = "", e = "", f = "", g = "", h = "", i = "", j = "", k = "", l = "",
            m = "", n = "", o = "", p = "", q = "", r = "", s = "", t = "", u = "", v = "", w = "", x = "", y = "",
            z = "", A = "", B = "", C = "", D = "", E = "", F = "", G = "";
    public boolean H;
    private String csv = "";

    public String getCSV() {
        return csv;
    }

    public void setCSV(String csv) {
        this.csv = csv == null ? "" : csv;
    }

    /** Fills the fields from the CSV reply, in order; missing trailing values stay empty. */
    public void ParseCSVMessage() {
        String[] parts = csv.split(",", -1);
        String[] out = new String[33];
        for (int idx = 0; idx < out.length; idx++) out[idx] = idx < parts.length ? parts[idx].trim() : "";
        a = out[0]; b = out[1]; c = out[2]; d = out[3]; e = out[4]; f = out[5]; g = out[6]; h = out[7];
        i = out[8]; j = out[9]; k = out[10]; l = out[11]; m = out[12]; n = out[13]; o = out[14]; p = out[15];
        q = out[16]; r = out[17]; s = out[18]; t = out[19]; u = out[20]; v = out[21]; w = out[22];
        x = out[23]; y = out[24]; z = out[25]; A = out[26]; B = out[27]; C = out[28]; D = out[29]; E = out[30];
        F = out[31]; G = out[32];
        H = parts.length > 33 && Boolean.parseBoolean(parts[33].trim());
    }

    @Override
    public String toString() {
        return csv;
    }
}
