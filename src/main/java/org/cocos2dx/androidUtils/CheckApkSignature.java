/*
 * Computes the MD5 of the public key in the app's first signing certificate, read through the
 * activity that Wrapper returns, and formats it as hex.
 */
package org.cocos2dx.androidUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;

import org.cocos2dx.lib.Wrapper;

public class CheckApkSignature {

	// md5 of the public key of the app's signing certificate, in hex; empty where there is none
	public static String getPublicKeyHash() {
		try {
			Activity activity = Wrapper.getActivity();
			Signature[] signatures = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures != null && signatures.length > 0) {
				byte[] key = CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()))
						.getPublicKey().getEncoded();
				// %032x pads with leading zeros, so a digest that starts with a zero byte still
				// gives all 32 hex digits.
				return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there are no signatures or when any step throws, including a null activity.
		return "";
	}
}
