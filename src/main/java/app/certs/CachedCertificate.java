/*
 * Lets subclasses compute certificate bytes lazily. getBytes calls computeBytes and keeps the
 * result in a weak reference, so it computes again only after the garbage collector clears that
 * reference.
 */
package app.certs;

import java.lang.ref.WeakReference;

public abstract class CachedCertificate extends CertificateHolder {
    /**
     * A shared sentinel whose get() returns null, so the first getBytes call always computes.
     */
    public static final WeakReference<byte[]> emptyRef = new WeakReference<>(null);
    public WeakReference<byte[]> cachedBytes;

    public CachedCertificate(byte[] paramArrayOfByte) {
        super(paramArrayOfByte);
        this.cachedBytes = emptyRef;
    }

    public abstract byte[] computeBytes();

    // the bytes are computed on demand and only weakly cached
    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] estCert = this.cachedBytes.get();
            if (estCert == null) {
                estCert = computeBytes();
                this.cachedBytes = new WeakReference<>(estCert);
            }
            return estCert;
        }
    }
}
