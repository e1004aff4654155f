// Stand-in for the distinguished-name parser the WisePad SDK's hostname verifier uses (its copy of OkHttp's
// DistinguishedNameParser, which OkHttp keeps internal): reads the principal's RFC 2253 name, where the most specific
// attribute comes first, and returns the unescaped value of the first attribute of the asked type, or null.
// No registry serves this SDK; members are only those the sources call.
package sdk.mswipe;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

final class X500NameParser {
    private final String dn;

    X500NameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    String findMostSpecific(String attributeType) {
        int n = dn.length();
        int i = 0;
        while (i < n) {
            int eq = dn.indexOf('=', i);
            if (eq < 0) {
                return null;
            }
            String type = dn.substring(i, eq).trim();
            i = eq + 1;
            String value;
            if (i < n && dn.charAt(i) == '"') {
                StringBuilder quoted = new StringBuilder();
                i++;
                while (i < n && dn.charAt(i) != '"') {
                    if (dn.charAt(i) == '\\' && i + 1 < n) {
                        i++;
                    }
                    quoted.append(dn.charAt(i++));
                }
                value = quoted.toString();
                while (i < n && dn.charAt(i) != ',' && dn.charAt(i) != '+') {
                    i++;
                }
            } else {
                // Plain value: backslash escapes a special character or gives one UTF-8 byte as two hex digits.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while (i < n && dn.charAt(i) != ',' && dn.charAt(i) != '+') {
                    char c = dn.charAt(i);
                    if (c == '\\' && i + 2 < n && isHex(dn.charAt(i + 1)) && isHex(dn.charAt(i + 2))) {
                        bytes.write(Integer.parseInt(dn.substring(i + 1, i + 3), 16));
                        i += 3;
                    } else {
                        if (c == '\\' && i + 1 < n) {
                            c = dn.charAt(++i);
                        }
                        byte[] utf8 = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                        bytes.write(utf8, 0, utf8.length);
                        i++;
                    }
                }
                value = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            i++;
        }
        return null;
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
