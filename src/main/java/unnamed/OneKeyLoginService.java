package unnamed;

/**
 * The carrier's one-key login: the masked phone number, the login token, and whether it is
 * supported on this phone.
 */
public interface OneKeyLoginService {
    void getUMLoginMask(LoginCallback callback);

    void getUMLoginToken(LoginCallback callback);

    void isSupportUMLogin(LoginCallback callback);
}
