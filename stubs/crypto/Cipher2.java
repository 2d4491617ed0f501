// Stand-in for the OEM log SDK's crypto.Cipher2, the cipher a log config may carry; the stand-in log
// writer keeps its files as plain text, so no member is needed.
package crypto;

public interface Cipher2 {
}
