// Stand-in for the HLog SDK's crypto.Cipher2, the cipher a log config may carry for its files.
// The app sets none (LogConfig.getCipher() gives null), so no member of it is called.
package crypto;

public interface Cipher2 {
}
