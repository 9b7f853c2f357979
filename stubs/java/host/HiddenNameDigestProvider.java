// Stand-in for the device's crypto provider, on the host's side. The app's CommonUtils.digestHex
// asks MessageDigest for an algorithm whose name this source hides (""); no platform has an
// algorithm of that name, and the app then exits. The host (tests and the runner) installs this
// provider, which answers the empty name with SHA-256: a choice made here, not the app's hidden
// algorithm, which is not restored. It lets the app build its request headers and password hashes.
package host;

import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public final class HiddenNameDigestProvider extends Provider {
    private static final String NAME = "HostDigest";

    public HiddenNameDigestProvider() {
        super(NAME, "1.0", "answers the empty algorithm name with SHA-256");
        putService(new Service(this, "MessageDigest", "", Sha256.class.getName(), null, null));
    }

    public static void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new HiddenNameDigestProvider());
        }
    }

    public static final class Sha256 extends MessageDigestSpi {
        private final MessageDigest digest;

        public Sha256() throws NoSuchAlgorithmException {
            digest = MessageDigest.getInstance("SHA-256");
        }

        @Override
        protected void engineUpdate(byte input) {
            digest.update(input);
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            digest.update(input, offset, len);
        }

        @Override
        protected byte[] engineDigest() {
            return digest.digest();
        }

        @Override
        protected void engineReset() {
            digest.reset();
        }
    }
}
