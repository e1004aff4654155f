package sftp;

/**
 * What SftpClient reports an upload's progress to, in whole percent (0 when the transfer starts).
 * The type keeps the name SftpClient declares its listener with; nothing in the app sets one, so
 * uploads run unobserved.
 */
public interface LoginActivity {
    void onDataTransferred(int percent);
}
