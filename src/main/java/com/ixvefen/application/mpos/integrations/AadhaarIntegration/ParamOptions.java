/*
 * Maps an empty Param XML element for Simple XML, with no attributes or children.
 */
package com.ixvefen.application.mpos.integrations.AadhaarIntegration;

import org.simpleframework.xml.Root;

@Root(name = "Param")
public class ParamOptions {
}
