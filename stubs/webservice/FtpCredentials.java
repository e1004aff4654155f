// Stand-in for the private webservice module (the vendor's credentials web service, not served): FTP log-upload
// credentials as the service hands them out.
package webservice;

public class FtpCredentials {
    private final String username;
    private final String password;

    public FtpCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
