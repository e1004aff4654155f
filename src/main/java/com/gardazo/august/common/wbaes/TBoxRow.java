package com.gardazo.august.common.wbaes;

/**
 * Adds no members; constructing it fills 256 zeroed blocks.
 */
public class TBoxRow extends TBox8to128{
}
