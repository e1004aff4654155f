package sdk.mswipe;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

/**
 * Checks the host only against the peer's leaf certificate. IP literals match only iPAddress alt
 * names. DNS names match dNSName alt names, and fall back to the subject CN only when no dNSName
 * entry exists.
 */
final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    /** quick and dirty pattern to differentiate IP addresses from hostnames */
    private static final Pattern IP_ADDRESS_PATTERN =
            Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private CertHostnameVerifier() {
    }

    @Override public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // An SSLException, such as an unverified peer, is reported as a mismatch.
            return verifyHost(host, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHost(String host, X509Certificate certificate) {
        return isIpAddress(host)
                ? verifyIpAddress(host, certificate)
                : verifyDnsName(host, certificate);
    }

    static boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        // 7 is the iPAddress subject alternative name type
        for (String altName : getSubjectAltNames(certificate, 7)) {
            // The comparison is textual and case-insensitive, so differently written forms of the
            // same address do not match.
            if (ipAddress.equalsIgnoreCase(altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyDnsName(String dnsName, X509Certificate certificate) {
        // Locale.US keeps lower-casing independent of the device locale.
        String normalizedDnsName = dnsName.toLowerCase(Locale.US);

        boolean hasDns = false;
        // 2 is the dNSName subject alternative name type
        for (String altName : getSubjectAltNames(certificate, 2)) {
            hasDns = true;
            if (matchesDomainName(normalizedDnsName, altName)) {
                return true;
            }
        }

        // RFC2818, section 3.1 - If a subjectAltName extension of type dNSName is present, that
        // MUST be used as the identity. Otherwise, the (most specific) Common Name field in the
        // Subject field of the certificate MUST be used.
        if (!hasDns) {
            X500Principal subjectPrincipal = certificate.getSubjectX500Principal();
            String subjectCn = new X500NameParser(subjectPrincipal).findMostSpecific("cn");
            if (subjectCn != null) {
                return matchesDomainName(normalizedDnsName, subjectCn);
            }
        }

        return false;
    }

    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<String>();
        try {
            Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> subjectAltName : subjectAltNames) {
                // Malformed entries, short or with a null type, are skipped rather than failing
                // the whole check.
                if (subjectAltName == null || subjectAltName.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) subjectAltName.get(0);
                if (altNameType == null) {
                continue;
            }
            if (altNameType == type) {
                    String altName = (String) subjectAltName.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // A certificate whose alt names cannot be parsed is treated as having none.
            return Collections.emptyList();
        }
    }

    /**
     * Returns true iff {@code hostName} matches the domain name {@code pattern}.
     *
     * @param hostName lower-case host name.
     * @param pattern domain name pattern from certificate. May be a wildcard pattern such as {@code *.android.com}.
     */
    private boolean matchesDomainName(String hostName, String pattern) {
        // Basic sanity checks
        if (hostName == null || hostName.length() == 0 || hostName.startsWith(".") ||
                hostName.endsWith("..")) {
            // Invalid domain name
            return false;
        }
        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") ||
                pattern.endsWith("..")) {
            // Invalid pattern/domain name
            return false;
        }

        // Normalize hostName and pattern by turning them into absolute domain names if they are not
        // yet absolute, so that relative and absolute forms match each other.
        if (!hostName.endsWith(".")) {
            hostName += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }
        // hostName and pattern are now absolute (end with a dot).
        pattern = pattern.toLowerCase(Locale.US);

        if (!pattern.contains("*")) {
            return hostName.equals(pattern);
        }

        // Only a single wildcard as the whole left-most label is supported.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }
        // The host must be at least as long as the pattern before the suffix test below.
        if (hostName.length() < pattern.length()) {
            return false;
        }
        // A bare "*." would match every host, so it is rejected.
        if ("*.".equals(pattern)) {
            return false;
        }
        String suffix = pattern.substring(1);
        if (!hostName.endsWith(suffix)) {
            return false;
        }
        // The wildcard must not span more than one label.
        int suffixStartIndexInHostName = hostName.length() - suffix.length();
        return suffixStartIndexInHostName <= 0
                || hostName.lastIndexOf('.', suffixStartIndexInHostName - 1) == -1;
    }
}
