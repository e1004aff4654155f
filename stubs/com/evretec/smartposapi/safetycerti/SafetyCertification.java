// Stand-in for com.evretec.smartposapi.safetycerti.SafetyCertification of the terminal vendor SDK (not served by any registry).
package com.evretec.smartposapi.safetycerti;

public class SafetyCertification {
}
