// TODO-STANDIN
package com.galvedex.image;

public class ILcdManager {
}
