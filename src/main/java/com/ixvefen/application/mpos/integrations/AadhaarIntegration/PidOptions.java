/*
 * Root PidOptions element with a ver attribute and a nested Opts element; strict=false lets
 * reading skip XML content that has no matching field.
 */
package com.ixvefen.application.mpos.integrations.AadhaarIntegration;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="PidOptions", strict = false)
public class PidOptions {
	@Attribute(name="ver", required=false)
	public String version;
	@Element(name="Opts", required=false)
	public FingerprintOptions options;

}
