// TODO-STANDIN
package com.epson.eposprint;

public class EposException extends RuntimeException {
}
