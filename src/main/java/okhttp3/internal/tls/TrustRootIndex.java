/*
 * Finds the trusted CA certificate that issued a given certificate, or null. Factory b prefers the
 * trust manager's own findTrustAnchorByIssuerAndSignature method, reached by reflection. Otherwise
 * it falls back through c to a map built from the manager's accepted issuers. Both subclasses
 * define equals and hashCode over their state, so indexes built from the same inputs compare
 * equal.
 */
package okhttp3.internal.tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

public abstract class TrustRootIndex {
    /**
     * Returns the trusted CA certificate that signed the argument, or null when none is found.
     */
    public abstract X509Certificate a(X509Certificate x509Certificate);

    /**
     * getDeclaredMethod searches only the exact class, not its superclasses, so a manager that
     * only inherits the method gets the basic index.
     */
    public static TrustRootIndex b(X509TrustManager trustManager) {
        try {
            // Uses the trust manager's own anchor lookup when it has one.
            Method method = trustManager.getClass().getDeclaredMethod("findTrustAnchorByIssuerAndSignature", new Class[]{X509Certificate.class});
            // Lets the call work even when the method is not public.
            method.setAccessible(true);
            return new AndroidTrustRootIndex(trustManager, method);
        } catch (NoSuchMethodException e) {
            return c(trustManager.getAcceptedIssuers());
        }
    }

    /**
     * An empty array gives an index that finds nothing.
     */
    public static TrustRootIndex c(X509Certificate... ca) {
        return new BasicTrustRootIndex(ca);
    }

    static final class AndroidTrustRootIndex extends TrustRootIndex {
        private final Method b;
        private final X509TrustManager a;

        AndroidTrustRootIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
            this.b = findByIssuerAndSignatureMethod;
            this.a = trustManager;
        }

        public X509Certificate a(X509Certificate cert) {
            try {
                TrustAnchor trustAnchor = (TrustAnchor) this.b.invoke(this.a, new Object[]{cert});
                // A null anchor means the trust manager knows no matching issuer.
                return trustAnchor != null ? trustAnchor.getTrustedCert() : null;
            } catch (IllegalAccessException e) {
                // setAccessible(true) was called in b, so an access failure is treated as
                // impossible.
                throw new AssertionError();
            } catch (InvocationTargetException e2) {
                // An exception thrown inside the lookup is reported as no match.
                return null;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AndroidTrustRootIndex)) {
                return false;
            }
            AndroidTrustRootIndex that = (AndroidTrustRootIndex) obj;
            // Same trust manager and same lookup method mean the same answers.
            if (this.a.equals(that.a) && this.b.equals(that.b)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            return this.a.hashCode() + (this.b.hashCode() * 31);
        }
    }

    static final class BasicTrustRootIndex extends TrustRootIndex {
        /**
         * Keyed by subject name; several CAs may share one subject, so each key holds a set kept
         * in insertion order.
         */
        private final Map<X500Principal, Set<X509Certificate>> a = new LinkedHashMap<>();

        BasicTrustRootIndex(X509Certificate... caCerts) {
            for (X509Certificate caCert : caCerts) {
                X500Principal subject = caCert.getSubjectX500Principal();
                Set<X509Certificate> subjectCaCerts = this.a.get(subject);
                if (subjectCaCerts == null) {
                    subjectCaCerts = new LinkedHashSet<>(1);
                    this.a.put(subject, subjectCaCerts);
                }
                subjectCaCerts.add(caCert);
            }
        }

        public X509Certificate a(X509Certificate cert) {
            // The certificate's issuer must equal a CA's subject to be looked up.
            Set<X509Certificate> subjectCerts = this.a.get(cert.getIssuerX500Principal());
            if (subjectCerts == null) {
                return null;
            }
            for (X509Certificate caCert : subjectCerts) {
                PublicKey publicKey = caCert.getPublicKey();
                try {
                    // The signature check chooses among CAs with the same subject: when two share
                    // a name and the first fails verify, the exception is swallowed and the second
                    // is returned if it verifies.
                    cert.verify(publicKey);
                    return caCert;
                } catch (Exception e) {
                }
            }
            // Also null when a name matches but no key verifies the signature.
            return null;
        }

        public boolean equals(Object obj) {
            return obj == this || ((obj instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) obj).a.equals(this.a));
        }

        public int hashCode() {
            return this.a.hashCode();
        }
    }
}
