/*
 * Glide cache key built from a source key and a signature, so two keys match only when both parts
 * are equal. equals, hashCode and updateDiskCacheKey all use both keys in the same order.
 */
package com.pelviro.sdk.image.config;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public Key getSourceKey() {
        return sourceKey;
    }

    public boolean equals(Object o) {
        if (o instanceof DataCacheKey) {
            DataCacheKey other = (DataCacheKey) o;
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.sourceKey.hashCode();
        // Order matters: source hash 1 and signature hash 2 give 31*1+2 = 33, while swapped they
        // give 63.
        result = 31 * result + this.signature.hashCode();
        return result;
    }

    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source goes into the digest before the signature; reversing them changes the digest,
        // so existing disk entries would no longer be found.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }
}
