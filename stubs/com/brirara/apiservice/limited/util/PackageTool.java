// TODO-STANDIN
package com.brirara.apiservice.limited.util;

public class PackageTool {
}
