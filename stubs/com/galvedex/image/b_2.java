// TODO-STANDIN
package com.galvedex.image;

public class b_2 {
}
