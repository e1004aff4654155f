// TODO-STANDIN
package com.galvedex.device;

public class a_2 {
}
