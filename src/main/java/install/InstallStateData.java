/*
 * Immutable snapshot of one install's progress: status, error code, byte counts and package name.
 * The five one-letter overrides expose these fields to InstallState callers, and equals, hashCode
 * and toString are all built on the same five values.
 */
package install;

import com.google.android.play.core.install.InstallState;

public final class InstallStateData extends InstallState {

    public final int installStatus;

    public final long bytesDownloaded;

    public final long totalBytesToDownload;

    public final int installErrorCode;

    public final String packageName;

    /**
     * Argument order is status, error code, downloaded, total, package name, which differs from
     * field order; swapping the two longs would go unnoticed by the compiler.
     */
    public InstallStateData(
            int installStatus,
            int installErrorCode,
            long bytesDownloaded,
            long totalBytesToDownload,
            String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // Rejecting null here lets equals, hashCode and toString dereference packageName without
        // checks.
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        } else {
            this.packageName = packageName;
        }
    }

    @Override
    public final long a() {
        return this.bytesDownloaded;
    }

    @Override
    public final int b() {
        return this.installErrorCode;
    }

    @Override
    public final int c() {
        return this.installStatus;
    }

    @Override
    public final String d() {
        return this.packageName;
    }

    @Override
    public final long e() {
        return this.totalBytesToDownload;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            // Accepts any InstallState and compares through its accessors, so an instance can
            // equal another InstallState implementation that reports the same five values.
            if (other instanceof InstallState) {
                InstallState installState = (InstallState) other;
                if (this.installStatus == installState.c() && this.bytesDownloaded == installState.a() && this.totalBytesToDownload == installState.e() && this.installErrorCode == installState.b() && this.packageName.equals(installState.d())) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 1000003 and XORs in the next field, so field order affects the
        // result.
        int h = this.installStatus;
        long bytes = this.bytesDownloaded;
        // Each long is folded to an int by XOR of its high and low halves: 0x1_00000002 gives 1 ^
        // 2 = 3.
        h = (h ^ 1000003) * 1000003 ^ (int) (bytes ^ bytes >>> 32);
        long totalBytes = this.totalBytesToDownload;
        h = (h * 1000003 ^ (int) (totalBytes ^ totalBytes >>> 32)) * 1000003;
        h = (h ^ this.installErrorCode) * 1000003;
        return h ^ this.packageName.hashCode();
    }

    @Override
    public final String toString() {
        final int installStatus = this.installStatus;
        final long bytesDownloaded = this.bytesDownloaded;
        final long totalBytesToDownload = this.totalBytesToDownload;
        final int installErrorCode = this.installErrorCode;
        String packageName = this.packageName;
        // 164 is only the initial capacity; the builder grows if the numbers run longer.
        return new StringBuilder(164 + packageName.length())
                .append("InstallState{installStatus=")
                .append(installStatus)
                .append(", bytesDownloaded=")
                .append(bytesDownloaded)
                .append(", totalBytesToDownload=")
                .append(totalBytesToDownload)
                .append(", installErrorCode=")
                .append(installErrorCode)
                .append(", packageName=")
                .append(packageName)
                .append("}")
                .toString();
    }
}
