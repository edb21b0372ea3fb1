/*
 * Collects KnownCertificates.FIRST and SECOND, in that order, into one public shared array.
 */
package app.certs;

public final class CertificateList {
    public static final CertificateHolder[] CERTIFICATES = {KnownCertificates.FIRST, KnownCertificates.SECOND};
}
