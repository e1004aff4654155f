// TODO-STANDIN
package com.epson.eposprint;

public class Builder {
}
