package com.tormerix.packet8583.model;

/**
 * The kind of an ISO 8583 field, as IsoField holds it beside its type name. Nothing in the tree
 * sets or reads a kind, so no kinds are declared yet.
 */
public enum IsoType {
}
