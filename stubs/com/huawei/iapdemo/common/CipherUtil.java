// Replacement for the IAP sample helpers (outside code that cannot be had), written from their callers: checks a purchase's SHA256WithRSA signature against the app's public key.
package com.huawei.iapdemo.common;

import android.text.TextUtils;
import android.util.Base64;

import org.cocos2dx.lua.AppActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class CipherUtil {
	public static boolean doCheck(String content, String sign, String publicKey) {
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256WithRSA");
			signature.initVerify(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public static String getPublicKey() {
		return AppActivity.PAY_PUB_KEY;
	}
}
