/*
 * Signs text with RSA over SHA-1 and returns the signature as Base64. The private key arrives as
 * Base64 PKCS#8 and is rebuilt through the "BC" provider. The UTF-8 bytes of content are signed.
 */
package dy.pay.aliypay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {
    
    public static String sign(final String content, final String privateKey) {
        try {
            final PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            final KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
            final PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            final Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            final byte[] signed = signature.sign();
            return Base64.encode(signed);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
