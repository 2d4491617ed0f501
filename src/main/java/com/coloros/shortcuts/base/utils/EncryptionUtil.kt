/*
 * Encrypts and decrypts strings with AES-GCM, using either an AES key held in the Android Keystore
 * under a fixed alias (generated on first use) or a key derived from a caller's string. Every
 * ciphertext shares one layout: Base64 without line wraps of a 4-byte big-endian IV length, the
 * IV, then the GCM ciphertext with its tag, and all decrypt paths parse that same layout. The
 * "IfNeeded" variants use a decimal-number pattern to guess whether a value is still plain text.
 * The Intent helpers turn IdExtraData into JSON, encrypt it into one extra, and reverse that.
 * Synchronized methods lock on this object.
 */
package com.coloros.shortcuts.base.utils

import android.content.Intent
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.regex.Pattern
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 使用 AndroidKeyStore 中的 AES/GCM 密钥加解密数据
 */
object EncryptionUtil {

    /**
     * Plain text is turned into bytes as UTF-8 both when hashing and when encrypting or
     * decrypting, so a round trip gives back the same string.
     */
    private val utf8Charset: Charset = StandardCharsets.UTF_8

    /**
     * Optional sign, one or more digits, a dot, one or more digits: "-3.14" and "+0.5" match,
     * while "42", ".5" and "1." do not.
     */
    private const val IS_DOUBLE_NUMBER_PATTERN = "^[-\\+]?\\d+[.]\\d+$"

    private val doublePattern = Pattern.compile(IS_DOUBLE_NUMBER_PATTERN)

    /**
     * Keystore alias read by getKeystoreKey and used as the name of the key it generates.
     */
    private const val KEYSTORE_CACHE_DATA = "KEYSTORE_CACHE_DATA"

    private const val ALGORITHM = "AES/GCM/NoPadding"

    /**
     * Tag length in bits (16 bytes), passed to GCMParameterSpec on every decrypt path.
     */
    private const val GCM_TAG_LENGTH = 128

    private const val SHA256 = "SHA-256"

    /**
     * Hashes the UTF-8 bytes of the input with SHA-256 and returns 64 lowercase hex characters;
     * empty input, or a missing digest algorithm, gives an empty string.
     */
    @JvmStatic
    fun sha256Of(strSrc: String): String {
        LogUtils2.logDebug(
            TAG,
            "getSHA256Str: ",
        )
        if (strSrc.isEmpty()) {
            return ""
        }
        return try {
            val bt = strSrc.toByteArray(utf8Charset)
            val md: MessageDigest = MessageDigest.getInstance(SHA256)
            md.update(bt)
            toHex(md.digest())
        } catch (e: NoSuchAlgorithmException) {
            LogUtils2.logInfo(
                TAG,
                "getSHA256Str, NoSuchAlgorithmException: ",
                e,
            )
            ""
        }
    }

    /**
     * matches() needs the whole string to fit the pattern, so "1.5x" is false; null or empty input
     * is false without touching the pattern.
     */
    @JvmStatic
    fun isDoubleNumber(number: String?): Boolean {
        return if (number.isNullOrEmpty()) {
            false
        } else {
            doublePattern.matcher(number).matches()
        }
    }

    /** 解密如果需要 */
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Base64 output never contains a dot, so a value matching the decimal pattern, e.g. "12.5",
     * cannot be ciphertext and is returned untouched; anything else goes to decryptData and may
     * throw.
     */
    fun decryptIfNeeded(encryptedData: String): String {
        if (isDoubleNumber(encryptedData)) {
            LogUtils2.logError(
                TAG,
                "decryptData error, encryptedData is double, assume that it has been decrypted",
            )
            return encryptedData
        }
        return decryptData(encryptedData)
    }

