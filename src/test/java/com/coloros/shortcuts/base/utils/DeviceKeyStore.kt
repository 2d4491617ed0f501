package com.coloros.shortcuts.base.utils

import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device keystore that EncryptionUtil keeps its key in (a place's coordinates, a run's notification);
 * Robolectric has none. An empty in-memory keystore and one fixed AES key.
 */
object DeviceKeyStore {

    class AesKey : KeyGeneratorSpi() {
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineGenerateKey(): SecretKey = SecretKeySpec(ByteArray(32) { it.toByte() }, "AES")
    }

    fun install() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(object : Provider("AndroidKeyStore", "1", "") {
            init {
                put("KeyGenerator.AES", AesKey::class.java.name)
                putService(object : Service(this, "KeyStore", "AndroidKeyStore", "", null, null) {
                    override fun newInstance(p: Any?): Any = Security.getProvider("SUN").getService("KeyStore", "PKCS12").newInstance(p)
                })
            }
        })
    }
}
