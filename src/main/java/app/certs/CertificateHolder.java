/*
 * Base class for certificates that are exactly 25 bytes long. The constructor checks the length
 * and keeps only the Arrays.hashCode of the bytes, while subclasses supply the bytes through
 * getBytes. hashCode, y() and equals all use that stored hash, and equals compares full contents
 * only after the hashes match.
 */
package app.certs;

import android.os.RemoteException;
import android.util.Log;

import f2.c1_2;
import f2.d1_2;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateHolder extends c1_2 {
    /**
     * This is the hash of the bytes passed in at construction; arrays that getBytes returns later
     * are never rehashed.
     */
    public final int hash;

    public CertificateHolder(byte[] bArr) {
        if (!(bArr.length == 25)) {
            throw new IllegalArgumentException();
        }
        this.hash = Arrays.hashCode(bArr);
    }

    /**
     * Every Java platform must support ISO-8859-1, so the catch is not expected to run.
     */
    public static byte[] toIso88591Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj != null) {
            if (obj instanceof d1_2) {
                try {
                    // keeps the RemoteException handler valid for the compiler
                    if (false) {
                        throw (RemoteException) null;
                    }
                    d1_2 other = (d1_2) obj;
                    // A cheap rejection: a different y() value ends the check before any bytes are
                    // fetched.
                    if (other.y() != this.hash) {
                        return false;
                    }
                    m2.b_2 wrapper = other.g();
                    if (wrapper == null) {
                        return false;
                    }
                    // A null wrapper already returned false; otherwise the array returned by
                    // m2.b_2.A must match getBytes element by element.
                    return Arrays.equals(getBytes(), (byte[]) m2.b_2.A(wrapper));
                } catch (RemoteException e) {
                    Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public final m2.b_2 g() {
        byte[] bytes = getBytes();
        return new m2.b_2<>(bytes);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final int y() {
        return this.hash;
    }
}
