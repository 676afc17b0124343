/*
 * Digests each signing certificate of a fixed package name with the given algorithm and stores the
 * result in signatureHash as lowercase hex bytes joined by colons. On any exception, the field
 * keeps its previous value.
 */
package app.melririx.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtil {
    public static String signatureHash;

    @SuppressLint("PackageManagerGetSignatures")
    public static void hashSignature(Context ctx, String type){
        try
        {
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo("com.lormetia.melririx", PackageManager.GET_SIGNATURES);
            Signature[] signatures = packInfo.signatures;
            // With several signatures, the field ends up holding the last one's digest.
            for (Signature signature : signatures)
            {
                MessageDigest md = MessageDigest.getInstance(type);
                md.update(signature.toByteArray());
                byte[] digest = md.digest();
                StringBuilder toRet = new StringBuilder();
                for (int i = 0; i < digest.length; i++)
                {
                    // Each byte is masked to 0–255 and zero-padded, so byte 0x0A becomes 0a; a
                    // SHA1 digest gives 20 pairs separated by 19 colons.
                    if (i != 0) toRet.append(":");
                    int b = digest[i] & 0xff;
                    String hex = Integer.toHexString(b);
                    if (hex.length() == 1) toRet.append("0");
                    toRet.append(hex);
                }
                signatureHash = toRet.toString();
            }
        }
        catch (Exception e){}
    }
}
