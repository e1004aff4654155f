/*
 * Holds the Opts element's settings as strings, which Simple XML writes as attributes under the
 * short names given. Every attribute is optional, so a field left null is omitted from the output.
 * buildPidOptions fills all of them, using empty strings for otp and wadh.
 */
package com.ixvefen.application.mpos.integrations.AadhaarIntegration;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="Opts")
public class FingerprintOptions {
	@Attribute(name="fCount", required=false)
	public String fingerCount;
	@Attribute(name="fType", required=false)
	public String fingerType;
	@Attribute(name="iCount", required=false)
	public String irisCount;
	@Attribute(name="iType", required=false)
	public String irisType;
	@Attribute(name="pCount", required=false)
	public String faceCount;
	@Attribute(name="pType", required=false)
	public String faceType;
	@Attribute(name="format", required=false)
	public String format;
	@Attribute(name="pidVer", required=false)
	public String pidVersion;
	@Attribute(name="timeout", required=false)
	public String timeout;
	@Attribute(name = "otp", required = false)
	public String otp;
	@Attribute(name = "wadh", required = false)
	public String wadh;
	@Attribute(name = "posh", required = false)
	public String posh;
	@Attribute(name = "env", required = false)
	public String env;
}
