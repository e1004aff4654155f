// Stand-in for the private webservice module (the vendor's credentials web service, not served): result callback.
package webservice;

public interface CredentialsListener<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