    /**
     * Reverses encryptData: it decodes the Base64, reads the IV length and the IV, treats the rest
     * as ciphertext plus tag, and decrypts with the Keystore key. Tampered data or a different key
     * makes doFinal throw instead of returning text.
     */
    @JvmStatic
    @Synchronized
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    fun decryptData(encryptedData: String): String {
        LogUtils2.logDebug(
            TAG,
            "decryptData start",
        )
        val cipher = Cipher.getInstance(ALGORITHM)
        val secretKey = getKeystoreKey()
        val bb = ByteBuffer.wrap(Base64.decode(encryptedData, Base64.NO_WRAP))
        // Length prefix written by encryptData; if the decoded bytes are too short to hold it or
        // the IV, the ByteBuffer reads throw.
        val ivSize = bb.int
        val iv = ByteArray(ivSize)
        LogUtils2.logDebug(
            TAG,
            "decrypt iv size: $ivSize",
        )
        // Indexing calls ByteBuffer.get(ByteArray), which fills iv and moves the position forward,
        // so remaining() then counts only the ciphertext.
        bb[iv]
        val encoded = ByteArray(bb.remaining())
        bb[encoded]
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(GCM_TAG_LENGTH, iv),
        )
        val decryptedKey = cipher.doFinal(encoded)
        return String(decryptedKey, utf8Charset)
    }

    /**
     * decrypt data with a key derived from a string
     * @param encryptedData the encrypted data encoded in base 64
     * @param keyString the string the key is derived from
     * @return byte array containing the decrypted data
     */
    @JvmStatic
    @Synchronized
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Uses the same layout as decryptData, but the key is the first 16 bytes of the SHA-256 of
     * keyString, and it returns raw bytes instead of decoding them as text. This object has no
     * matching encrypt method, so the data must come from elsewhere, encrypted with the same
     * derived key.
     */
    fun decryptWithKey(encryptedData: String, keyString: String): ByteArray {
        val cipher = Cipher.getInstance(ALGORITHM)
        val secretKey = deriveAesKey(keyString)
        val bb = ByteBuffer.wrap(Base64.decode(encryptedData, Base64.NO_WRAP))
        val ivSize = bb.int
        val iv = ByteArray(ivSize)
        LogUtils2.logDebug(
            TAG,
            "decrypt iv size: $ivSize",
        )
        bb[iv]
        val encoded = ByteArray(bb.remaining())
        bb[encoded]
        cipher.init(
            Cipher.DECRYPT_MODE,
            secretKey,
            GCMParameterSpec(GCM_TAG_LENGTH, iv),
        )
        return cipher.doFinal(encoded)
    }

    /** 加密如果需要 */
    @JvmStatic
    fun encryptIfNeeded(rawData: String): String {
        // Only decimal-looking text is encrypted. Anything else, e.g. "abc" or "42" (no dot), is
        // returned as is, on the guess that it is already ciphertext.
        if (!isDoubleNumber(rawData)) {
            LogUtils2.logError(
                TAG,
                "encryptData error, rawData is not double, assume that it has been encrypted",
            )
            return rawData
        }
        return encryptData(rawData)
    }

    /**
     * Initialising without an IV lets the cipher create one, which is read back from cipher.iv and
     * stored in front of the ciphertext. This method declares no checked exceptions, so Keystore
     * or cipher failures reach the caller unchecked.
     */
    @JvmStatic
    @Synchronized
    fun encryptData(rawData: String): String {
        LogUtils2.logDebug(
            TAG,
            "encryptData: start",
        )
        val cipher = Cipher.getInstance(ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, getKeystoreKey())
        val iv = cipher.iv
        LogUtils2.logDebug(
            TAG,
            "encrypt iv size: ${iv.size}",
        )
        val encrypted = cipher.doFinal(rawData.toByteArray(utf8Charset))
        // Four bytes of length, then IV, then ciphertext and tag. With a 12-byte IV and the 5-byte
        // text "12.50", the ciphertext is 5 + 16 = 21 bytes, so the buffer is 4 + 12 + 21 = 37
        // bytes before Base64.
        val result = ByteBuffer.allocate(4 + iv.size + encrypted.size)
        result.putInt(iv.size)
        result.put(iv)
        result.put(encrypted)
        return Base64.encodeToString(result.array(), Base64.NO_WRAP)
    }

    /**
     * Deterministic: a given keyString always gives the same 16-byte key, cut from the 32-byte
     * digest.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun deriveAesKey(keyString: String): SecretKeySpec {
        val digest = MessageDigest.getInstance(SHA256)
        val hash = digest.digest(keyString.toByteArray())
        // Use the first 16 bytes (128 bits) for AES-128
        return SecretKeySpec(hash, 0, 16, ALGORITHM)
    }

    /**
     * 解密Intent存储的数据
     */
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
    )
    /**
     * Without the extra, the result is an IdExtraData with all fields -1. With it, the value is
     * decrypted (errors propagate) and parsed, and a null parse result falls back to the same
     * defaults.
     */
    fun decryptIdExtraData(intent: Intent): IdExtraData {
        LogUtils2.logDebug(
            TAG,
            "getDecryptExtraData: ",
        )
        val encryptId = intent.getStringExtra(INTENT_KEY_ENCRYPT_ID)
        return if (encryptId == null) {
            IdExtraData()
        } else {
            val json = decryptData(encryptId)
            GsonUtil.fromJsonSafe(json, IdExtraData::class.java) ?: IdExtraData()
        }
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        UnrecoverableKeyException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
    )
    /**
     * Loads the AndroidKeyStore and returns the entry under the alias if there is one. Otherwise
     * it generates an AES key limited to encrypt and decrypt, GCM mode and no padding. The
     * keystore keeps the key it generates under the alias, so the first call creates it and later
     * calls, even after a restart, find it.
     */
    private fun getKeystoreKey(): SecretKey {
        LogUtils2.logDebug(
            TAG,
            "getKey: ",
        )
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // An AndroidKeyStore instance must be loaded before it can be queried; it takes no input
        // stream, hence null.
        keyStore.load(null)
        val key = keyStore.getKey(KEYSTORE_CACHE_DATA, null)
        return if (key == null) {
            LogUtils2.logDebug(
                TAG,
                "init key ",
            )
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                "AndroidKeyStore",
            )
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    KEYSTORE_CACHE_DATA,
                    (
                        KeyProperties.PURPOSE_ENCRYPT
                            or KeyProperties.PURPOSE_DECRYPT
                        ),
                ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build(),
            )
            keyGenerator.generateKey()
        } else {
            LogUtils2.logDebug(
                TAG,
                "getKey from Keystore ",
            )
            key as SecretKey
        }
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * for values below 16: byte -1 becomes 255 → "ff", and byte 10 becomes "0a".
     */
    private fun toHex(b: ByteArray?): String {
        if (b == null || b.isEmpty()) {
            LogUtils2.logVerbose(
                TAG,
                "toHex input is empty, return",
            )
            return ""
        }
        LogUtils2.logDebug(
            TAG,
            "toHex: ",
        )
        val sb = StringBuilder()
        for (value in b) {
            val v = value.toInt() and 0xFF
            if (v < 16) {
                sb.append("0")
            }
            sb.append(v.toString(16))
        }
        return sb.toString()
    }

    /**
     * 尝试解密数据，无法解密时返回原数据
     *
     * @param encryptedData string
     * @return string
     */
    @JvmStatic
    @Synchronized
    fun tryDecryptData(encryptedData: String): String {
        // Unlike decryptData it never throws. It first checks that the length prefix fits and that
        // some ciphertext follows, so plain text that happens to decode as Base64 usually falls
        // back to being returned unchanged.
        try {
            val bb = ByteBuffer.wrap(Base64.decode(encryptedData, Base64.NO_WRAP))
            val ivSize = bb.int
            // Rejects a prefix that is zero, negative or larger than what follows, e.g. plain text
            // whose first four decoded bytes read as a huge int.
            if (ivSize <= 0 || ivSize > bb.remaining()) {
                LogUtils2.logDebug(
                    TAG,
                    "tryDecryptData ivSize:$ivSize remaining:${bb.remaining()}",
                )
                return encryptedData
            }
            val iv = ByteArray(ivSize)
            LogUtils2.logDebug(
                TAG,
                "tryDecryptData iv size: $ivSize",
            )
            bb[iv]
            val encoded = ByteArray(bb.remaining())
            bb[encoded]
            if (encoded.isEmpty()) {
                LogUtils2.logDebug(
                    TAG,
                    "tryDecryptData encrypted isEmpty",
                )
                return encryptedData
            }
            val cipher = Cipher.getInstance(ALGORITHM)
            cipher.init(
                Cipher.DECRYPT_MODE,
                getKeystoreKey(),
                GCMParameterSpec(GCM_TAG_LENGTH, iv),
            )
            val decryptedKey = cipher.doFinal(encoded)
            return String(decryptedKey, utf8Charset)
        } catch (e: Exception) {
            LogUtils2.logDebug(
                TAG,
                "tryDecryptData $e",
            )
        }
        return encryptedData
    }

    /**
     * Omitted ids default to -1, the same as IdExtraData's defaults, so decryptIdExtraData gives
     * back exactly what was put in. The extra is written only when the JSON is non-empty, and
     * encryption errors propagate.
     */
    @JvmStatic
    fun putEncryptExtra(
        intent: Intent,
        itemId: Int = -1,
        tableId: Int = -1,
        shortcutId: Int = -1,
    ) {
        LogUtils2.logDebug(
            TAG,
            "putEncryptExtraString: ",
        )
        GsonUtil.toJsonWithGson(IdExtraData(itemId, tableId, shortcutId)).let {
            if (!it.isNullOrEmpty()) {
                intent.putExtra(INTENT_KEY_ENCRYPT_ID, encryptData(it))
            }
        }
    }

    private const val TAG = "CacheKeyStoreHelper"

    /** 存储加密 id 数据的key*/
    private const val INTENT_KEY_ENCRYPT_ID = "encrypt_id"

    /**
     * JSON payload carried encrypted in the intent extra; -1 marks an id that was not set.
     */
    data class IdExtraData(var itemId: Int = -1, var tableId: Int = -1, var shortcutId: Int = -1)
}
