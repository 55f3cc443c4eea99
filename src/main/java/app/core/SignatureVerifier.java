/*
 * Checks that the installed package's first signing certificate matches an expected digest. The
 * MD5 of the certificate from the package manager must equal the MD5 of the hex signature reported
 * by lib3c, and that MD5 must in turn equal a digest decoded from a string resource. The outcome
 * is cached in a static field with inverted meaning (true means invalid), so later calls skip the
 * work. An exception leaves the cache unset, so the next call retries.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import ccc71.sm.R;
import lib3c.lib3c;

/**
 * Checks the APK signature against the expected digest.
 */
public class SignatureVerifier {
	public static boolean isSignatureValid(Context context) {
		if (validationResult != null)
			return !validationResult;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature sig = packageInfo.signatures[0];
			String hash = md5Hex(sig.toByteArray());
			// get the signature as a hex string
			String sigDigest = lib3c.getApkSignature(context);
			byte[] cert = null;
			if (sigDigest != null) {
				// convert sighash string to byte[]
				int len = sigDigest.length();
				cert = new byte[len / 2];
				// Each pair of hex characters becomes one byte, so "0aff" gives {10, -1}; an odd
				// length throws and leaves the result uncached.
				for (int i = 0; i < len; i += 2) {
					cert[i / 2] = (byte) Integer.parseInt(sigDigest.substring(i, i + 2), 16);
				}
			} else {
				// no signature available
				cert = new byte[0];
			}
			// digest of the signature
			String digest = md5Hex(cert);
			if (!hash.equals(digest)) {
				validationResult = true;
				return false;
			}
			int sigReal = R.string.key_validation;
			// decode the expected digest from resources
			String realsig = context.getString(sigReal);
			StringBuilder stringBuilder = new StringBuilder(realsig.length());
			// The resource string is reversed, then digits are mirrored ('0' and '9' swap, '2'
			// becomes '7') and lowercase letters are remapped by their offset from 'z'; other
			// characters pass through unchanged.
			for (int i = realsig.length(); --i >= 0; ) {
				stringBuilder.append(realsig.charAt(i));
			}
			realsig = stringBuilder.toString();
			stringBuilder = new StringBuilder(realsig.length());
			for (int i = 0; realsig.length() > i; i++) {
				char intermediate = realsig.charAt(i);
				if (('0' <= intermediate) && ('9' >= intermediate)) {
					intermediate = (char) ('9' - intermediate + '0');
				} else if (('a' <= intermediate) && ('z' >= intermediate)) {
					intermediate = (char) ('z' - intermediate + '\\');
				}
				stringBuilder.append(intermediate);
			}
			realsig = stringBuilder.toString();
			String actual_sha1 = realsig;
			if (actual_sha1.equals(digest)) {
				validationResult = false;
				return true;
			}
			validationResult = true;
		} catch (Throwable e) {
			// Ignore this
		}
		return false;
	}

	public static String md5Hex(byte[] input) {
		StringBuilder buffer = new StringBuilder();
		try {
			if (input != null) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(input);
				byte[] digest = md.digest();
				for (int i = 0; i < digest.length; i++) {
					int a = digest[i] & 0xFF;
					// Pads single-digit bytes so that each byte contributes exactly two hex
					// characters, e.g. 10 becomes "0a" rather than "a".
					if (Integer.toHexString(a).length() == 1) {
						buffer.append("0");
						buffer.append(Integer.toHexString(a));
					} else {
						buffer.append(Integer.toHexString(a));
					}
				}
			}
		} catch (Exception e) {
		}
		return buffer.toString();
	}

	@SuppressWarnings("unused")
	public static String getSignatureHash(Context context, String packageName) {
		String hash = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] sigs = packageInfo.signatures;
			if (sigs.length == 1) {
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] digest = md.digest(sigs[0].toByteArray());
				hash = Base64.encodeToString(digest, 0);
			}

		} catch (Exception e) {
		}
		return (hash);
	}

	public static Boolean
			validationResult;
}
