/*
 * Enumerates six sampling modes as plain constants, with no fields or methods.
 */
package sdk.mswipe;

public enum SampleMode {
	NONE,
	NONE_SAFE,
	IN_SAMPLE_POWER_OF_2,
	IN_SAMPLE_INT,
	EXACTLY,
	EXACTLY_STRETCHED
}
