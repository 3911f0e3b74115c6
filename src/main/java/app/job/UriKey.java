/*
 * A value key that pairs a non-null Uri with int flags, usable in hash maps and sets because
 * equals and hashCode use both parts.
 */
package app.job;

import android.net.Uri;

/**
 * A URI paired with flags; two keys are equal when both match.
 */
public final class UriKey {
    private final Uri uri;
    private final int flags;

    public UriKey(Uri uri, int flags) {
        // Rejecting null here lets equals and hashCode use uri without checks.
        if (uri == null) {
            throw new IllegalArgumentException("URI must not be null.");
        }

        this.uri = uri;
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof UriKey)) {
            return false;
        }

        UriKey other = (UriKey) obj;

        return !(this.flags != other.flags || !this.uri.equals(other.uri));
    }

    public int hashCode() {
        // Equal keys get equal hashes, and the same URI with different flags always hashes
        // differently under XOR.
        return this.uri.hashCode() ^ this.flags;
    }
}
