// TODO-STANDIN
package com.galvedex.image;

public class c_2 {
}
