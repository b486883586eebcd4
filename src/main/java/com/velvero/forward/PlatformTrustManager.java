/*
 * Wraps the first X509TrustManager offered by the default TrustManagerFactory, which is
 * initialised with the platform's default trust store. The lookup happens once per instance, when
 * the object is built. When no such manager is found, the methods fail closed: accepted issuers
 * come back empty and both trust checks throw CertificateException. ForwardHttpClient installs an
 * instance of this class into its process-wide TLS context.
 */
package com.velvero.forward;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
	/**
	 * Resolved once per instance; null means the factory offered no X509 manager.
	 */
	private final X509TrustManager platform = findPlatformTrustManager();

	// Delegates to the system trust store so that certificates are actually checked.
	private static X509TrustManager findPlatformTrustManager() {
		try {
			// Initialising with a null KeyStore loads the platform's default trust anchors.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager in the factory's list is used and any later ones are
			// ignored.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// no platform trust manager: every certificate is rejected
		}
		return null;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when there is no platform manager.
		return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Without a platform manager this check throws instead of passing; the client check below
		// follows the same rule.
		if (platform == null) {
			throw new CertificateException("No platform trust manager");
		}
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("No platform trust manager");
		}
		platform.checkClientTrusted(chain, authType);
	}
}
