// Stand-in for the belrivio payment SDK's config.ConfigTables: the EMV parameter tables loaded into the card
// kernel, as hex TLV records in the PBOC parameter format (9F06 AID, DF01 selection, 9F09 version, DF11/DF12/DF13
// TAC default/online/denial, 9F1B floor limit, DF15-DF17 random selection, DF14 DDOL, DF18 online PIN).
// The application records are those of the public card schemes' AIDs with the schemes' usual action codes. The
// schemes' CA public keys are not reproduced here, so the key table is empty (no offline data authentication).
// Callers use two spellings of each table: aids/secondaryTables (contact), contactlessAids/tertiaryTables,
// rids/primaryTables (CA public keys).
package com.belrivio.config;

public class ConfigTables {

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static String aid(String aid, String version, String tacDefault, String tacOnline, String tacDenial) {
        return tlv("9F06", aid) + tlv("DF01", "00") + tlv("9F09", version) + tlv("DF11", tacDefault)
                + tlv("DF12", tacOnline) + tlv("DF13", tacDenial) + tlv("9F1B", "00000000") + tlv("DF15", "00000000")
                + tlv("DF16", "99") + tlv("DF17", "99") + tlv("DF14", "9F3704") + tlv("DF18", "01");
    }

    public static final String[] aids = {
            aid("A0000000031010", "008C", "DC4000A800", "DC4004F800", "0010000000"),
            aid("A0000000041010", "0002", "FC50BCA000", "FC50BCF800", "0000000000"),
            aid("A0000000043060", "0002", "FC50BCA000", "FC50BCF800", "0000000000"),
            aid("A0000005241010", "0002", "DC4000A800", "DC4004F800", "0010000000"),
            aid("A000000333010101", "0020", "D84000A800", "D84004F800", "0010000000"),
            aid("A00000002501", "0001", "DC50FC9800", "DE00FC9800", "0010000000"),
    };

    public static final String[] contactlessAids = aids;

    public static final String[] rids = {};

    public static final String[] secondaryTables = aids;

    public static final String[] tertiaryTables = contactlessAids;

    public static final String[] primaryTables = rids;
}
