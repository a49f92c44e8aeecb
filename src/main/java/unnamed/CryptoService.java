package unnamed;

/**
 * Encrypts request bodies with the app's cipher (Encryptor).
 */
public class CryptoService {

    public String encrypt(String text) {
        return Encryptor.encrypt(text);
    }
}
